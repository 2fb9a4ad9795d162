/*
 * Fetches one device's pressure readings for the inherited date range, then enriches the returned
 * PressDetail before it is posted. Before posting, calcPressDetail fills in count, average,
 * maximum and minimum, and groups the readings into chart series by month and day. It also
 * shortens each reading's time to its day number. Because this happens before postResult, the
 * callback always receives the derived fields together with the raw list.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.commom.chart.LineChartView2.ChartValue;
import com.ixnomex.presenter.model.Pressure;
import com.ixnomex.presenter.model.mix.PressDetail;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DtlPressurePresenter extends CondPresenter {
	private OnGetDataListener<PressDetail> mSucCallback;

	/**
	 * Device whose readings are requested; mStartDate and mEndDate come from the parent and bound
	 * the query.
	 */
	private long 		mDeviceId;

	public DtlPressurePresenter(Context context, OnLoadDataListener loadListener,OnGetDataListener<PressDetail> sucCallback,
								long deviceId){
		super(context, loadListener, null);

		mSucCallback = sucCallback;
		mDeviceId 	 = deviceId;
	}

	public void start(){
		startTask();
	}

	@Override
	protected void doTask(long taskId) {
		ApiResponse<PressDetail> rep = mApiImpl.getDevicePressure(getLoginUserId(),
				getLoginAgencyId(), mDeviceId, mStartDate, mEndDate);

		// data
		calcPressDetail(rep.getObj());

		// result
		postResult(taskId, rep.getFlag(), rep.getMsg(), rep.getObj(), mSucCallback);
	}

	/**
	 * Mutates pressDetail in place: it sets the statistics and the month map and rewrites each
	 * Pressure's time.
	 */
	private void calcPressDetail(PressDetail pressDetail){
		if(pressDetail == null){
			return;
		}

		final List<Pressure> pressures = pressDetail.getPressures();
		// With no readings, every statistic is set to zero and no month map is set.
		if(pressures == null || pressures.isEmpty()){
			pressDetail.setCount(0);
			pressDetail.setAveragePressure(0);
			pressDetail.setMaxPressure(0);
			pressDetail.setMinPressure(0);
			return;
		}

		double sum = 0;
		float maxP = 0;
		// Starting minP at Float.MAX_VALUE means the first reading always replaces it.
		float minP = Float.MAX_VALUE;

		Pattern ptn1 	= Pattern.compile("\\d+-\\d+-\\d+");
		Pattern ptn2 	= Pattern.compile("\\d+:\\d+:\\d+");
		Matcher matcher;
		// Month key to a list of per-day series, in first-seen order. A new day list starts
		// whenever the day differs from the previous reading's, so time-sorted input gives one
		// list per day.
		LinkedHashMap<String, ArrayList<ArrayList<ChartValue>>> pressDatas = new LinkedHashMap<>();

		String strDayKey = null;
		String strMonthKey = null;
		ArrayList<ArrayList<ChartValue>> allData = null;
		ArrayList<ChartValue> chartVals = null;

		for(Pressure p : pressures){
			sum += p.getPressure();
			if(p.getPressure() > maxP){
				maxP = p.getPressure();
			}
			if(p.getPressure() < minP){
				minP = p.getPressure();
			}

			// Both matchers are built from the original time before setTime below overwrites it,
			// so the hour part can still be read.
			matcher = ptn1.matcher(p.getTime());
			Matcher matcher2 = ptn2.matcher(p.getTime());
			if(matcher.find()){
				String str = matcher.group();
				String[] dates = str.split("-");
				// A time whose date part splits into [year, "05", "07"] becomes "07", and that
				// becomes the chart's short title.
				p.setTime(dates[2]);
				if(!dates[2].equals(strDayKey)){//daily
					strDayKey = dates[2];
					chartVals = new ArrayList<>();
					// A new month bucket is opened only when the day also changed, since this
					// check sits inside the day-change branch.
					if(!dates[1].equals(strMonthKey)){
						strMonthKey = dates[1];
						allData = new ArrayList<>();
						pressDatas.put(strMonthKey, allData);
					}
					if(allData != null){
						allData.add(chartVals);
					}
				}

				if(chartVals == null){
					continue;
				}

				ChartValue cv   = new ChartValue();
				cv.value       	= p.getPressure();
				cv.titleSimple 	= p.getTime();
				if(matcher2.find()){
					String str2 	= matcher2.group();
					String[] hours  = str2.split(":");
					// For the day "07" and a clock of "08:30:15", the detail title is "(07)08:30";
					// seconds are dropped.
					cv.titleDetail 	= String.format("(%s)%s:%s", new Object[]{cv.titleSimple, hours[0], hours[1]});
				}
				chartVals.add(cv);
			}
		}
		pressDetail.setMapPressures(pressDatas);
		pressDetail.setCount(pressures.size());
		// The average divides by every reading, including readings whose time had no date and so
		// were left off the chart.
		pressDetail.setAveragePressure((float)(sum / pressures.size()));
		pressDetail.setMaxPressure(maxP);
		pressDetail.setMinPressure(minP);
	}
}

/*
 * An AlertDialog that lets the user pick a start date and an end date with two DatePickers, plus a
 * spinner of preset periods that fills in the end date from the start date. The constructor
 * inflates the layout, seeds both pickers (the end picker falls back to the start date), applies
 * the optional bounds, can hide the day column through reflection, and builds the spinner list.
 * Picker edits arrive in onDateChanged, which keeps start no later than end and resets the spinner
 * to its custom entry unless isUpdateBySelect shows that the spinner caused the change. The
 * positive button reports both dates to OnDateSetListener with months converted to 1–12, and the
 * Bundle overrides carry both dates across recreation.
 */
package com.ixnomex.baseifire.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.utils.CommUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 可选择起始日期的Dialog；
 * 如果需要显示年月日，建议使用默认的DatePickerDialog
 *
 * @see : android.app.DatePickerDialog;
 * */
public class DatePickerDialog extends AlertDialog implements
		DialogInterface.OnClickListener, DatePicker.OnDateChangedListener {

	/**
	 * Bundle keys shared by onSaveInstanceState and onRestoreInstanceState; the month stored under
	 * them is the 0-based value DatePicker returns.
	 */
	private static final String START_YEAR = "start_year";
	private static final String START_MONTH = "start_month";
	private static final String START_DAY = "start_day";
	private static final String END_YEAR = "end_year";
	private static final String END_MONTH = "end_month";
	private static final String END_DAY = "end_day";

	protected final DatePicker mDatePicker_start;
	protected final DatePicker mDatePicker_end;
	/**
	 * May be null, and then the positive button reports nothing.
	 */
	private final OnDateSetListener mCallBack;
	
	/**
	 * True only while the spinner's selection handler runs updatePeriod, so onDateChanged can tell
	 * an end date set by a preset from a user edit and leave the spinner alone.
	 */
	private boolean isUpdateBySelect;
	private TextView mTvStart;
	private TextView mTvEnd;
	private Spinner mPeriod;
	/**
	 * Kept in step with the spinner adapter: spinner position i selects entry i, and position 0 is
	 * the custom entry.
	 */
	private List<SelectRange> mSelectRange;
	/**
	 * A preset period: describe is the spinner label, tag a Calendar field and addValue the amount
	 * added to the start date along that field; an addValue of 0 leaves the end date alone.
	 */
	public static class SelectRange {
		public String describe; //描述
		public int tag; //Calendar字段
		public int addValue; //指定天数，月数等属性的 amount;
	}

	/**
	 * The listener used to indicate the user has finished selecting a date.
	 */
	public interface OnDateSetListener {
		/**
		 * @param view        The view associated with this listener. 起始日期的picker
		 * @param year        The year that was set.
		 * @param monthOfYear The month that was set (1-12).
		 * @param dayOfMonth  The day of the month that was set.
		 */
		void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth,
		               DatePicker view2, int year2, int monthOfYear2, int dayOfMonth2);
	}
	
	/**
	 * @param context
	 * @param callBack
	 * @param initDate 设置初始时间，默认当前
	 * */
	public DatePickerDialog(Context context, OnDateSetListener callBack, Calendar initDate) {
		// Single-date form: the day column is shown, there are no bounds and no extra ranges, and
		// both pickers start on initDate.
		this(context, callBack, initDate, null, true, null, null, null);
	}
	
	public DatePickerDialog(Context context, OnDateSetListener callBack, Calendar initDate, boolean isShowDay) {
		this(context, callBack, initDate, null, true, null, null, null, isShowDay);
	}

	public DatePickerDialog(Context context, OnDateSetListener callBack, Calendar initStartDate, Calendar initEndDate) {
		this(context, callBack, initStartDate, initEndDate, true, null, null, null);
	}

	public DatePickerDialog(Context context, OnDateSetListener callBack, Calendar initStartDate, Calendar initEndDate, boolean isShowDay) {
		this(context, callBack, initStartDate, initEndDate, isShowDay, null, null, null);
	}
	
	public DatePickerDialog(Context context, OnDateSetListener callBack, Calendar initStartDate, Calendar initEndDate,
	                        boolean isShowDay, Date startDateMax, Date endDateMax) {
		this(context, callBack, initStartDate, initEndDate, isShowDay, startDateMax, endDateMax, null);
	}
	
	public DatePickerDialog(Context context, OnDateSetListener callBack, Calendar initStartDate, Calendar initEndDate,
			boolean isShowDay, Date startDateMax, Date endDateMax, List<SelectRange> selectRange){
		// Keeps the range spinner and the end picker visible.
		this(context, callBack, initStartDate, initEndDate, isShowDay, startDateMax, endDateMax, selectRange, false);
	}
	
	/**
	 * 	时间选择
	 * @param context
	 * @param callBack
	 * @param initStartDate 起始时间
	 * @param initEndDate	结束时间
	 * @param isShowDay		是否显示日期
	 * @param startDateMax	起始时间最小值
	 * @param endDateMax	结束时间最大值
	 * @param selectRange	提供常见的时间段
	 * @param isHideRange	是否隐藏时间段选择及结束时间
	 * */
	public DatePickerDialog(Context context, OnDateSetListener callBack, Calendar initStartDate, Calendar initEndDate, 
			boolean isShowDay, Date startDateMax, Date endDateMax, List<SelectRange> selectRange, boolean isHideRange) {
		super(context);

		mCallBack = callBack;
		// Both buttons route to this.onClick, which acts only on BUTTON_POSITIVE.
		this.setButton(BUTTON_POSITIVE, context.getString(R.string.menu_select_sure), this);
		this.setButton(BUTTON_NEGATIVE, context.getString(R.string.menu_select_cancle), this);
		this.setIcon(0);

		View view = View.inflate(context, R.layout.date_picker_dialog, null);
		setView(view);
		mTvStart = (TextView)view.findViewById(R.id.tv_start);
		mDatePicker_start = (DatePicker)view.findViewById(R.id.dtPk_start);
		mTvEnd = (TextView)view.findViewById(R.id.tv_end);
		mDatePicker_end = (DatePicker)view.findViewById(R.id.dtPk_end);
		mPeriod = (Spinner)view.findViewById(R.id.spn_period);
		// In hidden-range mode only the start picker is visible, but the end picker is still read
		// when the dialog reports, so it returns whatever date it was initialised to.
		if(isHideRange){
			mPeriod.setVisibility(View.GONE);
			mTvStart.setVisibility(View.GONE);
			mTvEnd.setVisibility(View.GONE);
			mDatePicker_end.setVisibility(View.GONE);
		}

		// Pickers get this dialog as their change listener only through init, so if both initial
		// dates are null they keep their layout defaults and report no changes here.
		if (initStartDate != null) {
			mDatePicker_start.init(initStartDate.get(Calendar.YEAR), initStartDate.get(Calendar.MONTH), initStartDate.get(Calendar.DAY_OF_MONTH), this);
		}
		if(initEndDate != null) {
			mDatePicker_end.init(initEndDate.get(Calendar.YEAR), initEndDate.get(Calendar.MONTH), initEndDate.get(Calendar.DAY_OF_MONTH), this);
		} else {
			if (initStartDate != null) {//结束时间未设定，跟初始时间一致
				// Example: start Mar 10 with no end date gives an end picker that also shows Mar
				// 10.
				mDatePicker_end.init(initStartDate.get(Calendar.YEAR), initStartDate.get(Calendar.MONTH), initStartDate.get(Calendar.DAY_OF_MONTH), this);
			}
		}
		
		//结束时间最大值不早于今天时才生效
		if(startDateMax != null) {
			// startDateMax becomes the start picker's minimum, i.e. its earliest selectable date,
			// in epoch milliseconds.
			mDatePicker_start.setMinDate(startDateMax.getTime());
		}
		if(endDateMax != null) {
			Calendar minimalDate = Calendar.getInstance();
			// Builds today's date at 00:00:00 local time, used as the cutoff for endDateMax:
			// yesterday 23:00 is below it and sets no maximum, while today at noon passes.
			minimalDate.set(minimalDate.get(Calendar.YEAR), minimalDate.get(Calendar.MONTH), minimalDate.get(Calendar.DATE), 0, 0, 0);
			if(endDateMax.getTime() >= minimalDate.getTimeInMillis()) {
				mDatePicker_end.setMaxDate(endDateMax.getTime());
			}
		}

		if (!isShowDay) {
			//移除picker中的day; 默认DatePickerDialog是做不到的
			hidDay(mDatePicker_start);
			hidDay(mDatePicker_end);
		}
		
		// Must run after mPeriod is looked up; position 0 has addValue 0, so the spinner's first
		// selection callback does not move the end date.
		initSelectRange(context, selectRange);
	}
	
	/**
	 * Builds six built-in presets (custom, week, month, quarter, half year, year) and appends any
	 * caller ranges after them in their given order. The label list and mSelectRange grow together
	 * so that spinner positions index mSelectRange directly.
	 */
	private void initSelectRange(Context context, List<SelectRange> selectRange){
		mSelectRange = new ArrayList<SelectRange>();
		List<String> texts = new ArrayList<String>();
		//默认自定义
		SelectRange defaultItem = new SelectRange();
		defaultItem.describe = context.getString(R.string.date_custom);
		defaultItem.tag = 0;
		defaultItem.addValue = 0;
		mSelectRange.add(defaultItem);
		texts.add(defaultItem.describe);
		//周
		SelectRange weekItem = new SelectRange();
		weekItem.describe = context.getString(R.string.date_week);
		weekItem.tag = Calendar.DAY_OF_YEAR;
		// Week: with the minus-one-day step in updatePeriod, a start of Jan 1 gives an end of Jan
		// 7.
		weekItem.addValue = 7;
		mSelectRange.add(weekItem);
		texts.add(weekItem.describe);
		//月
		SelectRange monthItem = new SelectRange();
		monthItem.describe = context.getString(R.string.date_month);
		monthItem.tag = Calendar.MONTH;
		monthItem.addValue = 1;
		mSelectRange.add(monthItem);
		texts.add(monthItem.describe);
		//季
		SelectRange seasonItem = new SelectRange();
		seasonItem.describe = context.getString(R.string.date_season);
		seasonItem.tag = Calendar.MONTH;
		// Quarter is three months along MONTH: a start of Apr 1 gives an end of Jun 30.
		seasonItem.addValue = 3;
		mSelectRange.add(seasonItem);
		texts.add(seasonItem.describe);
		//半年
		SelectRange halfYearItem = new SelectRange();
		halfYearItem.describe = context.getString(R.string.date_half_year);
		halfYearItem.tag = Calendar.MONTH;
		halfYearItem.addValue = 6;
		mSelectRange.add(halfYearItem);
		texts.add(halfYearItem.describe);
		//年
		SelectRange yearItem = new SelectRange();
		yearItem.describe = context.getString(R.string.date_year);
		yearItem.tag = Calendar.YEAR;
		yearItem.addValue = 1;
		mSelectRange.add(yearItem);
		texts.add(yearItem.describe);
		
		//添加自定义范围;
		if(!CommUtil.isEmptyList(selectRange)) {
			// Caller ranges come after the built-ins, so their spinner positions start at 6.
			for (SelectRange item : selectRange) {
				mSelectRange.add(item);
				texts.add(item.describe);
			}
		}
		
		ArrayAdapter<String> ad = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, texts);
		ad.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); //设置下拉列表样式
		mPeriod.setAdapter(ad);
		mPeriod.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
				SelectRange item = mSelectRange.get(pos);
				// The flag wraps updatePeriod because updateEndDate fires onDateChanged, which
				// would otherwise snap the spinner back to position 0.
				isUpdateBySelect = true;
				updatePeriod(item.tag, item.addValue);
				isUpdateBySelect = false;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
	}
	
	/**
	 * 通过反射隐藏DatePicker的Day
	 */
	private void hidDay(DatePicker datePicker) {
		// Scans the fields declared by the picker's runtime class for one named mDaySpinner and
		// hides that view; if no field has that name, nothing is hidden.
		Field[] datePickerFields = datePicker.getClass().getDeclaredFields();
		for (Field datePickerField : datePickerFields) {
			if ("mDaySpinner".equals(datePickerField.getName())) {
				datePickerField.setAccessible(true);
				Object dayPicker = new Object();
				try {
					dayPicker = datePickerField.get(datePicker);
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
				((View) dayPicker).setVisibility(View.GONE);
			}
		}
	}

	public void onClick(DialogInterface dialog, int which) {
		// Only the positive button reports; the negative button just closes the dialog.
		if (which == BUTTON_POSITIVE) {
			tryNotifyDateSet();
		}
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		// The layout ids tell the pickers apart. A start moved past the end pulls the end to the
		// same date, and an end moved before the start pulls the start to it: with start Mar 10
		// and end Mar 5, setting the start gives an end of Mar 10. The update fires this method
		// again, but the dates are then equal, so it stops there.
		if(view.getId() == R.id.dtPk_start) {
			if(getDatePickerCalendar(mDatePicker_start).getTime().compareTo(getDatePickerCalendar(mDatePicker_end).getTime()) > 0) {
				updateEndDate(year, monthOfYear, dayOfMonth);
			}
		} else if(view.getId() == R.id.dtPk_end) {
			if(getDatePickerCalendar(mDatePicker_start).getTime().compareTo(getDatePickerCalendar(mDatePicker_end).getTime()) > 0) {
				updateStartDate(year, monthOfYear, dayOfMonth);
			}
		}
		// A user edit no longer matches the chosen preset, so the spinner returns to the custom
		// entry.
		if(mPeriod.getSelectedItemPosition() != 0 && !isUpdateBySelect) {
			mPeriod.setSelection(0);
		}
	}

	public DatePicker getDatePickerStart() {
		return mDatePicker_start;
	}
	public DatePicker getDatePickerEnd() {
		return mDatePicker_end;
	}
	public void updateStartDate(int year, int month, int day) {
		mDatePicker_start.updateDate(year, month, day);
	}
	public void updateEndDate(int year, int month, int day) {
		mDatePicker_end.updateDate(year, month, day);
	}
	
	/**
	 * @param tag {@link Calendar} 字段
	 * @param add 相加的数量
	 * */
	public void updatePeriod(int tag, int add){
		// Adds the amount to the start date, then goes back one day so the period includes its
		// start day. Example: Mar 1 plus one MONTH is Apr 1, minus one day gives Mar 31. Calendar
		// clamps the day, so Jan 31 plus one month is Feb 28 in a non-leap year, which gives Feb
		// 27.
		if(add != 0){
			Calendar endcal = getDatePickerCalendar(mDatePicker_start);
			endcal.add(tag, add);
			endcal.add(Calendar.DAY_OF_YEAR, -1);
			
			updateEndDate(endcal.get(Calendar.YEAR), endcal.get(Calendar.MONTH), endcal.get(Calendar.DAY_OF_MONTH));
		}
	}
	
	/**
	 * 当前Dialog被按了一个确定键的事件
	 * */
	private void tryNotifyDateSet() {
		if (mCallBack != null) {
			// Focus is cleared on both pickers before their values are read.
			mDatePicker_start.clearFocus();
			mDatePicker_end.clearFocus();
			// DatePicker months are 0-based, so 1 is added to both before reporting.
			mCallBack.onDateSet(mDatePicker_start, mDatePicker_start.getYear(),
					mDatePicker_start.getMonth() + 1, mDatePicker_start.getDayOfMonth(),
					mDatePicker_end, mDatePicker_end.getYear(),
					mDatePicker_end.getMonth() + 1, mDatePicker_end.getDayOfMonth());
		}
	}
	
	private Calendar getDatePickerCalendar(DatePicker datePicker) {
		Calendar calendar = Calendar.getInstance();
		// The time is set to 00:00:00 so the comparison in onDateChanged depends on the day
		// chosen.
		calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(), 0, 0, 0);
		return calendar;
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public Bundle onSaveInstanceState() {
		Bundle state = super.onSaveInstanceState();
		// Adds both pickers' dates on top of the base dialog state.
		state.putInt(START_YEAR, mDatePicker_start.getYear());
		state.putInt(START_MONTH, mDatePicker_start.getMonth());
		state.putInt(START_DAY, mDatePicker_start.getDayOfMonth());

		state.putInt(END_YEAR, mDatePicker_end.getYear());
		state.putInt(END_MONTH, mDatePicker_end.getMonth());
		state.putInt(END_DAY, mDatePicker_end.getDayOfMonth());
		
		return state;
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		int year = savedInstanceState.getInt(START_YEAR);
		int month = savedInstanceState.getInt(START_MONTH);
		int day = savedInstanceState.getInt(START_DAY);
		// init restores each date and registers this dialog again as the change listener.
		mDatePicker_start.init(year, month, day, this);

		year = savedInstanceState.getInt(END_YEAR);
		month = savedInstanceState.getInt(END_MONTH);
		day = savedInstanceState.getInt(END_DAY);
		mDatePicker_end.init(year, month, day, this);
	}
}

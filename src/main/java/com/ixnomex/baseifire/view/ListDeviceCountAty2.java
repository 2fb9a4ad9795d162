/*
 * Shows device counts as pager pages, one per agency-level dictionary entry loaded asynchronously.
 * onCreate installs an empty GuideViewPager, then asks ListDictPresenter for the entries; only its
 * success callback builds the pages. Each page is an ElementDeviceCount whose agency type is the
 * entry's dict id, and it loads its data only when its page first appears. An agency change on any
 * page pushes the new agency id to every page and calls the pager's resetApperedFlag(true).
 */
package com.ixnomex.baseifire.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.ListDictPresenter;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.view.adapter.SimPagerAdapter;
import com.ixnomex.baseifire.view.element.ElementDeviceCount;
import com.ixnomex.commom.GuideViewPager;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.model.Dict;
import com.ixnomex.presenter.view.OnListDataSucListener;
import com.ixnomex.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class ListDeviceCountAty2 extends BaseActivity
{
	private GuideViewPager mGuideViewPager;
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setTitle(R.string.block_all_device);

		mGuideViewPager = new GuideViewPager(this);
		setContentView(mGuideViewPager);
		
		getTopDicts();
	}
	
	private void initGuidePage(List<Dict> dictList)
	{
		// Final so the listeners below can reach it. Its order matches the tab titles and the
		// views added to the adapter, so pager position i refers to mElements.get(i).
		final List<ElementDeviceCount> mElements = new ArrayList<ElementDeviceCount>();
		SimPagerAdapter adapter = new SimPagerAdapter();
		// Tab titles are the dict names in the same order as dictList.
		adapter.setTabTitles(StringUtil.pickString(dictList, new StringUtil.IStringPicker<Dict>()
		{
			@Override
			public String getString(Dict value)
			{
				return value.getDictName();
			}
		}));
		for (Dict item : dictList)
		{
			final ElementDeviceCount elementDeviceCount = new ElementDeviceCount(this, this);
			elementDeviceCount.setAgencyType(item.getDictId());
			elementDeviceCount.setOnChangerAgencyListener(new ElementDeviceCount.OnChangerAgencyListener()
			{
				@Override
				public void changeAgency(Agency agency)
				{
					// Every element is updated, including the one that raised the change.
					for (ElementDeviceCount count : mElements)
					{
						count.setTargetAgencyId(agency.getAgencyId());
						mGuideViewPager.resetApperedFlag(true);
					}
				}
			});
			mElements.add(elementDeviceCount);
			adapter.addView(elementDeviceCount.getElement());
		}
		mGuideViewPager.setAdapter(adapter);
		// Only the first-appearance callback acts; the two guide-change callbacks are
		// intentionally empty.
		mGuideViewPager.setOnViewChangeListener(new GuideViewPager.onViewChangeListener()
		{
			@Override
			public void onTopGuideChanged(int i, int i1)
			{

			}

			@Override
			public void onBottomGuideChanged(int i, Dict dict, Dict dict1)
			{

			}

			@Override
			public void onViewFirstApper(int i)
			{
				// Indexes mElements by pager position, so this relies on the element list and the
				// adapter views being built in the same loop order.
				mElements.get(i).refreshData();
			}
		});
	}
	
	private void getTopDicts()
	{
		new ListDictPresenter(this, this, new OnListDataSucListener<Dict>()
		{
			@Override
			public void onSuccess(String infoInfo, List<Dict> dicts, int totalCount)
			{
				// Pages exist only after a successful load; until then the pager has no adapter.
				initGuidePage(dicts);
			}
		}, SessionProxy.getDictValue().getAgencyLevelDictValue()).load();
	}

	@Override
	protected void onLeftBtnClick(View view)
	{
		super.onLeftBtnClick(view);
	}
}

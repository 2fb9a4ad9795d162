/*
 * Shows an inspection record as a set of FormFragment pages in a ViewPager, with a row of text
 * tabs above it. The int array extra "KEY_FORM_TYPE" lists the form types, and each type gives one
 * fragment and one tab at the same index. The activity passes itself to every fragment as its load
 * listener. Tab clicks move the pager, and page changes update which tab is selected. With a
 * single type the tab row is hidden and that tab's title becomes the activity title.
 */
package com.ixnomex.baseifire.view.aty.mesh;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.presenter.model.GridInspectTask;
import com.ixnomex.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 排查记录
 */

public class FormRecordAty extends DtlAbsTransferAty<GridInspectTask> {
    /**
     * Intent extra naming the page index to open first. 0 or an index past the last page keeps the
     * first page.
     */
    public static final String FIRST_PAGE = "FirstPage";
    private int firstPage;

    public static final int REVIEW_HIDDEN = 1;

    /**
     * formList and tvList are filled together, so index i in one matches index i in the other.
     */
    List<FormFragment> formList = new ArrayList<>();
    List<TextView> tvList = new ArrayList<>();
    LinearLayout llytTab;
    ViewPager viewPager;
    FragmentAdapter mFragmentAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without a task no form can be built, so the activity closes before any layout is set.
        if(mInputTModel == null){
            finish();
            return;
        }

        firstPage = getIntent().getIntExtra(FIRST_PAGE, 0);
        setContentView(R.layout.aty_fragment_form);
        llytTab = (LinearLayout) findViewById(R.id.llyt_tab);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        init();
    }

    //初始隐患排查
    public void init() {
        // If the extra is missing, nothing is built. The array must hold at least one type,
        // because the first tab is selected unconditionally.
        int[] type = this.getIntent().getIntArrayExtra("KEY_FORM_TYPE");

        if(null != type){
            for(int i=0;i < type.length; i++){
                new FormFragment();
                FormFragment formFragment = FormFragment.newInstance(type[i], mInputTModel, this);
                TextView textView = getTab(getTitle(type[i]), i);
                tvList.add(textView);
                // Weight 1 on every tab shares the row width equally among them.
                llytTab.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                formList.add(formFragment);
            }

            mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), formList);
            viewPager.setAdapter(mFragmentAdapter);
            viewPager.setCurrentItem(0);
            tvList.get(0).setSelected(true);
            // One form takes the title of its only tab. Several forms share the generic record
            // title, with the tabs shown.
            if(formList.size() == 1){
                setTitle(tvList.get(0).getText().toString());
                llytTab.setVisibility(View.GONE);
            }else{
                setTitle(R.string.mesh_operate_problem_record);
                llytTab.setVisibility(View.VISIBLE);
            }

            // Only page selection is handled: the tab at the new position is selected and every
            // other tab is cleared.
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    for(int i=0; i < tvList.size(); i++){
                        tvList.get(i).setSelected(i == position);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            // Example: FIRST_PAGE 2 with three types opens the third page. A value of 3 with three
            // types is ignored and the first page stays.
            if (firstPage != 0 && firstPage < mFragmentAdapter.getCount()) {
                viewPager.setCurrentItem(firstPage);
            }
        }
    }

    /**
     * index is final so the click listener can capture it and move the pager to this tab's page.
     */
    private TextView getTab(String title, final int index){
        TextView tab = new TextView(this);
        tab.setText(title);
        tab.setBackgroundResource(R.drawable.selector_guide_multi_tab_underline);
        tab.setGravity(Gravity.CENTER);
        int padding = DisplayUtil.dp2px(15);
        tab.setPadding(padding, padding, padding, padding);
        // The dimension is already in pixels, so the size is set in px units.
        tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.text_size_small));
        tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(index);
            }
        });

        return tab;
    }

    /**
     * Uses the same type values as FormFragment.initTable. A type not listed gives an empty tab
     * title.
     */
    private String getTitle(int fileType) {
        switch (fileType){
            case 1:
                return getString(R.string.mesh_operate_inspect_record);
            case 2:
                return getString(R.string.mesh_operate_inspect_problem);
            case 4:
                return getString(R.string.mesh_operate_reinspect_record);
            case 8:
                return getString(R.string.mesh_operate_reinspect_problem);
            case 256:
                return getString(R.string.mesh_operate_reinspect);
            case 128:
                return getString(R.string.mesh_operate_continue_inspect);
            case 512:
                return getString(R.string.mesh_operate_continue_reinspect);
            case 64:
                return getString(R.string.mesh_operate_start_inspect);
        }

        return "";
    }

    /**
     * Serves pages from the list the activity built. FragmentPagerAdapter reuses fragments the
     * fragment manager already holds, so restored fragments come from their arguments rather than
     * from this list.
     */
    public class FragmentAdapter extends FragmentPagerAdapter {
        List<FormFragment> fragmentList = new ArrayList<>();

        public FragmentAdapter(FragmentManager fm, List<FormFragment> fragmentList) {
            super(fm);
            // The passed list replaces the initial empty one and is the same list object the
            // activity holds.
            this.fragmentList = fragmentList;
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }
}

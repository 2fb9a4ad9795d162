/*
 * Shows one inspection form as an expandable list, with its layout and behaviour chosen by a
 * numeric form type. newInstance stores the type, task and load listener, and onCreateView
 * restores them when they are missing. Then initTable turns the type into display and load modes
 * and adapter flags, builds the FormAdapter and starts a download through
 * MeshPresenter.DownloadAnsPresenter. The download result reaches mInspectCallback, which rebuilds
 * an enterprise-info header and passes answers and photos to the adapter. initTable must have
 * created mAdapter and mDlInfoPresenter before the callback or a pull-to-refresh can use them.
 */
package com.ixnomex.baseifire.view.aty.mesh;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.view.adapter.mesh.FormAdapter;
import com.ixnomex.commom.pulltorefresh.Pull2RefreshHelper;
import com.ixnomex.presenter.model.InspectTask;
import com.ixnomex.presenter.model.mix.InspectInfo;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.DisplayUtil;
import com.ixnomex.utils.ViewProUtil;

import java.util.Iterator;
import java.util.Map;

/**
 * 初始页面界面
 */

public class FormFragment extends Fragment{

    private LinearLayout mEnterpriseInfo;
    private TextView mEnterpriseInfoTitle;

    private LinearLayout mResultView;
    private ExpandableListView mListView;

    /**
     * Set to true by types 2, 4, 8, 256 and 512, and never set back to false here. When true, the
     * download callback also applies the adapter filter.
     */
    private boolean isFilterForm;
    private FormAdapter mAdapter;

    /**
     * Set by initTable: 1 for types 1, 2, 64 and 128, and 2 for types 4, 8, 256 and 512.
     */
    private int mInspectTime;
    private InspectTask mInputTModel;
    private OnLoadDataListener mOnLoadDataListener;
    /**
     * Picks the case in initTable. It is read again in the callback to decide whether the filter
     * is read-only.
     */
    private int mFormType;
    private MeshPresenter.DownloadAnsPresenter mDlInfoPresenter;

    public void setInputTModel(InspectTask inputTModel) {
        this.mInputTModel = inputTModel;
    }

    public void setOnLoadDataListener(OnLoadDataListener onLoadDataListener) {
        this.mOnLoadDataListener = onLoadDataListener;
    }

    public void setFormType(int mFormType) {
        this.mFormType = mFormType;
    }

    /**
     * Setters give the live fragment its values at once. The listener cannot go into a Bundle, so
     * after re-creation it is taken from the host activity instead.
     */
    public static FormFragment newInstance(int formType, InspectTask inputTModel, OnLoadDataListener onLoadDataListener){
        FormFragment formFragment = new FormFragment();
        formFragment.setFormType(formType);
        formFragment.setInputTModel(inputTModel);
        formFragment.setOnLoadDataListener(onLoadDataListener);
        // Also kept as arguments, the only values a fragment re-created after rotation or process
        // restore gets back.
        Bundle args = new Bundle();
        args.putInt(FormAty.KEY_FORM_TYPE, formType);
        args.putSerializable("KEY_INSPECT_TASK", inputTModel);
        formFragment.setArguments(args);
        return formFragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the pager adds the view to the container itself.
        View view = inflater.inflate(R.layout.aty_form, container, false);
        mResultView = (LinearLayout) view.findViewById(R.id.ll_form_danger_result);
        mListView = (ExpandableListView) view.findViewById(R.id.lv_form_list);

        // The result panel starts hidden whatever the form type.
        mResultView.setVisibility(View.GONE);

        // A re-created fragment has lost what the setters gave; the type and task come back from
        // the arguments and the load listener is the host activity, as newInstance was given.
        if (mInputTModel == null && getArguments() != null) {
            mFormType = getArguments().getInt(FormAty.KEY_FORM_TYPE);
            mInputTModel = (InspectTask) getArguments().getSerializable("KEY_INSPECT_TASK");
            mOnLoadDataListener = (OnLoadDataListener) getActivity();
        }

        initTable(mFormType);
        return view;
    }

    /**
     * Maps the type values 1, 2, 4, 8, 64, 128, 256 and 512 to flags. Example: type 256 gives
     * inspect time 2 but display type 1, makes the list selectable and editable, turns remarks
     * off, and loads with type 2. Any other type closes the host activity and returns false before
     * an adapter or presenter exists. The returned hasResult is the flag set by the case.
     */
    private boolean initTable(int actionType) {
        boolean hasResult = false;
        boolean editable = true;
        boolean selectable = true;
        boolean remarkable = true;
        int displayAnsType = 0;
        int loadAnsType = 0;

        switch (actionType){
            case 1:
                // The chained assignment gives both the display type and the inspect time the
                // value 1.
                displayAnsType = mInspectTime = 1;
                hasResult = editable = false;
                remarkable = selectable = true;
                loadAnsType = 1;
                break;
            case 2:
                displayAnsType = mInspectTime = 1;
                isFilterForm = true;
                editable = hasResult = remarkable = selectable = false;
                loadAnsType = 2;
                break;
            case 4:
                displayAnsType = mInspectTime = 2;
                isFilterForm = true;
                hasResult = editable = remarkable = false;
                selectable = true;
                loadAnsType = 1;
                break;
            case 8:
                displayAnsType = mInspectTime = 2;
                isFilterForm = true;
                remarkable = selectable = editable = hasResult = false;
                loadAnsType = 2;
                break;
            case 64:
            case 128:
                displayAnsType = mInspectTime = 1;
                remarkable = selectable = editable = hasResult = true;
                loadAnsType = 1;
                break;
            case 256:
                mInspectTime = 2;
                displayAnsType = 1;
                isFilterForm = true;
                selectable = editable = hasResult = true;
                remarkable = false;
                loadAnsType = 2;
                break;
            case 512:
                displayAnsType = mInspectTime = 2;
                isFilterForm = true;
                selectable = editable = hasResult = true;
                remarkable = false;
                loadAnsType = 1;
                break;
            default:
                getActivity().finish();
                return hasResult;
        }

        // Pull-to-refresh must be attached before the adapter and presenter exist, because its
        // listener calls both.
        Pull2RefreshHelper.extendListView(mListView, true, false)
                .setRefreshListener(mRefreshListener);

        // mInputTModel must be non-null here. The table id and version come from it, as does the
        // arrange id used for the download below.
        this.mAdapter = new FormAdapter(getActivity() ,mOnLoadDataListener
                , mInputTModel.getTableId(), mInputTModel.getTableVersion(), editable, selectable, remarkable);
        this.mAdapter.setListView(mListView);
        mListView.setAdapter(mAdapter);

        // The download starts as soon as the presenter is built. Its result arrives in
        // mInspectCallback, which needs mAdapter, so the adapter is created first.
        mDlInfoPresenter = new MeshPresenter.DownloadAnsPresenter(getActivity(), mOnLoadDataListener, mInspectCallback
                , mInputTModel.getArrangeId(), displayAnsType, loadAnsType);
        mDlInfoPresenter.download();

        return hasResult;
    }

    /**
     * A refresh first calls the adapter's refresh, then repeats the download with the same arrange
     * id, display type and load type.
     */
    private Pull2RefreshHelper.OnRefreshListener<ExpandableListAdapter> mRefreshListener = new Pull2RefreshHelper.OnRefreshListener<ExpandableListAdapter>() {
        @Override
        public void onRefreshing(ExpandableListAdapter listView) {
            mAdapter.refresh();
            mDlInfoPresenter.download();
        }
    };

    /**
     * Only success is handled here. Each result replaces the header contents and the adapter's
     * answers and photos.
     */
    private OnGetDataListener<InspectInfo> mInspectCallback = new OnGetDataListener<InspectInfo>()  {
        @Override
        public void onSuccess(String msg, InspectInfo data) {
            updateEnterpriseInfo(data.getGroupName(), data.getEnterpriseInfo());
            mAdapter.setAnswers(data.getAnswers(), data.getPhotos());

            if(isFilterForm){
                // isFilterForm is true only for types 2, 4, 8, 256 and 512, so of 1 and 4 only
                // type 4 reaches this with readOnly true. Types 2, 8, 256 and 512 get an editable
                // filter.
                boolean readOnly = mFormType == 1 || mFormType == 4;
                mAdapter.setFilter(data.getAnswers(), data.getPhotos(), readOnly);
            }
        }
    };

    /**
     * The header view is inflated and added to the list only on the first call, and later calls
     * reuse it. Each call sets the title and rebuilds the rows from scratch. A null map leaves
     * only the title.
     */
    private void updateEnterpriseInfo(String groupName, Map<String,String> entInfo) {
        if(mEnterpriseInfo == null){
            View view = View.inflate(getActivity(), R.layout.ele_mesh_entinfo, null);
            mEnterpriseInfo = (LinearLayout) view.findViewById(R.id.llyt_mesh_entinfo);
            // Disabling the header container stops it from reacting as a clickable row.
            mEnterpriseInfo.setEnabled(false);
            mEnterpriseInfoTitle = (TextView) view.findViewById(R.id.tv_mesh_entinfo_title);
            mListView.addHeaderView(view);
        }

        mEnterpriseInfoTitle.setText(groupName);

        mEnterpriseInfo.removeAllViews();
        if(entInfo == null){
            return;
        }

        // Each entry adds a title and value pair in the map's iteration order. Keys whose value is
        // null get an empty value text.
        Iterator<String> iterator = entInfo.keySet().iterator();
        int i = 0;
        while (iterator.hasNext()){
            String key = iterator.next();
            String value = entInfo.get(key);

            TextView tvTitle = new TextView(getActivity());
            tvTitle.getPaint().setFakeBoldText(true);
            ViewProUtil.setTextSize(tvTitle, R.dimen.text_size_middle);
            // The pre-increment numbers titles from 1, so the first key shows as "1.key", the
            // second as "2.key", and so on.
            tvTitle.setText(String.format("%d.%s", ++i, key));

            TextView tvValue = new TextView(getActivity());
            ViewProUtil.setTextSize(tvValue, R.dimen.text_size_middle);
            tvValue.setText(value);
            tvValue.setBackgroundResource(R.drawable.bg_edit_underline);

            int padding = getResources().getDimensionPixelOffset(R.dimen.edge_distance_small);

            // Only titles after the first get top padding, which separates one pair from the next
            // without a gap above the first.
            if(i > 1){
                tvTitle.setPadding(0, padding, 0, 0);
            }
            tvValue.setPadding(2 * padding, 0, 0, 0);
            // Each value is at least half the screen width, so its underline background stays long
            // even for short text.
            tvValue.setMinWidth(DisplayUtil.getDisplayMetrics().widthPixels / 2);

            mEnterpriseInfo.addView(tvTitle);
            // -2 is WRAP_CONTENT for both width and height.
            mEnterpriseInfo.addView(tvValue, new FrameLayout.LayoutParams(-2, -2));
        }
    }

}

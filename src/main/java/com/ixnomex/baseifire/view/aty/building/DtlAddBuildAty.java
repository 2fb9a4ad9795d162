/*
 * Drives a form for entering a new building record or editing an existing one, and sends it
 * through SaveBuildPresenter. onCreate binds the views first, then setListener builds the
 * presenters: a dictionary list that fills the FlowLayout with toggle boxes, a city/district list
 * shared by both picker fields, and the save presenter. When a model is passed in, its record is
 * downloaded and copied into the form by updateView. The function choices live in
 * mSelectYongTuList, and markSelectedFuncs marks them on the boxes whenever either the boxes or
 * the record arrive. The save button runs saveData, which checks the required fields in order,
 * copies every field into mInputTModel, attaches any photos and uploads.
 */
package com.ixnomex.baseifire.view.aty.building;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.ListDictPresenter;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.presenter.building.ListBuildCityPresenter;
import com.ixnomex.baseifire.presenter.building.SaveBuildPresenter;
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.baseifire.view.SelListDialog;
import com.ixnomex.commom.FlowLayout;
import com.ixnomex.commom.LayoutBuildInfo;
import com.ixnomex.commom.LazyImageView;
import com.ixnomex.commom.SelectPhotoView;
import com.ixnomex.map.Area;
import com.ixnomex.map.ChgLatLng;
import com.ixnomex.map.MapHelper;
import com.ixnomex.presenter.model.Dict;
import com.ixnomex.presenter.model.DictValue;
import com.ixnomex.presenter.model.Photo;
import com.ixnomex.presenter.model.building.BuildCity;
import com.ixnomex.presenter.model.building.BuildInfo;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.utils.DisplayUtil;
import com.ixnomex.utils.LogUtil;
import com.ixnomex.utils.StringUtil;
import com.ixnomex.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * mInputTModel and mDtlDataChangeListener come from DtlAbsTransferAty. A null mInputTModel is what
 * marks a new entry here, both for the title in onCreate and for creating a fresh BuildInfo in
 * saveData.
 */
public class DtlAddBuildAty extends DtlAbsTransferAty<BuildInfo> implements View.OnClickListener {

    private final static String SP_KEY = "BuildInfo";
    private ListBuildCityPresenter mCityPresenter;
    private SaveBuildPresenter mSavePresenter;
    private String mCacheJson;

    private LayoutBuildInfo mJianZhuMingChen;
    private TextView mJianZhuDiZhi;
    private TextView mXuanZeChengShi;
    private TextView mXuanZeQuXian;
    private LayoutBuildInfo mChanQuanDanWei;
    private LayoutBuildInfo mShiYongDanWei;
    private LayoutBuildInfo mWuYeDanWei;
    private RadioGroup mCunMinZiJian;
    private RadioGroup mCunJiTiYongDi;
    private RadioGroup mWenWuJianZu;
    private LayoutBuildInfo mJianZhuGaoDu;

    private ImageView mCamera;
    private SelectPhotoView mPhotos;

    private LayoutBuildInfo mDiShangCengShu;
    private LayoutBuildInfo mDiXiaCengShu;
    private LayoutBuildInfo mZongJianZhuMianJi;
    private LayoutBuildInfo mDiShangMianJi;
    private LayoutBuildInfo mDiXiaMianJi;
    private RadioGroup mShangYeFuWuWangDian;
    private LayoutBuildInfo mZhuZhaiMianJi;
    private LayoutBuildInfo mGongYuMianJi;
    private LayoutBuildInfo mSuSheMianJi;
    private LayoutBuildInfo mBanGongMianJi;
    private LayoutBuildInfo mShangYeMianJi;
    private LayoutBuildInfo mCheKuMianJi;
    private LayoutBuildInfo mBiNanCengShuLiang;
    private LayoutBuildInfo mBiNanCengMianJi;
    private LayoutBuildInfo mZiYongZhuZhaiMianJi;
    private LayoutBuildInfo mChuZuZhuSuMianJi;
    private LayoutBuildInfo mChuZuXiaoChangSuoMianJi;
    private LayoutBuildInfo mMinSuCanYinMianJi;
    private LayoutBuildInfo mMinSuLvYeMianJi;
    private LayoutBuildInfo mChangFangMianJi;
    private LayoutBuildInfo mCangKuMianJi;
    private LayoutBuildInfo mShengChanWuPinMianJi;
    private LayoutBuildInfo mChuCunWuPinMianJi;
    /**
     * Selected building functions as BuildFun objects carrying only a funcId. It is null until the
     * first box click or a loaded record. Box clicks edit it, markSelectedFuncs reads it and
     * saveData sends it.
     */
    private List<BuildInfo.BuildFun> mSelectYongTuList;
    /**
     * Holds no fixed children; onListDataListener fills it with one clickable TextView per
     * dictionary entry, each tagged with its dict id.
     */
    private FlowLayout mJianZhuGongNeng;

    private LayoutBuildInfo mBinGuanKeFangShu;
    private LayoutBuildInfo mTiYuGuanZuoWeiShu;
    private LayoutBuildInfo mYiYuanChuangWeiShu;
    private LayoutBuildInfo mYangLaoYuanChuangWeiShu;
    private LayoutBuildInfo mGaoXiaoChuangWeiShu;
    private LayoutBuildInfo mZhongXiaoXueChuangWeiShu;
    private LayoutBuildInfo mYouErZhuSuChuangWeiShu;
    private LayoutBuildInfo mMiJiQiYeYuanGongShu;
    private LayoutBuildInfo mTuShuGuanCangShuShu;
    private RadioGroup mWenWuBaoHuDanWei;
    private LayoutBuildInfo mLiangKuChuLiang;
    private LayoutBuildInfo mMianKuChuLiang;
    private LayoutBuildInfo mYiRanYiBaoWuPinMianJi;
    private LayoutBuildInfo mJiaYiLeiYeQiChuLiang;
    private LayoutBuildInfo mJiaYiLeiQiQiChuLiang;
    private LayoutBuildInfo mJiaYiLeiGuTuChuLiang;
    private LayoutBuildInfo mBingDingLeiQiYeChanZhi;
    private LayoutBuildInfo mChuZuWuFangJianShu;
    private LayoutBuildInfo mChuZuWuZhuSuRenShu;

    /**
     * Builds the dictionary entries that become the building-function boxes.
     */
    private ListDictPresenter mPresenter;
    /**
     * mCurrentTitle and mCurrentView are set in onClick just before mCityPresenter.load(), so the
     * single shared city listener knows which dialog title to show and which TextView the picked
     * item goes into.
     */
    private String mCurrentTitle;
    private TextView mCurrentView;


    /**
     * Turns each dictionary entry into a toggle box and then re-applies any selection already
     * known.
     */
    private OnListDataListener<Dict> onListDataListener = new OnListDataListener<Dict>() {
        @Override
        public void onSuccess(String request, List<Dict> results, int totalCount) {
            // A null or empty result leaves the existing boxes as they are.
            if (results != null && !results.isEmpty()) {
                // Clears old boxes first, so that a repeated load does not add every entry twice.
                mJianZhuGongNeng.removeAllViews();
                FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                for (Dict dict : results) {
                    LogUtil.logd(dict.getDictName());
                    TextView checkBox = new TextView(DtlAddBuildAty.this);
                    checkBox.setText(dict.getDictName());
                    // The dict id stored as the tag is cast back to int by the click handler and
                    // by markSelectedFuncs, so those two stay keyed on the same id.
                    checkBox.setTag(dict.getDictId());
                    checkBox.setLayoutParams(params);
                    Drawable drawable = getResources().getDrawable(R.drawable.selector_boxes_check);
                    // setCompoundDrawables draws nothing for a drawable without bounds, so the
                    // selector is sized to its minimum width and height first.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    checkBox.setCompoundDrawables(drawable, null, null, null);
                    // Gives 5dp of padding on the left, top and bottom, no right padding, and 5dp
                    // between the check drawable and the text.
                    int diptmp = DisplayUtil.dip2px(5);
                    checkBox.setPadding(diptmp, diptmp, 0, diptmp);
                    checkBox.setCompoundDrawablePadding(diptmp);
                    checkBox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Created lazily because the list stays null until the first click or
                            // until updateView supplies one.
                            if (mSelectYongTuList == null) mSelectYongTuList = new ArrayList<>();
                            // The selected state is flipped first, and the new state decides below
                            // whether the function is added or removed. The selector drawable
                            // shows the same state.
                            view.setSelected(!view.isSelected());
                            int dictId = (int) view.getTag();
                            // A fresh BuildFun is built for each click, so ArrayList.remove finds
                            // the earlier entry only through BuildFun's equals.
                            BuildInfo.BuildFun buildFunc = new BuildInfo.BuildFun();
                            buildFunc.setFuncId(dictId);
                            if (view.isSelected()) {
                                mSelectYongTuList.add(buildFunc);
                            } else {
                                mSelectYongTuList.remove(buildFunc);
                            }
                        }
                    });
                    mJianZhuGongNeng.addView(checkBox);
                }
                // The record may already have been loaded by updateView before the boxes existed,
                // so its functions are marked now. With a null list every box ends up unselected.
                markSelectedFuncs();
                mJianZhuGongNeng.invalidate();
            }
        }

        @Override
        public void onFailed(String request, int errorVal, int errorNo) {
            // Shows the request text as a toast; the error codes are not used.
            ToastUtil.showToast(DtlAddBuildAty.this, request);
        }
    };


    /**
     * Serves both the city and the district picker. On success it opens a list dialog labelled
     * with each item's name, and the chosen item fills mCurrentView.
     */
    private OnListDataListener<BuildCity> onListCityDataListener = new OnListDataListener<BuildCity>() {
        @Override
        public void onSuccess(String request, List<BuildCity> results, int totalCount) {
            SelListDialog.start(DtlAddBuildAty.this, mCurrentTitle, results, new StringUtil.IStringPicker<BuildCity>() {
                @Override
                public String getString(BuildCity bean) {
                    return bean.getName();
                }
            }, new SelListDialog.OnListSelectListener<BuildCity>() {
                @Override
                public void onListSelect(BuildCity item) {
                    // Picking a different city clears the district, because a district only makes
                    // sense under its city. For example, with a city tag of 3, picking id 5 clears
                    // the district while picking 3 again keeps it. A null tag never equals the id,
                    // so the first city pick also clears it.
                    if (mCurrentView == mXuanZeChengShi && !Integer.valueOf((int) item.getId()).equals(mXuanZeChengShi.getTag())) {
                        mXuanZeQuXian.setTag(null);
                        mXuanZeQuXian.setText("");
                    }
                    // The int id in the tag is what saveData sends as the city or district, and a
                    // city's tag is also the search id for the district list.
                    mCurrentView.setTag((int) item.getId());
                    mCurrentView.setText(item.getName());
                }
            });
        }

        @Override
        public void onFailed(String request, int errorVal, int errorNo) {
            ToastUtil.showToast(DtlAddBuildAty.this, request);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // assignViews must run before setListener, which attaches listeners to those views.
        // setListener must run before the download below, because it creates mSavePresenter.
        setContentView(R.layout.aty_dtl_build);
        assignViews();
        setListener();
        // No input model means a new record with an empty form. Otherwise the stored record is
        // fetched by building id and shown through the save presenter's BuildInfo listener.
        if (mInputTModel == null) {
            setTitle("建筑录入");
        } else {
            setTitle(R.string.detail_building);
            mSavePresenter.download(mInputTModel.getBuildingId());
        }

        setRightBtnVisibility(View.VISIBLE);
        // Shows the save icon in the title bar; tapping it reaches onRightBtnClick and so
        // saveData.
        setRigtBtnSrcId(R.mipmap.barbtn_save);
    }

    @Override
    protected void onRightBtnClick(View v) {
        //保存建筑
        saveData();
    }

    /**
     * Binds each form field by id. Every id must exist in aty_dtl_build with the view type it is
     * cast to, or the cast fails when the screen opens.
     */
    private void assignViews() {
        mJianZhuMingChen = (LayoutBuildInfo) findViewById(R.id.jian_zhu_ming_chen);
        mJianZhuDiZhi = (TextView) findViewById(R.id.jian_zhu_di_zhi);
        mXuanZeChengShi = (TextView) findViewById(R.id.xuan_ze_cheng_shi);
        mXuanZeQuXian = (TextView) findViewById(R.id.xuan_ze_qu_xian);
        mChanQuanDanWei = (LayoutBuildInfo) findViewById(R.id.chan_quan_dan_wei);
        mShiYongDanWei = (LayoutBuildInfo) findViewById(R.id.shi_yong_dan_wei);
        mWuYeDanWei = (LayoutBuildInfo) findViewById(R.id.wu_ye_dan_wei);
        mCunMinZiJian = (RadioGroup) findViewById(R.id.cun_min_zi_jian);
        mCunJiTiYongDi = (RadioGroup) findViewById(R.id.cun_ji_ti_yong_di);
        mWenWuJianZu = (RadioGroup) findViewById(R.id.wen_wu_jian_zu);
        mJianZhuGaoDu = (LayoutBuildInfo) findViewById(R.id.jian_zhu_gao_du);
        mCamera = (ImageView) findViewById(R.id.iv_camera);
        mPhotos = (SelectPhotoView) findViewById(R.id.photos);
        mDiShangCengShu = (LayoutBuildInfo) findViewById(R.id.di_shang_ceng_shu);
        mDiXiaCengShu = (LayoutBuildInfo) findViewById(R.id.di_xia_ceng_shu);
        mZongJianZhuMianJi = (LayoutBuildInfo) findViewById(R.id.zong_jian_zhu_mian_ji);
        mDiShangMianJi = (LayoutBuildInfo) findViewById(R.id.di_shang_mian_ji);
        mDiXiaMianJi = (LayoutBuildInfo) findViewById(R.id.di_xia_mian_ji);
        mShangYeFuWuWangDian = (RadioGroup) findViewById(R.id.shang_ye_fu_wu_wang_dian);
        mZhuZhaiMianJi = (LayoutBuildInfo) findViewById(R.id.zhu_zhai_mian_ji);
        mGongYuMianJi = (LayoutBuildInfo) findViewById(R.id.gong_yu_mian_ji);
        mSuSheMianJi = (LayoutBuildInfo) findViewById(R.id.su_she_mian_ji);
        mBanGongMianJi = (LayoutBuildInfo) findViewById(R.id.ban_gong_mian_ji);
        mShangYeMianJi = (LayoutBuildInfo) findViewById(R.id.shang_ye_mian_ji);
        mCheKuMianJi = (LayoutBuildInfo) findViewById(R.id.che_ku_mian_ji);
        mBiNanCengShuLiang = (LayoutBuildInfo) findViewById(R.id.bi_nan_ceng_shu_liang);
        mBiNanCengMianJi = (LayoutBuildInfo) findViewById(R.id.bi_nan_ceng_mian_ji);
        mZiYongZhuZhaiMianJi = (LayoutBuildInfo) findViewById(R.id.zi_yong_zhu_zhai_mian_ji);
        mChuZuZhuSuMianJi = (LayoutBuildInfo) findViewById(R.id.chu_zu_zhu_su_mian_ji);
        mChuZuXiaoChangSuoMianJi = (LayoutBuildInfo) findViewById(R.id.chu_zu_xiao_chang_suo_mian_ji);
        mMinSuCanYinMianJi = (LayoutBuildInfo) findViewById(R.id.min_su_can_yin_mian_ji);
        mMinSuLvYeMianJi = (LayoutBuildInfo) findViewById(R.id.min_su_lv_ye_mian_ji);
        mChangFangMianJi = (LayoutBuildInfo) findViewById(R.id.chang_fang_mian_ji);
        mCangKuMianJi = (LayoutBuildInfo) findViewById(R.id.cang_ku_mian_ji);
        mShengChanWuPinMianJi = (LayoutBuildInfo) findViewById(R.id.sheng_chan_wu_pin_mian_ji);
        mChuCunWuPinMianJi = (LayoutBuildInfo) findViewById(R.id.chu_cun_wu_pin_mian_ji);
        mJianZhuGongNeng = (FlowLayout) findViewById(R.id.jian_zhu_gong_neng);
        mBinGuanKeFangShu = (LayoutBuildInfo) findViewById(R.id.bin_guan_ke_fang_shu);
        mTiYuGuanZuoWeiShu = (LayoutBuildInfo) findViewById(R.id.ti_yu_guan_zuo_wei_shu);
        mYiYuanChuangWeiShu = (LayoutBuildInfo) findViewById(R.id.yi_yuan_chuang_wei_shu);
        mYangLaoYuanChuangWeiShu = (LayoutBuildInfo) findViewById(R.id.yang_lao_yuan_chuang_wei_shu);
        mGaoXiaoChuangWeiShu = (LayoutBuildInfo) findViewById(R.id.gao_xiao_chuang_wei_shu);
        mZhongXiaoXueChuangWeiShu = (LayoutBuildInfo) findViewById(R.id.zhong_xiao_xue_chuang_wei_shu);
        mYouErZhuSuChuangWeiShu = (LayoutBuildInfo) findViewById(R.id.you_er_zhu_su_chuang_wei_shu);
        mMiJiQiYeYuanGongShu = (LayoutBuildInfo) findViewById(R.id.mi_ji_qi_ye_yuan_gong_shu);
        mTuShuGuanCangShuShu = (LayoutBuildInfo) findViewById(R.id.tu_shu_guan_cang_shu_shu);
        mWenWuBaoHuDanWei = (RadioGroup) findViewById(R.id.wen_wu_bao_hu_dan_wei);
        mLiangKuChuLiang = (LayoutBuildInfo) findViewById(R.id.liang_ku_chu_liang);
        mMianKuChuLiang = (LayoutBuildInfo) findViewById(R.id.mian_ku_chu_liang);
        mYiRanYiBaoWuPinMianJi = (LayoutBuildInfo) findViewById(R.id.yi_ran_yi_bao_wu_pin_mian_ji);
        mJiaYiLeiYeQiChuLiang = (LayoutBuildInfo) findViewById(R.id.jia_yi_lei_ye_qi_chu_liang);
        mJiaYiLeiQiQiChuLiang = (LayoutBuildInfo) findViewById(R.id.jia_yi_lei_qi_qi_chu_liang);
        mJiaYiLeiGuTuChuLiang = (LayoutBuildInfo) findViewById(R.id.jia_yi_lei_gu_tu_chu_liang);
        mBingDingLeiQiYeChanZhi = (LayoutBuildInfo) findViewById(R.id.bing_ding_lei_qi_ye_chan_zhi);
        mChuZuWuFangJianShu = (LayoutBuildInfo) findViewById(R.id.chu_zu_wu_fang_jian_shu);
        mChuZuWuZhuSuRenShu = (LayoutBuildInfo) findViewById(R.id.chu_zu_wu_zhu_su_ren_shu);
    }

    private void setListener() {
        DictValue dictValue = SessionProxy.getDictValue();
        // Without a DictValue in the session, dictionary id 0 is requested.
        long buildingFuncDict = Long.valueOf(dictValue != null ? dictValue.getBuildingFuncDictValue() : 0);
        mPresenter = new ListDictPresenter(this, this, onListDataListener, buildingFuncDict);
        // Loads the function dictionary at once; its listener builds the boxes.
        mPresenter.load();
        // The 0, 0 arguments are only a starting point. onClick sets the search type and id before
        // every load.
        mCityPresenter = new ListBuildCityPresenter(this, this, onListCityDataListener, 0, 0);
        mJianZhuDiZhi.setOnClickListener(this);
        mXuanZeChengShi.setOnClickListener(this);
        mXuanZeQuXian.setOnClickListener(this);
        mCamera.setOnClickListener(this);

        // The photo strip stays hidden until it holds a photo. Adding through the strip itself is
        // off, so photos only come from the camera button, while deleting from the strip stays on.
        mPhotos.setVisibility(View.GONE);
        mPhotos.enableAddPhoto(false);
        mPhotos.enableDeletePhoto(true);
        mPhotos.setPhotoChangeListener(new SelectPhotoView.OnSelectPhotoChangeListener() {
            @Override
            public void onPhotoFinishLoad(LazyImageView item, boolean loadSuccess) {

            }

            @Override
            public void onPhotoChange(int type, String path) {
                // Runs on every add or delete, so the strip hides again once the last photo is
                // removed.
                mPhotos.setVisibility(mPhotos.isEmpty() ? View.GONE : View.VISIBLE);
            }
        });

        // The BuildInfo listener fills the form and reports the record to mDtlDataChangeListener
        // when one is set. The Long listener shows the request text and closes the screen.
        mSavePresenter = new SaveBuildPresenter(this, this, new OnGetDataListener<BuildInfo>() {
            @Override
            public void onSuccess(String request, BuildInfo modelT) {
                updateView(modelT);
                if (mDtlDataChangeListener != null) mDtlDataChangeListener.onDataAdd(modelT);
            }
        }, new OnGetDataListener<Long>() {
            @Override
            public void onSuccess(String request, Long modelT) {
                ToastUtil.showToast(DtlAddBuildAty.this, request);
                finish();
            }
        });
    }

    /**
     * Copies a loaded record into every form field. A null record leaves the form unchanged.
     */
    private void updateView(BuildInfo buildInfo) {
        if (buildInfo != null) {
            mJianZhuMingChen.setInfo(buildInfo.getJianZhuMingCheng());
            mJianZhuDiZhi.setText(buildInfo.getJianZhuDiZhi());
            // Only the tags of the city and district are set here. They are what saveData checks
            // and sends, and the city tag is the search id for the district picker.
            mXuanZeChengShi.setTag(buildInfo.getChengShi());
            mXuanZeQuXian.setTag(buildInfo.getQuXian());
            mChanQuanDanWei.setInfo(buildInfo.getChanQuanDanWei());
            mShiYongDanWei.setInfo(buildInfo.getShiYongDanWei());
            // After this field, each RadioGroup is set by finding the button whose string tag
            // equals the value's decimal text, for example value 1 selects the button tagged "1".
            // Each value needs such a button, and saveData reads the same tag back with
            // Integer.valueOf.
            mWuYeDanWei.setInfo(buildInfo.getWuYeDanWei());
            ((RadioButton) mCunMinZiJian.findViewWithTag(String.valueOf(buildInfo.getCunMinZiJian()))).setChecked(true);
            ((RadioButton) mCunJiTiYongDi.findViewWithTag(String.valueOf(buildInfo.getCunJiTiYongDi()))).setChecked(true);
            ((RadioButton) mWenWuJianZu.findViewWithTag(String.valueOf(buildInfo.getWenWuJianZu()))).setChecked(true);
            mJianZhuGaoDu.setInfo(buildInfo.getJianZuGaoDu());
            mDiShangCengShu.setInfo(buildInfo.getDiShangCengShu());
            mDiXiaCengShu.setInfo(buildInfo.getDiXiaCengShu());
            mZongJianZhuMianJi.setInfo(buildInfo.getZongJianZuMianJi());
            mDiShangMianJi.setInfo(buildInfo.getDiShangMianJi());
            mDiXiaMianJi.setInfo(buildInfo.getDiXiaMianJi());
            ((RadioButton) mShangYeFuWuWangDian.findViewWithTag(String.valueOf(buildInfo.getShangYeFuWuWangDian()))).setChecked(true);
            mZhuZhaiMianJi.setInfo(buildInfo.getZhuZhaiMianJi());
            mGongYuMianJi.setInfo(buildInfo.getGongYuMianJi());
            mSuSheMianJi.setInfo(buildInfo.getSuSheMianJi());
            mBanGongMianJi.setInfo(buildInfo.getBanGongMianJi());
            mShangYeMianJi.setInfo(buildInfo.getShangYeMianJi());
            mCheKuMianJi.setInfo(buildInfo.getCheKuMianJi());
            mBiNanCengShuLiang.setInfo(buildInfo.getBiNanCengShuLiang());
            mBiNanCengMianJi.setInfo(buildInfo.getBiNanCengMianJi());
            mZiYongZhuZhaiMianJi.setInfo(buildInfo.getZiYongZhuZhaiMianJi());
            mChuZuZhuSuMianJi.setInfo(buildInfo.getChuZuZhuSuMianJi());
            mChuZuXiaoChangSuoMianJi.setInfo(buildInfo.getChuZuXiaoChangSuoMianJi());
            mMinSuCanYinMianJi.setInfo(buildInfo.getMinSuCanYinMianJi());
            mMinSuLvYeMianJi.setInfo(buildInfo.getMinSuLvYeMianJi());
            mChangFangMianJi.setInfo(buildInfo.getChangFangMianJi());
            mCangKuMianJi.setInfo(buildInfo.getCangKuMianJi());
            mShengChanWuPinMianJi.setInfo(buildInfo.getShengChanWuPinMianJi());
            mChuCunWuPinMianJi.setInfo(buildInfo.getChuCunWuPinMianJi());

            // The record's list becomes the selection that box clicks edit and that saveData sends
            // back.
            mSelectYongTuList = buildInfo.getShiYongGongNeng();
            // The boxes may already exist if the dictionary arrived first. If they do not, the
            // loop finds no children and the dictionary listener marks them later.
            markSelectedFuncs();
            mBinGuanKeFangShu.setInfo(buildInfo.getBinGuanKeFangShu());
            mTiYuGuanZuoWeiShu.setInfo(buildInfo.getTiYuGuanZuoWeiShu());
            mYiYuanChuangWeiShu.setInfo(buildInfo.getYiYuanChuangWeiShu());
            mYangLaoYuanChuangWeiShu.setInfo(buildInfo.getYangLaoYuanChuangWeiShu());
            mGaoXiaoChuangWeiShu.setInfo(buildInfo.getGaoXiaoChuangWeiShu());
            mZhongXiaoXueChuangWeiShu.setInfo(buildInfo.getZhongXiaoXueChuangWeiShu());
            mYouErZhuSuChuangWeiShu.setInfo(buildInfo.getYouErZhuSuChuangWeiShu());
            mMiJiQiYeYuanGongShu.setInfo(buildInfo.getMiJiQiYeYuanGongShu());
            mTuShuGuanCangShuShu.setInfo(buildInfo.getTuShuGuanCangShuShu());
            ((RadioButton) mWenWuBaoHuDanWei.findViewWithTag(String.valueOf(buildInfo.getWenWuBaoHuDanWei()))).setChecked(true);
            mLiangKuChuLiang.setInfo(buildInfo.getLiangKuChuLiang());
            mMianKuChuLiang.setInfo(buildInfo.getMianKuChuLiang());
            mYiRanYiBaoWuPinMianJi.setInfo(buildInfo.getYiRanYiBaoWuPinMianJi());
            mJiaYiLeiYeQiChuLiang.setInfo(buildInfo.getJiaYiLeiYeQiChuLiang());
            mJiaYiLeiQiQiChuLiang.setInfo(buildInfo.getJiaYiLeiQiQiChuLiang());
            mJiaYiLeiGuTuChuLiang.setInfo(buildInfo.getJiaYiLeiGuTuChuLiang());
            mBingDingLeiQiYeChanZhi.setInfo(buildInfo.getBingDingLeiQiYeChanZhi());
            mChuZuWuFangJianShu.setInfo(buildInfo.getChuZuWuFangJianShu());
            mChuZuWuZhuSuRenShu.setInfo(buildInfo.getChuZuWuZhuSuRenShu());

            List<Photo> photoList = buildInfo.getPhotos();
            // Server photos are added only when the record has a list. onPhotoChange then decides
            // whether the strip is shown.
            if (photoList != null) mPhotos.addNetUrls(photoList);
        }
    }

    /**
     * Sets each box's selected state from mSelectYongTuList. It is called both after the boxes are
     * built and after a record is loaded, because either may come last.
     */
    private void markSelectedFuncs() {
        for (int i = 0; i < mJianZhuGongNeng.getChildCount(); i++) {
            View box = mJianZhuGongNeng.getChildAt(i);
            BuildInfo.BuildFun buildFunc = new BuildInfo.BuildFun();
            buildFunc.setFuncId((int) box.getTag());
            // contains compares a freshly built BuildFun against the list through BuildFun's
            // equals. A null list clears every box.
            box.setSelected(mSelectYongTuList != null && mSelectYongTuList.contains(buildFunc));
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches taps on the camera button, the address field and the two location pickers,
        // all of which were registered in setListener.
        switch (v.getId()) {
            case R.id.iv_camera:
                mPhotos.takePhoto();
                break;
            case R.id.jian_zhu_di_zhi:
                MapHelper.poiSearch(this, null, null, new MapHelper.OnPoiSelectListener() {
                    @Override
                    public void onPoiSelect(String address, ChgLatLng latLng, Area area) {
                        mJianZhuDiZhi.setText(address);
                        // The chosen address becomes the text, and the picked coordinate is kept
                        // in the view's tag.
                        mJianZhuDiZhi.setTag(latLng);
                    }
                });
                break;
            case R.id.xuan_ze_cheng_shi:
                mCurrentTitle = "选择城市";
                mCurrentView = mXuanZeChengShi;
                // Search type 1 with id 0 asks for the city list; the result opens the dialog
                // through onListCityDataListener.
                mCityPresenter.setSearchType(1);
                mCityPresenter.setSearchId(0);
                mCityPresenter.load();
                break;
            case R.id.xuan_ze_qu_xian:
                // Without a city tag the tap does nothing, because the district search needs the
                // city id (type 2).
                if (mXuanZeChengShi.getTag() != null) {
                    mCurrentTitle = "选择区县";
                    mCurrentView = mXuanZeQuXian;
                    mCityPresenter.setSearchType(2);
                    mCityPresenter.setSearchId((int) mXuanZeChengShi.getTag());
                    mCityPresenter.load();
                }
                break;
        }
    }

    /**
     * Checks the required fields in a fixed order and stops at the first gap with a toast naming
     * it. Only when all pass does it build the model and upload. Nothing is sent while a required
     * field is missing.
     */
    private void saveData() {
        if (TextUtils.isEmpty(mJianZhuMingChen.getInfo())) {
            ToastUtil.showToast(this, getString(R.string.err_detail_write, mJianZhuMingChen.getTitle()));
            return;
        }
        if (TextUtils.isEmpty(mJianZhuDiZhi.getText())) {
            ToastUtil.showToast(this, getString(R.string.err_detail_write, "建筑物地址"));
            return;
        }
        // A null tag means no city has been picked yet, and 0 is also treated as unpicked. The
        // hint text of the view names the field in the message.
        if (mXuanZeChengShi.getTag() == null || (int) mXuanZeChengShi.getTag() == 0) {
            ToastUtil.showToast(this, getString(R.string.err_detail_select, mXuanZeChengShi.getHint()));
            return;
        }
        if (mXuanZeQuXian.getTag() == null || (int) mXuanZeQuXian.getTag() == 0) {
            ToastUtil.showToast(this, getString(R.string.err_detail_select, mXuanZeQuXian.getHint()));
            return;
        }
        if (TextUtils.isEmpty(mChanQuanDanWei.getInfo())) {
            ToastUtil.showToast(this, getString(R.string.err_detail_write, mChanQuanDanWei.getTitle()));
            return;
        }
        if (TextUtils.isEmpty(mShiYongDanWei.getInfo())) {
            ToastUtil.showToast(this, getString(R.string.err_detail_write, mShiYongDanWei.getTitle()));
            return;
        }
        if (TextUtils.isEmpty(mWuYeDanWei.getInfo())) {
            ToastUtil.showToast(this, getString(R.string.err_detail_write, mWuYeDanWei.getTitle()));
            return;
        }
        // View.NO_ID means no button in the group is checked.
        if (mCunMinZiJian.getCheckedRadioButtonId() == View.NO_ID) {
            ToastUtil.showToast(this, getString(R.string.err_detail_select, "是否属于村民自建房屋"));
            return;
        }
        if (mCunJiTiYongDi.getCheckedRadioButtonId() == View.NO_ID) {
            ToastUtil.showToast(this, getString(R.string.err_detail_select, "是否村集体用地建设项目"));
            return;
        }
        if (mWenWuJianZu.getCheckedRadioButtonId() == View.NO_ID) {
            ToastUtil.showToast(this, getString(R.string.err_detail_select, "是否属于文物建筑"));
            return;
        }

        // A new entry gets a fresh BuildInfo. When editing, the downloaded model is updated in
        // place, so fields this form does not touch keep their loaded values.
        if (mInputTModel == null) mInputTModel = new BuildInfo();
        // These four values are set to 0 on every save, whether the record is new or loaded.
        mInputTModel.setPenLinXiTong(0);
        mInputTModel.setXiaoFangShuanXiTong(0);
        mInputTModel.setFangPaiYanXiTong(0);
        mInputTModel.setKongZhiShi(0);

        mInputTModel.setJianZhuMingCheng(mJianZhuMingChen.getInfo());
        mInputTModel.setJianZhuDiZhi(mJianZhuDiZhi.getText().toString());
        mInputTModel.setChengShi((int) mXuanZeChengShi.getTag());
        mInputTModel.setQuXian((int) mXuanZeQuXian.getTag());
        mInputTModel.setChanQuanDanWei(mChanQuanDanWei.getInfo());
        mInputTModel.setShiYongDanWei(mShiYongDanWei.getInfo());
        mInputTModel.setWuYeDanWei(mWuYeDanWei.getInfo());
        // The checks above guarantee a checked button in these three groups, so the lookup finds
        // it and its string tag is parsed back to the int that updateView used to select it.
        View checkedBtn = findViewById(mCunMinZiJian.getCheckedRadioButtonId());
        if (checkedBtn != null) mInputTModel.setCunMinZiJian(Integer.valueOf((String) checkedBtn.getTag()));
        checkedBtn = findViewById(mCunJiTiYongDi.getCheckedRadioButtonId());
        if (checkedBtn != null) mInputTModel.setCunJiTiYongDi(Integer.valueOf((String) checkedBtn.getTag()));
        checkedBtn = findViewById(mWenWuJianZu.getCheckedRadioButtonId());
        if (checkedBtn != null) mInputTModel.setWenWuJianZu(Integer.valueOf((String) checkedBtn.getTag()));
        // From here on, each field that is filled in must hold a number, or Integer.valueOf /
        // Double.valueOf throws NumberFormatException. An empty field is sent as 0, because only
        // the fields checked above are required and setInfo shows 0 as an empty field.
        mInputTModel.setJianZuGaoDu(TextUtils.isEmpty(mJianZhuGaoDu.getInfo()) ? 0 : Double.valueOf(mJianZhuGaoDu.getInfo()));
        mInputTModel.setDiShangCengShu(TextUtils.isEmpty(mDiShangCengShu.getInfo()) ? 0 : Integer.valueOf(mDiShangCengShu.getInfo()));
        mInputTModel.setDiXiaCengShu(TextUtils.isEmpty(mDiXiaCengShu.getInfo()) ? 0 : Integer.valueOf(mDiXiaCengShu.getInfo()));
        mInputTModel.setZongJianZuMianJi(TextUtils.isEmpty(mZongJianZhuMianJi.getInfo()) ? 0 : Double.valueOf(mZongJianZhuMianJi.getInfo()));
        mInputTModel.setDiShangMianJi(TextUtils.isEmpty(mDiShangMianJi.getInfo()) ? 0 : Double.valueOf(mDiShangMianJi.getInfo()));
        mInputTModel.setDiXiaMianJi(TextUtils.isEmpty(mDiXiaMianJi.getInfo()) ? 0 : Double.valueOf(mDiXiaMianJi.getInfo()));
        // This group is not required. With nothing checked, findViewById(View.NO_ID) returns null
        // and the model keeps its previous value.
        checkedBtn = findViewById(mShangYeFuWuWangDian.getCheckedRadioButtonId());
        if (checkedBtn != null) mInputTModel.setShangYeFuWuWangDian(Integer.valueOf((String) checkedBtn.getTag()));
        mInputTModel.setZhuZhaiMianJi(TextUtils.isEmpty(mZhuZhaiMianJi.getInfo()) ? 0 : Double.valueOf(mZhuZhaiMianJi.getInfo()));
        mInputTModel.setGongYuMianJi(TextUtils.isEmpty(mGongYuMianJi.getInfo()) ? 0 : Double.valueOf(mGongYuMianJi.getInfo()));
        mInputTModel.setSuSheMianJi(TextUtils.isEmpty(mSuSheMianJi.getInfo()) ? 0 : Double.valueOf(mSuSheMianJi.getInfo()));
        mInputTModel.setBanGongMianJi(TextUtils.isEmpty(mBanGongMianJi.getInfo()) ? 0 : Double.valueOf(mBanGongMianJi.getInfo()));
        mInputTModel.setShangYeMianJi(TextUtils.isEmpty(mShangYeMianJi.getInfo()) ? 0 : Double.valueOf(mShangYeMianJi.getInfo()));
        mInputTModel.setCheKuMianJi(TextUtils.isEmpty(mCheKuMianJi.getInfo()) ? 0 : Double.valueOf(mCheKuMianJi.getInfo()));
        mInputTModel.setBiNanCengShuLiang(TextUtils.isEmpty(mBiNanCengShuLiang.getInfo()) ? 0 : Integer.valueOf(mBiNanCengShuLiang.getInfo()));
        mInputTModel.setBiNanCengMianJi(TextUtils.isEmpty(mBiNanCengMianJi.getInfo()) ? 0 : Double.valueOf(mBiNanCengMianJi.getInfo()));
        mInputTModel.setZiYongZhuZhaiMianJi(TextUtils.isEmpty(mZiYongZhuZhaiMianJi.getInfo()) ? 0 : Double.valueOf(mZiYongZhuZhaiMianJi.getInfo()));
        mInputTModel.setChuZuZhuSuMianJi(TextUtils.isEmpty(mChuZuZhuSuMianJi.getInfo()) ? 0 : Double.valueOf(mChuZuZhuSuMianJi.getInfo()));
        mInputTModel.setChuZuXiaoChangSuoMianJi(TextUtils.isEmpty(mChuZuXiaoChangSuoMianJi.getInfo()) ? 0 : Double.valueOf(mChuZuXiaoChangSuoMianJi.getInfo()));
        mInputTModel.setMinSuCanYinMianJi(TextUtils.isEmpty(mMinSuCanYinMianJi.getInfo()) ? 0 : Double.valueOf(mMinSuCanYinMianJi.getInfo()));
        mInputTModel.setMinSuLvYeMianJi(TextUtils.isEmpty(mMinSuLvYeMianJi.getInfo()) ? 0 : Double.valueOf(mMinSuLvYeMianJi.getInfo()));
        mInputTModel.setChangFangMianJi(TextUtils.isEmpty(mChangFangMianJi.getInfo()) ? 0 : Double.valueOf(mChangFangMianJi.getInfo()));
        mInputTModel.setCangKuMianJi(TextUtils.isEmpty(mCangKuMianJi.getInfo()) ? 0 : Double.valueOf(mCangKuMianJi.getInfo()));
        // These two fields are parsed with Integer.valueOf, unlike the other area fields, so they
        // accept only whole numbers such as "12" and not "12.5".
        mInputTModel.setShengChanWuPinMianJi(TextUtils.isEmpty(mShengChanWuPinMianJi.getInfo()) ? 0 : Integer.valueOf(mShengChanWuPinMianJi.getInfo()));
        mInputTModel.setChuCunWuPinMianJi(TextUtils.isEmpty(mChuCunWuPinMianJi.getInfo()) ? 0 : Integer.valueOf(mChuCunWuPinMianJi.getInfo()));

        // Sends the current selection as it is; it stays null if no box was ever clicked and no
        // record was loaded.
        mInputTModel.setShiYongGongNeng(mSelectYongTuList);
        mInputTModel.setBinGuanKeFangShu(TextUtils.isEmpty(mBinGuanKeFangShu.getInfo()) ? 0 : Integer.valueOf(mBinGuanKeFangShu.getInfo()));
        mInputTModel.setTiYuGuanZuoWeiShu(TextUtils.isEmpty(mTiYuGuanZuoWeiShu.getInfo()) ? 0 : Integer.valueOf(mTiYuGuanZuoWeiShu.getInfo()));
        mInputTModel.setYiYuanChuangWeiShu(TextUtils.isEmpty(mYiYuanChuangWeiShu.getInfo()) ? 0 : Integer.valueOf(mYiYuanChuangWeiShu.getInfo()));
        mInputTModel.setYangLaoYuanChuangWeiShu(TextUtils.isEmpty(mYangLaoYuanChuangWeiShu.getInfo()) ? 0 : Integer.valueOf(mYangLaoYuanChuangWeiShu.getInfo()));
        mInputTModel.setGaoXiaoChuangWeiShu(TextUtils.isEmpty(mGaoXiaoChuangWeiShu.getInfo()) ? 0 : Integer.valueOf(mGaoXiaoChuangWeiShu.getInfo()));
        mInputTModel.setZhongXiaoXueChuangWeiShu(TextUtils.isEmpty(mZhongXiaoXueChuangWeiShu.getInfo()) ? 0 : Integer.valueOf(mZhongXiaoXueChuangWeiShu.getInfo()));
        mInputTModel.setYouErZhuSuChuangWeiShu(TextUtils.isEmpty(mYouErZhuSuChuangWeiShu.getInfo()) ? 0 : Integer.valueOf(mYouErZhuSuChuangWeiShu.getInfo()));
        mInputTModel.setMiJiQiYeYuanGongShu(TextUtils.isEmpty(mMiJiQiYeYuanGongShu.getInfo()) ? 0 : Integer.valueOf(mMiJiQiYeYuanGongShu.getInfo()));
        mInputTModel.setTuShuGuanCangShuShu(TextUtils.isEmpty(mTuShuGuanCangShuShu.getInfo()) ? 0 : Integer.valueOf(mTuShuGuanCangShuShu.getInfo()));
        // Also optional, and handled like the earlier optional group: no checked button leaves the
        // model's value unchanged.
        checkedBtn = findViewById(mWenWuBaoHuDanWei.getCheckedRadioButtonId());
        if (checkedBtn != null) mInputTModel.setWenWuBaoHuDanWei(Integer.valueOf((String) checkedBtn.getTag()));

        mInputTModel.setLiangKuChuLiang(TextUtils.isEmpty(mLiangKuChuLiang.getInfo()) ? 0 : Double.valueOf(mLiangKuChuLiang.getInfo()));
        mInputTModel.setMianKuChuLiang(TextUtils.isEmpty(mMianKuChuLiang.getInfo()) ? 0 : Double.valueOf(mMianKuChuLiang.getInfo()));
        mInputTModel.setYiRanYiBaoWuPinMianJi(TextUtils.isEmpty(mYiRanYiBaoWuPinMianJi.getInfo()) ? 0 : Double.valueOf(mYiRanYiBaoWuPinMianJi.getInfo()));
        mInputTModel.setJiaYiLeiYeQiChuLiang(TextUtils.isEmpty(mJiaYiLeiYeQiChuLiang.getInfo()) ? 0 : Double.valueOf(mJiaYiLeiYeQiChuLiang.getInfo()));
        mInputTModel.setJiaYiLeiQiQiChuLiang(TextUtils.isEmpty(mJiaYiLeiQiQiChuLiang.getInfo()) ? 0 : Double.valueOf(mJiaYiLeiQiQiChuLiang.getInfo()));
        mInputTModel.setJiaYiLeiGuTuChuLiang(TextUtils.isEmpty(mJiaYiLeiGuTuChuLiang.getInfo()) ? 0 : Double.valueOf(mJiaYiLeiGuTuChuLiang.getInfo()));
        mInputTModel.setBingDingLeiQiYeChanZhi(TextUtils.isEmpty(mBingDingLeiQiYeChanZhi.getInfo()) ? 0 : Double.valueOf(mBingDingLeiQiYeChanZhi.getInfo()));
        mInputTModel.setChuZuWuFangJianShu(TextUtils.isEmpty(mChuZuWuFangJianShu.getInfo()) ? 0 : Integer.valueOf(mChuZuWuFangJianShu.getInfo()));
        mInputTModel.setChuZuWuZhuSuRenShu(TextUtils.isEmpty(mChuZuWuZhuSuRenShu.getInfo()) ? 0 : Integer.valueOf(mChuZuWuZhuSuRenShu.getInfo()));

        // Files are attached only when the strip holds photos, so a save without photos sends the
        // model alone.
        List<String> fileList = mPhotos.getAllPhotos();
        if (fileList != null && !fileList.isEmpty()) {
            //上传图片
            mSavePresenter.setFiles(fileList);
        }

        // The result reaches the Long listener from setListener, which shows the request text and
        // closes the screen.
        mSavePresenter.upload(mInputTModel);
    }

}

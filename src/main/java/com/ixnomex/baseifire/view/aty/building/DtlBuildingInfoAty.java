/*
 * Shows one BuildInfo record as a long form and writes the user's edits back into it. updateUI
 * copies a downloaded record into text rows, radio groups, photo views and check-box chips. It
 * makes the whole form read-only when the record lacks permission bit 1, and starts dictionary
 * loads whose callbacks build the chips. collectInfo reads every view back into the model,
 * checking required fields first unless hideErr is set. The city and district pickers share one
 * ListBuildCityPresenter and route its result through mCurrentView. Buttons on the task panel
 * create a SubmitBuildPresenter, and onUploadSuccess hands the saved record to it whenever its
 * type is non-zero.
 */
package com.ixnomex.baseifire.view.aty.building;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixnomex.baseifire.Constant;
import com.ixnomex.baseifire.IfireApplication;
import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.DtlAbsPresenter;
import com.ixnomex.baseifire.presenter.ListDictPresenter;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.presenter.building.ListBuildCityPresenter;
import com.ixnomex.baseifire.presenter.building.SaveBuildPresenter;
import com.ixnomex.baseifire.presenter.building.SubmitBuildPresenter;
import com.ixnomex.baseifire.view.DatePickerDialog;
import com.ixnomex.baseifire.view.DialogHelper;
import com.ixnomex.baseifire.view.DtlAbsAty;
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.baseifire.view.SelListDialog;
import com.ixnomex.baseifire.view.YearMonthPicker;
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
import com.ixnomex.todo.TaskBuildHandler;
import com.ixnomex.utils.DateFmtUtil;
import com.ixnomex.utils.DisplayUtil;
import com.ixnomex.utils.StringUtil;
import com.ixnomex.utils.ToastUtil;
import com.ixnomex.utils.ViewProUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * 建筑物详细信息
 */
public class DtlBuildingInfoAty extends DtlAbsAty<BuildInfo> implements View.OnClickListener {

    /**
     * Becomes true on the first photo deletion and is never cleared. From then on collectInfo
     * sends every remaining photo with a reset flag, instead of only the newly added local files.
     */
    private boolean hasDelPhoto;

    /**
     * LayoutBuildInfo rows are filled with setInfo and read with getInfo. Their getTitle text is
     * also the field name shown in the "must fill in" toast when a required row is left empty.
     */
    private LayoutBuildInfo mJianZhuMingChen;
    /**
     * The text holds the address picked on the map, and the tag holds the matching ChgLatLng. The
     * tag is set only by the map callback in onClick, and collectInfo copies it into lng and lat.
     */
    private TextView mJianZhuDiZhi;
    /**
     * The tag holds the selected city id as an Integer, written by updateUI or the list dialog.
     * collectInfo casts it to int and treats 0 as "not selected".
     */
    private TextView mXuanZeChengShi;
    /**
     * The tag holds the district id. It is reset to 0, and the text cleared, whenever a different
     * city is picked, so a stale district cannot stay paired with a new city.
     */
    private TextView mXuanZeQuXian;

    private LayoutBuildInfo mChanQuanDanWei;
    private LayoutBuildInfo mShiYongDanWei;
    private LayoutBuildInfo mWuYeDanWei;

    /**
     * Each radio button carries a string tag holding its numeric value. updateUI finds the button
     * to check by that tag, and collectInfo parses the checked button's tag back into an int.
     */
    private RadioGroup mCunMinZiJian;
    private RadioGroup mCunJiTiYongDi;
    private RadioGroup mWenWuJianZu;

    private LayoutBuildInfo mJianZhuGaoDu;
    /**
     * Tapping it opens the photo selector through mPhotos.selectPhoto. disableView turns it off
     * for read-only records.
     */
    private ImageView mCamera;
    /**
     * Holds up to five photos, both server ones and newly picked ones. It is hidden whenever it
     * has no photos left.
     */
    private SelectPhotoView mPhotos;

    /**
     * Floor counts are parsed as int by collectInfo; height and the area rows are parsed as
     * double.
     */
    private LayoutBuildInfo mDiShangCengShu;
    private LayoutBuildInfo mDiXiaCengShu;
    private LayoutBuildInfo mZongJianZhuMianJi;
    private LayoutBuildInfo mDiShangMianJi;
    private LayoutBuildInfo mDiXiaMianJi;

    // 1. 消防设施

    private RadioGroup mShangYeFuWuWangDian;
    private RadioGroup mPenLinXiTong;
    private RadioGroup mXiaoHuoShuangXiTong;
    private RadioGroup mFangPaiYanXiTong;
    private RadioGroup mFangHuoMenXiTong;

    private RadioGroup mDianQiHuoZaiXiTong;

    /**
     * Tank capacity and standard water level are parsed as double and the two pump rows as int.
     * The tank position row is stored as plain text.
     */
    private LayoutBuildInfo mShuiChiRongLiang;
    private LayoutBuildInfo mShuiChiWeiZhi;
    private LayoutBuildInfo mBiaoZhunShuiWei;
    private LayoutBuildInfo mHengYaBeng;
    private LayoutBuildInfo mZengYaBeng;

    /**
     * A plain TextView, not a LayoutBuildInfo row. Its text is set by a year-month picker as the
     * year, a dash and a two-digit month, and collectInfo stores it unparsed.
     */
    private TextView mJianChengNianYue;
    private RadioGroup mZiDongBaoJingXiTong;
    private RadioGroup mXiaoFangKongZhiShi;

    // 2. 建筑使用性质及火灾危险性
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
     * Its chips are built by onListDataListener from a dictionary list. The ticked entries live in
     * mSelectYongTuList, not in the views.
     */
    private FlowLayout mJianZhuGongNeng;
    
    /**
     * The count rows from here through the library row are parsed as int. The storage, stock and
     * output rows below are parsed as double, except the two last rental rows, which are int.
     */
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
     * Becomes visible only for the two status values tested in updateUI. While visible, and when
     * the submit type is 3, it adds the extra required checks in collectInfo.
     */
    private LinearLayout mLlytDetachment; //行业细分模块
    /**
     * The chips of these two FlowLayouts come from onListPropDataListener and
     * onListTypeDataListener. Their selections are held in mSelectXingZhiList and
     * mSelectLeiXingList.
     */
    private FlowLayout mJianZhuXingZhi;
    private FlowLayout mJianZhuGongNengLeiXing;
    private RadioGroup mGongYeHuoZaiLeiBie;
    private RadioGroup mChengShiZongHeTi;
    private RadioGroup mChaoDaChengShiZongHeTi;
    private RadioGroup mChaoGaoMinYongJianZhu;
    private RadioGroup mChaoGaoMinYongJianZhu250;
    /**
     * Created on the first updateUI only, so its view is added to mPage once. Later updates just
     * pass it the new record.
     */
    private TaskBuildHandler mTaskBuildHandler; //任务處理類

    /**
     * The root LinearLayout of the inflated layout. The task handler's view is appended to its
     * end.
     */
    private LinearLayout mPage;
    /**
     * The button permission given to a freshly built model in onInitRawEditModel. updateUI later
     * reads it back through getButtonPermission for the permission check and the task handler.
     */
    private long DEFAULT_PERMISS = 1L;

    /**
     * Receives change notices from the task handler. A change downloads the record again by its
     * building id, so updateUI repaints the form with the server's current data; an added record
     * needs no action here.
     */
    private DtlAbsTransferAty.OnDtlDataChangeListener<BuildInfo> mHandleTypeChangeListener = new DtlAbsTransferAty.OnDtlDataChangeListener<BuildInfo>() {
        @Override
        public void onDataAdd(BuildInfo buildInfo) {
        }

        @Override
        public void onDataChanged(BuildInfo buildInfo) {
            mDtlAbsPresenter.download(mInputTModel.getBuildingId());
        }
    };

    @Override
    protected BuildInfo onInitRawEditModel() {
        BuildInfo rawModel = new BuildInfo();
        rawModel.setButtonPermission(DEFAULT_PERMISS);
        if(IfireApplication.AppInfo.DEBUG && isAddMode){
            rawModel.setJianZhuMingCheng("水务集团大厦"+new Random().nextInt());
            rawModel.setChanQuanDanWei("水务集团机构");
            rawModel.setShiYongDanWei("测试使用单位");
            rawModel.setWuYeDanWei("测试物业单位");
            rawModel.setCunMinZiJian(0);
            rawModel.setCunJiTiYongDi(0);
            rawModel.setWenWuJianZu(1);
        }

        return rawModel;
    }

    @Override
    protected void onCreateUI(Bundle savedInstanceState) {
        View root = View.inflate(this, R.layout.aty_dtl_build, null);
        mPage = (LinearLayout)root.findViewById(R.id.llyt_root);
        if(mInputTModel == null) {
            setTitle("建筑录入");
        }else{
            setTitle(R.string.detail_building);
        }
        setContentView(root);
        assignViews();
        setListener();

    }

    @Override
    protected boolean supportEmptyInputModle() {
        return true;
    }


    /**
     * Each cast must match the view type in the layout; a mismatch throws ClassCastException when
     * the screen is created.
     */
    private void assignViews(){
        mJianZhuMingChen = (LayoutBuildInfo) findViewById(R.id.jian_zhu_ming_chen);
        mJianZhuDiZhi = (TextView) findViewById(R.id.jian_zhu_di_zhi);
        mXuanZeChengShi = (TextView) findViewById(R.id.xuan_ze_cheng_shi);
        mXuanZeQuXian = (TextView)findViewById(R.id.xuan_ze_qu_xian);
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

        //1.消防设施
        mShangYeFuWuWangDian = (RadioGroup) findViewById(R.id.shang_ye_fu_wu_wang_dian);
        mPenLinXiTong = (RadioGroup) findViewById(R.id.pen_lin_xi_tong);
        mXiaoHuoShuangXiTong = (RadioGroup) findViewById(R.id.xiao_huo_shuang_xi_tong);
        mFangPaiYanXiTong = (RadioGroup) findViewById(R.id.fang_pai_yan_xi_tong);
        mFangHuoMenXiTong = (RadioGroup) findViewById(R.id.fang_huo_men_xi_tong);

        mDianQiHuoZaiXiTong = (RadioGroup) findViewById(R.id.dian_qi_huo_zai_xi_tong);

        mShuiChiRongLiang = (LayoutBuildInfo) findViewById(R.id.shui_chi_rong_liang);
        mShuiChiWeiZhi = (LayoutBuildInfo) findViewById(R.id.shui_chi_wei_zhi);
        mBiaoZhunShuiWei = (LayoutBuildInfo) findViewById(R.id.biao_zhun_shui_wei);
        mHengYaBeng = (LayoutBuildInfo) findViewById(R.id.heng_ya_beng);
        mZengYaBeng = (LayoutBuildInfo) findViewById(R.id.zeng_ya_beng);

        mJianChengNianYue = (TextView) findViewById(R.id.jian_cheng_nian_yue);
        mZiDongBaoJingXiTong = (RadioGroup) findViewById(R.id.zi_dong_bao_jing_xi_tong);
        mXiaoFangKongZhiShi = (RadioGroup) findViewById(R.id.xiao_fang_kong_zhi_shi);

        //2.建筑使用性质及火灾危险性

        mZhuZhaiMianJi = (LayoutBuildInfo) findViewById(R.id.zhu_zhai_mian_ji);
        mGongYuMianJi = (LayoutBuildInfo) findViewById(R.id.gong_yu_mian_ji);
        mSuSheMianJi = (LayoutBuildInfo) findViewById(R.id.su_she_mian_ji);
        mBanGongMianJi = (LayoutBuildInfo) findViewById(R.id.ban_gong_mian_ji);
        mShangYeMianJi = (LayoutBuildInfo) findViewById(R.id.shang_ye_mian_ji);
        mCheKuMianJi = (LayoutBuildInfo) findViewById(R.id.che_ku_mian_ji);
        mBiNanCengShuLiang = (LayoutBuildInfo) findViewById(R.id.bi_nan_ceng_shu_liang);
        mBiNanCengMianJi = (LayoutBuildInfo) findViewById(R.id.bi_nan_ceng_mian_ji);
        mZiYongZhuZhaiMianJi= (LayoutBuildInfo) findViewById(R.id.zi_yong_zhu_zhai_mian_ji);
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
        //行业细分
        mLlytDetachment = (LinearLayout) findViewById(R.id.llyt_detachment);
        mJianZhuXingZhi = (FlowLayout) findViewById(R.id.jian_zhu_xing_zhi);
        mJianZhuGongNengLeiXing = (FlowLayout) findViewById(R.id.jian_zhu_gong_neng_lei_xing);
        mGongYeHuoZaiLeiBie = (RadioGroup) findViewById(R.id.gong_ye_huo_zai_lei_bie);
        mChengShiZongHeTi = (RadioGroup) findViewById(R.id.cheng_shi_zong_he_ti);
        mChaoDaChengShiZongHeTi = (RadioGroup) findViewById(R.id.chao_da_cheng_shi_zong_he_ti);
        mChaoGaoMinYongJianZhu = (RadioGroup) findViewById(R.id.chao_gao_min_yong_jian_zhu);
        mChaoGaoMinYongJianZhu250 = (RadioGroup) findViewById(R.id.chao_gao_min_yong_jian_zhu_250);
    }

    /**
     * Makes the form read-only. Radio groups go through disableGroup, because disabling a
     * ViewGroup does not disable its child buttons. The FlowLayouts are only flagged here, and
     * each chip copies that flag when the dictionary callbacks create it, so this must run before
     * those loads finish.
     */
    private void disableView(){
        mJianZhuMingChen.setEnabled(false);
        mJianZhuDiZhi.setEnabled(false);
        mXuanZeChengShi.setEnabled(false);
        mXuanZeQuXian.setEnabled(false);
        mChanQuanDanWei.setEnabled(false);
        mShiYongDanWei.setEnabled(false);
        mWuYeDanWei.setEnabled(false);
        disableGroup(mCunMinZiJian);
        disableGroup(mCunJiTiYongDi);
        disableGroup(mWenWuJianZu);
        mCamera.setEnabled(false);
        mJianZhuGaoDu.setEnabled(false);
        mDiShangCengShu.setEnabled(false);
        mDiXiaCengShu.setEnabled(false);
        mZongJianZhuMianJi.setEnabled(false);
        mDiShangMianJi.setEnabled(false);
        mDiXiaMianJi.setEnabled(false);

        //1.消防设施

        disableGroup(mShangYeFuWuWangDian);
        disableGroup(mPenLinXiTong);
        disableGroup(mXiaoHuoShuangXiTong);
        disableGroup(mFangPaiYanXiTong);
        disableGroup(mFangHuoMenXiTong);
        disableGroup(mDianQiHuoZaiXiTong);

        mShuiChiRongLiang.setEnabled(false);
        mShuiChiWeiZhi.setEnabled(false);
        mBiaoZhunShuiWei.setEnabled(false);
        mHengYaBeng.setEnabled(false);
        mZengYaBeng.setEnabled(false);
        mJianChengNianYue.setEnabled(false);
        disableGroup(mZiDongBaoJingXiTong);
        disableGroup(mXiaoFangKongZhiShi);
        //2.建筑使用性质及火灾危险

        mZhuZhaiMianJi.setEnabled(false);
        mGongYuMianJi.setEnabled(false);
        mSuSheMianJi.setEnabled(false);
        mBanGongMianJi.setEnabled(false);
        mShangYeMianJi.setEnabled(false);
        mCheKuMianJi.setEnabled(false);
        mBiNanCengShuLiang.setEnabled(false);
        mBiNanCengMianJi.setEnabled(false);
        mZiYongZhuZhaiMianJi.setEnabled(false);    //自用住宅面积
        mChuZuZhuSuMianJi.setEnabled(false);
        mChuZuXiaoChangSuoMianJi.setEnabled(false);
        mMinSuCanYinMianJi.setEnabled(false);
        mMinSuLvYeMianJi.setEnabled(false);
        mChangFangMianJi.setEnabled(false);
        mCangKuMianJi.setEnabled(false);
        mShengChanWuPinMianJi.setEnabled(false);
        mChuCunWuPinMianJi.setEnabled(false);
        // Only the container is disabled here; onListDataListener reads isEnabled() on it so that
        // chips added later come out disabled too.
        mJianZhuGongNeng.setEnabled(false);
        mBinGuanKeFangShu.setEnabled(false);    //宾馆客房数
        mTiYuGuanZuoWeiShu.setEnabled(false);
        mYiYuanChuangWeiShu.setEnabled(false);
        mYangLaoYuanChuangWeiShu.setEnabled(false);
        mGaoXiaoChuangWeiShu.setEnabled(false);
        mZhongXiaoXueChuangWeiShu.setEnabled(false);
        mYouErZhuSuChuangWeiShu.setEnabled(false);
        mMiJiQiYeYuanGongShu.setEnabled(false);
        mTuShuGuanCangShuShu.setEnabled(false);
        disableGroup(mWenWuBaoHuDanWei);
        mWenWuBaoHuDanWei.setEnabled(false);
        mLiangKuChuLiang.setEnabled(false);
        mMianKuChuLiang.setEnabled(false);
        mYiRanYiBaoWuPinMianJi.setEnabled(false);
        mJiaYiLeiYeQiChuLiang.setEnabled(false);
        mJiaYiLeiQiQiChuLiang.setEnabled(false);
        mJiaYiLeiGuTuChuLiang.setEnabled(false);
        mBingDingLeiQiYeChanZhi.setEnabled(false);
        mChuZuWuFangJianShu.setEnabled(false);
        mChuZuWuZhuSuRenShu.setEnabled(false);
        //行业细分模块


        mJianZhuXingZhi.setEnabled(false);
        mJianZhuGongNengLeiXing.setEnabled(false);
        disableGroup(mGongYeHuoZaiLeiBie);
        disableGroup(mChengShiZongHeTi);
        disableGroup(mChaoDaChengShiZongHeTi);
        disableGroup(mChaoGaoMinYongJianZhu);
        disableGroup(mChaoGaoMinYongJianZhu250);

    }

    /**
     * Disables every child of the group one by one, which stops the user from changing the checked
     * button. The group's own enabled state is left unchanged.
     */
    private void disableGroup(RadioGroup radioGroup){
        for(int i = 0; i < radioGroup.getChildCount(); i++){
            radioGroup.getChildAt(i).setEnabled(false);
        }
    }


    /**
     * Creates the shared city presenter with onListCityDataListener, so every city or district
     * load ends in that callback. It also wires the click handlers and sets up the photo view
     * before any data arrives.
     */
    private void setListener(){
        //请求数据
        mCityPresenter = new ListBuildCityPresenter(this, this,
                onListCityDataListener, 0, 0);
        mJianZhuDiZhi.setOnClickListener(this);
        mXuanZeChengShi.setOnClickListener(this);
        mXuanZeQuXian.setOnClickListener(this);
        mCamera.setOnClickListener(this);
        mJianChengNianYue.setOnClickListener(this);

        // The photo view starts hidden with a limit of five. Its own add control is off, so new
        // photos come only through the camera icon, while deleting stays allowed.
        mPhotos.setVisibility(View.GONE);
        mPhotos.setMaxCount(5);
        mPhotos.enableAddPhoto(false);
        mPhotos.enableDeletePhoto(true);
        mPhotos.setPhotoChangeListener(new SelectPhotoView.OnSelectPhotoChangeListener() {
            @Override
            public void onPhotoChange(int type, String path) {
                // Only a delete sets hasDelPhoto. Once set, it stays true for the life of the
                // screen and makes collectInfo send the full photo list with a reset.
                if(type == PHOTO_CHANGE_DELETE){
                    hasDelPhoto = true;
                }

                // Re-evaluated on every change, so deleting the last photo hides the view again.
                mPhotos.setVisibility(mPhotos.isEmpty() ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onPhotoFinishLoad(LazyImageView view, boolean isLoad) {

            }
        });
    }

    @Override
    protected void onDownloadInfoAtFirst(final DtlAbsPresenter<BuildInfo> presenter){
        if(mInputTModel != null){
            presenter.download(mInputTModel.getBuildingId());
        }
    }

    @Override
    protected DtlAbsPresenter<BuildInfo> getDtlPresenter() {
        return new SaveBuildPresenter(this, this, downloadListener, uploadListener);
    }

    @Override
    protected void updateUI(BuildInfo buildInfo) {
        // Any record without permission bit 1 gets the whole form disabled. Nothing here enables
        // the views again, so a later update with permission leaves them disabled.
        if(!Constant.PermissionBit.hasPermission(1, buildInfo.getButtonPermission())){
            disableView();
        }

        // The task view is attached to mPage only once. Without this guard every download would
        // append another copy of the panel.
        if(mTaskBuildHandler == null){
            mTaskBuildHandler = new TaskBuildHandler();
            View taskView = mTaskBuildHandler.initWith(this, buildInfo, buildInfo.getButtonPermission());
            mTaskBuildHandler.setTHandleTypeChangeListener(mHandleTypeChangeListener);
            mTaskBuildHandler.setFuncClickListener(onFuncClickListener);
            if(taskView != null){
                mPage.addView(taskView, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }

        mTaskBuildHandler.updateData(buildInfo);

        mJianZhuMingChen.setInfo(buildInfo.getJianZhuMingCheng());
        mJianZhuDiZhi.setText(buildInfo.getJianZhuDiZhi());
        mXuanZeChengShi.setText(buildInfo.getChengShiName());
        // The id goes into the tag, next to the name in the text. Both collectInfo and the
        // district search read the id from this tag.
        mXuanZeChengShi.setTag(buildInfo.getChengShi());
        mXuanZeQuXian.setText(buildInfo.getQuXianName());
        mXuanZeQuXian.setTag(buildInfo.getQuXian());
        mChanQuanDanWei.setInfo(buildInfo.getChanQuanDanWei());

        mShiYongDanWei.setInfo(buildInfo.getShiYongDanWei());
        mWuYeDanWei.setInfo(buildInfo.getWuYeDanWei());
        // findViewWithTag matches the string form of the value, so a value of 1 finds the button
        // tagged "1". A value with no matching button leaves the group as it was.
        RadioButton rb0 = (RadioButton)mCunMinZiJian.findViewWithTag(buildInfo.getCunMinZiJian()+"");
        if(rb0 != null){
            rb0.setChecked(true);
        }

        RadioButton rb1 = (RadioButton)mCunJiTiYongDi.findViewWithTag(buildInfo.getCunJiTiYongDi()+"");
        if(rb1 != null){
            rb1.setChecked(true);
        }

        RadioButton rb2 = (RadioButton)mWenWuJianZu.findViewWithTag(buildInfo.getWenWuJianZu()+"");
        if(rb2 != null){
            rb2.setChecked(true);
        }

        mJianZhuGaoDu.setInfo(buildInfo.getJianZuGaoDu());
        mDiShangCengShu.setInfo(buildInfo.getDiShangCengShu());
        mDiXiaCengShu.setInfo(buildInfo.getDiXiaCengShu());
        mZongJianZhuMianJi.setInfo(buildInfo.getZongJianZuMianJi());
        mDiShangMianJi.setInfo(buildInfo.getDiShangMianJi());
        mDiXiaMianJi.setInfo(buildInfo.getDiXiaMianJi());


        RadioButton rb3 = (RadioButton)mShangYeFuWuWangDian.findViewWithTag(buildInfo.getShangYeFuWuWangDian()+"");
        if(rb3 != null){
            rb3.setChecked(true);
        }
        RadioButton rb4 = (RadioButton)mPenLinXiTong.findViewWithTag(buildInfo.getPenLinXiTong()+"");
        if(rb4 != null){
            rb4.setChecked(true);
        }
        RadioButton rb5 = (RadioButton)mXiaoHuoShuangXiTong.findViewWithTag(buildInfo.getXiaoFangShuanXiTong()+"");
        if(rb5 != null){
            rb5.setChecked(true);
        }
        RadioButton rb6 = (RadioButton)mFangPaiYanXiTong.findViewWithTag(buildInfo.getFangPaiYanXiTong()+"");
        if(rb6 != null){
            rb6.setChecked(true);
        }

        RadioButton rb7 = (RadioButton)mFangHuoMenXiTong.findViewWithTag(buildInfo.getFangHuoMenXiTong()+"");
        if(rb7 != null){
            rb7.setChecked(true);
        }

        RadioButton rb8 = (RadioButton)mDianQiHuoZaiXiTong.findViewWithTag(buildInfo.getDianQiHuoZaiXiTong()+"");
        if(rb8 != null){
            rb8.setChecked(true);
        }

        mShuiChiRongLiang.setInfo(buildInfo.getShuiChiRongLiang());
        mShuiChiWeiZhi.setInfo(buildInfo.getShuiChiWeiZhi());
        mBiaoZhunShuiWei.setInfo(buildInfo.getBiaoZhunShuiWei());
        mHengYaBeng.setInfo(buildInfo.getHengYaBeng());
        mZengYaBeng.setInfo(buildInfo.getZengYaBeng());
        mJianChengNianYue.setText(buildInfo.getJianChengNianYue());


        RadioButton rb9 = (RadioButton)mZiDongBaoJingXiTong.findViewWithTag(buildInfo.getZiDongBaoJingXiTong()+"");
        if(rb9 != null) {
            rb9.setChecked(true);
        }

        RadioButton rb10 = (RadioButton)mXiaoFangKongZhiShi.findViewWithTag(buildInfo.getKongZhiShi()+"");
        if(rb10 != null) {
            rb10.setChecked(true);
        }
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

        //建筑功能
        mSelectYongTuList = buildInfo.getShiYongGongNeng();
        DictValue dictValue = SessionProxy.getDictValue();
        // When no dictionary values are held in the session, the dictionary id 0 is requested.
        long buildingFuncValue = Long.valueOf(dictValue != null ? dictValue.getBuildingFuncDictValue() : 0L);
        mPresenter = new ListDictPresenter(this, this, onListDataListener, buildingFuncValue);
        mPresenter.load();
        mBinGuanKeFangShu.setInfo(buildInfo.getBinGuanKeFangShu());
        mTiYuGuanZuoWeiShu.setInfo(buildInfo.getTiYuGuanZuoWeiShu());
        mYiYuanChuangWeiShu.setInfo(buildInfo.getYiYuanChuangWeiShu());
        mYangLaoYuanChuangWeiShu.setInfo(buildInfo.getYangLaoYuanChuangWeiShu());
        mGaoXiaoChuangWeiShu.setInfo(buildInfo.getGaoXiaoChuangWeiShu());
        mZhongXiaoXueChuangWeiShu.setInfo(buildInfo.getZhongXiaoXueChuangWeiShu());
        mYouErZhuSuChuangWeiShu.setInfo(buildInfo.getYouErZhuSuChuangWeiShu());
        mMiJiQiYeYuanGongShu.setInfo(buildInfo.getMiJiQiYeYuanGongShu());
        mTuShuGuanCangShuShu.setInfo(buildInfo.getTuShuGuanCangShuShu());

        RadioButton rb11 = (RadioButton)mWenWuBaoHuDanWei.findViewWithTag(buildInfo.getWenWuBaoHuDanWei()+"");
        if(rb11 != null){
            rb11.setChecked(true);
        }
        mLiangKuChuLiang.setInfo(buildInfo.getLiangKuChuLiang());
        mMianKuChuLiang.setInfo(buildInfo.getMianKuChuLiang());
        mYiRanYiBaoWuPinMianJi.setInfo(buildInfo.getYiRanYiBaoWuPinMianJi());

        mJiaYiLeiYeQiChuLiang.setInfo(buildInfo.getJiaYiLeiYeQiChuLiang());
        mJiaYiLeiQiQiChuLiang.setInfo(buildInfo.getJiaYiLeiQiQiChuLiang());
        mJiaYiLeiGuTuChuLiang.setInfo(buildInfo.getJiaYiLeiGuTuChuLiang());

        mBingDingLeiQiYeChanZhi.setInfo(buildInfo.getBingDingLeiQiYeChanZhi());
        mChuZuWuFangJianShu.setInfo(buildInfo.getChuZuWuFangJianShu());
        mChuZuWuZhuSuRenShu.setInfo(buildInfo.getChuZuWuZhuSuRenShu());
        //照片
        // The photos of an earlier updateUI are removed first, so a download replaces them.
        mPhotos.recycle();
        // Server photos are added as network urls, and the view is shown only when the record has
        // at least one.
        List<Photo> photos = buildInfo.getPhotos();
        if(photos != null && !photos.isEmpty()){
            mPhotos.setVisibility(View.VISIBLE);
            mPhotos.addNetUrls(photos);
        }

        //行业细分部分
        if(buildInfo.getCheckStatus() == 1442 ||
                buildInfo.getClassifyStatus() == 1452){
            // Shown only for the two status values tested above. There is no matching hide, so
            // once shown the section stays visible on later updates.
            mLlytDetachment.setVisibility(View.VISIBLE);
            long propValue = Long.valueOf(dictValue != null ? dictValue.getBuildingClassifyPropDictValue() : 0L);
            mPropPresenter = new ListDictPresenter(this, this, onListPropDataListener, propValue);
            mPropPresenter.load();
            // Both selection lists are read by their chip callbacks, which pre-tick the entries
            // whose ids they contain.
            mSelectXingZhiList = buildInfo.getJianZhuXingZhi();
            //类别
            long typeValue = Long.valueOf(dictValue != null ? dictValue.getBuildingClassifyTypeDictValue() : 0L);
            mTypePresenter = new ListDictPresenter(this, this, onListTypeDataListener, typeValue);
            mTypePresenter.load();
            mSelectLeiXingList = buildInfo.getJianZhuGongNengLeiXing();
            // 建筑功能详细信息
            RadioButton status_1 = (RadioButton) mGongYeHuoZaiLeiBie.findViewWithTag(buildInfo.getGongYeHuoZaiLeiBie() + "");
            if (status_1 != null) {
                status_1.setChecked(true);
            }

            RadioButton status_2 = (RadioButton) mChengShiZongHeTi.findViewWithTag(buildInfo.getChengShiZongHeTi() + "");
            if (status_2 != null) {
                status_2.setChecked(true);
            }

            RadioButton status_3 = (RadioButton) mChaoDaChengShiZongHeTi.findViewWithTag(buildInfo.getChaoDaChengShiZongHeTi() + "");
            if (status_3 != null) {
                status_3.setChecked(true);
            }

            RadioButton status_4 = (RadioButton) mChaoGaoMinYongJianZhu.findViewWithTag(buildInfo.getChaoGaoMinYongJianZhu() + "");
            if (status_4 != null) {
                status_4.setChecked(true);
            }

            RadioButton status_5 = (RadioButton) mChaoGaoMinYongJianZhu250.findViewWithTag(buildInfo.getChaoGaoMinYongJianZhu250() + "");
            if (status_5 != null) {
                status_5.setChecked(true);
            }
        }
    }



    //当编辑成功后进入
    @Override
    protected boolean onUploadSuccess(BuildInfo buildInfo, Long result) {
        // If no task button has been pressed, or the chosen submit type is 0, it returns true and
        // lets the base screen finish the save. Otherwise it uploads the saved record through the
        // submit presenter and returns false, and that presenter's success callback shows its
        // message and closes the screen.
        if (mSubmitPresenter == null || mSubmitPresenter.getTypeId() == 0) {
            return true;
        } else {//为提交时添加 审核 提交
            //上传
            mSubmitPresenter.upload(buildInfo);
            return false;
        }
    }

    /**
     * 录入必填项进行收集后校验
     * @param info 信息
     * @param hideErr true 跳过必填校验 false 进行必填校验
     */
    @Override
    protected boolean collectInfo(BuildInfo info, boolean hideErr) {
        // Checks run in screen order, and the first failure shows one toast and returns false
        // before anything is written into info. With hideErr set, all checks are skipped and the
        // collection below runs directly.
        if (!hideErr){
            String jianZhuMingChen = mJianZhuMingChen.getInfo();
            if(TextUtils.isEmpty(jianZhuMingChen)){
                ToastUtil.showToast(this, getString(R.string.err_detail_write, mJianZhuMingChen.getTitle()));
                return false;
            }

            String jianZhuDiZhi = mJianZhuDiZhi.getText().toString();
            if(TextUtils.isEmpty(jianZhuDiZhi)){
                ToastUtil.showToast(this, getString(R.string.err_detail_write, "建筑物地址"));
                return false;
            }

            // The tag is the city id from updateUI or the list dialog; 0 means no city has been
            // chosen.
            int chengshi = (int) mXuanZeChengShi.getTag();
            if(chengshi == 0){
                ToastUtil.showToast(this, getString(R.string.err_detail_select, mXuanZeChengShi.getHint()));
                return false;
            }

            int quxian = (int) mXuanZeQuXian.getTag();
            if(quxian == 0){
                ToastUtil.showToast(this, getString(R.string.err_detail_select, mXuanZeQuXian.getHint()));
                return false;
            }

            String chanQuanDanWeiInfo = mChanQuanDanWei.getInfo();
            if(TextUtils.isEmpty(chanQuanDanWeiInfo)){
                ToastUtil.showToast(this, getString(R.string.err_detail_write, mChanQuanDanWei.getTitle()));
                return false;
            }

            String shiyongDanWei = mShiYongDanWei.getInfo();
            if(TextUtils.isEmpty(shiyongDanWei)){
                ToastUtil.showToast(this, getString(R.string.err_detail_write, mShiYongDanWei.getTitle()));
                return false;
            }

            String wuyeDanWei = mWuYeDanWei.getInfo();
            if(TextUtils.isEmpty(wuyeDanWei)){
                ToastUtil.showToast(this, getString(R.string.err_detail_write, mWuYeDanWei.getTitle()));
                return false;
            }

            // getCheckedRadioButtonId returns -1 when no button in the group is checked, which is
            // what each of these checks tests.
            int cunMinZiJianId = mCunMinZiJian.getCheckedRadioButtonId();
            if(cunMinZiJianId == -1){
                ToastUtil.showToast(this, getString(R.string.err_detail_select, "是否属于村民自建房屋"));
                return false;
            }

            int cunJiTiYongDiId = mCunJiTiYongDi.getCheckedRadioButtonId();
            if(cunJiTiYongDiId == -1){
                ToastUtil.showToast(this, getString(R.string.err_detail_select, "是否村集体用地建设项目"));
                return false;
            }

            int wenWuJianZuId = mWenWuJianZu.getCheckedRadioButtonId();
            if(wenWuJianZuId == -1){
                ToastUtil.showToast(this, getString(R.string.err_detail_select, "是否属于文物建筑"));
                return false;
            }

            // These checks apply only when the classification section is visible and the submit
            // type is 3, which onFuncClickListener sets for task button 8. Saving without
            // submitting, or using another type, skips them.
            if (mLlytDetachment.getVisibility() == View.VISIBLE && mSubmitPresenter != null
                    && mSubmitPresenter.getTypeId() == 3) {
                if (mSelectXingZhiList == null || mSelectXingZhiList.isEmpty()) {
                    ToastUtil.showToast(this, getString(R.string.err_detail_select, "建筑性质"));
                    return false;
                }
                if (mSelectLeiXingList == null || mSelectLeiXingList.isEmpty()) {
                    ToastUtil.showToast(this, getString(R.string.err_detail_select, "建筑功能类型"));
                    return false;
                }
                int status_2 = mChengShiZongHeTi.getCheckedRadioButtonId();
                if (status_2 == -1) {
                    ToastUtil.showToast(this, getString(R.string.err_detail_select, "属于城市综合体"));
                    return false;
                }

                int status_3 = mChaoDaChengShiZongHeTi.getCheckedRadioButtonId();
                if (status_3 == -1) {
                    ToastUtil.showToast(this, getString(R.string.err_detail_select, "属于超大城市综合体"));
                    return false;
                }

                int status_4 = mChaoGaoMinYongJianZhu.getCheckedRadioButtonId();
                if (status_4 == -1) {
                    ToastUtil.showToast(this, getString(R.string.err_detail_select, "属于超高层民用建筑"));
                    return false;
                }

                int status_5 = mChaoGaoMinYongJianZhu250.getCheckedRadioButtonId();
                if (status_5 == -1) {
                    ToastUtil.showToast(this, getString(R.string.err_detail_select, "超过250米的超高层民用建筑"));
                    return false;
                }
            }
        }

        //消防设施
        int penLinXiTongId = mPenLinXiTong.getCheckedRadioButtonId();
        // When nothing is checked the id is -1, and findViewById returns null for it. An unchecked
        // group therefore leaves the model's field as it was.
        View penLinXiTongView = findViewById(penLinXiTongId);
        if(penLinXiTongView != null){
            // The checked button's string tag is parsed as the stored value, so a button tagged
            // "1" stores 1.
            int penLinXiTong = valueInt((String) penLinXiTongView.getTag());
            info.setPenLinXiTong(penLinXiTong);

        }
        int fangPaiYanXiTongId = mFangPaiYanXiTong.getCheckedRadioButtonId();
        View fangPaiYanXiTongView = findViewById(fangPaiYanXiTongId);
        if(fangPaiYanXiTongView != null){
            int fangPaiYanXiTong = valueInt((String) fangPaiYanXiTongView.getTag());
            info.setFangPaiYanXiTong(fangPaiYanXiTong);
        }

        int xiaoHuoShuangXiTongId = mXiaoHuoShuangXiTong.getCheckedRadioButtonId();
        View xiaoHuoShuangXiTongView = findViewById(xiaoHuoShuangXiTongId);
        if(xiaoHuoShuangXiTongView != null){
            int xiaoHuoShuangXiTong = valueInt((String) xiaoHuoShuangXiTongView.getTag());
            info.setXiaoFangShuanXiTong(xiaoHuoShuangXiTong);
        }

        //防火门系统
        int fangHuoMenXiTongId = mFangHuoMenXiTong.getCheckedRadioButtonId();
        View fangHuoMenXiTongView = findViewById(fangHuoMenXiTongId);
        if(fangHuoMenXiTongView != null){
            int fangHuoMenXiTong = valueInt((String) fangHuoMenXiTongView.getTag());
            info.setFangHuoMenXiTong(fangHuoMenXiTong);
        }

        //电气火灾系统
        int dianQiHuoZaiXiTongId = mDianQiHuoZaiXiTong.getCheckedRadioButtonId();
        View dianQiHuoZaiXiTongView = findViewById(dianQiHuoZaiXiTongId);
        if(dianQiHuoZaiXiTongView != null){
            int dianQiHuoZaiXiTong = valueInt((String) dianQiHuoZaiXiTongView.getTag());
            info.setDianQiHuoZaiXiTong(dianQiHuoZaiXiTong);
        }

        String shuiChiRongLiang = mShuiChiRongLiang.getInfo();
        // An empty row becomes 0.0 through valueDouble, so blank numeric rows are saved as zero
        // rather than left unset.
        info.setShuiChiRongLiang(valueDouble(shuiChiRongLiang));

        String shuichiWeizhi = mShuiChiWeiZhi.getInfo();
        info.setShuiChiWeiZhi(shuichiWeizhi);

        String biaozhunShuiWei = mBiaoZhunShuiWei.getInfo();
        info.setBiaoZhunShuiWei(valueDouble(biaozhunShuiWei));

        String hengYaBeng = mHengYaBeng.getInfo();
        info.setHengYaBeng(valueInt(hengYaBeng));

        String zengYaBeng = mZengYaBeng.getInfo();
        info.setZengYaBeng(valueInt(zengYaBeng));

        // Stored exactly as the text shows it; an empty text is saved as an empty string.
        String jianChengNianYue = mJianChengNianYue.getText().toString();
        info.setJianChengNianYue(jianChengNianYue);

        //自动报警系统
        int ziDongBaoJingXiTongId = mZiDongBaoJingXiTong.getCheckedRadioButtonId();
        View ziDongBaoJingXiTongView = findViewById(ziDongBaoJingXiTongId);
        if(ziDongBaoJingXiTongView != null){
            int ziDongBaoJingXiTong = valueInt((String) ziDongBaoJingXiTongView.getTag());
            info.setZiDongBaoJingXiTong(ziDongBaoJingXiTong);
        }

        //消防控制室
        int xiaoFangKongZhiShiId = mXiaoFangKongZhiShi.getCheckedRadioButtonId();
        View xiaoFangKongZhiShiView = findViewById(xiaoFangKongZhiShiId);
        if(xiaoFangKongZhiShiView != null){
            int xiaoFangKongZhiShi = valueInt((String) xiaoFangKongZhiShiView.getTag());
            info.setKongZhiShi(xiaoFangKongZhiShi);
        }

        //保存到info
        String jian_zhu_ming_chen = mJianZhuMingChen.getInfo();
        // The required fields are written again here so that they are also saved when hideErr
        // skipped the checks above.
        info.setJianZhuMingCheng(jian_zhu_ming_chen);

        String jianZhuDiZhi = mJianZhuDiZhi.getText().toString();
        info.setJianZhuDiZhi(jianZhuDiZhi);

        // Unboxes the Integer tag set by updateUI or the list dialog. The district id below is
        // read the same way.
        int chengShiId = (int)mXuanZeChengShi.getTag();
        info.setChengShi(chengShiId);

        int quXianId = (int)mXuanZeQuXian.getTag();
        info.setQuXian(quXianId);

        String chan_quan_dan_wei = mChanQuanDanWei.getInfo();
        info.setChanQuanDanWei(chan_quan_dan_wei);

        String shi_yong_dan_wei = mShiYongDanWei.getInfo();
        info.setShiYongDanWei(shi_yong_dan_wei);

        String wu_ye_dan_wei = mWuYeDanWei.getInfo();
        info.setWuYeDanWei(wu_ye_dan_wei);

        // The three required radio values are copied from the checked button's tag, just like the
        // fire-facility groups above.
        int cunMinZiJianTagId = mCunMinZiJian.getCheckedRadioButtonId();
        View cunMinZiJianView = findViewById(cunMinZiJianTagId);
        if(cunMinZiJianView != null) {
            info.setCunMinZiJian(valueInt((String) cunMinZiJianView.getTag()));
        }

        int cunJiTiYongDiTagId = mCunJiTiYongDi.getCheckedRadioButtonId();
        View cunJiTiYongDiView = findViewById(cunJiTiYongDiTagId);
        if(cunJiTiYongDiView != null) {
            info.setCunJiTiYongDi(valueInt((String) cunJiTiYongDiView.getTag()));
        }

        int wenWuJianZuTagId = mWenWuJianZu.getCheckedRadioButtonId();
        View viewWenWu = findViewById(wenWuJianZuTagId);
        if(viewWenWu != null) {
            info.setWenWuJianZu(valueInt((String) viewWenWu.getTag()));
        }

        String jianzuGaoDu = mJianZhuGaoDu.getInfo();
        info.setJianZuGaoDu(valueDouble(jianzuGaoDu));

        String diShangCengShu = mDiShangCengShu.getInfo();
        info.setDiShangCengShu(valueInt(diShangCengShu));

        String diXiaCengShu = mDiXiaCengShu.getInfo();
        info.setDiXiaCengShu(valueInt(diXiaCengShu));

        String zongJianZhuMianJi = mZongJianZhuMianJi.getInfo();
        info.setZongJianZuMianJi(valueDouble(zongJianZhuMianJi));

        String diShangMianJi = mDiShangMianJi.getInfo();
        info.setDiShangMianJi(valueDouble(diShangMianJi));

        String diXiaMianJi = mDiXiaMianJi.getInfo();
        info.setDiXiaMianJi(valueDouble(diXiaMianJi));


        int shangYeFuWuWang = mShangYeFuWuWangDian.getCheckedRadioButtonId();
        View shangYeFuWuWangView = findViewById(shangYeFuWuWang);
        if(shangYeFuWuWangView != null){
            int shangYeFW = valueInt((String) shangYeFuWuWangView.getTag());
            info.setShangYeFuWuWangDian(shangYeFW);
        }

        //2.建筑性质和火灾危险性
        String zhuzhaiMianJi = mZhuZhaiMianJi.getInfo();
        info.setZhuZhaiMianJi(valueDouble(zhuzhaiMianJi));

        String gongYuMianJi = mGongYuMianJi.getInfo();
        info.setGongYuMianJi(valueDouble(gongYuMianJi));

        String suSheMianJi = mSuSheMianJi.getInfo();
        info.setSuSheMianJi(valueDouble(suSheMianJi));

        String banGongMianJi = mBanGongMianJi.getInfo();
        info.setBanGongMianJi(valueDouble(banGongMianJi));

        String shangYeMianJi = mShangYeMianJi.getInfo();
        info.setShangYeMianJi(valueDouble(shangYeMianJi));

        String cheKuMianJi = mCheKuMianJi.getInfo();
        info.setCheKuMianJi(valueDouble(cheKuMianJi));

        String biNanCengShuLiang = mBiNanCengShuLiang.getInfo();
        info.setBiNanCengShuLiang(valueInt(biNanCengShuLiang));

        String biNanCengMianJi = mBiNanCengMianJi.getInfo();
        info.setBiNanCengMianJi(valueDouble(biNanCengMianJi));

        String ziYongZhuZhaiMianJi = mZiYongZhuZhaiMianJi.getInfo();
        info.setZiYongZhuZhaiMianJi(valueDouble(ziYongZhuZhaiMianJi));

        String chuZuZhuSuMianJi = mChuZuZhuSuMianJi.getInfo();
        info.setChuZuZhuSuMianJi(valueDouble(chuZuZhuSuMianJi));

        String chuZuXiaoChangSuoMianJi = mChuZuXiaoChangSuoMianJi.getInfo();
        info.setChuZuXiaoChangSuoMianJi(valueDouble(chuZuXiaoChangSuoMianJi));

        String minSuCanYinMianJi = mMinSuCanYinMianJi.getInfo();
        info.setMinSuCanYinMianJi(valueDouble(minSuCanYinMianJi));

        String minSuLvYeMianJi = mMinSuLvYeMianJi.getInfo();
        info.setMinSuLvYeMianJi(valueDouble(minSuLvYeMianJi));

        String changFangMianJi = mChangFangMianJi.getInfo();
        info.setChangFangMianJi(valueDouble(changFangMianJi));

        String cangKuMianJi = mCangKuMianJi.getInfo();
        info.setCangKuMianJi(valueDouble(cangKuMianJi));

        String shengChanWuPinMianJi = mShengChanWuPinMianJi.getInfo();
        info.setShengChanWuPinMianJi(valueDouble(shengChanWuPinMianJi));

        String chuCunWuPinMianJi = mChuCunWuPinMianJi.getInfo();
        info.setChuCunWuPinMianJi(valueDouble(chuCunWuPinMianJi));

        // Stores the very list object that the chip clicks add to and remove from; it may be null
        // if no record or dictionary ever set it.
        info.setShiYongGongNeng(mSelectYongTuList);

        String binGuanKeFangShu = mBinGuanKeFangShu.getInfo();
        info.setBinGuanKeFangShu(valueInt(binGuanKeFangShu));

        String tiYuGuanZuoWeiShu = mTiYuGuanZuoWeiShu.getInfo();
        info.setTiYuGuanZuoWeiShu(valueInt(tiYuGuanZuoWeiShu));

        String yiYuanChuangWeiShu = mYiYuanChuangWeiShu.getInfo();
        info.setYiYuanChuangWeiShu(valueInt(yiYuanChuangWeiShu));

        String yangLaoYuanChuangWeiShu = mYangLaoYuanChuangWeiShu.getInfo();
        info.setYangLaoYuanChuangWeiShu(valueInt(yangLaoYuanChuangWeiShu));

        String gaoXueChuangWeiShu = mGaoXiaoChuangWeiShu.getInfo();
        info.setGaoXiaoChuangWeiShu(valueInt(gaoXueChuangWeiShu));

        String zhongXiaoXueChuangWeiShu = mZhongXiaoXueChuangWeiShu.getInfo();
        info.setZhongXiaoXueChuangWeiShu(valueInt(zhongXiaoXueChuangWeiShu));

        String youErZhuSuChuangWeiShu = mYouErZhuSuChuangWeiShu.getInfo();
        info.setYouErZhuSuChuangWeiShu(valueInt(youErZhuSuChuangWeiShu));

        String miJiQiYeYuanGongShu = mMiJiQiYeYuanGongShu.getInfo();
        info.setMiJiQiYeYuanGongShu(valueInt(miJiQiYeYuanGongShu));

        String tuShuGuanCangShuShu = mTuShuGuanCangShuShu.getInfo();
        info.setTuShuGuanCangShuShu(valueInt(tuShuGuanCangShuShu));

        int wenwuBaoHuDanWeiId = mWenWuBaoHuDanWei.getCheckedRadioButtonId();
        View wenwuBaoHuDanWeiView = findViewById(wenwuBaoHuDanWeiId);
        if(wenwuBaoHuDanWeiView != null){
            int wenwuBaoHuDanWei = valueInt((String) wenwuBaoHuDanWeiView.getTag());
            info.setWenWuBaoHuDanWei(wenwuBaoHuDanWei);
        }

        String liangKuChuLiang = mLiangKuChuLiang.getInfo();
        info.setLiangKuChuLiang(valueDouble(liangKuChuLiang));

        String mianKuChuLiang = mMianKuChuLiang.getInfo();
        info.setMianKuChuLiang(valueDouble(mianKuChuLiang));

        String yiRanYiBaoWuPinMianJi = mYiRanYiBaoWuPinMianJi.getInfo();
        info.setYiRanYiBaoWuPinMianJi(valueDouble(yiRanYiBaoWuPinMianJi));

        String jiayiLeiYeQiChuLiang = mJiaYiLeiYeQiChuLiang.getInfo();
        info.setJiaYiLeiYeQiChuLiang(valueDouble(jiayiLeiYeQiChuLiang));

        String jiaYiLeiQiQiChuLiang = mJiaYiLeiQiQiChuLiang.getInfo();
        info.setJiaYiLeiQiQiChuLiang(valueDouble(jiaYiLeiQiQiChuLiang));

        String jiaYiLeiGuTuChuLiang = mJiaYiLeiGuTuChuLiang.getInfo();
        info.setJiaYiLeiGuTuChuLiang(valueDouble(jiaYiLeiGuTuChuLiang));

        String BingDingLeiQiYeChanZhi = mBingDingLeiQiYeChanZhi.getInfo();
        info.setBingDingLeiQiYeChanZhi(valueDouble(BingDingLeiQiYeChanZhi));

        String chuZuWuFangJianShu = mChuZuWuFangJianShu.getInfo();
        info.setChuZuWuFangJianShu(valueInt(chuZuWuFangJianShu));

        String chuZuWuZhuSuRenShu = mChuZuWuZhuSuRenShu.getInfo();
        info.setChuZuWuZhuSuRenShu(valueInt(chuZuWuZhuSuRenShu));

        //照片

        Object tag1 =  mJianZhuDiZhi.getTag();
        // Coordinates are copied only when the map callback has stored a ChgLatLng tag. Otherwise
        // lng and lat keep the values already in info.
        if(tag1 != null){
            ChgLatLng latLng = (ChgLatLng) tag1;
            info.setLng(latLng.lng);
            info.setLat(latLng.lat);
        }


        // After any deletion the presenter gets reset=true together with the converted list of
        // every remaining photo. Without deletions it gets reset=false and only the locally added
        // files. An empty list skips setFiles in both branches.
        if(hasDelPhoto){
            mDtlAbsPresenter.setPhotoReset(true);
            List<String> files = mPhotos.getConvertPhotos();
            if(files != null && !files.isEmpty()){
                mDtlAbsPresenter.setFiles(files);
            }
        }else{ //没有删除照片
            mDtlAbsPresenter.setPhotoReset(false);
            List<String> files = mPhotos.getLocalPhotos();
            if(files != null && !files.isEmpty()){
                mDtlAbsPresenter.setFiles(files);
            }
        }

        //建筑性质
        info.setJianZhuXingZhi(mSelectXingZhiList);
        // Both chip selections are written even when the classification section is hidden. They
        // may be null when no dictionary was loaded and nothing was picked.
        info.setJianZhuGongNengLeiXing(mSelectLeiXingList);

        // The classification radios are read whether or not the section is visible; unchecked
        // groups leave their fields unchanged.
        int status_1 = mGongYeHuoZaiLeiBie.getCheckedRadioButtonId();
        int status_2 = mChengShiZongHeTi.getCheckedRadioButtonId();
        int status_3 = mChaoDaChengShiZongHeTi.getCheckedRadioButtonId();
        int status_4 = mChaoGaoMinYongJianZhu.getCheckedRadioButtonId();
        int status_5 = mChaoGaoMinYongJianZhu250.getCheckedRadioButtonId();

        View view_status_0 = findViewById(status_1);
        if (view_status_0 != null){
            int data = valueInt((String) view_status_0.getTag());
            info.setGongYeHuoZaiLeiBie(data);
        }
        View view_status_1 = findViewById(status_2);
        if(view_status_1 != null){
            int data = valueInt((String) view_status_1.getTag());
            info.setChengShiZongHeTi(data);
        }
        View view_status_2 = findViewById(status_3);
        if(view_status_2 != null){
            int data = valueInt((String) view_status_2.getTag());
            info.setChaoDaChengShiZongHeTi(data);
        }
        View view_status_3 = findViewById(status_4);
        if(view_status_3 != null){
            int data = valueInt((String) view_status_3.getTag());
            info.setChaoGaoMinYongJianZhu(data);
        }
        View view_status_4 = findViewById(status_5);
        if(view_status_4 != null){
            int data = valueInt((String) view_status_4.getTag());
            info.setChaoGaoMinYongJianZhu250(data);
        }
        return true;
    }

    /**
     * Null or empty text gives 0, and "12.5" gives 12.5. Text that is not a number makes
     * Double.valueOf throw NumberFormatException, which collectInfo does not catch.
     */
    private double valueDouble(String text){
        double value = 0;
        if(TextUtils.isEmpty(text)){
            return value;
        }else{
            value =  Double.valueOf(text);
        }
        return  value;
    }

    /**
     * Null or empty text gives 0, and "12" gives 12. Text such as "12.5" or "abc" makes
     * Integer.valueOf throw NumberFormatException, which propagates to the caller.
     */
    private int valueInt(String text){
        int value = 0;
        if(TextUtils.isEmpty(text)){
            return value;
        }else{
            value =   Integer.valueOf(text);
        }
        return  value;
    }

    //---------------------------------下拉框处理 start--------------------------------
    private ListBuildCityPresenter mCityPresenter;
    /**
     * The TextView that the next city-list result is written into. onClick sets it, together with
     * mCurrentTitle, before each load.
     */
    private TextView mCurrentView;
    private String mCurrentTitle;

    /**
     * Every load of the shared city presenter ends here and opens a selection dialog titled
     * mCurrentTitle that lists the names. Whichever view mCurrentView points at receives the
     * choice.
     */
    private OnListDataListener<BuildCity> onListCityDataListener = new OnListDataListener<BuildCity>() {
        @Override
        public void onSuccess(String message, List<BuildCity> list, int value) {
            SelListDialog.start(DtlBuildingInfoAty.this, mCurrentTitle,
                    list,
                    new StringUtil.IStringPicker<BuildCity>() {
                        @Override
                        public String getString(BuildCity buildCity) {
                            return buildCity.getName();
                        }
                    },
                    new SelListDialog.OnListSelectListener<BuildCity>() {
                        @Override
                        public void onListSelect(BuildCity buildCity) {
                            // Choosing a city whose id differs from the current tag clears the
                            // district. For example, with tag 3, picking city 5 resets the
                            // district tag to 0 and empties its text. A null tag never equals the
                            // boxed id, so the first pick also clears it.
                            if(mCurrentView == mXuanZeChengShi
                                    && !Integer.valueOf((int)buildCity.getId()).equals(mXuanZeChengShi.getTag())){
                                mXuanZeQuXian.setTag(0);
                                mXuanZeQuXian.setText("");
                            }
                            // The long id is narrowed to int, because every reader of these tags
                            // casts them to int.
                            mCurrentView.setTag((int)buildCity.getId());
                            mCurrentView.setText(buildCity.getName());
                        }
                    });
        }

        // Load failures only show the server's message; the current selection is kept.
        @Override
        public void onFailed(String message, int code, int extra) {
            ToastUtil.showToast(DtlBuildingInfoAty.this, message);
        }
    };

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId){
            //选择建筑地址
            case R.id.jian_zhu_di_zhi:
                // The map search's callback stores both the chosen point's text and its
                // coordinates; the Area argument is not used.
                MapHelper.poiSearch(DtlBuildingInfoAty.this, null, null,
                        new MapHelper.OnPoiSelectListener() {
                            @Override
                            public void onPoiSelect(String point, ChgLatLng latLng, Area area) {
                                mJianZhuDiZhi.setText(point);
                                mJianZhuDiZhi.setTag(latLng);
                            }
                        });
                break;
            //选择城市
            case R.id.xuan_ze_cheng_shi:
                mCurrentTitle = "选择城市";
                mCurrentView = mXuanZeChengShi;
                // Search type 1 with id 0 asks for the city list. The district case uses type 2
                // with the chosen city's id.
                mCityPresenter.setSearchType(1);
                mCityPresenter.setSearchId(0);
                mCityPresenter.load();
                break;
            //选择区县
            case R.id.xuan_ze_qu_xian:
                // Districts are requested only after the city tag has been set, because the search
                // id is taken from that tag.
                if(mXuanZeChengShi.getTag() != null){
                    mCurrentTitle = "选择区县";
                    mCurrentView = mXuanZeQuXian;
                    mCityPresenter.setSearchType(2);
                    mCityPresenter.setSearchId((int)mXuanZeChengShi.getTag());
                    mCityPresenter.load();
                }
                break;
            case R.id.iv_camera:
                mPhotos.selectPhoto();
                break;
            case R.id.jian_cheng_nian_yue:
                // The picker opens on the current text's year and month when it parses; otherwise
                // it opens on the current time.
                Calendar calendar = Calendar.getInstance();
                String dateStr = mJianChengNianYue.getText().toString();
                if(!TextUtils.isEmpty(dateStr)){
                    Date date = DateFmtUtil.parserString2Date(dateStr);
                    if(date != null){
                        calendar.setTime(date);
                    }
                }

                YearMonthPicker datePickerDialog = new YearMonthPicker(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day, DatePicker datePicker2, int startYear, int startMonth, int startDay) {
                        // The month is padded to two digits, so a month value of 3 is written as
                        // 03 after the year and a dash.
                        mJianChengNianYue.setText(year + "-" + String.format("%02d", month));
                    }
                }, calendar);

                datePickerDialog.show();
                break;
            default:
                break;
        }


    }

    @Override
    public void onFocusChange(View view, boolean b) {

    }

    //--------------------------------下拉框处理 end-------------------------------------------------------

    //-------------------------------建筑功能： 处理 start-------------------------------------------------------


    private ListDictPresenter mPresenter;
    /**
     * Shares one list between three places: updateUI sets it from the record, the chip clicks
     * change it, and collectInfo writes it back.
     */
    private List<BuildInfo.BuildFun> mSelectYongTuList;
    /**
     * Rebuilds the chips for the function dictionary. An empty or null list leaves the existing
     * chips untouched.
     */
    private OnListDataListener<Dict> onListDataListener = new OnListDataListener<Dict>() {
        @Override
        public void onSuccess(String message, List<Dict> list, int value) {
            if(list != null && !list.isEmpty()){
                mJianZhuGongNeng.removeAllViews();
                for(final Dict dict : list){
                    TextView textView = createCheckBox(dict);
                    final BuildInfo.BuildFun buildFun = new BuildInfo.BuildFun();
                    buildFun.setFuncId(dict.getDictId());
                    // The match compares against a new BuildFun that holds only the dictionary id,
                    // so pre-ticking depends on how BuildFun's equals treats that id.
                    if(mSelectYongTuList != null && mSelectYongTuList.contains(buildFun)){
                        textView.setSelected(true);
                    }
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The list is created on the first tap when neither the record nor an
                            // earlier tap has supplied one.
                            if(mSelectYongTuList == null){
                                mSelectYongTuList = new ArrayList<>();
                            }

                            // The selected state of the view is the tick shown by the selector
                            // drawable, and the list is kept in step with it on every tap.
                            view.setSelected(!view.isSelected());
                            if(view.isSelected()){
                                mSelectYongTuList.add(buildFun);
                            }else{
                                mSelectYongTuList.remove(buildFun);
                            }
                        }
                    });

                    // Copies the container's state, so chips built after disableView cannot be
                    // tapped.
                    textView.setEnabled(mJianZhuGongNeng.isEnabled());
                    mJianZhuGongNeng.addView(textView);
                }
                mJianZhuGongNeng.invalidate();
            }
        }

        @Override
        public void onFailed(String message, int code, int extra) {
            ToastUtil.showToast(DtlBuildingInfoAty.this, message);
        }
    };

    /**
     * A single params object is shared by every chip that createCheckBox builds.
     */
    FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(
            FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT);

    /**
     * Builds one tappable chip whose tag is the dictionary id. Its tick comes from the left
     * selector drawable and follows the view's selected state.
     */
    private TextView createCheckBox(Dict dict){
        TextView textView = new TextView(this);
        ViewProUtil.setTextSize(textView, R.dimen.text_size_middle);
        textView.setText(dict.getDictName());
        textView.setTag(dict.getDictId());
        textView.setLayoutParams(params);
        Drawable drawable = getResources().getDrawable(R.drawable.selector_boxes_check);
        // setCompoundDrawables draws using the drawable's bounds, so they are set to its minimum
        // size first; without this the drawable would not show.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(drawable, null, null, null);
        int padding = DisplayUtil.dip2px(5);
        textView.setPadding(padding, padding, 0, padding);
        textView.setCompoundDrawablePadding(padding);

        return textView;
    }

    //-------------------------------建筑功能： 处理 end-------------------------------------------------------


    //-------------------------------建筑性质： 处理 start-------------------------------------------------------
    private List<BuildInfo.BuildNature> mSelectXingZhiList;
    private ListDictPresenter mPropPresenter;
    /**
     * Works like the function callback, but for the building-nature dictionary. It matches on a
     * BuildNature that carries only the property id.
     */
    private OnListDataListener<Dict> onListPropDataListener = new OnListDataListener<Dict>() {
        @Override
        public void onSuccess(String message, List<Dict> list, int i) {
            if(list != null && !list.isEmpty()){
                mJianZhuXingZhi.removeAllViews();
                for(final Dict dict : list){
                    TextView textView = createCheckBox(dict);
                    final BuildInfo.BuildNature buildFunType = new BuildInfo.BuildNature();
                    buildFunType.setPropertyId(dict.getDictId());
                    if(mSelectXingZhiList != null && mSelectXingZhiList.contains(buildFunType)){
                        textView.setSelected(true);
                    }

                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v2) {
                            if(mSelectXingZhiList == null){
                                mSelectXingZhiList = new ArrayList<>();
                            }
                            v2.setSelected(!v2.isSelected());
                            if(v2.isSelected()){
                                mSelectXingZhiList.add(buildFunType);
                            }else{
                                mSelectXingZhiList.remove(buildFunType);
                            }
                        }
                    });
                    textView.setEnabled(mJianZhuXingZhi.isEnabled());
                    mJianZhuXingZhi.addView(textView);
                }
                mJianZhuXingZhi.invalidate();
            }
        }

        @Override
        public void onFailed(String s, int i, int i2) {
            ToastUtil.showToast(DtlBuildingInfoAty.this, s);
        }
    };

    //-------------------------------建筑性质： 处理 end-------------------------------------------------------

    //-------------------------------建筑功能类型： 处理 start-------------------------------------------------------
    private List<BuildInfo.BuildFunType> mSelectLeiXingList;
    private ListDictPresenter mTypePresenter;
    /**
     * Works like the function callback, but for the function-type dictionary. It matches on a
     * BuildFunType that carries only the type id.
     */
    private OnListDataListener<Dict> onListTypeDataListener = new OnListDataListener<Dict>() {
        @Override
        public void onSuccess(String message, List<Dict> list, int i) {
            if(list != null && !list.isEmpty()){
                mJianZhuGongNengLeiXing.removeAllViews();
                for(final Dict dict : list){
                    TextView textView = createCheckBox(dict);
                    final BuildInfo.BuildFunType buildFunType = new BuildInfo.BuildFunType();
                    buildFunType.setTypeId(dict.getDictId());
                    if(mSelectLeiXingList != null && mSelectLeiXingList.contains(buildFunType)){
                        textView.setSelected(true);
                    }

                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v2) {
                            if(mSelectLeiXingList == null){
                                mSelectLeiXingList = new ArrayList<>();
                            }
                            v2.setSelected(!v2.isSelected());
                            if(v2.isSelected()){
                                mSelectLeiXingList.add(buildFunType);
                            }else{
                                mSelectLeiXingList.remove(buildFunType);
                            }
                        }
                    });
                    textView.setEnabled(mJianZhuGongNengLeiXing.isEnabled());
                    mJianZhuGongNengLeiXing.addView(textView);
                }
                mJianZhuGongNengLeiXing.invalidate();
            }
        }

        @Override
        public void onFailed(String s, int i, int i2) {
            ToastUtil.showToast(DtlBuildingInfoAty.this, s);
        }
    };

    //-------------------------------建筑功能类型： 处理 end-------------------------------------------------------

    @Override
    protected void onDestroy() {
        // Drops the three chip selection lists once the base class has done its own teardown.
        super.onDestroy();
        mSelectLeiXingList = null;
        mSelectXingZhiList = null;
        mSelectYongTuList = null;
    }

    //--------------------------------------审核处理 start -----------------------------

    //处理完毕后进行后续操作
    private SubmitBuildPresenter mSubmitPresenter;
    /**
     * Each press builds a new SubmitBuildPresenter, so the type and description of an earlier
     * press are discarded.
     */
    private TaskBuildHandler.OnFuncClickListener onFuncClickListener = new TaskBuildHandler.OnFuncClickListener() {
        @Override
        public void onFuncClick(int typeId) {
            // A successful submission shows the server's message and closes the screen.
            mSubmitPresenter = new SubmitBuildPresenter(DtlBuildingInfoAty.this, DtlBuildingInfoAty.this, null, new OnGetDataListener<Long>() {
                @Override
                public void onSuccess(String message, Long aLong) {
                    ToastUtil.showToast(DtlBuildingInfoAty.this, message);
                    finish();
                }
            });

            // 按钮类型映射为提交类型，1 直接保存
            int type = 0;
            // Maps task buttons to submit types: button 8 becomes type 3, 4 becomes 2, and 2
            // becomes 1. Button 1 runs the right-button action directly and leaves type at 0.
            switch (typeId){
                case 8:
                    type = 3;
                    break;
                case 4:
                    type = 2;
                    break;
                case 2:
                    type = 1;
                    break;
                case 1:
                    // The same call as after the dialog below, but with no description entered and
                    // no submit type set.
                    onRightBtnClick(null);
                    break;
                default:
                    break;
            }
            // Any non-zero type asks for a description first. Confirming stores it on the
            // presenter and runs the right-button action; cancelling does neither.
            if(type != 0){
                mSubmitPresenter.setTypeId(type);
                DialogHelper.showInputDialog(DtlBuildingInfoAty.this, "审核", "描述", "", true,
                    new DialogHelper.InputDialogSuccessListener() {
                        @Override
                        public void onDialogConfirm(String text) {
                            mSubmitPresenter.setDesc(text);
                            onRightBtnClick(null);
                        }
                    });
            }
        }
    };


    //--------------------------------------审核处理end -----------------------------


}

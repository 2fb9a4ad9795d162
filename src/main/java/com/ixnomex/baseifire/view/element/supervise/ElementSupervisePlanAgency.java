/*
 * Lets the user build the targets of a supervise plan (random-draw agencies, hand-picked agencies
 * and inspecting users) and shows each as a count. The three lists live here, but the selection
 * screens work through the shared SupervisePlanData singleton. Before a screen opens, the current
 * lists are written into the singleton. When the screen reports a change, the callback copies the
 * singleton's list back and rewrites the count text. On creation a plan type is chosen from the
 * session's business permissions and a presenter stores agency totals in the same singleton;
 * callers read the final lists through getters that return copies.
 */
package com.ixnomex.baseifire.view.element.supervise;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.IPresenter;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.presenter.supervise.SupervisePlanAgencyCountPresenter;
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.baseifire.view.ListAbsAty;
import com.ixnomex.baseifire.view.aty.supervise.ListSupervisePlanRandomAgencyAty;
import com.ixnomex.baseifire.view.aty.supervise.ListSupervisePlanSelectAgencyAty;
import com.ixnomex.baseifire.view.aty.supervise.ListSupervisePlanUserAty;
import com.ixnomex.baseifire.view.aty.supervise.SupervisePlanData;
import com.ixnomex.baseifire.view.element.ElementBase;
import com.ixnomex.baseifire.view.element.plan.BusinessPermissionV2;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.model.User;
import com.ixnomex.presenter.model.supervise.SupervisePlanDetail;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 监管计划_添加监管对象和人员：随机抽查单位、检查单位、检查人员
 * <p>
 *     选择结果通过SupervisePlanData在列表页面之间传递
 * </p>
 */
public class ElementSupervisePlanAgency extends ElementBase implements View.OnClickListener{

    private TextView mTvAddAgencyRandom;
    private ImageView mImgBtnAddAgencyRandom;
    private LinearLayout mLlytAddAgency;
    private TextView mTvAddAgency;
    private ImageView mImgBtnDeleteAgency;
    private ImageView mImgBtnAddAgency;
    private TextView mTvAddUser;
    private ImageView mImgBtnDeleteUser;
    private ImageView mImgBtnAddUser;

    /**
     * These lists change only in the change callbacks, which clear them and copy from
     * SupervisePlanData; the fields themselves are not reassigned in this class.
     */
    private List<Agency> mRandomAgencyList = new ArrayList<>();
    private List<Agency> mSelectAgencyList = new ArrayList<>();
    private List<User> mSelectUserList = new ArrayList<>();
    /**
     * 0, 1 or 2 as chosen in assignViews, and passed to the count presenter.
     */
    private int mSearchPlanType;
    private SupervisePlanAgencyCountPresenter mPresenter;

    public ElementSupervisePlanAgency(Context context, OnLoadDataListener listener) {
        super(context, R.layout.element_supervise_plan_agency, listener);
        assignViews();
        setListener();
    }

    private void assignViews() {
        mTvAddAgencyRandom = (TextView) mElement.findViewById(R.id.tv_add_agency_random);
        mImgBtnAddAgencyRandom = (ImageView) mElement.findViewById(R.id.imgBtn_add_agency_random);
        mLlytAddAgency = (LinearLayout) mElement.findViewById(R.id.llyt_add_agency);
        mTvAddAgency = (TextView) mElement.findViewById(R.id.tv_add_agency);
        mImgBtnDeleteAgency = (ImageView) mElement.findViewById(R.id.imgBtn_delete_agency);
        mImgBtnAddAgency = (ImageView) mElement.findViewById(R.id.imgBtn_add_agency);
        mTvAddUser = (TextView) mElement.findViewById(R.id.tv_add_user);
        mImgBtnDeleteUser = (ImageView) mElement.findViewById(R.id.imgBtn_delete_user);
        mImgBtnAddUser = (ImageView) mElement.findViewById(R.id.imgBtn_add_user);

        // The lists are still empty here, so each label starts with a count of 0.
        mTvAddAgencyRandom.setText(mContext.getString(R.string.supervise_plan_add_random_agency_num,mRandomAgencyList.size()));
        mTvAddAgency.setText(mContext.getString(R.string.supervise_plan_add_agency_num,mSelectAgencyList.size()));
        mTvAddUser.setText(mContext.getString(R.string.supervise_plan_add_user_num,mSelectUserList.size()));

        // 按业务权限确定计划类型，权限2时隐藏检查单位选择
        mSearchPlanType = 0;
        // The detachment permission is checked first and wins, so a user holding both permissions
        // gets type 1 and the hand-picked agency row is hidden; with neither permission the type
        // stays 0.
        if (SessionProxy.hasBusinessPermission(BusinessPermissionV2.SUPERVISE_DETACHMENT)) {
            mSearchPlanType = 1;
            mLlytAddAgency.setVisibility(View.GONE);
        } else if (SessionProxy.hasBusinessPermission(BusinessPermissionV2.SUPERVISE_BRIGADE)) {
            mSearchPlanType = 2;
        }

        // The result is not shown in this element; it only sets the agency totals kept in
        // SupervisePlanData. The callback reads supervisePlanDetail without a null check.
        mPresenter = new SupervisePlanAgencyCountPresenter(mContext, mOnLoadDataListener, mSearchPlanType, new OnGetDataListener<SupervisePlanDetail>() {
            @Override
            public void onSuccess(String s, SupervisePlanDetail supervisePlanDetail) {
                SupervisePlanData.getInstance().setAgencyCount(supervisePlanDetail.getAgencyCount());
                SupervisePlanData.getInstance().setSendAgencyCount(supervisePlanDetail.getSendAgencyCount());
            }
        });
        mPresenter.get();
    }

    /**
     * Only the image buttons react to taps; the count texts are not clickable.
     */
    private void setListener() {
        mImgBtnAddAgencyRandom.setOnClickListener(this);
        mImgBtnDeleteAgency.setOnClickListener(this);
        mImgBtnAddAgency.setOnClickListener(this);
        mImgBtnDeleteUser.setOnClickListener(this);
        mImgBtnAddUser.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBtn_add_agency_random : {
                // Both agency lists are written before the random screen opens, so that screen
                // sees the hand-picked agencies as well as the random ones.
                SupervisePlanData.getInstance().setmRandomAgencyList(mRandomAgencyList);
                SupervisePlanData.getInstance().setmSelectAgencyList(mSelectAgencyList);
                ListAbsAty.ListTransfer<Agency> transfer = new ListAbsAty.ListTransfer<Agency>();
                transfer.dtlDataChangeListener = new DtlAbsTransferAty.OnDtlDataChangeListener<Agency>() {
                    @Override
                    public void onDataChanged(Agency data) {
                        // Clearing and refilling in place keeps the same list instance, and the
                        // label is then rebuilt from the new size.
                        mRandomAgencyList.clear();
                        mRandomAgencyList.addAll(SupervisePlanData.getInstance().getmRandomAgencyList());
                        mTvAddAgencyRandom.setText(mContext.getString(R.string.supervise_plan_add_random_agency_num,mRandomAgencyList.size()));
                    }

                    @Override
                    public void onDataAdd(Agency data) {

                    }
                };
                ListSupervisePlanRandomAgencyAty.start(mContext, transfer, ListSupervisePlanRandomAgencyAty.class);
                break;
            }
            // Delete and add open the same screen with the same data; the only difference is the
            // setLoad flag, which is true only for the add button.
            case R.id.imgBtn_delete_agency :
            case R.id.imgBtn_add_agency : {
                SupervisePlanData.getInstance().setmRandomAgencyList(mRandomAgencyList);
                SupervisePlanData.getInstance().setmSelectAgencyList(mSelectAgencyList);
                SupervisePlanData.getInstance().setLoad(v.getId() == R.id.imgBtn_add_agency);
                ListAbsAty.ListTransfer<Agency> transfer = new ListAbsAty.ListTransfer<Agency>();
                transfer.dtlDataChangeListener = new DtlAbsTransferAty.OnDtlDataChangeListener<Agency>() {
                    @Override
                    public void onDataChanged(Agency data) {
                        // The result comes from the singleton, not from the data argument, which
                        // this callback ignores.
                        mSelectAgencyList.clear();
                        mSelectAgencyList.addAll(SupervisePlanData.getInstance().getmSelectAgencyList());
                        mTvAddAgency.setText(mContext.getString(R.string.supervise_plan_add_agency_num,mSelectAgencyList.size()));
                    }
                    @Override
                    public void onDataAdd(Agency data) {

                    }
                };
                ListSupervisePlanSelectAgencyAty.start(mContext, transfer, ListSupervisePlanSelectAgencyAty.class);
                break;
            }
            case R.id.imgBtn_delete_user :
            case R.id.imgBtn_add_user : {
                // The user screen gets only the user list, with the same setLoad rule as the
                // agency buttons: true for add, false for delete.
                SupervisePlanData.getInstance().setmSelectUserList(mSelectUserList);
                SupervisePlanData.getInstance().setLoad(v.getId() == R.id.imgBtn_add_user);

                ListAbsAty.ListTransfer<User> transfer = new ListAbsAty.ListTransfer<User>();
                transfer.dtlDataChangeListener = new DtlAbsTransferAty.OnDtlDataChangeListener<User>() {
                    @Override
                    public void onDataChanged(User data) {
                        mSelectUserList.clear();
                        // After the copy the label shows the new user count, e.g. three users
                        // picked gives the string built with 3.
                        mSelectUserList.addAll(SupervisePlanData.getInstance().getmSelectUserList());
                        mTvAddUser.setText(mContext.getString(R.string.supervise_plan_add_user_num,mSelectUserList.size()));
                    }

                    @Override
                    public void onDataAdd(User data) {

                    }
                };
                ListSupervisePlanUserAty.start(mContext, transfer, ListSupervisePlanUserAty.class);
                break;
            }
        }
    }

    /**
     * Returns a new list so callers cannot change this element's list; the Agency objects
     * themselves are shared with it. The two getters below work the same way.
     */
    public List<Agency> getRandomAgencyList() {
        List<Agency> orderList = new ArrayList<>();
        orderList.addAll(mRandomAgencyList);
        return orderList;
    }

    public List<Agency> getSelectAgencyList() {
        List<Agency> orderList = new ArrayList<>();
        orderList.addAll(mSelectAgencyList);
        return orderList;
    }

    public List<User> getSelectUserList() {
        List<User> orderList = new ArrayList<>();
        orderList.addAll(mSelectUserList);
        return orderList;
    }

    /**
     * Returns null; the count presenter stays private to this element.
     */
    @Override
    public IPresenter getPresenter() {
        return null;
    }
}

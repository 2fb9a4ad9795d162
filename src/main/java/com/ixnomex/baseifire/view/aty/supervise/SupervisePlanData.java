/*
 * Keeps the selections shared by the plan add page and its picker pages in one process-wide
 * instance. getInstance creates the instance on first use under synchronization. Setters store
 * copies of the lists, while getters hand out the live lists, so edits made through a getter are
 * seen by every page. release swaps in new empty lists and zeroes the counts and the flag. A list
 * fetched before release is left unchanged and is no longer the shared one.
 */
package com.ixnomex.baseifire.view.aty.supervise;

import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.model.User;

import java.util.ArrayList;
import java.util.List;

/**
 * 监管计划_添加页面与各选择页面(随机抽查单位、检查单位、检查人员)之间共享的选择结果
 * <p>
 *     SupervisePlanAty 关闭时调用 {@link #release()} 清空
 * </p>
 */
public class SupervisePlanData {

    /**
     * Created once and never set back to null; release resets its contents instead.
     */
    private static SupervisePlanData sInstance;

    //随机抽取的单位
    private List<Agency> mRandomAgencyList = new ArrayList<>();
    //手动选择的单位
    private List<Agency> mSelectAgencyList = new ArrayList<>();
    //抽取时选择的大队
    private List<Agency> mSelectBrigadeList = new ArrayList<>();
    //检查人员
    private List<User> mSelectUserList = new ArrayList<>();

    //选择页面是添加(true)还是移除(false)
    private boolean isLoad;

    //可抽取的单位总数、需抽取的单位数
    private int mAgencyCount;
    /**
     * Written by its setter and reset by release; this class has no getter for it.
     */
    private int mSendAgencyCount;

    //所选大队的单位总数、需抽取的单位数
    private int mBrigadeAgencyCount;
    private int mBrigadeSendAgencyCount;

    /**
     * Private, so getInstance is the only way to get an instance.
     */
    private SupervisePlanData() {
    }

    /**
     * Synchronized so two threads calling at once cannot create two instances.
     */
    public static synchronized SupervisePlanData getInstance() {
        if (sInstance == null) {
            sInstance = new SupervisePlanData();
        }
        return sInstance;
    }

    /**
     * Setters keep a copy, so a caller that later clears its own list does not clear the shared one.
     */
    private static <T> List<T> copy(List<T> list) {
        // A null argument gives an empty list, so the getters never return null after a setter
        // call.
        List<T> result = new ArrayList<>();
        if (list != null) {
            result.addAll(list);
        }
        return result;
    }

    public List<Agency> getmRandomAgencyList() {
        // Returns the live list; adding to it changes the shared selection without any setter.
        return mRandomAgencyList;
    }

    public void setmRandomAgencyList(List<Agency> randomAgencyList) {
        // Each setter stores a copy of the given list, as the copy method describes.
        mRandomAgencyList = copy(randomAgencyList);
    }

    public List<Agency> getmSelectAgencyList() {
        return mSelectAgencyList;
    }

    public void setmSelectAgencyList(List<Agency> selectAgencyList) {
        mSelectAgencyList = copy(selectAgencyList);
    }

    public List<Agency> getmSelectBrigadeList() {
        return mSelectBrigadeList;
    }

    public void setmSelectBrigadeList(List<Agency> selectBrigadeList) {
        mSelectBrigadeList = copy(selectBrigadeList);
    }

    public List<User> getmSelectUserList() {
        return mSelectUserList;
    }

    public void setmSelectUserList(List<User> selectUserList) {
        mSelectUserList = copy(selectUserList);
    }

    public boolean isLoad() {
        // true when a picker page adds, false when it removes, as the field comment says.
        return isLoad;
    }

    public void setLoad(boolean load) {
        isLoad = load;
    }

    public int getAgencyCount() {
        return mAgencyCount;
    }

    public void setAgencyCount(int agencyCount) {
        mAgencyCount = agencyCount;
    }

    public void setSendAgencyCount(int sendAgencyCount) {
        mSendAgencyCount = sendAgencyCount;
    }

    public int getBrigadeAgencyCount() {
        return mBrigadeAgencyCount;
    }

    public void setBrigadeAgencyCount(int brigadeAgencyCount) {
        mBrigadeAgencyCount = brigadeAgencyCount;
    }

    public int getBrigadeSendAgencyCount() {
        return mBrigadeSendAgencyCount;
    }

    public void setBrigadeSendAgencyCount(int brigadeSendAgencyCount) {
        mBrigadeSendAgencyCount = brigadeSendAgencyCount;
    }

    /**
     * 清空所有选择结果
     */
    public void release() {
        // New lists rather than clear(), so lists a caller got earlier keep their contents.
        mRandomAgencyList = new ArrayList<>();
        mSelectAgencyList = new ArrayList<>();
        mSelectBrigadeList = new ArrayList<>();
        mSelectUserList = new ArrayList<>();
        isLoad = false;
        mAgencyCount = 0;
        mSendAgencyCount = 0;
        mBrigadeAgencyCount = 0;
        mBrigadeSendAgencyCount = 0;
    }
}

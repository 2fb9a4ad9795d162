/*
 * Base for plan detail elements. The constructor inflates the given layout without a parent and
 * keeps the activity and callback. Subclasses report "see more" taps as one of the PLAN_ constants
 * plus an index.
 */
package com.ixnomex.baseifire.view.element.plan;

import android.app.Activity;
import android.view.View;

/**
 * 类描述：计划的基本元素
 * 构建：
 * 1，各个元素的根节点view。从元素id获取。
 */
public abstract class ElementPlanBase implements OnActivityResultListener {
    /**
     * Codes passed as the source argument of CheckMoreListener.checkMore to say which element was
     * tapped.
     */
    public static final int PLAN_SOURCE =                0x0001; //计划来源
    public static final int PLAN_DESCRIBE =              0x0002; //计划信息
    public static final int PLAN_RANGE =                 0x0003; //计划范围
    public static final int PLAN_INSPECTAGENCY =         0x0004; //检查户信息
    public static final int PLAN_RELEVANT =              0x0005; //相关项目
    public static final int PLAN_OPERATE =               0x0006; //操作项
    public static final int PLAN_SUB =                   0x0007; //编辑结果会有个新的计划

    protected Activity mAty;
    protected View mRootView;
    protected CheckMoreListener mCheckMoreListener;

    public ElementPlanBase(Activity aty, CheckMoreListener listener, int layoutId) {
        // Inflated with no parent; the caller must attach getRootView to a container.
        mRootView = View.inflate(aty, layoutId, null);
        mCheckMoreListener = listener;
        mAty = aty;
    }

    public View getRootView() {
        return mRootView;
    }

    protected void checkMore(int source, int index) {

        // A null listener turns every checkMore call into a no-op.
        if (mCheckMoreListener != null) {
            mCheckMoreListener.checkMore(source, index);
        }
    }

    public interface CheckMoreListener {
        /**
         * 查看更多回调
         *
         * @param Source 请查看 <i>ElementPlanBase.PLAN_xxx</i>
         * @param Index  list的itemId
         */
        void checkMore(int Source, int Index);
    }
}

/*
 * Base for home-page function panels: it forwards the context, layout and load listener to
 * ElementBase and fixes the calls through which callers push safe data, alarm counts and unread
 * notice counts. setFunctions is a no-op hook that subclasses may override.
 */
package com.ixnomex.baseifire.view.element;

import android.content.Context;

import com.ixnomex.presenter.model.AlarmsCount;
import com.ixnomex.presenter.model.SafeData;
import com.ixnomex.presenter.view.OnLoadDataListener;

public abstract class ElementFuncBase extends ElementBase {

    /**
     * Bit flags of the home page functions.
     */
    public static class HomeFunction {
        /**
         * Each flag is a distinct power of two, so flags can be ORed into one mask and tested with
         * AND. Bit 19 is not assigned, and the highest flag, bit 20, still fits in an int.
         */
        public static final int FUNC_SUPERVISION = 1;
        public static final int FUNC_GRID = 1 << 1;
        public static final int FUNC_DEVICE = 1 << 2;
        public static final int FUNC_PLAN = 1 << 3;
        public static final int FUNC_CHKSELF_MAJOR = 1 << 4;
        public static final int FUNC_HIDDEN_DANGER = 1 << 5;
        public static final int FUNC_REPORT = 1 << 6;
        public static final int FUNC_EDUCATION = 1 << 7;
        public static final int FUNC_RESCUE = 1 << 8;
        public static final int FUNC_DUTY = 1 << 9;
        public static final int FUNC_FIREINFO = 1 << 10;
        public static final int FUNC_FEEDBACK = 1 << 11;
        public static final int FUNC_SYSTEM = 1 << 12;
        public static final int FUNC_RESOURCE = 1 << 13;
        public static final int FUNC_RICHSCAN = 1 << 14;
        public static final int FUNC_TRADE = 1 << 15;
        public static final int FUNC_CHKSELF_MINOR = 1 << 16;
        public static final int FUNC_ZH_CHKSELF_MAJOR = 1 << 17;
        public static final int FUNC_BUILDING_INFO = 1 << 18;
        public static final int FUNC_AGENCY_COUNT = 1 << 20;
    }

    public ElementFuncBase(Context context, int layoutId, OnLoadDataListener onLoadDataListener) {
        super(context, layoutId, onLoadDataListener);
    }

    /**
     * The default does nothing, so subclasses that ignore the function set need not override it.
     */
    public void setFunctions(long funcs) {};
    public abstract void updateSafeDate(SafeData safeData);
    public abstract void updateAlarmsCount(AlarmsCount alarmsCount);
    public abstract void updateNoticeItems(long noticeUnreadCount);
}

/*
 * Lists recorded interface performance data on two pages, history and group, and lets the user
 * clear the records or toggle recording. The right button asks for confirmation and then queues
 * FuncPerformanceDBHelper.clean as a task. The search button is reused as the on and off switch
 * for the shared preference flag.
 */
package com.ixnomex.baseifire.view;

import android.os.Bundle;
import android.view.View;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.db.FuncPerformanceDBHelper;
import com.ixnomex.baseifire.view.adapter.ListAbsAdapter;
import com.ixnomex.baseifire.view.adapter.ListPerformaceAdapter;
import com.ixnomex.commom.MultiTaskTool;
import com.ixnomex.commom.MyShared;
import com.ixnomex.presenter.model.Dict;

import java.util.ArrayList;
import java.util.List;

public class ListPerformanceAty extends ListMultiAbsAty<FuncPerformanceDBHelper.PerformanceModel> {


    public static final int PERFORMANCE_GUIDE_HISTORY = 1;
    public static final int PERFORMANCE_GUIDE_GROUP = 2;

    /**
     * The switch is read once when the activity is created, so a value saved later changes this
     * screen's behavior only for a new instance.
     */
    private boolean isPerformanceEnable = MyShared.getBoolean("KEY_PERFORMANCE_SWITCH", false);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("接口性能");
        setRigtBtnSrcId(R.mipmap.barbtn_delete);
        setRightBtnVisibility(View.VISIBLE);

        // The search button is enabled only to serve as the recording switch, with the add icon.
        setSearchEnable(true);
        setSearchBtnSrcId(R.mipmap.barbtn_add);
    }

    @Override
    protected void onRightBtnClick(View v) {
        // After confirmation, the records are cleared by a task queued on MultiTaskTool rather
        // than inside the dialog callback.
        DialogHelper.showDialog(this, "clean?", null, new DialogHelper.DialogSuccessListener() {
            @Override
            public void onDialogConfirm() {
                MultiTaskTool.getInstance().addTask(new Runnable() {
                    @Override
                    public void run() {
                        FuncPerformanceDBHelper.clean();
                    }
                });
            }
        });
    }

    @Override
    protected void onSearchBtnClick(View v) {
        // Turning recording off only saves false, as the dialog text explains; turning it on saves
        // true and then ends the process with System.exit(0), as that dialog text states.
        if(isPerformanceEnable) {
            DialogHelper.showDialog(this, "关闭性能统计重启进程后生效", null, new DialogHelper.DialogSuccessListener() {
                @Override
                public void onDialogConfirm() {
                    MyShared.saveBoolean("KEY_PERFORMANCE_SWITCH", false);
                }
            });
        } else {
            DialogHelper.showDialog(this, "打开性能统计需要重启进程", null, new DialogHelper.DialogSuccessListener() {
                @Override
                public void onDialogConfirm() {
                    MyShared.saveBoolean("KEY_PERFORMANCE_SWITCH", true);
                    System.exit(0);
                }
            });
        }
    }

    @Override
    protected ListAbsAdapter<FuncPerformanceDBHelper.PerformanceModel> onRequestAdapter(Dict topViewDict,
                                                                Dict bottomViewDict) {
        // Each page's adapter is keyed by the page dict id, 1 for history and 2 for group.
        return new ListPerformaceAdapter(this, this, topViewDict.getDictId());
    }

    /**
     * Builds exactly two pages, history with id 1 followed by group with id 2.
     */
    @Override
    protected List<Dict> getTopGuide() {
        ArrayList<Dict> list = new ArrayList<Dict>();
        Dict dict = new Dict();
        dict.setDictId(PERFORMANCE_GUIDE_HISTORY);
        dict.setDictName("Histroy");
        list.add(dict);

        dict = new Dict();
        dict.setDictId(PERFORMANCE_GUIDE_GROUP);
        dict.setDictName("Group");
        list.add(dict);

        return list;
    }

    @Override
    protected List<Dict> getBottomGuide() {
        return null;
    }
}

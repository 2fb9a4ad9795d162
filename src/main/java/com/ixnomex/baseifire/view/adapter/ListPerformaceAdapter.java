/*
 * Shows recorded function performance entries in rows built in code rather than inflated: a
 * vertical LinearLayout holding two TextViews. An entry with a call time shows cost and call time
 * on the first line and the indented function name below; without a call time the function name
 * moves to the first line and the second is hidden. The viewType argument configures the
 * presenter's type instead of the base class's view types.
 */
package com.ixnomex.baseifire.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnomex.baseifire.db.FuncPerformanceDBHelper;
import com.ixnomex.baseifire.presenter.ListPerformancePresenter;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class ListPerformaceAdapter extends ListAbsViewHolderAdapter<FuncPerformanceDBHelper.PerformanceModel> {

    public ListPerformaceAdapter(Context context, OnLoadDataListener onLoadDataListener, int viewType) {
        super(context, onLoadDataListener);
        ListPerformancePresenter presenter = new ListPerformancePresenter(context, onLoadDataListener, this);
        // viewType only selects the presenter's type; the base class is built without view types.
        presenter.setType(viewType);
        super.setPresenter(presenter);
    }

    @Override
    protected View onGetItemView() {
        return new LinearLayout(mContext);
    }

    @Override
    protected AbsViewHolder onGetViewHolder() {
        return new ViewHolder();
    }

    @Override
    protected boolean isSameId(FuncPerformanceDBHelper.PerformanceModel o1, FuncPerformanceDBHelper.PerformanceModel o2) {
        // No two entries are ever treated as having the same id.
        return false;
    }

    private class ViewHolder extends AbsViewHolder {

        private TextView textView1;
        private TextView textView2;

        @Override
        protected void initView(View view) {
            LinearLayout linearLayout = (LinearLayout) view;
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            textView1 = new TextView(mContext);
            textView2 = new TextView(mContext);
            // setPadding works in pixels, so this 100px left inset indents the function name under
            // the time line.
            textView2.setPadding(100, 0, 0, 0);
            linearLayout.addView(textView1, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            linearLayout.addView(textView2, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }

        @Override
        protected void update(FuncPerformanceDBHelper.PerformanceModel dbModel) {
            // An empty or null call time folds everything into one line: costTime 12 with function
            // "load" reads "12ms - load" and the second line is hidden.
            if (TextUtils.isEmpty(dbModel.callTime)) {
                textView1.setText(dbModel.costTime + "ms - " + dbModel.functionName);
                textView2.setVisibility(View.GONE);
            } else {
                textView1.setText(dbModel.costTime + "ms - " + dbModel.callTime);
                textView2.setText(dbModel.functionName);
                textView2.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onClick(View v) {

        }
    }
}

/*
 * Shows a dialog that lists items of any type as text rows, hands the tapped item to a callback
 * and then closes. Callers use the static start methods. These reuse one cached dialog per Context
 * and push the title, list, string picker and listener into it before showing it. The setters only
 * store values until onCreate has built the views. onCreate then reads the stored title and list,
 * so data given before the first show still appears, and later calls update the live title view
 * and adapter directly.
 */
package com.ixnomex.baseifire.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.view.adapter.ListAbsAdapter;
import com.ixnomex.commom.pulltorefresh.ListViewExt;
import com.ixnomex.utils.DisplayUtil;
import com.ixnomex.utils.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelListDialog<T> extends AlertDialog{

    public interface OnListSelectListener<T>{
        void onListSelect(T object);
    }

    /**
     * Holds one dialog per Context. An entry stays until destroy is called for that context or for
     * all of them, so a later start with the same context reuses the dialog and its views.
     */
    private static Map<Context, SelListDialog> mDialogs = new HashMap<>();

    public static <T> boolean start(Context context, String title, List<T> content, StringUtil.IStringPicker<T> picker, OnListSelectListener<T> listener){
        return start(context, title, content, false, picker, listener);
    }

    /**
     * Always returns true. A cached dialog built with the other single-line mode is replaced
     * rather than reused, because that mode is read only from the constructor and applied only
     * when rows are first created in getView.
     */
    public static <T> boolean start(Context context, String title, List<T> content, boolean isSingleLine, StringUtil.IStringPicker<T> picker, OnListSelectListener<T> listener) {
        SelListDialog dialog = mDialogs.get(context);
        if (dialog == null || dialog.isSingleLine != isSingleLine){
            dialog = new SelListDialog(context, isSingleLine);
            mDialogs.put(context, dialog);
        }
        dialog.setTitle(title);
        dialog.setContent(content, picker);
        dialog.setSelectListener(listener);
        dialog.show();
        return true;
    }

    public static void destroy(Context context){
        mDialogs.remove(context);
    }

    public static void destroy(){
        mDialogs.clear();
    }

    private Context mContext;
    private ListViewExt mListView;
    private ListAbsAdapter<T> mAdapter;
    private TextView mTitleText;

    /*DataSource*/
    private String mTitle;
    private List<T> mContent;
    private StringUtil.IStringPicker<T> mPicker;
    private boolean isSingleLine;
    private OnListSelectListener<T> mOnListSelectListener;

    protected SelListDialog(Context context) {
        this(context, false);
    }

    protected SelListDialog(Context context, boolean isSigleLine){
        super(context);
        this.mContext = context;
        this.isSingleLine = isSigleLine;
    }

    protected void setTitle(String title){
        this.mTitle = title;
        if (mTitleText != null){
            mTitleText.setText(title);
        }
    }

    /**
     * Before onCreate the adapter is null, so the list is only stored here and added in onCreate.
     * After that, the adapter is cleared and refilled from the same list. The list is also kept in
     * mContent because clicks look items up there by position.
     */
    protected void setContent(List<T> content, StringUtil.IStringPicker<T> picker){
        this.mContent = content;
        this.mPicker = picker;
        if (mAdapter != null) {
            mAdapter.clean(false);
            mAdapter.addData(content);
            mAdapter.notifyDataSetChanged();
        }
    }

    protected void setSelectListener(OnListSelectListener<T> listener){
        this.mOnListSelectListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //窗口设置
        setContentView(R.layout.aty_base);
        ViewGroup rootLayout = (ViewGroup) findViewById(R.id.root_frame);

        //标题栏
        View abView = findViewById(R.id.actionbar);
        findViewById(R.id.custom_icon)
                .setVisibility(View.GONE);
        mTitleText = (TextView) findViewById(R.id.custom_title);
        mTitleText.setText(mTitle);
        abView.findViewById(R.id.custom_loading).setVisibility(View.INVISIBLE);

        //菜单列表视图
        mListView = new ListViewExt(mContext);
        mListView.setOnItemClickListener(mOnItemClickListener);
        DisplayMetrics metrics = DisplayUtil.getDisplayMetrics();
        // Caps the list at two thirds of the screen height; for example, a screen 1920 pixels tall
        // gives a 1280 pixel limit.
        mListView.setMaxHeight(metrics.heightPixels * 2 / 3);
        rootLayout.addView(mListView);

        //控件内容
        mAdapter = new ListAbsAdapter<T>(getContext(), null) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View rowView = convertView;
                // New rows are plain TextViews padded and sized from dimension resources. Recycled
                // rows keep those settings and only get new text.
                if (rowView == null) {
                    TextView txt = new TextView(mContext);
                    rowView = txt;
                    int edge_distance_small = mContext.getResources().getDimensionPixelOffset(R.dimen.edge_distance_small);
                    int edge_distance_middle = mContext.getResources().getDimensionPixelOffset(R.dimen.edge_distance_middle);
                    txt.setPadding(edge_distance_middle, edge_distance_small, edge_distance_middle, edge_distance_small);
                    txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelOffset(R.dimen.text_size_big));
                    // In single-line mode a long label is cut to one line with an ellipsis at the
                    // end.
                    if (isSingleLine) {
                        txt.setSingleLine();
                        txt.setEllipsize(TextUtils.TruncateAt.END);
                    }
                }

                TextView text = (TextView) rowView;
                T t = getItem(position);
                // The picker turns each item into its label. It is read on every bind, so
                // setContent must have supplied it before the list draws.
                String content = mPicker.getString(t);
                text.setText(content);
                return rowView;
            }
        };
        // Fills the adapter from the list stored by setContent, so content passed before the first
        // show is displayed.
        mAdapter.addData(mContent);
        mListView.setAdapter(mAdapter);

    }

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // With no listener, a tap does nothing and the dialog stays open. The position indexes
            // mContent, which is the same list given to the adapter, so the item matches the
            // tapped row.
            if (mOnListSelectListener != null) {
                T t = mContent.get(position);
                mOnListSelectListener.onListSelect(t);

                dismiss();
            }
        }
    };
}

/*
 * A screen-wide popup, one third of the screen tall, that lays Dict entries out in rows of up to
 * mColumns tappable cells. setData and setColumns rebuild all rows, and each rebuild marks the
 * first entry as selected. Tapping an unselected cell moves the selection to it and reports its
 * Dict to the listener, and any tap dismisses the popup. The constructor casts its Context to
 * Activity, so it has to be given one.
 */
package com.ixnomex.commom;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.view.ListAbsAty;
import com.ixnomex.presenter.model.Dict;

import java.util.ArrayList;
import java.util.List;

public class ScreenAgencyPopupWindow extends PopupWindow {

    private Context mContext;
    /**
     * The cap is 3 because each row layout provides exactly three cells: left, middle and right.
     */
    private int MAX = 3;
    private int mColumns = 2;
    private List<Dict> mData;
    private LinearLayout mLlytScreenData;
    private LinearLayout popupBg;
    private ListAbsAty.OnChooseChangeListener mChangeListener;
    //当前选中的View
    private View mViewCurrent;
    private View contentView;

    public ScreenAgencyPopupWindow(Context context) {
        mContext = context;
        contentView = LinearLayout.inflate(context, R.layout.popup_check_enterprise_type, null);
        // The popup size comes from the display: the full screen width and a third of the screen
        // height.
        int h = ((Activity) context).getWindowManager().getDefaultDisplay().getHeight();
        int w = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();

        // 设置弹出窗体的View
        setContentView(contentView);
        // 设置弹出窗体的宽
        setWidth(w);
        // 设置弹出窗体的高
        setHeight(h / 3);
        // 设置弹出窗体可获取焦点
        setFocusable(true);
        // 激活touch
        setOutsideTouchable(true);
        //更新
        update();

        // 设置透明背景
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        mLlytScreenData = (LinearLayout) contentView.findViewById(R.id.llyt_screen_data);
        popupBg = (LinearLayout) contentView.findViewById(R.id.popupBg);
        // Tapping the area around the rows closes the popup without changing the selection.
        popupBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    public void setColumns(int columns) {
        if(columns>MAX){
            columns =MAX;
        }
        mColumns = columns;
        // Rebuilds the rows with the new column count. Before setData has been called, mData is
        // null and nothing is built.
        setData(mData);
    }

    public void hideBackground(){
        mLlytScreenData.setBackground(null);
    }

    public void setData(List<Dict> data) {
        mData = data;
        if (mData == null) {
            return;
        }
        List<Dict> rowData = null;
        // Old rows are removed first so that repeated calls replace the rows instead of adding
        // more.
        mLlytScreenData.removeAllViews();
        for (int i = 0; i < mData.size(); i++) {
            // A new row starts at every multiple of mColumns, and a row is added once it holds
            // mColumns items. With 5 items and 2 columns, rows [a,b] and [c,d] are added in the
            // loop and [e] is left over.
            if (i == 0 || i % mColumns == 0) {
                rowData = new ArrayList<>();
            }
            rowData.add(mData.get(i));
            if (rowData.size() > mColumns - 1) {
                mLlytScreenData.addView(getText(rowData));
            }
        }
        //最后一行不满mColumns个时也要显示
        if (rowData != null && rowData.size() < mColumns) {
            mLlytScreenData.addView(getText(rowData));
        }
    }

    /**
     * 创建一行，包含该行的数据
     *
     * @param data
     * @return
     */
    private View getText(List<Dict> data) {
        View text = View.inflate(mContext, R.layout.layout_agency_type, null);
        TextView tvLeft = (TextView) text.findViewById(R.id.tv_left);
        TextView tvMiddle = (TextView) text.findViewById(R.id.tv_middle);
        TextView tvRight = (TextView) text.findViewById(R.id.tv_right);
        List<TextView> views = new ArrayList<>();
        views.add(tvLeft);
        views.add(tvMiddle);
        views.add(tvRight);
        // Item i goes into cell i of the row. Cells beyond the row's size keep whatever visibility
        // the row layout gives them.
        for (int i = 0; i < data.size(); i++) {
            TextView textView = views.get(i);
            if (textView != null) {
                textView.setVisibility(View.VISIBLE);
                textView.setText(data.get(i).getDictName());
                textView.setTag(data.get(i));
                textView.setOnClickListener(mOnClickListener);
                // The entry at index 0 of the whole list (compared with equals) starts out
                // selected and becomes the current cell.
                if (mData.indexOf(data.get(i)) == 0) {
                    textView.setSelected(true);
                    mViewCurrent = textView;
                }
            }
        }
        return text;
    }

    public void setListener(ListAbsAty.OnChooseChangeListener listener) {
        mChangeListener = listener;
    }


    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Tapping the cell that is already selected does not notify the listener, but the
            // popup is still dismissed.
            if (!v.isSelected()) {
                v.setSelected(true);
                if (mViewCurrent != null) {
                    mViewCurrent.setSelected(false);
                }
                if (mChangeListener != null) {
                    mChangeListener.onChange((Dict) v.getTag());
                }
                mViewCurrent = v;
            }
            //点击消失popupwindow
            dismiss();
        }
    };
}

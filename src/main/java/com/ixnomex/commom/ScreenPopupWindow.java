/*
 * Single-choice filter popup that lays a list of Dict entries out as rows of up to three tappable
 * labels. setData splits the list into rows of mColumns entries and inflates one row view per
 * chunk. The first entry starts out selected. A tap moves the selection to another label, notifies
 * the ListAbsAty change listener with that label's Dict and closes the popup.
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

public class ScreenPopupWindow extends PopupWindow{
    /**
     * Labels per row: 2 by default, and never more than MAX, which matches the three TextViews in
     * the row layout.
     */
    private int mColumns = 2;
    private LinearLayout mLlytScreenData;
    private List<Dict> mData;
    private LinearLayout popupBg;
    private ListAbsAty.OnChooseChangeListener mChangeListener;
    /**
     * The label currently shown as selected, so a new pick can clear its state.
     */
    private View mViewCurrent;
    private int MAX = 3;

    private Context mContext;
    private View contentView;

    /**
     * The context must be an Activity for the display-size cast. The popup is full width and a
     * third of the display height.
     */
    public ScreenPopupWindow(Context mContext){
        this.mContext = mContext;
        contentView = View.inflate(mContext, R.layout.popup_check_enterprise_type, null);

        int h = ((Activity)mContext).getWindowManager().getDefaultDisplay().getHeight();
        int w = ((Activity)mContext).getWindowManager().getDefaultDisplay().getWidth();
        // 设置弹出窗体的View
        this.setContentView(contentView);
        // 设置弹出窗体的宽
        this.setWidth(w);
        // 设置弹出窗体的高
        this.setHeight(h/3);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();
        // 实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

        mLlytScreenData = (LinearLayout) contentView.findViewById(R.id.llyt_screen_data);
        popupBg = (LinearLayout) contentView.findViewById(R.id.popupBg);
        popupBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * A tap on an unselected label moves the selection and reports the Dict. A tap on the selected
     * label only dismisses.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(!v.isSelected()){
                v.setSelected(true);
                if(mViewCurrent != null){
                    mViewCurrent.setSelected(false);
                }
                if(mChangeListener != null){
                    mChangeListener.onChange((Dict)v.getTag());
                }
                mViewCurrent = v;
            }

            dismiss();
        }
    };

    /**
     * 默认两列一行
     * @param column 每行的列数，最多MAX列
     */
    public void setColumns(int column){
        mColumns = column > MAX?MAX:column;

        // Re-lays the current data with the new column count. This does nothing if setData has not
        // run yet.
        setData(mData);
    }

    public void hideBackground(){
        mLlytScreenData.setBackground(null);
    }

    /**
     * A null list is stored but leaves the existing rows in place.
     */
    public void setData(List<Dict> data){
        mData = data;

        if(mData == null){
            return;
        }

        mLlytScreenData.removeAllViews();
        List<Dict> list = null;
        for(int i=0; i<mData.size(); i++){
            // A new row starts at every multiple of mColumns. With 2 columns and 5 entries, the
            // rows are [0,1], [2,3], [4]. The last row is flushed early by the i == size-1 check.
            if(i == 0 || i%mColumns == 0){
                list = new ArrayList<Dict>();
            }

            list.add(mData.get(i));

            // 行满或最后一项时添加该行
            if(list.size() > mColumns - 1 || i == mData.size() - 1){
                View line = getText(list);
                mLlytScreenData.addView(line);
            }
        }
    }

    private View getText(List<Dict> datas){
        View line = View.inflate(mContext, R.layout.layout_agency_type, null);
        TextView tvLeft = (TextView)line.findViewById(R.id.tv_left);
        TextView tvMiddle = (TextView)line.findViewById(R.id.tv_middle);
        TextView tvRight = (TextView)line.findViewById(R.id.tv_right);
        List<TextView> listView = new ArrayList<>();
        listView.add(tvLeft);
        listView.add(tvMiddle);
        listView.add(tvRight);
        // Fills the row's labels from left to right. The labels a short row does not use are left
        // as the layout defines them.
        for(int i=0; i<datas.size(); i++){
            TextView tv = listView.get(i);
            if(tv != null){
                tv.setVisibility(View.VISIBLE);
                tv.setText(datas.get(i).getDictName());
                tv.setTag(datas.get(i));
                tv.setOnClickListener(mOnClickListener);

                // The entry at index 0 of the whole list starts out selected and becomes the
                // current view.
                if(mData.indexOf(datas.get(i)) == 0){
                    tv.setSelected(true);
                    mViewCurrent = tv;
                }
            }
        }

        return line;
    }

    public void setListener(ListAbsAty.OnChooseChangeListener listener){
        mChangeListener = listener;
    }
}

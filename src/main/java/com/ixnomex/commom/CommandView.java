/*
 * Builds one editable command-parameter row: a spinner of Dict entries, a text value and a delete
 * icon that starts hidden. Long-pressing the spinner asks the listener to enter delete mode, and
 * tapping the icon asks it to delete this row; showing the icon is left to whoever calls
 * setDeleteMode. getParam reads the row into a CmdParam, and setValue fills the row from one by
 * matching the Dict id.
 */
package com.ixnomex.commom;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.presenter.model.CmdParam;
import com.ixnomex.presenter.model.Dict;

import java.util.List;

public class CommandView {

    private View mRoot;
    private ImageView mDeleteIcon;
    private Spinner mParamName;
    private EditText mValue;
    private SpinnerAdapter mAdapter;

    /**
     * Receives delete requests; when it is null, taps do nothing and long presses are still
     * consumed by returning true.
     */
    private OnDeleteCommandListener mOnDeleteCommandListener;
    private List<Dict> mParams;

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(mOnDeleteCommandListener != null) {
                mOnDeleteCommandListener.onDelete(CommandView.this);
            }
        }
    };

    private View.OnLongClickListener mOnLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            if(mOnDeleteCommandListener != null) {
                mOnDeleteCommandListener.onDeleteMode(true);
            }
            return true;
        }
    };


    public CommandView(Context context, List<Dict> params, OnDeleteCommandListener listener) {
        mRoot = View.inflate(context, R.layout.com_cmd_view, null);
        mParamName = (Spinner) mRoot.findViewById(R.id.cmd_spinner);
        mValue = (EditText) mRoot.findViewById(R.id.cmd_value);
        mDeleteIcon = (ImageView) mRoot.findViewById(R.id.cmd_delete);

        mParams = params;

        mOnDeleteCommandListener = listener;

        mDeleteIcon.setOnClickListener(mOnClickListener);
        setDeleteMode(false);

        mAdapter = new SpinnerAdapter(context, android.R.layout.simple_spinner_item);
        // The adapter reads the same list object that getParam and setValue index, so spinner
        // positions and list indexes match.
        mAdapter.setContent(mParams);
        mParamName.setAdapter(mAdapter);
        mParamName.setOnLongClickListener(mOnLongClickListener);
    }

    public View getView() {
        return mRoot;
    }

    public void setDeleteMode(boolean isDeleteMode) {
        mDeleteIcon.setVisibility(isDeleteMode ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns null when the value field is empty. Otherwise the id comes from the selected Dict,
     * or is 0 when no position in range is selected.
     */
    public CmdParam getParam() {
        CmdParam param = null;
        String sValue = mValue.getText().toString();
        if(!TextUtils.isEmpty(sValue)) {
            param = new CmdParam();
            int position = mParamName.getSelectedItemPosition();
            long paramId = position >= 0 && mParams.size() > position ? mParams.get(position).getDictId() : 0L;
            param.setParamId(paramId);
            param.setParamValue(sValue);
        }
        return param;
    }

    /**
     * Selects the first Dict whose id equals the param's id and copies the param's value. If none
     * match, or the list or param is empty or null, the row is left as it was.
     */
    public void setValue(CmdParam param) {
        if(mParams == null || mParams.isEmpty() || param == null) {
            return;
        }
        for(int i = 0; i < mParams.size(); i++) {
            Dict dict = mParams.get(i);
            if(dict.getDictId() == param.getParamId()) {
                mParamName.setSelection(i);
                mValue.setText(param.getParamValue());
                break;
            }
        }

    }

    /**
     * Counts and items come from content rather than from ArrayAdapter's own storage, so the
     * spinner is filled through setContent.
     */
    private class SpinnerAdapter extends ArrayAdapter<Dict> {

        Context context = null;
        List<Dict> content = null;
        private int itemId = 0;

        public SpinnerAdapter(Context context, int resource) {
            super(context, resource);
            this.context = context;
            this.itemId = resource;
        }

        public void setContent(List<Dict> content) {
            this.content = content;
            // Notifying makes the spinner query the count and rows again for the new list.
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return content != null ? content.size() : 0;
        }

        @Override
        public Dict getItem(int position) {
            return content.get(position);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            // Dropdown rows reuse the same styled view as the closed spinner.
            return getView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textView;
            if (convertView == null) {
                // Size, padding and single-line mode are applied only when a row is first
                // inflated; recycled rows keep them and only get new text.
                convertView = LayoutInflater.from(context).inflate(itemId, parent, false);
                textView = (TextView) convertView.findViewById(android.R.id.text1);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelOffset(R.dimen.text_size_middle));
                int textPadding = context.getResources().getDimensionPixelOffset(R.dimen.text_inside_padding_big);
                textView.setPadding(textPadding, textPadding, textPadding, textPadding);
                textView.setSingleLine();
            } else {
                textView = (TextView) convertView.findViewById(android.R.id.text1);
            }
            // The row shows the Dict's name, while its position maps back to the Dict for the id.
            textView.setText(content.get(position).getDictName());
            return convertView;
        }

    }

    /**
     * Implemented by the owner of the rows: onDelete receives the row to remove, and onDeleteMode
     * is called with true on a long press.
     */
    public interface OnDeleteCommandListener {

        void onDelete(CommandView view);

        void onDeleteMode(boolean isDeleteMode);

    }

}

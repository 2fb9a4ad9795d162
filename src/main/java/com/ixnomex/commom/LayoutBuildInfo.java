/*
 * Shows a label beside an edit box, both inflated from layout_build_info and configured from the
 * LayoutBuildInfo styled attributes: label text, maximum input length, an input type code and a
 * required mark. Callers read and write the label and the entered text through the accessors, and
 * setEnabled also toggles the edit box.
 */
package com.ixnomex.commom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnomex.baseifire.R;

public class LayoutBuildInfo extends LinearLayout {
    /**
     * Labels longer than this switch both children to equal weights, so a 16-character label gets
     * half the row and the edit box the other half.
     */
    private static final int MAX_LENGTH = 15;
    /**
     * Codes read from infoType; any other value leaves the input type from the layout.
     */
    private static final int INPUT_TYPE_TEXT = 1;
    private static final int INPUT_TYPE_NUMBER = 2;
    private static final int INPUT_TYPE_NUMBER_DECIMAL = 3;
    /**
     * Default input length limit when infoMaxLength is not set.
     */
    private static final int INFO_MAX = 40;

    private TextView mTvInfo;
    private EditText mEdtInfo;


    public LayoutBuildInfo(Context context) {
        this(context,null);
    }

    public LayoutBuildInfo(Context context, AttributeSet attrs) {
        this(context,attrs,-1);
    }

    public LayoutBuildInfo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_build_info,this);
        mTvInfo = findViewById(R.id.tv_info_name);
        mEdtInfo = findViewById(R.id.edt_info);

        TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.LayoutBuildInfo);
        String text = (String) typedArray.getText(R.styleable.LayoutBuildInfo_textLabel);
        int maxLength = typedArray.getInt(R.styleable.LayoutBuildInfo_infoMaxLength,INFO_MAX);
        int inputType = typedArray.getInt(R.styleable.LayoutBuildInfo_infoType,INPUT_TYPE_TEXT);
        boolean isRequire = typedArray.getBoolean(R.styleable.LayoutBuildInfo_infoRequire,false);

        if (text != null && text.length() > MAX_LENGTH){
            mTvInfo.setLayoutParams(new LayoutParams(0,ViewGroup.LayoutParams.WRAP_CONTENT,1f));
            mEdtInfo.setLayoutParams(new LayoutParams(0,ViewGroup.LayoutParams.WRAP_CONTENT,1f));
        }

        mTvInfo.setText(text);
        if (isRequire){
            // A red asterisk is appended after the label; setText later replaces the whole label,
            // mark included.
            SpannableStringBuilder require = new SpannableStringBuilder("*");
            ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
            require.setSpan(redSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvInfo.append(require);
        }

        // The length filter limits typed text and text passed to setInfo alike.
        mEdtInfo.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        if (inputType == INPUT_TYPE_TEXT){
            mEdtInfo.setInputType(InputType.TYPE_CLASS_TEXT);
        }else if (inputType == INPUT_TYPE_NUMBER){
            mEdtInfo.setInputType(InputType.TYPE_CLASS_NUMBER);
        }else if (inputType == INPUT_TYPE_NUMBER_DECIMAL){
            // Decimal input combines the number class with the decimal flag.
            mEdtInfo.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }
        // Recycled only after every attribute has been read.
        typedArray.recycle();
    }

    public void setText(String title){
        mTvInfo.setText(title);
    }

    public String getTitle(){
        return mTvInfo.getText().toString();
    }

    public String getInfo(){
        return mEdtInfo.getText().toString();
    }

    public void setInfo(String info){
        mEdtInfo.setText(info);
    }

    public void setInfo(int info){
        // Zero writes nothing and keeps the box's previous text; 25 shows "25".
        if (info != 0){
            mEdtInfo.setText(info + "");
        }
    }

    public void setInfo(double info){
        // Same rule for doubles: 0.0 keeps the previous text, 2.5 shows "2.5".
        if (info != 0){
            mEdtInfo.setText(info + "");
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The label stays as it is; only the edit box follows the enabled state.
        mEdtInfo.setEnabled(enabled);
    }

}

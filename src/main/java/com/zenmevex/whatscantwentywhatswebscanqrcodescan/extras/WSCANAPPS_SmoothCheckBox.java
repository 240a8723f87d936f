package com.zenmevex.whatscantwentywhatswebscanqrcodescan.extras;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

/**
 * A check box whose own listener hears every change of state, a tap or a setChecked call alike.
 */
public class WSCANAPPS_SmoothCheckBox extends AppCompatCheckBox {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(WSCANAPPS_SmoothCheckBox checkBox, boolean isChecked);
    }

    private OnCheckedChangeListener mListener;

    public WSCANAPPS_SmoothCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void setChecked(boolean checked) {
        boolean changed = checked != isChecked();
        super.setChecked(checked);
        if (changed && mListener != null) {
            mListener.onCheckedChanged(this, checked);
        }
    }
}

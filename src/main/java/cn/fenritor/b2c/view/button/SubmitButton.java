/*
 * Gives each submit button a fixed background colour and white text, set in the constructor that
 * layout inflation uses.
 */
package cn.fenritor.b2c.view.button;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The forms' submit button.
 */
public class SubmitButton extends Button {

    public SubmitButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0xF0, 0x7D, 0x1A));
        setTextColor(Color.WHITE);
    }
}

/*
 * Adds the email-address input type to ClearEditText, so the keyboard suits addresses while the
 * clear icon keeps working.
 */
package cn.fenritor.b2c.view.edit;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;

/**
 * A ClearEditText for an email address.
 */
public class EmailEditText extends ClearEditText {

    public EmailEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
    }
}

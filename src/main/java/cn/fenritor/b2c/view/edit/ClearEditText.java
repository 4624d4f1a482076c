/*
 * Keeps a clear icon in the right compound-drawable slot in step with the text. Every text change,
 * and setShowClean, recomputes whether the icon shows. A touch released over the right padding
 * empties the field. The left, top and bottom drawables are kept as they are.
 */
package cn.fenritor.b2c.view.edit;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import cn.fenritor.android.framework.gzby.R;

/**
 * An EditText whose clear icon shows while it is editable and not empty; a tap on the icon empties
 * it.
 */
public class ClearEditText extends EditText {
    private Drawable cleanIcon;
    /**
     * Lets a caller turn the icon off whatever the text is.
     */
    private boolean showClean = true;

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        cleanIcon = getResources().getDrawable(R.drawable.edit_clear);
        // setCompoundDrawables draws nothing for a drawable without bounds, so the intrinsic size
        // is set once here.
        cleanIcon.setBounds(0, 0, cleanIcon.getIntrinsicWidth(), cleanIcon.getIntrinsicHeight());
        // Catches up with text set from XML while cleanIcon was still null.
        showCleanIcon();
    }

    public void setShowClean(boolean showClean) {
        this.showClean = showClean;
        showCleanIcon();
    }

    /**
     * A null transformation shows the text in plain form.
     */
    public void setPasswordModel(boolean password) {
        setTransformationMethod(password ? PasswordTransformationMethod.getInstance() : null);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        showCleanIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Index 2 is the right drawable. The tap counts only while the icon shows and lands inside
        // the total right padding, which includes the icon's width.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getTotalPaddingRight()) {
            // Clearing runs onTextChanged, which hides the icon again.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }

    /** cleanIcon is still null while the EditText constructor sets the first text. */
    private void showCleanIcon() {
        if (cleanIcon != null) {
            Drawable[] drawables = getCompoundDrawables();
            // isEnabled is read only here, so a change in enabled state shows at the next text
            // change or setShowClean.
            setCompoundDrawables(drawables[0], drawables[1],
                    showClean && isEnabled() && length() > 0 ? cleanIcon : null, drawables[3]);
        }
    }
}

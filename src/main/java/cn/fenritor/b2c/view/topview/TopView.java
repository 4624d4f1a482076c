/*
 * Builds the title bar in code. The constructor adds a title that takes all spare width and a
 * right button hidden until setRightButtontext gives it text. A tap on that button runs whichever
 * Dobutton is set at that moment, or does nothing.
 */
package cn.fenritor.b2c.view.topview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A screen's title bar: the title, and a right button that shows once it has a text.
 */
public class TopView extends LinearLayout {
    private TextView title;
    private Button rightButton;
    private Dobutton dobutton;

    public TopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.rgb(0x1E, 0x6F, 0xC8));
        title = new TextView(context);
        title.setTextColor(Color.WHITE);
        title.setTextSize(18);
        // setPadding takes raw pixels, while setTextSize above is in scaled units.
        title.setPadding(24, 24, 24, 24);
        // Width 0 with weight 1 lets the title fill the space the button leaves, which keeps the
        // button at the end.
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        rightButton = new Button(context);
        rightButton.setVisibility(View.GONE);
        rightButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // dobutton is read at click time, so setDobutton may come before or after the
                // button text.
                if (dobutton != null) {
                    dobutton.execute();
                }
            }
        });
        addView(rightButton);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setRightButtontext(String text) {
        rightButton.setText(text);
        // Once shown, the button stays visible; nothing in this class hides it again.
        rightButton.setVisibility(View.VISIBLE);
    }

    public void setDobutton(Dobutton dobutton) {
        this.dobutton = dobutton;
    }

    public interface Dobutton {
        void execute();
    }
}

/*
 * Builds a titleless Dialog from the custom_dialog layout. The constructor keeps the title,
 * message and right-button views, and the setters fill them. showCloseIcon makes the close view
 * visible and dismisses the dialog on a tap, and setCustomView inflates extra content into the
 * content area.
 */
package cn.fenritor.b2c.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import cn.fenritor.android.framework.gzby.R;

/**
 * A dialog with a title, a message, a custom view, a close icon and a right button.
 */
public class CustomDialog extends Dialog {
    private TextView title, message;
    private Button rightButton;

    public CustomDialog(Context context) {
        super(context);
        // requestWindowFeature must come before setContentView, or the window throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_dialog);
        title = (TextView) findViewById(R.id.custom_dialog_title);
        message = (TextView) findViewById(R.id.custom_dialog_message);
        rightButton = (Button) findViewById(R.id.custom_dialog_right);
    }

    /**
     * Overridden so text goes to the layout's own title view, because the window title is removed.
     */
    @Override
    public void setTitle(CharSequence text) {
        title.setText(text);
    }

    public void setMessage(String text) {
        message.setText(text);
    }

    public void showCloseIcon() {
        View close = findViewById(R.id.custom_dialog_close);
        close.setVisibility(View.VISIBLE);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public View setCustomView(int layout) {
        ViewGroup content = (ViewGroup) findViewById(R.id.custom_dialog_content);
        // With attachToRoot true, the layout is added to the content group and that group is
        // returned, not the new layout's root.
        return getLayoutInflater().inflate(layout, content, true);
    }

    public void setRightButton(String text, View.OnClickListener listener) {
        rightButton.setText(text);
        rightButton.setOnClickListener(listener);
    }

    public void showDialog() {
        show();
    }
}

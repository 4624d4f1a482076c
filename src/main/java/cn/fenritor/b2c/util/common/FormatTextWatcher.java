/*
 * Reformats an EditText after each edit. afterTextChanged strips every space and rebuilds the
 * text, inserting a space wherever the built length reaches one of the positions. It writes the
 * result back only when it differs from what is there.
 */
package cn.fenritor.b2c.util.common;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * While typing, keeps exactly one space at each given index (when text follows it) and none
 * elsewhere, with the cursor at the end.
 */
public class FormatTextWatcher implements TextWatcher {
    private EditText editText;
    private int[] positions;

    public FormatTextWatcher(EditText editText, int... positions) {
        this.editText = editText;
        this.positions = positions;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        String bare = text.replace(" ", "");
        StringBuilder formatted = new StringBuilder();
        for (int i = 0; i < bare.length(); i++) {
            for (int position : positions) {
                // Positions count in the formatted text, spaces included: positions 3 and 8 turn
                // "12345678" into "123 4567 8", and a space is only added before a following
                // character.
                if (formatted.length() == position) {
                    formatted.append(' ');
                }
            }
            formatted.append(bare.charAt(i));
        }
        // When this watcher is attached to editText, setText calls it again; that second pass
        // rebuilds the same text and stops here.
        if (!formatted.toString().equals(text)) {
            editText.setText(formatted);
            editText.setSelection(formatted.length());
        }
    }
}

/*
 * Shows a short toast through the application context, so callers need no Context.
 */
package cn.fenritor.b2c.util.common;

import android.widget.Toast;

import cn.fenritor.b2c.index.BaseApplication;

public class ToastUtils {

    public static void Toast_default(String text) {
        Toast.makeText(BaseApplication.getContext(), text, Toast.LENGTH_SHORT).show();
    }
}

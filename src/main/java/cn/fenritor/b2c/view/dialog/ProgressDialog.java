/*
 * startNetWork reads server_url and opens the optional dialog on the calling thread, then sends
 * the request on a fresh thread. Each outcome is posted through a main-looper Handler, where the
 * dialog is closed before the callback runs. Only an IOException from send is routed to onFailure,
 * and it comes with a fixed network message that has already been toasted.
 */
package cn.fenritor.b2c.view.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.fenritor.android.framework.gzby.R;
import cn.fenritor.b2c.util.common.ToastUtils;
import cn.fenritor.b2c.webservices.RequestForJson;
import cn.fenritor.b2c.xutils.exception.HttpException;

import java.io.IOException;

/**
 * Runs a server call on a background thread behind a progress dialog, then hands the answer to
 * the callback on the main thread. A text that onSuccess returns is shown as the failure.
 */
public class ProgressDialog {
    private Context context;
    /**
     * When false, no dialog is made and the dialog variable stays null, which dismiss allows for.
     */
    private boolean show;

    public ProgressDialog(Context context) {
        // Shows the dialog by default.
        this(context, true);
    }

    public ProgressDialog(Context context, boolean show) {
        this.context = context;
        this.show = show;
    }

    public void startNetWork(final RequestForJson request, final HttpRequestCallBackImpl callBack) {
        final String serverUrl = context.getString(R.string.server_url);
        // The message is fixed and the title null; the dialog is built here, before the worker
        // thread starts.
        final android.app.ProgressDialog dialog = show ? android.app.ProgressDialog.show(context, null, "加载中...") : null;
        // Posting to the main looper lets the callback touch views whichever thread started the
        // call.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread() {
            @Override
            public void run() {
                try {
                    final String json = request.send(serverUrl);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The dialog is gone before onSuccess runs, so anything the callback
                            // shows is not left behind the spinner.
                            dismiss(dialog);
                            String failure = callBack.onSuccess(json);
                            if (failure != null) {
                                ToastUtils.Toast_default(failure);
                            }
                        }
                    });
                } catch (final IOException e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            dismiss(dialog);
                            String msg = "网络连接失败，请稍后再试";
                            ToastUtils.Toast_default(msg);
                            // The raw IOException is wrapped in HttpException, and this instance
                            // is handed along with the message.
                            callBack.onFailure(new HttpException(e), msg, ProgressDialog.this);
                        }
                    });
                }
            }
        }.start();
    }

    private void dismiss(android.app.ProgressDialog dialog) {
        // isShowing skips a dialog that has already been closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public interface HttpRequestCallBackImpl {
        String onSuccess(String json);

        void onFailure(HttpException error, String msg, ProgressDialog progress);
    }
}

/*
 * Shared helpers for the Robolectric tests: startStub brings up the stub server on port 8089, and
 * the rest drive screens and wait for answers. Server calls run on ProgressDialog's worker thread
 * and post back to the main looper, which Robolectric runs only when idled. until and idleAWhile
 * therefore idle it repeatedly while real time passes. login makes the app's login call directly,
 * so a test can start with a member stored.
 */
package cn.fenritor.b2c;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.fenritor.b2c.member.logic.MemberLogin;
import cn.fenritor.b2c.member.request.MemberLoginRequest;
import cn.fenritor.b2c.member.response.LoginResponse;
import cn.fenritor.b2c.util.common.Md5Encrypt;
import cn.fenritor.b2c.view.dialog.ProgressDialog;
import cn.fenritor.b2c.webservices.PraseUtils;
import cn.fenritor.b2c.webservices.RequestForJson;
import cn.fenritor.b2c.xutils.exception.HttpException;

import java.io.IOException;
import java.net.BindException;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** Starts the stub server once and waits for the screens' server calls. */
public class TestSupport {
    /**
     * Static per class loader, so each Robolectric sandbox starts with false and tries to start
     * the stub again.
     */
    private static boolean started;

    /**
     * Synchronized so that tests in one sandbox do not race to start the stub.
     */
    public static synchronized void startStub() throws IOException {
        if (!started) {
            try {
                StubServer.start(8089, "stubs/server/seed.txt");
            } catch (BindException alreadyRunning) {
                // a stub from an earlier sandbox of this run
            }
            // Set even after a BindException, because the running stub already serves the port.
            started = true;
        }
    }

    /** Idles the main looper until the condition holds; fails after ten seconds. */
    public static void until(BooleanSupplier condition) {
        // The limit comes from 200 rounds of 50 ms. Idling comes first in each round, so a
        // callback posted during the last sleep runs before the condition is tested.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            sleep(50);
        }
        fail("condition not met");
    }

    public static void untilToast(String text) {
        // No toast yet gives null, and text.equals(null) is simply false.
        until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Idles the main looper for half a second, for calls whose answer changes nothing. */
    public static void idleAWhile() {
        // Ten idle-and-sleep rounds plus a final idle, so anything posted during the last sleep
        // still runs.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * setText on the EditText runs any attached TextWatchers, as typing would.
     */
    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Clicks the view under root that shows this text. */
    public static boolean click(View root, String text) {
        // Depth-first, testing the view before its children; Buttons match because they extend
        // TextView, which is how TopView's right button is found.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            // Returns performClick's result, which is true only when the view had a click
            // listener.
            return root.performClick();
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (click(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Logs in through memberLogin as the app does; true when the server took it. */
    public static boolean login(Activity activity, String account, String password) {
        MemberLoginRequest request = new MemberLoginRequest();
        request.setUserName(account);
        // The password goes out as its MD5, and the same hash is handed to doSuccessResult.
        request.setPassWord(Md5Encrypt.md5(password));
        // A one-element array lets the anonymous callback set a result that the enclosing method
        // reads.
        LoginResponse[] answer = new LoginResponse[1];
        // No progress dialog is shown.
        new ProgressDialog(activity, false).startNetWork(new RequestForJson().memberLogin(request.toXML()), new ProgressDialog.HttpRequestCallBackImpl() {
            @Override
            public String onSuccess(String json) {
                answer[0] = PraseUtils.parseJson(json, LoginResponse.class);
                if (answer[0].isSuccess()) {
                    MemberLogin.doSuccessResult(activity, answer[0], account, Md5Encrypt.md5(password));
                }
                // Returning null means no failure toast, even for a refused login.
                return null;
            }

            // A network failure leaves answer[0] null, so the wait below fails the test after its
            // timeout.
            @Override
            public void onFailure(HttpException error, String msg, ProgressDialog progress) {
            }
        });
        until(() -> answer[0] != null);
        return answer[0].isSuccess();
    }
}

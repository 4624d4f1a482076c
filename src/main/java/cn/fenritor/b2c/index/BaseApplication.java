package cn.fenritor.b2c.index;

import android.app.Application;
import android.content.Context;

import java.net.CookieHandler;
import java.net.CookieManager;

/**
 * Keeps the application's context for the helpers that no caller hands one, and the server's
 * session cookie for every call.
 */
public class BaseApplication extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        CookieHandler.setDefault(new CookieManager());
    }

    public static Context getContext() {
        return context;
    }
}

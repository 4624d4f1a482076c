/*
 * Turns JSON into an instance of the given class through a new Gson.
 */
package cn.fenritor.b2c.webservices;

import com.google.gson.Gson;

public class PraseUtils {

    public static <T> T parseJson(String json, Class<T> type) {
        return new Gson().fromJson(json, type);
    }
}

/*
 * Each named method stores its call name and XML through call and returns the same object, as in
 * new RequestForJson().memberLogin(xml) followed by send(url). The object holds one pending call:
 * a later builder overwrites it, and send needs a builder to have run first.
 */
package cn.fenritor.b2c.webservices;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The server's calls: each names its call and keeps the request's XML, which send posts to the
 * server's address plus that name; the answer is JSON.
 */
public class RequestForJson {
    private String method;
    private String xml;

    public RequestForJson registration(String xml) {
        return call("registration", xml);
    }

    public RequestForJson memberLogin(String xml) {
        return call("memberLogin", xml);
    }

    public RequestForJson memberModify(String xml) {
        return call("memberModify", xml);
    }

    public RequestForJson modifyPassword(String xml) {
        return call("modifyPassword", xml);
    }

    public RequestForJson unMemberOrderSearch(String xml) {
        return call("unMemberOrderSearch", xml);
    }

    public RequestForJson arrearsSearch(String xml) {
        return call("arrearsSearch", xml);
    }

    public RequestForJson createPayment(String xml) {
        return call("createPayment", xml);
    }

    public RequestForJson verifyCodeReceive(String xml) {
        return call("verifyCodeReceive", xml);
    }

    public RequestForJson verifyCode(String xml) {
        return call("verifyCode", xml);
    }

    private RequestForJson call(String method, String xml) {
        this.method = method;
        this.xml = xml;
        return this;
    }

    public String send(String serverUrl) throws IOException {
        // The call name is appended directly to serverUrl, with no separator added.
        HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl + method).openConnection();
        try {
            // Ten seconds to connect and thirty to read; a timeout is an IOException, which
            // ProgressDialog reports as a network failure.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(30000);
            // setDoOutput must be true before getOutputStream for a request body to be sent.
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(xml.getBytes("UTF-8"));
            out.close();
            // Any status but 200 becomes an IOException, so a server error reaches callers the
            // same way as a lost connection.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // The whole body is gathered in 4 KB chunks before decoding, so a multibyte UTF-8
            // character split between chunks still decodes correctly.
            for (int n; (n = in.read(buffer)) != -1;) {
                body.write(buffer, 0, n);
            }
            in.close();
            return body.toString("UTF-8");
        } finally {
            // Runs on success and on every exception alike.
            connection.disconnect();
        }
    }
}

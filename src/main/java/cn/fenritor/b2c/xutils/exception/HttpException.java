package cn.fenritor.b2c.xutils.exception;

/**
 * A server call that did not get through.
 */
public class HttpException extends Exception {
    private static final long serialVersionUID = 1L;

    public HttpException(Throwable cause) {
        super(cause);
    }
}

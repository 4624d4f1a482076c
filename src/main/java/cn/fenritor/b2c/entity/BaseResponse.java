package cn.fenritor.b2c.entity;

import java.io.Serializable;

/**
 * What every answer of the server holds: rtc is "0" when the call succeeded, rtp the text of a
 * refusal.
 */
public class BaseResponse implements Serializable {
    private static final long serialVersionUID = 1L;
    private String rtc;
    private String rtp;

    public boolean isSuccess() {
        return "0".equals(rtc);
    }

    public String getRtp() {
        return rtp;
    }
}

package cn.fenritor.b2c.member.response;

import cn.fenritor.b2c.entity.BaseResponse;

/**
 * The order found: its number, what was booked, the amount and the status.
 */
public class UnMemberOrderSearchResponse extends BaseResponse {
    private String ono;
    private String pnm;
    private String amt;
    private String sta;

    public String getOno() {
        return ono;
    }

    public String getPnm() {
        return pnm;
    }

    public String getAmt() {
        return amt;
    }

    public String getSta() {
        return sta;
    }
}

/*
 * Adds two getter-only text fields, pdp and ars, to the shared success code and refusal text.
 */
package cn.fenritor.b2c.pay.response;

import cn.fenritor.b2c.entity.BaseResponse;

/**
 * The member's two balances.
 */
public class ArrearsSearchResponse extends BaseResponse {
    private String pdp;
    private String ars;

    public String getPdp() {
        return pdp;
    }

    public String getArs() {
        return ars;
    }
}

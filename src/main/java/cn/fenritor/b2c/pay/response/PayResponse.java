package cn.fenritor.b2c.pay.response;

import cn.fenritor.b2c.entity.BaseResponse;

/**
 * The pay order (nfy) and whether the bank asks for an SMS code (ism "1") or not ("0").
 */
public class PayResponse extends BaseResponse {
    private String ism;
    private String nfy;

    public String getIsm() {
        return ism;
    }

    public String getNfy() {
        return nfy;
    }
}

/*
 * Request carrying payOrderNo and verifyCode; toXML writes each one that is set as an element and
 * skips a null one.
 */
package cn.fenritor.b2c.pay.request;

import cn.fenritor.b2c.entity.BaseRequest;

public class VerifyCodeRequest extends BaseRequest {
    private String payOrderNo;
    private String verifyCode;

    public void setPayOrderNo(String payOrderNo) {
        this.payOrderNo = payOrderNo;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }
}

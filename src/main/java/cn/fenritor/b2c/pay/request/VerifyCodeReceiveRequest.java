/*
 * Request carrying only payOrderNo, which toXML sends as a single element.
 */
package cn.fenritor.b2c.pay.request;

import cn.fenritor.b2c.entity.BaseRequest;

public class VerifyCodeReceiveRequest extends BaseRequest {
    private String payOrderNo;

    public void setPayOrderNo(String payOrderNo) {
        this.payOrderNo = payOrderNo;
    }
}

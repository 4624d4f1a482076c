/*
 * Order lookup request; toXML sends orderNo and phone as elements with those names.
 */
package cn.fenritor.b2c.member.request;

import cn.fenritor.b2c.entity.BaseRequest;

public class UnMemberOrderSearchRequest extends BaseRequest {
    private String orderNo;
    private String phone;

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}

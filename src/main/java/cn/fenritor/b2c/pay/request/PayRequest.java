/*
 * Payment request with thirteen string fields covering bank, pay mode, card holder, phone, year,
 * month and verification code, each set through its setter. toXML writes each field that is set as
 * an element named after it and drops any left null.
 */
package cn.fenritor.b2c.pay.request;

import cn.fenritor.b2c.entity.BaseRequest;

public class PayRequest extends BaseRequest {
    private String bankNo;
    private String bankCode;
    private String bankType;
    private String paySubject;
    private String payMode;
    private String yhklx;
    private String cardHolderName;
    private String cardHolderNo;
    private String cardHolderNoType;
    private String phoneNumber;
    private String year;
    private String month;
    private String verifyCode;

    public void setBankNo(String bankNo) {
        this.bankNo = bankNo;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public void setBankType(String bankType) {
        this.bankType = bankType;
    }

    public void setPaySubject(String paySubject) {
        this.paySubject = paySubject;
    }

    public void setPayMode(String payMode) {
        this.payMode = payMode;
    }

    /**
     * The element name comes from the field name, so this field is sent as yhklx, unlike its
     * camel-case neighbours.
     */
    public void setYhklx(String yhklx) {
        this.yhklx = yhklx;
    }

    public void setCardHolderName(String cardHolderName) {
        this.cardHolderName = cardHolderName;
    }

    public void setCardHolderNo(String cardHolderNo) {
        this.cardHolderNo = cardHolderNo;
    }

    public void setCardHolderNoType(String cardHolderNoType) {
        this.cardHolderNoType = cardHolderNoType;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }
}

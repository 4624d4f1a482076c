/*
 * Member info change request with eight string fields, each set by its setter and sent by toXML as
 * an element named after the field. Any field that is not set stays null and is left out of the
 * XML, so a caller sends only what it fills in.
 */
package cn.fenritor.b2c.member.request;

import cn.fenritor.b2c.entity.BaseRequest;

public class MemberModifyRequest extends BaseRequest {
    private String name;
    private String ename;
    private String email;
    private String phone;
    private String identificationNum;
    private String passportNumber;
    private String identificationType;
    private String sex;

    public void setName(String name) {
        this.name = name;
    }

    public void setEname(String ename) {
        this.ename = ename;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setIdentificationNum(String identificationNum) {
        this.identificationNum = identificationNum;
    }

    public void setPassportNumber(String passportNumber) {
        this.passportNumber = passportNumber;
    }

    public void setIdentificationType(String identificationType) {
        this.identificationType = identificationType;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }
}

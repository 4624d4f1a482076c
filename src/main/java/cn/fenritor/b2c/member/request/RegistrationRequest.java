/*
 * Registration request with eight string fields, from userName to sex, each filled by its setter
 * and written by toXML as an element named after the field. Fields that are never set stay null
 * and are dropped from the XML rather than sent empty. Renaming a field also renames its element.
 */
package cn.fenritor.b2c.member.request;

import cn.fenritor.b2c.entity.BaseRequest;

public class RegistrationRequest extends BaseRequest {
    private String userName;
    private String passWord;
    private String phone;
    private String name;
    private String identificationType;
    private String identificationNum;
    private String passportNumber;
    private String sex;

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIdentificationType(String identificationType) {
        this.identificationType = identificationType;
    }

    public void setIdentificationNum(String identificationNum) {
        this.identificationNum = identificationNum;
    }

    public void setPassportNumber(String passportNumber) {
        this.passportNumber = passportNumber;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }
}

/*
 * Member fields from a login or member-change answer, added to the shared success code and refusal
 * text. Each field has a getter and no setter, so app code can read the fields but never change
 * them, including in the instance kept in MemberInfo.
 */
package cn.fenritor.b2c.member.response;

import cn.fenritor.b2c.entity.BaseResponse;

/**
 * The logged-in member, as memberLogin and memberModify answer it.
 */
public class LoginResponse extends BaseResponse {
    /**
     * Fixed so that a serialized instance still reads back after compatible changes to the class.
     */
    private static final long serialVersionUID = 1L;
    private String mid;
    private String ept;
    private String nam;
    private String enm;
    private String mno;
    private String phe;
    private String ema;
    private String itp;
    private String ino;
    private String pno;
    private String sex;

    public String getMid() {
        return mid;
    }

    public String getEpt() {
        return ept;
    }

    public String getNam() {
        return nam;
    }

    public String getEnm() {
        return enm;
    }

    public String getMno() {
        return mno;
    }

    public String getPhe() {
        return phe;
    }

    public String getEma() {
        return ema;
    }

    public String getItp() {
        return itp;
    }

    public String getIno() {
        return ino;
    }

    public String getPno() {
        return pno;
    }

    public String getSex() {
        return sex;
    }
}

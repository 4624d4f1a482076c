/*
 * Password change request; oldPassword, newPassword and passWordType become elements of the same
 * names in toXML, and any that is left unset is omitted.
 */
package cn.fenritor.b2c.member.request;

import cn.fenritor.b2c.entity.BaseRequest;

public class ModifyPasswordRequest extends BaseRequest {
    private String oldPassword;
    private String newPassword;
    private String passWordType;

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public void setPassWordType(String passWordType) {
        this.passWordType = passWordType;
    }
}

/*
 * Login request whose two fields, once set, become the userName and passWord elements of toXML.
 */
package cn.fenritor.b2c.member.request;

import cn.fenritor.b2c.entity.BaseRequest;

public class MemberLoginRequest extends BaseRequest {
    private String userName;
    private String passWord;

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }
}

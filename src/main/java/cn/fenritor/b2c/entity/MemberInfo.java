/*
 * Holds the current login answer in one process-wide instance; getInfo returns null until setInfo
 * is first called.
 */
package cn.fenritor.b2c.entity;

import cn.fenritor.b2c.member.response.LoginResponse;

/**
 * The logged-in member.
 */
public class MemberInfo {
    private static final MemberInfo instance = new MemberInfo();
    private LoginResponse info;

    public static MemberInfo getInstance() {
        return instance;
    }

    public LoginResponse getInfo() {
        return info;
    }

    public void setInfo(LoginResponse info) {
        this.info = info;
    }
}

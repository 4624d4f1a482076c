package cn.fenritor.b2c.member.logic;

import android.app.Activity;

import cn.fenritor.b2c.entity.MemberInfo;
import cn.fenritor.b2c.member.response.LoginResponse;

public class MemberLogin {

    /**
     * Keeps the answer of a login or of a change of the member's info as the logged-in member.
     */
    public static void doSuccessResult(Activity activity, LoginResponse response, String account, String password) {
        MemberInfo.getInstance().setInfo(response);
    }
}

/*
 * Sends a password change: the request is serialized to XML and run through a progress dialog. The
 * answer is parsed as the shared response. A refusal returns its text to the dialog and skips the
 * caller's callback, while success shows a toast and calls back with true.
 */
package cn.fenritor.b2c.member.logic;

import android.app.Activity;

import cn.fenritor.b2c.entity.BaseResponse;
import cn.fenritor.b2c.member.request.ModifyPasswordRequest;
import cn.fenritor.b2c.util.common.ToastUtils;
import cn.fenritor.b2c.view.dialog.ProgressDialog;
import cn.fenritor.b2c.webservices.PraseUtils;
import cn.fenritor.b2c.webservices.RequestForJson;
import cn.fenritor.b2c.xutils.exception.HttpException;

public class MemberLogic {

    /**
     * Changes the logged-in member's password; callBack runs only when the server took it.
     */
    public static void requestModify(Activity activity, ModifyPasswordRequest request, final RequestCallBack callBack) {
        new ProgressDialog(activity).startNetWork(new RequestForJson().modifyPassword(request.toXML()), new ProgressDialog.HttpRequestCallBackImpl() {
            @Override
            public String onSuccess(String json) {
                BaseResponse response = PraseUtils.parseJson(json, BaseResponse.class);
                if (!response.isSuccess()) {
                    return response.getRtp();
                }
                ToastUtils.Toast_default("密码修改成功");
                callBack.execut(true);
                return null;
            }

            @Override
            public void onFailure(HttpException error, String msg, ProgressDialog progress) {
            }
        });
    }

    /**
     * The boolean carries only the success signal; requestModify never passes false.
     */
    public interface RequestCallBack {
        void execut(boolean bool);
    }
}

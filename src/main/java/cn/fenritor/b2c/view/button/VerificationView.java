package cn.fenritor.b2c.view.button;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.fenritor.b2c.util.common.ToastUtils;

import org.apache.commons.lang.StringUtils;

/**
 * The send-code button: a click runs the ValidateMethod, then the button counts down a minute
 * before it can send again.
 */
public class VerificationView extends Button implements View.OnClickListener {
    private ValidateMethod validateMethod;
    private EditText phoneView;
    private String emptyTip;
    private String waitText = "秒后重发";

    public VerificationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("获取验证码");
        setOnClickListener(this);
    }

    public void setValidateMethod(ValidateMethod validateMethod) {
        this.validateMethod = validateMethod;
    }

    /**
     * The field that must be filled before a code is sent, with the tip shown while it is blank
     * (a blank tip asks nothing of it), and the countdown's text; a blank one keeps the default.
     */
    public void setPhoneView(EditText phoneView, String emptyTip, String waitText) {
        this.phoneView = phoneView;
        this.emptyTip = emptyTip;
        if (StringUtils.isNotBlank(waitText)) {
            this.waitText = waitText;
        }
    }

    @Override
    public void onClick(View v) {
        if (StringUtils.isNotBlank(emptyTip) && StringUtils.isBlank(phoneView.getText().toString())) {
            ToastUtils.Toast_default(emptyTip);
            return;
        }
        if (validateMethod != null) {
            validateMethod.execute(getContext());
        }
        setEnabled(false);
        new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                setText(millisUntilFinished / 1000 + waitText);
            }

            @Override
            public void onFinish() {
                setText("重新发送");
                setEnabled(true);
            }
        }.start();
    }

    public interface ValidateMethod {
        void execute(Context context);
    }
}

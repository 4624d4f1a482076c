/*
 * Shows a payment's outcome on the pay_result layout. initWidget uses both annotated fields, so it
 * relies on BaseActivity having filled them first.
 */
package cn.fenritor.b2c.pay.wxapi;

import android.widget.TextView;

import cn.fenritor.android.framework.gzby.R;
import cn.fenritor.b2c.index.BaseActivity;
import cn.fenritor.b2c.view.topview.TopView;
import cn.fenritor.b2c.xutils.view.annotation.ContentView;
import cn.fenritor.b2c.xutils.view.annotation.ViewInject;

/**
 * @description 支付结果: PAY_RESULT 0 is a payment made
 */
@ContentView(R.layout.pay_result_layout)
public class WXPayEntryActivity extends BaseActivity {
    @ViewInject(R.id.pay_result_topview)
    private TopView topview;
    @ViewInject(R.id.pay_result_text)
    private TextView result;

    @Override
    public void initWidget() {
        topview.setTitle("支付结果");
        // A missing extra reads as -1, so anything other than an explicit 0 shows the failure
        // text.
        result.setText(getIntent().getIntExtra("PAY_RESULT", -1) == 0 ? "支付成功" : "支付失败");
    }
}

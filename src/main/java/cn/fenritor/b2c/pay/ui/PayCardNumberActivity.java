/*
 * Card payment screen: initWidget sets the title of the injected top bar and adds a new
 * PayCardNumberFragment to the content area. The activity reads none of the intent's extras
 * itself.
 */
package cn.fenritor.b2c.pay.ui;

import cn.fenritor.android.framework.gzby.R;
import cn.fenritor.b2c.index.BaseActivity;
import cn.fenritor.b2c.pay.fragment.PayCardNumberFragment;
import cn.fenritor.b2c.view.topview.TopView;
import cn.fenritor.b2c.xutils.view.annotation.ContentView;
import cn.fenritor.b2c.xutils.view.annotation.ViewInject;

/**
 * @description 银行卡支付; the intent carries PayRequest, BANKS and MODEL for the fragment
 */
@ContentView(R.layout.pay_card_number_layout)
public class PayCardNumberActivity extends BaseActivity {
    @ViewInject(R.id.pay_card_number_topview)
    private TopView topview;

    @Override
    public void initWidget() {
        topview.setTitle("银行卡支付");
        getSupportFragmentManager().beginTransaction()
                .add(R.id.pay_card_number_content_layout, new PayCardNumberFragment()).commit();
    }
}

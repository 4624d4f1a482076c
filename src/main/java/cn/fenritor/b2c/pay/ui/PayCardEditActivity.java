/*
 * Card details screen: the intent's MODEL extra, defaulting to 1, chooses between two forms. A
 * single cash flag sets both the top bar's title and the fragment added to the content area, so
 * the two always match; a missing extra counts as 1.
 */
package cn.fenritor.b2c.pay.ui;

import android.support.v4.app.Fragment;

import cn.fenritor.android.framework.gzby.R;
import cn.fenritor.b2c.index.BaseActivity;
import cn.fenritor.b2c.pay.fragment.PayCashCardFragment;
import cn.fenritor.b2c.pay.fragment.PayCreditCardFragment;
import cn.fenritor.b2c.view.topview.TopView;
import cn.fenritor.b2c.xutils.view.annotation.ContentView;
import cn.fenritor.b2c.xutils.view.annotation.ViewInject;

/**
 * @description 银行卡信息: the debit form for MODEL 1, else the credit form
 */
@ContentView(R.layout.pay_card_edit_layout)
public class PayCardEditActivity extends BaseActivity {
    @ViewInject(R.id.pay_card_edit_topview)
    private TopView topview;

    @Override
    public void initWidget() {
        boolean cash = getIntent().getIntExtra("MODEL", 1) == 1;
        topview.setTitle(cash ? "储蓄卡支付" : "信用卡支付");
        Fragment fragment = cash ? new PayCashCardFragment() : new PayCreditCardFragment();
        getSupportFragmentManager().beginTransaction()
                .add(R.id.pay_card_edit_content_layout, fragment).commit();
    }
}

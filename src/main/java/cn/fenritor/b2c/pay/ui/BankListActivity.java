/*
 * Lists either banks or saved cards, depending on the intent's "type" extra, which defaults to 1.
 * Type 2 shows the BankHistory list passed as BANKS through BankHistoryAdapter, giving it the card
 * of the CHOOLSED extra, or null when that extra is absent, and sets no click handler. Any other
 * type shows the names from the PayBankBean list in BANKS; tapping one returns that bean under
 * CHOOLSED with result code 101 and closes the screen.
 */
package cn.fenritor.b2c.pay.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.fenritor.android.framework.gzby.R;
import cn.fenritor.b2c.entity.BankHistory;
import cn.fenritor.b2c.index.BaseActivity;
import cn.fenritor.b2c.pay.adapter.BankHistoryAdapter;
import cn.fenritor.b2c.pay.entity.PayBankBean;
import cn.fenritor.b2c.view.topview.TopView;
import cn.fenritor.b2c.xutils.view.annotation.ContentView;
import cn.fenritor.b2c.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

/**
 * @description type 1: the banks of BANKS, the tapped one goes back under CHOOLSED; type 2: the
 * saved cards of BANKS, the CHOOLSED one marked
 */
@ContentView(R.layout.bank_list_layout)
public class BankListActivity extends BaseActivity {
    @ViewInject(R.id.bank_list_topview)
    private TopView topview;
    @ViewInject(R.id.bank_list_listview)
    private ListView listview;

    @Override
    public void initWidget() {
        // Only 2 selects the card history; a missing extra or any other number falls through to
        // the bank list.
        if (getIntent().getIntExtra("type", 1) == 2) {
            topview.setTitle("历史银行卡");
            BankHistory choosed = (BankHistory) getIntent().getSerializableExtra("CHOOLSED");
            listview.setAdapter(new BankHistoryAdapter(this, (ArrayList<BankHistory>) getIntent().getSerializableExtra("BANKS"),
                    choosed == null ? null : choosed.getCkrCard()));
            return;
        }
        topview.setTitle("选择银行");
        final ArrayList<PayBankBean> banks = (ArrayList<PayBankBean>) getIntent().getSerializableExtra("BANKS");
        ArrayList<String> names = new ArrayList<String>();
        for (PayBankBean bank : banks) {
            names.add(bank.getYhmc());
        }
        listview.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // position indexes names, which was built from banks in the same order, so it
                // picks the matching bean.
                intent.putExtra("CHOOLSED", banks.get(position));
                setResult(101, intent);
                finish();
            }
        });
    }
}

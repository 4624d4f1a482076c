/*
 * Collects the bank and card number for a card payment and then moves on to PayCardEditActivity.
 * The PayRequest, the available banks and the mode are read from the host activity's intent. A
 * bank is chosen either from the bank list or from a saved card, and both come back as "CHOOLSED"
 * results from BankListActivity. Either choice sets chooseBank, and submit copies its fields
 * together with the space-stripped card number into the PayRequest. Submitting therefore relies on
 * a bank having been picked through onActivityResult first.
 */
package cn.fenritor.b2c.pay.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fenritor.android.framework.gzby.R;
import cn.fenritor.b2c.database.VeDbUtils;
import cn.fenritor.b2c.entity.BankHistory;
import cn.fenritor.b2c.pay.entity.PayBankBean;
import cn.fenritor.b2c.pay.request.PayRequest;
import cn.fenritor.b2c.pay.ui.BankListActivity;
import cn.fenritor.b2c.pay.ui.PayCardEditActivity;
import cn.fenritor.b2c.util.common.FormatTextWatcher;
import cn.fenritor.b2c.util.common.SetViewUtils;
import cn.fenritor.b2c.util.common.ToastUtils;
import cn.fenritor.b2c.view.button.SubmitButton;
import cn.fenritor.b2c.view.edit.ClearEditText;

import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;

/**
 * @description 支付-输入卡号
 */
public class PayCardNumberFragment extends Fragment implements View.OnClickListener{
    private ClearEditText card;
    private TextView bank;
    private RelativeLayout history_layout;
    private RelativeLayout bank_layout;
    private SubmitButton submit;
    /**
     * These request codes tell the two BankListActivity results apart in onActivityResult.
     */
    private final int JUMP_HISTORY = 100;
    private final int JUMP_BANK = 200;
    private ArrayList<PayBankBean> banks;
    PayRequest payRequest;
    int model;
    /**
     * chooseBank is set by either list result and is passed back when the bank list opens, so that
     * list can show the current choice.
     */
    PayBankBean chooseBank;
    /**
     * The saved card picked last time, passed back when the history list opens.
     */
    BankHistory history;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        payRequest = (PayRequest) getActivity().getIntent().getSerializableExtra("PayRequest");
        banks = (ArrayList<PayBankBean>) getActivity().getIntent().getSerializableExtra("BANKS");
        // The mode defaults to 1 when the intent has none. It decides which saved-card type is
        // searched and is passed on to the edit screen.
        model = getActivity().getIntent().getIntExtra("MODEL", 1);
        View view = inflater.inflate(R.layout.pay_card_number_fragment, container,false);
        history_layout = (RelativeLayout) view.findViewById(R.id.pay_card_number_fragment_history_layout);
        bank_layout = (RelativeLayout) view.findViewById(R.id.pay_card_number_fragment_bank_layout);
        card = (ClearEditText) view.findViewById(R.id.pay_card_number_fragment_card);
        submit = (SubmitButton) view.findViewById(R.id.pay_card_number_fragment_submit);
        bank = (TextView) view.findViewById(R.id.pay_card_number_fragment_bank);
        history_layout.setOnClickListener(this);
        submit.setOnClickListener(this);
        bank_layout.setOnClickListener(this);
        // The watcher receives the positions 4, 9, 14 and 19 for grouping the digits. Any spaces
        // it inserts are removed again wherever the number is read.
        card.addTextChangedListener(new FormatTextWatcher(card, 4, 9, 14, 19));
        return view;
    }
    /**
     * Checks run in a fixed order and only the first failure is toasted. The bank must be chosen,
     * the card must not be blank, and after stripping spaces it must be 15 to 19 characters long.
     * For example, "6222 0212 3456 7890" is 19 characters, but stripped it is 16, so it passes.
     */
    private boolean checkInput() {
        if (StringUtils.isBlank(bank.getText().toString())) {
            ToastUtils.Toast_default("请选择银行");
            return false;
        }
        if (StringUtils.isBlank(card.getText().toString())){
            ToastUtils.Toast_default("请输入银行卡号");
            return false;
        }
        String cardNumber = card.getText().toString().replace(" ", "");
        if (cardNumber.length()<15||cardNumber.length()>19) {
            ToastUtils.Toast_default("卡号长度为15-19位");
            return false;
        }
        return true;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pay_card_number_fragment_history_layout://历史卡
                Intent intent_his = new Intent(getActivity(), BankListActivity.class);
                // Mode 1 searches one saved-card type and any other mode searches the other. The
                // "type" extra of 2 opens BankListActivity in its history form, while 1 is used
                // for the bank list.
                ArrayList<BankHistory> historys = (ArrayList<BankHistory>) VeDbUtils.searchBankByType(1==model?"1007501":"1007503");
                intent_his.putExtra("type", 2);
                intent_his.putExtra("BANKS", historys);
                intent_his.putExtra("CHOOLSED", history);
                startActivityForResult(intent_his, JUMP_HISTORY);
                break;
            case R.id.pay_card_number_fragment_bank_layout://银行卡
                Intent intent_bk = new Intent(getActivity(), BankListActivity.class);
                intent_bk.putExtra("BANKS", banks);
                intent_bk.putExtra("type", 1);
                intent_bk.putExtra("CHOOLSED", chooseBank);
                startActivityForResult(intent_bk, JUMP_BANK);
                break;
            case R.id.pay_card_number_fragment_submit://提交
                if (!checkInput()) {
                    return;
                }
                // chooseBank is only assigned in onActivityResult, together with the bank text
                // that checkInput requires. Each bank field on the request comes from the same
                // object, whether the bank was picked from the list or from a saved card.
                payRequest.setBankNo(card.getText().toString().replace(" ", ""));
                payRequest.setBankCode(chooseBank.getYhbh());
                payRequest.setPaySubject(chooseBank.getZfkm());
                payRequest.setPayMode(chooseBank.getZffs());
                payRequest.setYhklx(chooseBank.getYhklx());
                Intent intent = new Intent(getActivity(), PayCardEditActivity.class);
                intent.putExtra("MODEL", model);
                intent.putExtra("BANK", chooseBank);
                intent.putExtra("CARD_NUMBER", card.getText().toString().replace(" ", ""));
                intent.putExtra("PayRequest", payRequest);
                startActivity(intent);
                break;
        }
    }
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result intent, such as when the user leaves the list without choosing, keeps the
        // current selection. The result code itself is not checked.
        if(data==null){
            return;
        }
        BankHistory chooseHistory;
        switch (requestCode) {
            case JUMP_HISTORY:
                // The saved card is remembered for reopening the history list. Its number fills
                // the card field, so the text watcher formats it.
                history = chooseHistory = (BankHistory) data.getSerializableExtra("CHOOLSED");
                SetViewUtils.setView(bank, chooseHistory.getBankName());
                card.setText(chooseHistory.getCkrCard());
                // The saved card is turned into a bank bean here so that submit can read the same
                // fields whichever list was used.
                chooseBank = chooseHistory.changeTo();
                break;
            case JUMP_BANK:
                // Picking a bank directly leaves both the typed card number and any remembered
                // saved card unchanged.
                chooseBank = (PayBankBean) data.getSerializableExtra("CHOOLSED");
                SetViewUtils.setView(bank, chooseBank.getYhmc());
                break;
        }
    }
}

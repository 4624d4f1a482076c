/*
 * Collects the cardholder's name, ID number and phone for a card payment, fills in the PayRequest
 * taken from the host activity's intent, and sends it through PayLogic.createPayment. When a
 * successful response has a getIsm() value that is not blank and not "0", a dialog asks for an SMS
 * code. The code request is triggered as the dialog opens, and the dialog's submit button posts
 * the typed code together with the order number from getNfy(). After success, whether direct or
 * after code verification, paySuccess stores the card details in history, opens WXPayEntryActivity
 * and finishes the host activity. The launching intent must carry the "PayRequest", "BANK" and
 * "CARD_NUMBER" extras, because onCreateView dereferences the request and bank objects without
 * checks.
 */
package cn.fenritor.b2c.pay.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.fenritor.android.framework.gzby.R;
import cn.fenritor.b2c.entity.BaseResponse;
import cn.fenritor.b2c.hotel.logic.HotelLogic;
import cn.fenritor.b2c.pay.entity.PayBankBean;
import cn.fenritor.b2c.pay.logic.PayLogic;
import cn.fenritor.b2c.pay.request.PayRequest;
import cn.fenritor.b2c.pay.request.VerifyCodeReceiveRequest;
import cn.fenritor.b2c.pay.request.VerifyCodeRequest;
import cn.fenritor.b2c.pay.response.PayResponse;
import cn.fenritor.b2c.pay.wxapi.WXPayEntryActivity;
import cn.fenritor.b2c.util.common.FormatTextWatcher;
import cn.fenritor.b2c.util.common.SetViewUtils;
import cn.fenritor.b2c.util.common.ToastUtils;
import cn.fenritor.b2c.view.button.SubmitButton;
import cn.fenritor.b2c.view.button.VerificationView;
import cn.fenritor.b2c.view.dialog.CustomDialog;
import cn.fenritor.b2c.view.dialog.ProgressDialog;
import cn.fenritor.b2c.view.edit.ClearEditText;
import cn.fenritor.b2c.webservices.PraseUtils;
import cn.fenritor.b2c.webservices.RequestForJson;
import cn.fenritor.b2c.xutils.exception.HttpException;

import org.apache.commons.lang.StringUtils;

public class PayCashCardFragment extends Fragment {
	private TextView bank_name,bank_number;
	private ClearEditText account_name,card_number,phone;
	private SubmitButton submit;
	/**
	 * Package-private and read again in paySuccess, so it must stay set after onCreateView.
	 */
	PayBankBean bank;
	private PayRequest request;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The same PayRequest instance is filled on every submit, so a second tap overwrites the
		// fields of the first instead of starting a fresh request.
		request = (PayRequest) getActivity().getIntent().getSerializableExtra("PayRequest");
		bank = (PayBankBean) getActivity().getIntent().getSerializableExtra("BANK");
		// Final because the click listener captures it; it is shown through
		// PayLogic.formatCardNumberShow and later sent unchanged as the bank number.
		final String number = getActivity().getIntent().getStringExtra("CARD_NUMBER");
		
		View view = inflater.inflate(R.layout.pay_cash_card_fragment, container, false);
		bank_name = (TextView) view.findViewById(R.id.pay_cash_card_fragment_bank_name);
		bank_number = (TextView) view.findViewById(R.id.pay_cash_card_fragment_bank_number);
		account_name = (ClearEditText) view.findViewById(R.id.pay_cash_card_fragment_account_name);
		card_number = (ClearEditText) view.findViewById(R.id.pay_cash_card_fragment_card_number);
		phone = (ClearEditText) view.findViewById(R.id.pay_cash_card_fragment_phone_et);
		submit = (SubmitButton) view.findViewById(R.id.pay_cash_card_fragment_submit);
		SetViewUtils.setView(bank_name, bank.getYhmc());
		SetViewUtils.setView(bank_number, PayLogic.formatCardNumberShow(number));
		// The watcher reformats the text as it is typed and can insert spaces, which is why both
		// the request and paySuccess strip spaces from this field.
		card_number.addTextChangedListener(new FormatTextWatcher(card_number,6,15));
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Any blank field stops the submit here with a toast, and no network call is made.
				if(check_input()){
					request.setBankCode(PayCashCardFragment.this.bank.getYhbh());
					request.setBankNo(number);
					// This fragment sends bank type "0", while PayCreditCardFragment sends "1" for
					// the same request field.
					request.setBankType("0");
					request.setCardHolderName(account_name.getText().toString());
					// Removes the spaces added by FormatTextWatcher, so the raw digits are sent as
					// the cardholder number.
					request.setCardHolderNo(card_number.getText().toString().replace(" ", ""));
					request.setCardHolderNoType("NI");
					request.setPhoneNumber(phone.getText().toString());
					// The callback acts only when the parsed PayResponse reports success; any
					// other response leaves the screen as it is.
					PayLogic.createPayment(getActivity(), request, new HotelLogic.RequestCallBack() {
						@SuppressLint("NewApi")
						@Override
						public void execut(String json) {
							PayResponse response = PraseUtils.parseJson(json, PayResponse.class);
							if(response.isSuccess()){
								// the bank asks for an SMS verification code before the payment completes
								if(StringUtils.isNotBlank(response.getIsm())&&!"0".equals(response.getIsm())){
									final CustomDialog dialog = new CustomDialog(getActivity());
									dialog.setCancelable(false);
									dialog.showCloseIcon();
									View view = dialog.setCustomView(R.layout.yzm_dialog);
									final ClearEditText et = (ClearEditText) view.findViewById(R.id.yzm_dialog_et);
									VerificationView verification = (VerificationView) view.findViewById(R.id.yzm_dialog_submit);
									verification.setPhoneView(et, "", "");
									// Runs when the verification view is triggered and asks the
									// server to send an SMS for the order getNfy(). Returning null
									// from onSuccess means no error, while returning getRtp()
									// hands the server's message back to the ProgressDialog.
									verification.setValidateMethod(new VerificationView.ValidateMethod() {
										@Override
										public void execute(final Context context) {
											VerifyCodeReceiveRequest request = new VerifyCodeReceiveRequest();
											request.setPayOrderNo(response.getNfy());
											new ProgressDialog(getActivity()).startNetWork(new RequestForJson().verifyCodeReceive(request.toXML()),new ProgressDialog.HttpRequestCallBackImpl() {
												
												@Override
												public String onSuccess(String json) {
													BaseResponse response = PraseUtils.parseJson(json, BaseResponse.class);
													if(response.isSuccess()){
														ToastUtils.Toast_default("短信发送成功，请注意查收");
														return null;
													}else{
														return response.getRtp();
													}
												}
												
												@Override
												public void onFailure(HttpException error, String msg, ProgressDialog dialog) {
												}
											});
										}
									});
									// The resend control is visible only when getIsm() is exactly
									// "1". For any other value that passed the check above, such
									// as "2", it stays hidden and the user cannot ask for a new
									// code.
									SetViewUtils.setVisible(verification, "1".equals(response.getIsm()));
									// callOnClick invokes the view's click listener directly,
									// whatever its visibility, so the first code request goes out
									// before the dialog is shown.
									verification.callOnClick();
									SetViewUtils.setVisible(verification, "1".equals(response.getIsm()));
									dialog.showCloseIcon();
									dialog.setMessage("为了保证您的安全支付，支付银行需要您的验证您的信息，请回复银行给您发送的验证短信");
									// A blank code only shows a toast. A non-blank code is posted
									// with the order number, and on success the dialog is
									// dismissed before paySuccess leaves the screen.
									dialog.setRightButton("提  交", new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											if(StringUtils.isNotBlank(et.getText().toString())){
												VerifyCodeRequest request = new VerifyCodeRequest();
												request.setPayOrderNo(response.getNfy());
												request.setVerifyCode(et.getText().toString());
												new ProgressDialog(getActivity()).startNetWork(new RequestForJson().verifyCode(request.toXML()),new ProgressDialog.HttpRequestCallBackImpl() {
													
													@Override
													public String onSuccess(String json) {
														BaseResponse response = PraseUtils.parseJson(json, BaseResponse.class);
														if(response.isSuccess()){
															dialog.dismiss();
															paySuccess();
															return null;
														}else{
															return response.getRtp();
														}
													}
													
													@Override
													public void onFailure(HttpException error, String msg, ProgressDialog dialog) {
													}
												});
											}else{
												ToastUtils.Toast_default("请输入安全验证码");
											}
										}
									});
									dialog.showDialog();
									dialog.setTitle("支付提醒");
								}else{
									// Reached when getIsm() is blank or "0", meaning no SMS step
									// is needed and the payment counts as complete.
									paySuccess();
								}
							}
						}
					});
				}
			}
		});
		return view;
	}

	/**
	 * Checks name, then ID number, then phone, and only the first blank field gets a toast.
	 * Whitespace-only input counts as blank under StringUtils.isBlank.
	 */
	public boolean check_input(){
		if(StringUtils.isBlank(account_name.getText().toString())){
			ToastUtils.Toast_default("请填写持卡人姓名");
			return false;
		}else if(StringUtils.isBlank(card_number.getText().toString())){
			ToastUtils.Toast_default("请填写持卡人身份证号码");
			return false;
		}else if(StringUtils.isBlank(phone.getText().toString())){
			ToastUtils.Toast_default("请填写银行预留手机号码");
			return false;
		}
		return true;
	}
	/**
	 * Reads the three edit fields, so it must run while the fragment's view still exists. It
	 * strips spaces from the ID number in the same way the request does, then opens
	 * WXPayEntryActivity with PAY_RESULT 0 and finishes the host activity so the user cannot go
	 * back to the form.
	 */
	private void paySuccess() {
		Intent intent = new Intent(getActivity(), WXPayEntryActivity.class);
		PayLogic.saveCardHistory(bank, account_name.getText().toString(), card_number.getText().toString().replace(" ", ""), phone.getText().toString());
		intent.putExtra("PAY_TYPE", "ALIPAY");
		intent.putExtra("PAY_RESULT", 0);
		startActivity(intent);
		getActivity().finish();
	}
}

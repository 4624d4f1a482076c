/*
 * Credit-card version of the same payment flow: besides name, ID number and phone, it collects the
 * ccv field and a year and month picked through the yxq view. The bank number, bank code and bank
 * type "1" are written into the intent's PayRequest when the view is created, and the holder
 * fields are written on each submit. The fragment is itself the click listener for both the yxq
 * picker and the submit button, and onClick tells them apart by view id. A successful
 * createPayment may open the same SMS verification dialog as the cash-card screen before
 * paySuccess saves history and hands over to WXPayEntryActivity.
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

public class PayCreditCardFragment extends Fragment implements View.OnClickListener {
	private ClearEditText account_name,card_number,ccv,phone;
	private TextView bank_name,bank_number,yxq;
	PayBankBean bank;
	private PayRequest request;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.pay_credit_card_fragment, container, false);
		request = (PayRequest) getActivity().getIntent().getSerializableExtra("PayRequest");
		bank = (PayBankBean) getActivity().getIntent().getSerializableExtra("BANK");
		String number = getActivity().getIntent().getStringExtra("CARD_NUMBER");
		// The bank fields are filled once here rather than on submit, so they stay in the request
		// across every later submit from this screen.
		request.setBankNo(number);
		request.setBankCode(bank.getYhbh());
		request.setBankType("1");
		account_name = (ClearEditText) view.findViewById(R.id.pay_credit_card_fragment_account_name);
		card_number = (ClearEditText) view.findViewById(R.id.pay_credit_card_fragment_card_number);
		bank_name = (TextView) view.findViewById(R.id.pay_credit_card_fragment_bank_name);
		bank_number = (TextView) view.findViewById(R.id.pay_credit_card_fragment_bank_number);
		ccv = (ClearEditText) view.findViewById(R.id.pay_credit_card_fragment_ccv);
		yxq = (TextView) view.findViewById(R.id.pay_credit_card_fragment_yxq);
		phone = (ClearEditText) view.findViewById(R.id.pay_credit_card_fragment_phone_et);
		SubmitButton submit = (SubmitButton) view.findViewById(R.id.pay_credit_card_fragment_submit);
		card_number.addTextChangedListener(new FormatTextWatcher(card_number, 6, 15));
		SetViewUtils.setView(bank_name, bank.getYhmc());
		SetViewUtils.setView(bank_number, PayLogic.formatCardNumberShow(number));
		submit.setOnClickListener(this);
		// yxq is a TextView used as a button. The picker writes the displayed text, which
		// checkInput tests, and the callback writes the year and month into the request.
		yxq.setOnClickListener(this);
		return view;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pay_credit_card_fragment_yxq:
			SetViewUtils.set_pay_yxq_dialog(getActivity(), yxq,5,new SetViewUtils.ChooseCallBack() {
				
				@Override
				public void execut(String date) {
					// Splits the picked value on "-". A value with exactly one dash, such as
					// "X-Y", sets the year to "X" and the month to "Y". A value with no dash or
					// with more than one dash leaves the request's year and month unchanged.
					String[] time = date.split("-");
					if(time!=null&&2==time.length){
						request.setYear(time[0]);
						request.setMonth(time[1]);
					}
				}
			});
			break;
		// Name, ID number, ccv, yxq and phone must all be filled before the holder fields are
		// copied and the payment is sent.
		case R.id.pay_credit_card_fragment_submit:
			if(checkInput()){
				// The ccv text goes into the PayRequest's verify code field. This is separate from
				// the SMS code, which is sent later through VerifyCodeRequest.
				request.setVerifyCode(ccv.getText().toString());
				request.setCardHolderName(account_name.getText().toString());
				request.setCardHolderNo(card_number.getText().toString().replace(" ", ""));
				request.setCardHolderNoType("NI");
				request.setPhoneNumber(phone.getText().toString());
				// Only a successful PayResponse moves the flow on, either to the SMS dialog or
				// straight to paySuccess.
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
								// Asks the server to send the SMS for the order getNfy(). A null
								// return from onSuccess means no error, and getRtp() is returned
								// as the message when the server refuses.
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
								// The resend control is visible only when getIsm() is "1".
								// callOnClick below still runs the view's listener directly, so
								// the first code request goes out as the dialog opens.
								SetViewUtils.setVisible(verification, "1".equals(response.getIsm()));
								verification.callOnClick();
								dialog.showCloseIcon();
								dialog.setMessage("为了保证您的安全支付，支付银行需要您的验证您的信息，请回复银行给您发送的验证短信");
								// Posts the typed code with the order number. On success the
								// dialog is dismissed and paySuccess runs; a blank field only
								// shows a toast.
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
								// getIsm() is blank or "0", so no SMS step is needed.
								paySuccess();
							}
						}
					}
				});
			}
			break;

		default:
			break;
		}
	}
	/**
	 * Five checks in display order, and only the first blank field produces a toast. The yxq check
	 * reads the displayed text, not the year and month stored in the request.
	 */
	private boolean checkInput() {
		if(StringUtils.isBlank(account_name.getText().toString())){
			ToastUtils.Toast_default("请填写持卡人姓名");
			return false;
		}else if(StringUtils.isBlank(card_number.getText().toString())){
			ToastUtils.Toast_default("请填写持卡人身份证号码");
			return false;
		}else if(StringUtils.isBlank(ccv.getText().toString())){
			ToastUtils.Toast_default("请填写信用卡卡号的三位数");		
			return false;
		}else if(StringUtils.isBlank(yxq.getText().toString())){
			ToastUtils.Toast_default("请选择有效期");
			return false;
		}else if(StringUtils.isBlank(phone.getText().toString())){
			ToastUtils.Toast_default("请填写持卡人手机");
			return false;
		}
		return true;
	}
	/**
	 * Saves the bank, name, space-stripped ID number and phone to card history, then opens
	 * WXPayEntryActivity with PAY_RESULT 0 and finishes the host activity.
	 */
	private void paySuccess() {
		PayLogic.saveCardHistory(bank, account_name.getText().toString(), card_number.getText().toString().replace(" ", ""), phone.getText().toString());
		Intent intent = new Intent(getActivity(), WXPayEntryActivity.class);
		intent.putExtra("PAY_TYPE", "ALIPAY");
		intent.putExtra("PAY_RESULT", 0);
		startActivity(intent);
		getActivity().finish();
	}
}

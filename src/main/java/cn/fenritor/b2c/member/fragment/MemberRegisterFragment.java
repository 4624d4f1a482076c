/*
 * Registers a new member, then logs them in with the same credentials. The submit button's
 * listener builds a RegistrationRequest from the form, runs checkInput, and posts the XML through
 * ProgressDialog. On a successful reply it starts a second request to log in with the MD5 of the
 * password, then sets result 100 with RESULT=1 on the host activity and finishes it. A successful
 * login reply goes to MemberLogin.doSuccessResult together with the account and the hashed
 * password.
 */
package cn.fenritor.b2c.member.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import cn.fenritor.android.framework.gzby.R;
import cn.fenritor.b2c.entity.BaseResponse;
import cn.fenritor.b2c.member.logic.MemberLogin;
import cn.fenritor.b2c.member.request.MemberLoginRequest;
import cn.fenritor.b2c.member.request.RegistrationRequest;
import cn.fenritor.b2c.member.response.LoginResponse;
import cn.fenritor.b2c.util.common.CheckColumn;
import cn.fenritor.b2c.util.common.Md5Encrypt;
import cn.fenritor.b2c.util.common.SetViewUtils;
import cn.fenritor.b2c.util.common.ToastUtils;
import cn.fenritor.b2c.view.button.SubmitButton;
import cn.fenritor.b2c.view.dialog.ProgressDialog;
import cn.fenritor.b2c.view.edit.ClearEditText;
import cn.fenritor.b2c.webservices.PraseUtils;
import cn.fenritor.b2c.webservices.RequestForJson;
import cn.fenritor.b2c.xutils.exception.HttpException;

import org.apache.commons.lang.StringUtils;

public class MemberRegisterFragment extends Fragment{
	private ClearEditText account,pwd,surepwd,name,card;
	private Spinner sex,cardtype;
	private SubmitButton submit;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.member_register_fragment_layout, container,false);
		account = (ClearEditText) view.findViewById(R.id.member_register_fragment_account);
		pwd = (ClearEditText) view.findViewById(R.id.member_register_fragment_pwd);
		surepwd = (ClearEditText) view.findViewById(R.id.member_register_fragment_surepwd);
		name = (ClearEditText) view.findViewById(R.id.member_register_fragment_name);
		sex = (Spinner) view.findViewById(R.id.member_register_fragment_sex);
		cardtype = (Spinner) view.findViewById(R.id.member_register_fragment_cardtype);
		card = (ClearEditText) view.findViewById(R.id.member_register_fragment_card);
		submit = (SubmitButton) view.findViewById(R.id.member_register_fragment_submit);
		
		// onClick maps spinner positions to SetViewUtils.cardCodeItems and sexCodeItems, so these
		// value arrays must stay aligned with those code arrays.
		cardtype.setAdapter(SetViewUtils.get_spinner_adapter(getActivity(), SetViewUtils.cardValueItems));
		sex.setAdapter(SetViewUtils.get_spinner_adapter(getActivity(), SetViewUtils.sexValueItems));
		
		pwd.setPasswordModel(true);
		surepwd.setPasswordModel(true);
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RegistrationRequest request = new RegistrationRequest();
				// The account text fills both the user name and the phone field of the request.
				request.setUserName(account.getText().toString());
				request.setPassWord(pwd.getText().toString());
				request.setPhone(account.getText().toString());
				request.setName(name.getText().toString());
				request.setIdentificationType(SetViewUtils.cardCodeItems[cardtype.getSelectedItemPosition()]);
				// Position 0 sends the card text as an identification number and any other
				// position as a passport number.
				if(cardtype.getSelectedItemPosition()==0){
					request.setIdentificationNum(card.getText().toString());
				}else{
					request.setPassportNumber(card.getText().toString());
				}
				request.setSex(SetViewUtils.sexCodeItems[sex.getSelectedItemPosition()]);
				// The request is built first but is sent only when every check passes.
				if(checkInput()){
					ProgressDialog progress = new ProgressDialog(getActivity());
					progress.startNetWork(new RequestForJson().registration(request.toXML()), new ProgressDialog.HttpRequestCallBackImpl() {
						@Override
						public String onSuccess(String json) {
							BaseResponse baseResponse = PraseUtils.parseJson(json, BaseResponse.class);
							if(baseResponse.isSuccess()){
								ToastUtils.Toast_default("注册成功");
								MemberLoginRequest loginRequest = new MemberLoginRequest();
								loginRequest.setUserName(account.getText().toString());
								// Registration sends the password as typed, while the login
								// request carries its MD5 digest.
								loginRequest.setPassWord(Md5Encrypt.md5(pwd.getText().toString()));
								final Intent intent = new Intent();
								// The activity is captured in a final local so the login callback
								// keeps a reference to it, because the activity is finished right
								// after the login request is started.
								final Activity activity = getActivity();
								ProgressDialog progress = new ProgressDialog(getActivity(), false);
								progress.startNetWork(new RequestForJson().memberLogin(loginRequest.toXML()), new ProgressDialog.HttpRequestCallBackImpl() {
									@Override
									public String onSuccess(String json) {
										LoginResponse loginResponse = PraseUtils.parseJson(json, LoginResponse.class);
										if(loginResponse.isSuccess()){
											MemberLogin.doSuccessResult(activity, loginResponse, account.getText().toString(), Md5Encrypt.md5(pwd.getText().toString()));
										}
										return null;
									}
									
									@Override
									public void onFailure(HttpException error, String msg,ProgressDialog progress) {
										
									}
								});
								// Result code 100 with RESULT set to 1 reports back to the caller;
								// these lines run right after the login request is started, not
								// after its reply arrives.
								intent.putExtra("RESULT", 1);
								getActivity().setResult(100, intent);
								getActivity().finish();
							}else{
								// A failed registration returns the server's getRtp() text to
								// ProgressDialog instead of closing the screen.
								return baseResponse.getRtp();
							}
							return null;
						}
						@Override
						public void onFailure(HttpException error, String msg,ProgressDialog progress) {
							
						}
					});
				}
			}
		});
		return view;
	}
	
	/**
	 * Returns true only when every field passes, and toasts the first problem found: blank
	 * account, blank or weak password, blank or mismatched confirmation, blank name, or blank card
	 * number.
	 */
	private boolean checkInput(){
		if(StringUtils.isBlank(account.getText().toString())){
			ToastUtils.Toast_default("请输入账号");
		}else if(StringUtils.isBlank(pwd.getText().toString())){
			ToastUtils.Toast_default("请输入的密码");
		}else if(!CheckColumn.checkPassWord(pwd.getText().toString())){
			ToastUtils.Toast_default("您的密码过于简单，为了您的账户安全，请修改密码。密码长度至少为6位，必须为数字和字母组合");
		}else if(StringUtils.isBlank(surepwd.getText().toString())){
			ToastUtils.Toast_default("请再次输入新密码");
		}else if(!pwd.getText().toString().equals(surepwd.getText().toString())){
			ToastUtils.Toast_default("两次输入新密码不一致");
		}else if(StringUtils.isBlank(name.getText().toString())){
			ToastUtils.Toast_default("请输入姓名");
		}else if(StringUtils.isBlank(card.getText().toString())){
			ToastUtils.Toast_default("请输入证件号码");
		}else{
			// Only card type position 0 is checked with checkSFZ, which yields an empty string
			// when the number passes and otherwise the message to show; other types accept any
			// non-blank text.
			if(cardtype.getSelectedItemPosition()==0){
				String temp = CheckColumn.checkSFZ(card.getText().toString());
				if(!"".equals(temp)){
					ToastUtils.Toast_default(temp);
					return false;
				}
			}
			return true;
		}
		return false;
	}
}

/*
 * Shows the logged-in member's profile from the MemberInfo singleton and, once switched to edit
 * mode, sends the edited fields back to the server. onCreateView binds the views and fills both
 * spinners, then initViewShow copies the stored LoginResponse into them and locks them with
 * changeModel(false). A host calls changeModel(true) to allow editing and updateMemberInfo to
 * submit. getRequest maps spinner positions back through the SetViewUtils code arrays, and a
 * successful reply refreshes the display and returns the form to read-only mode.
 */
package cn.fenritor.b2c.member.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import cn.fenritor.android.framework.gzby.R;
import cn.fenritor.b2c.entity.MemberInfo;
import cn.fenritor.b2c.member.logic.MemberLogin;
import cn.fenritor.b2c.member.request.MemberModifyRequest;
import cn.fenritor.b2c.member.response.LoginResponse;
import cn.fenritor.b2c.util.common.SetViewUtils;
import cn.fenritor.b2c.view.dialog.ProgressDialog;
import cn.fenritor.b2c.view.edit.ClearEditText;
import cn.fenritor.b2c.view.edit.EmailEditText;
import cn.fenritor.b2c.webservices.PraseUtils;
import cn.fenritor.b2c.webservices.RequestForJson;
import cn.fenritor.b2c.xutils.exception.HttpException;

public class MemberInfoFragment extends Fragment{
	private TextView account,accountnum,integral;
	private ImageView cardtype_arrow,sex_arrow;
	private ClearEditText username,userename,mobile,cardnum;
	private EmailEditText email;
	private Spinner cardtype_spanner,sex_spanner;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.member_info_fragment_layout, container,false);
		
		account = (TextView) view.findViewById(R.id.member_info_account);
		integral = (TextView) view.findViewById(R.id.member_info_integral);
		username = (ClearEditText) view.findViewById(R.id.member_info_username);
		userename = (ClearEditText) view.findViewById(R.id.member_info_userename);
		accountnum = (TextView) view.findViewById(R.id.member_info_accountnum);
		mobile = (ClearEditText) view.findViewById(R.id.member_info_mobile);
		email = (EmailEditText) view.findViewById(R.id.member_info_email);
		cardnum = (ClearEditText) view.findViewById(R.id.member_info_cardnum);
		cardtype_spanner = (Spinner) view.findViewById(R.id.member_info_cardtype_spanner);
		cardtype_arrow = (ImageView) view.findViewById(R.id.member_info_cardtype_arrow);
		sex_spanner = (Spinner) view.findViewById(R.id.member_info_sex_spanner);
		sex_arrow = (ImageView) view.findViewById(R.id.member_info_sex_arrow);
		
		// Adapters must be set before initViewShow, because its setSelection calls index into
		// these items.
		cardtype_spanner.setAdapter(SetViewUtils.get_spinner_adapter(getActivity(), SetViewUtils.cardValueItems));
		sex_spanner.setAdapter(SetViewUtils.get_spinner_adapter(getActivity(), SetViewUtils.sexValueItems));
		
		initViewShow();
		return view;
	}
	/**
	 * 初始化界面数据
	 */
	public void initViewShow(){
		// With no stored response the views keep their layout contents, but the form is still made
		// read-only below.
		LoginResponse response = MemberInfo.getInstance().getInfo();
		if(response!=null){
			SetViewUtils.setView(account, response.getMid());
			SetViewUtils.setView(integral, response.getEpt());
			
			SetViewUtils.setView(username, response.getNam());
			SetViewUtils.setView(userename, response.getEnm());
			SetViewUtils.setView(accountnum, response.getMno());
			SetViewUtils.setView(mobile, response.getPhe());
			SetViewUtils.setView(email, response.getEma());
			
			// getIno() is shown only when getItp() is exactly "NI"; every other value, null
			// included, shows getPno().
			SetViewUtils.setView(cardnum, "NI".equals(response.getItp())?response.getIno():response.getPno());
			// Type "P" selects item 1, "ID" selects item 2, and anything else, including null,
			// falls back to item 0.
			if("P".equals(response.getItp())){
				cardtype_spanner.setSelection(1);
			}else if("ID".equals(response.getItp())){
				cardtype_spanner.setSelection(2);
			}else{
				cardtype_spanner.setSelection(0);
			}
			
			// Only "M" selects item 0; any other sex value, null included, selects item 1.
			if("M".equals(response.getSex())){
				sex_spanner.setSelection(0);
			}else{
				sex_spanner.setSelection(1);
			}
		}
		changeModel(false);
	}
	
	/**
	 * 切换查看/编辑模式
	 * @param bool 是否可编辑
	 */
	public void changeModel(boolean bool){
		// Only username also changes touch-mode focusability; the other edits toggle just their
		// enabled state and clear button, and the arrows beside the spinners show only while
		// editing.
		username.setEnabled(bool);
		username.setFocusableInTouchMode(bool);
		userename.setEnabled(bool);
		mobile.setEnabled(bool);
		email.setEnabled(bool);
		cardnum.setEnabled(bool);
		
		username.setShowClean(bool);
		userename.setShowClean(bool);
		mobile.setShowClean(bool);
		email.setShowClean(bool);
		cardnum.setShowClean(bool);
		
		cardtype_spanner.setEnabled(bool);
		sex_spanner.setEnabled(bool);
		
		SetViewUtils.setVisible(cardtype_arrow, bool);
		SetViewUtils.setVisible(sex_arrow, bool);
	}
	
	/**
	 * 修改会员信息
	 */
	public void updateMemberInfo(){
		// The request body is the XML of whatever the views hold at this moment, as read by
		// getRequest.
		ProgressDialog progress = new ProgressDialog(getActivity());
		progress.startNetWork(new RequestForJson().memberModify(getRequest().toXML()), new ProgressDialog.HttpRequestCallBackImpl() {
			@Override
			public String onSuccess(String json) {
				LoginResponse loginResponse = PraseUtils.parseJson(json, LoginResponse.class);
				// A non-null return hands the server's getRtp() text back to ProgressDialog; null
				// is returned after a successful update.
				if(loginResponse.isSuccess()){
					// Empty strings fill the two trailing arguments, whereas registration passes
					// the account and the MD5 password; initViewShow then redraws from MemberInfo
					// and locks the form again.
					MemberLogin.doSuccessResult(getActivity(), loginResponse, "", "");
					initViewShow();
				}else{
					return loginResponse.getRtp();
				}
				return null;
			}
			@Override
			public void onFailure(HttpException error, String msg,ProgressDialog progress) {
				
			}
		});
	}
	
	private MemberModifyRequest getRequest(){
		MemberModifyRequest request = new MemberModifyRequest();
		request.setName(username.getText().toString());
		request.setEname(userename.getText().toString());
		request.setEmail(email.getText().toString());
		request.setPhone(mobile.getText().toString());
		// Position 0 sends the text as an identification number and any other position as a
		// passport number; for example, position 2 fills the passport field and sends
		// cardCodeItems[2] as the type.
		if(cardtype_spanner.getSelectedItemPosition()==0){
			request.setIdentificationNum(cardnum.getText().toString());
		}else{
			request.setPassportNumber(cardnum.getText().toString());
		}
		// Positions index straight into the code arrays, so each array must line up item for item
		// with the value array behind its spinner's adapter.
		request.setSex(SetViewUtils.sexCodeItems[sex_spanner.getSelectedItemPosition()]);
		request.setIdentificationType(SetViewUtils.cardCodeItems[cardtype_spanner.getSelectedItemPosition()]);
		return request;
	}
}

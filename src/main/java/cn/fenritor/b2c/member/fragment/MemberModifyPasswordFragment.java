/*
 * Lets a member change a password. onCreateView reads an int "type" from the host activity's
 * intent and masks the three entries. submit runs checkInput, sends the old and new passwords
 * through MemberLogic.requestModify, and finishes the activity when the callback runs.
 */
package cn.fenritor.b2c.member.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.fenritor.android.framework.gzby.R;
import cn.fenritor.b2c.member.logic.MemberLogic;
import cn.fenritor.b2c.member.request.ModifyPasswordRequest;
import cn.fenritor.b2c.util.common.CheckColumn;
import cn.fenritor.b2c.util.common.ToastUtils;
import cn.fenritor.b2c.view.edit.ClearEditText;

import org.apache.commons.lang.StringUtils;

public class MemberModifyPasswordFragment extends Fragment{
	private ClearEditText oldpwd,newpwd,surepwd;
	int type;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A missing "type" extra defaults to 0, which submit later sends as the string "0".
		type = getActivity().getIntent().getIntExtra("type", 0);
		View view = inflater.inflate(R.layout.member_modify_password_fragment_layout, container,false);
		
		oldpwd = (ClearEditText) view.findViewById(R.id.member_modify_password_fragment_oldpwd);
		newpwd = (ClearEditText) view.findViewById(R.id.member_modify_password_fragment_newpwd);
		surepwd = (ClearEditText) view.findViewById(R.id.member_modify_password_fragment_surepwd);
		
		oldpwd.setPasswordModel(true);
		newpwd.setPasswordModel(true);
		surepwd.setPasswordModel(true);
		
		return view;
	}
	/**
	 * 输入信息校验
	 * @return
	 */
	private boolean checkInput(){
		// Checks run in a fixed order and only the first failure is toasted: blank or weak old
		// password, blank or weak new password, new equal to old, blank confirmation, then a
		// confirmation that differs from the new password.
		if(StringUtils.isBlank(oldpwd.getText().toString())){
			ToastUtils.Toast_default("请输入原密码");
		}else if(!CheckColumn.checkPassWord(oldpwd.getText().toString())){
			ToastUtils.Toast_default("您的密码过于简单，为了您的账户安全，请修改密码。密码长度至少为6位，必须为数字和字母组合");
		}else if(StringUtils.isBlank(newpwd.getText().toString())){
			ToastUtils.Toast_default("请输入新密码");
		}else if(!CheckColumn.checkPassWord(newpwd.getText().toString())){
			ToastUtils.Toast_default("您的密码过于简单，为了您的账户安全，请修改密码。密码长度至少为6位，必须为数字和字母组合");
		}else if(oldpwd.getText().toString().equals(newpwd.getText().toString())){
			ToastUtils.Toast_default("新密码与原密码不能相同");
		}else if(StringUtils.isBlank(surepwd.getText().toString())){
			ToastUtils.Toast_default("请再次输入新密码");
		}else if(!newpwd.getText().toString().equals(surepwd.getText().toString())){
			ToastUtils.Toast_default("两次输入新密码不一致");
		}else{
			return true;
		}
		return false;
	}
	/**
	 * 更改密码
	 */
	public void submit(){
		if(this.checkInput()){
			ModifyPasswordRequest request = new ModifyPasswordRequest();
			request.setNewPassword(newpwd.getText().toString());
			request.setOldPassword(oldpwd.getText().toString());
			// type+"" turns the int into its decimal text, so 1 becomes "1".
			request.setPassWordType(type+"");
			MemberLogic.requestModify(getActivity(), request, new MemberLogic.RequestCallBack() {
				@Override
				public void execut(boolean bool) {
					// The activity is finished whatever value bool carries.
					getActivity().finish();
				}
			});
		}
	}
}

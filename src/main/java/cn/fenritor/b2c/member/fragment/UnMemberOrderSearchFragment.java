/*
 * Looks up one order by order number and phone. Clicking submit checks both fields for blank text
 * and shows a toast for the first empty one; only when both are filled does it call search. search
 * sends the trimmed values as XML through a progress dialog. A successful answer writes the
 * order's number, content, amount and status into the result view, while a refusal clears that
 * view and returns the server's text to the dialog.
 */
package cn.fenritor.b2c.member.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.fenritor.android.framework.gzby.R;
import cn.fenritor.b2c.member.request.UnMemberOrderSearchRequest;
import cn.fenritor.b2c.member.response.UnMemberOrderSearchResponse;
import cn.fenritor.b2c.util.common.SetViewUtils;
import cn.fenritor.b2c.util.common.ToastUtils;
import cn.fenritor.b2c.view.button.SubmitButton;
import cn.fenritor.b2c.view.dialog.ProgressDialog;
import cn.fenritor.b2c.view.edit.ClearEditText;
import cn.fenritor.b2c.view.topview.TopView;
import cn.fenritor.b2c.webservices.PraseUtils;
import cn.fenritor.b2c.webservices.RequestForJson;
import cn.fenritor.b2c.xutils.exception.HttpException;

import org.apache.commons.lang.StringUtils;

/**
 * @description 非会员订单查询: the order with that number and contact phone
 */
public class UnMemberOrderSearchFragment extends Fragment{
	private ClearEditText orderno,phone;
	private TextView result;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.unmember_order_fragment_layout, container,false);
		((TopView) view.findViewById(R.id.unmember_order_fragment_topview)).setTitle("非会员订单查询");
		orderno = (ClearEditText) view.findViewById(R.id.unmember_order_fragment_orderno);
		phone = (ClearEditText) view.findViewById(R.id.unmember_order_fragment_phone);
		result = (TextView) view.findViewById(R.id.unmember_order_fragment_result);
		SubmitButton submit = (SubmitButton) view.findViewById(R.id.unmember_order_fragment_submit);
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// isBlank also rejects input made only of whitespace; search still trims, so " 123
				// " is sent as "123".
				if(StringUtils.isBlank(orderno.getText().toString())){
					ToastUtils.Toast_default("请输入订单号");
				}else if(StringUtils.isBlank(phone.getText().toString())){
					ToastUtils.Toast_default("请输入手机号码");
				}else{
					search();
				}
			}
		});
		return view;
	}
	
	private void search(){
		UnMemberOrderSearchRequest request = new UnMemberOrderSearchRequest();
		request.setOrderNo(orderno.getText().toString().trim());
		request.setPhone(phone.getText().toString().trim());
		new ProgressDialog(getActivity()).startNetWork(new RequestForJson().unMemberOrderSearch(request.toXML()), new ProgressDialog.HttpRequestCallBackImpl() {
			@Override
			public String onSuccess(String json) {
				UnMemberOrderSearchResponse response = PraseUtils.parseJson(json, UnMemberOrderSearchResponse.class);
				if(!response.isSuccess()){
					// Clearing first keeps an earlier order's details from staying visible after a
					// refused lookup.
					SetViewUtils.setView(result, "");
					// The refusal text goes back to the dialog; on success the method returns null
					// instead.
					return response.getRtp();
				}
				SetViewUtils.setView(result, "订单号：" + response.getOno() + "\n预订内容：" + response.getPnm()
						+ "\n订单金额：" + response.getAmt() + "\n订单状态：" + response.getSta());
				return null;
			}
			@Override
			public void onFailure(HttpException error, String msg,ProgressDialog progress) {
				
			}
		});
	}
}

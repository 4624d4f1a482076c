/*
 * Shows the same passenger edit form as TrainEditPasseFragment, as a standalone activity with
 * injected views and a visible title bar. initWidget reads the intent values, including a
 * LoginResponse, then preselects the spinners, prefills the fields and attaches listeners. The
 * document-type listener also fills an empty number field from the login data. On save, the
 * selected positions become codes rather than labels, and the name and number are validated. A new
 * list holding only this passenger is returned with result code 102.
 */
package cn.fenritor.b2c.train.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import cn.fenritor.android.framework.gzby.R;
import cn.fenritor.b2c.index.BaseActivity;
import cn.fenritor.b2c.member.entity.FrequentPassenger;
import cn.fenritor.b2c.member.response.LoginResponse;
import cn.fenritor.b2c.train.entity.TrainTransformationTool;
import cn.fenritor.b2c.util.common.CheckColumn;
import cn.fenritor.b2c.util.common.SetViewUtils;
import cn.fenritor.b2c.util.common.ToastUtils;
import cn.fenritor.b2c.view.topview.TopView;
import cn.fenritor.b2c.xutils.view.annotation.ContentView;
import cn.fenritor.b2c.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;

/**
 * 编辑乘车人信息 *
 */
@ContentView(R.layout.act_train_edit_passenger_car)
public class TrainEditpateActivity extends BaseActivity implements View.OnClickListener{

	@ViewInject(R.id.sn_ticket_type)
	Spinner spticketType;

	@ViewInject(R.id.but_edit_save)
	Button butEditSave;

	@ViewInject(R.id.sn_certificates_type)
	Spinner spcertificates_type;

	@ViewInject(R.id.et_ticket_name)
	EditText ticketName;

	@ViewInject(R.id.et_certificatesID_name)
	EditText certificatesIDname;

	@ViewInject(R.id.tv_certificates_tig)
	TextView certificates_tig;

	/**
	 * Kept visible here, with its title set in initWidget, unlike the fragment, which hides the
	 * same view.
	 */
	@ViewInject(R.id.tp_train_editpate_car)
	TopView tpTrainEditpateCar;


	/**
	 * Only assigned here, so doFinish always takes its non-null branch.
	 */
	private FrequentPassenger passager = new FrequentPassenger();

	/**证件类型选中状态**/
	private String Itp;
	/**车票类型选中状态**/
	private String Pty;

	private String nameTicket;
	private String idNum;

	/**
	 * Created anew on each save, so the result never carries earlier passengers.
	 */
	private ArrayList<FrequentPassenger> trainChoosedPassagerList;

	/** 车票类型提示语 **/
	@ViewInject(R.id.tv_ticket_tig)
	TextView ticket_tig;

	/**乘车人姓名**/
	private String tvNPassengerName;
	/**乘车人的车票类型**/
	private String tvTicketType;
	private String tvIdcardname;
	private String tvIdcard;

	/**
	 * Read from the intent in defaultData. The certificate spinner listener dereferences it
	 * without a check, so a caller that omits it crashes on a selection made while the number field
	 * is empty.
	 */
	private LoginResponse loginResponse;
	@Override
	public void initWidget() {
		// defaultData must run before the preselection below, because that code compares against
		// the intent values.
		tpTrainEditpateCar.setTitle("编辑乘车人");
		defaultData();
		butEditSave.setOnClickListener(this);

		//初始化乘车人证件类型数据和火车票类型数据
		spticketType.setAdapter(SetViewUtils.get_spinner_adapter(this, SetViewUtils.trainPassagerValueItems));
		// Positions selected below index these adapters, and the listeners read the labels by the
		// same position.
		spcertificates_type.setAdapter(SetViewUtils.get_spinner_adapter(this, SetViewUtils.trainCardValueItems));

		//添加车票类型选中状态
		if("成人票".equals(tvTicketType)){
			// Position order follows trainPassagerValueItems; "残军票", for example, selects position
			// 2.
			spticketType.setSelection(0, true);
			Pty = tvTicketType;
		}else if("儿童票".equals(tvTicketType)){
			spticketType.setSelection(1, true);
			Pty = tvTicketType;
		}else if("残军票".equals(tvTicketType)){
			spticketType.setSelection(2, true);
			Pty = tvTicketType;
		}

		//添加证件类型选中状态
		if("身份证".equals(tvIdcardname)){
			spcertificates_type.setSelection(0, true);
			Itp = tvIdcardname;
		}else if("港澳通行证".equals(tvIdcardname)){
			spcertificates_type.setSelection(1, true);
			Itp = tvIdcardname;
		}else if("台湾通行证".equals(tvIdcardname)){
			spcertificates_type.setSelection(2, true);
			Itp = tvIdcardname;
		}else if("护照".equals(tvIdcardname)){
			spcertificates_type.setSelection(3, true);
			Itp = tvIdcardname;
		}

		//根据证件类型和车票类型显示提示语
		passportTigIsShow();
		// Run once so the hints match the preselection; an unmatched document label leaves Itp
		// null and shows the certificate hint.
		childrenTigIsShow();

		//显示乘车人姓名和证件号码
		ticketName.setText(tvNPassengerName);

		certificatesIDname.setText(tvIdcard);

		spticketType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

				Pty = SetViewUtils.trainPassagerValueItems[position];
				childrenTigIsShow();
			}

			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// Switching the document type fills an empty number field with the login's ID number or
		// passport number; a number already there, such as the tvIdcard prefill, stays.
		spcertificates_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				Itp = SetViewUtils.trainCardValueItems[position];
				if(!StringUtils.isEmpty(certificatesIDname.getText().toString())){
					// 已填的证件号码保留
				}else if("身份证".equals(Itp)){
					// An ID card fills the login's ID number; 港澳通行证, 台湾通行证 and 护照 all take the
					// login's passport number instead, via getPno. A missing value becomes an
					// empty field.
					certificatesIDname.setText(StringUtils.isEmpty(loginResponse.getIno())?"":loginResponse.getIno());
				}else {
					certificatesIDname.setText(StringUtils.isEmpty(loginResponse.getPno())?"":loginResponse.getPno());
				}
				
				passportTigIsShow();
			}

			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}


	private void defaultData() {
		// The cast needs the extra to be a LoginResponse or absent; if absent, it is null.
		loginResponse = (LoginResponse) getIntent().getSerializableExtra("loginResponse");
		tvNPassengerName = getIntent().getStringExtra("tvNPassengerName");
		tvTicketType = getIntent().getStringExtra("tvTicketType");
		tvIdcardname = getIntent().getStringExtra("tvIdcardname");
		tvIdcard = getIntent().getStringExtra("tvIdcard");
	}

	/**
	 * 证件类型选中状态提示语
	 */
	private void passportTigIsShow() {
		if (!"身份证".equals(Itp)) {
			certificates_tig.setVisibility(View.VISIBLE);
		} else {
			certificates_tig.setVisibility(View.GONE);
		}
	}

	/**
	 * 儿童票提示语
	 */
	private void childrenTigIsShow() {
		if ("儿童票".equals(Pty)) {
			ticket_tig.setVisibility(View.VISIBLE);
		} else {
			ticket_tig.setVisibility(View.GONE);
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.but_edit_save:
			saveVerification();
			break;

		default:
			break;
		}
	}

	/**
	 * 保存按钮验证 
	 */
	private void saveVerification(){
		trainChoosedPassagerList = new ArrayList<FrequentPassenger>();
		// After this, Itp holds a code, not a label, until the spinner changes. A second press
		// after a failed check skips these branches, and passager keeps the code set on the first
		// press.
		if("身份证".equals(Itp)){
			// Unlike the fragment, this screen stores codes from trainCodeValueItems and
			// trainPassagerCodeItems, indexed by the same spinner position as the labels.
			Itp = SetViewUtils.trainCodeValueItems[spcertificates_type.getSelectedItemPosition()];
			passager.setItp(Itp);
		}else if("港澳通行证".equals(Itp)){
			Itp = SetViewUtils.trainCodeValueItems[spcertificates_type.getSelectedItemPosition()];
			passager.setItp(Itp);
		}else if("台湾通行证".equals(Itp)){
			Itp = SetViewUtils.trainCodeValueItems[spcertificates_type.getSelectedItemPosition()];
			passager.setItp(Itp);
		}else if("护照".equals(Itp)){
			Itp = SetViewUtils.trainCodeValueItems[spcertificates_type.getSelectedItemPosition()];
			passager.setItp(Itp);
		}

		// Pty likewise becomes a code from trainPassagerCodeItems. The child-ticket hint is not
		// refreshed, so it keeps its label-based state.
		if("成人票".equals(Pty)){
			Pty = SetViewUtils.trainPassagerCodeItems[spticketType.getSelectedItemPosition()];
			passager.setPty(Pty);
		}else if("儿童票".equals(Pty)){
			Pty = SetViewUtils.trainPassagerCodeItems[spticketType.getSelectedItemPosition()];
			passager.setPty(Pty);
		}else if("残军票".equals(Pty)){
			Pty = SetViewUtils.trainPassagerCodeItems[spticketType.getSelectedItemPosition()];
			passager.setPty(Pty);
		}

		//验证姓名和证件号码的必填性和有效性
		if(StringUtils.isEmpty(ticketName.getText().toString())){
			ToastUtils.Toast_default("乘客姓名不能为空");
		}else {
			nameTicket = ticketName.getText().toString();
			passager.setCnm(nameTicket);
			if(StringUtils.isEmpty(certificatesIDname.getText().toString())){
				ToastUtils.Toast_default("证件号码不能为空");
			}else{
				// Itp is a code at this point, so it is mapped back through DocumentType before
				// being compared with the ID-card label that triggers checkSFZ.
				if("身份证".equals(TrainTransformationTool.DocumentType(Itp))){
					String sie =  CheckColumn.checkSFZ(certificatesIDname.getText().toString().trim());
					if(!StringUtils.isEmpty(sie)){
						ToastUtils.Toast_default(sie);
						return;
					}
					idNum = certificatesIDname.getText().toString().trim();
					passager.setIno(idNum);
				}else {
					idNum = certificatesIDname.getText().toString();
					passager.setIno(idNum);
				}
				doFinish();
			}
		}
	}

	/**
	 * 添加乘车人进入集合 
	 */
	private void doFinish(){
		// Always answers 102 with "choosedPassagerList", whereas the fragment answers 101. finish
		// runs after the result is set.
		Intent intent = new Intent();
		if (passager != null) {
			trainChoosedPassagerList.add(passager);
			intent.putExtra("choosedPassagerList",trainChoosedPassagerList);
			setResult(102, intent);
		}
		finish();
	}
}

/*
 * Shows a form for editing one train passenger: a ticket-type spinner, a document-type spinner,
 * and name and document-number fields, with hints for child tickets and for documents other than
 * the ID card. onCreateView reads the passenger values from the host activity's intent, preselects
 * the spinners and prefills the fields. The spinner listeners then keep Pty and Itp in step with
 * the selection. On save, saveVerification copies the selected labels and the typed text into
 * passager and validates them. doFinish then returns the caller's list plus passager with result
 * code 101 and finishes the host activity.
 */
package cn.fenritor.b2c.train.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import cn.fenritor.android.framework.gzby.R;
import cn.fenritor.b2c.member.entity.FrequentPassenger;
import cn.fenritor.b2c.util.common.CheckColumn;
import cn.fenritor.b2c.util.common.SetViewUtils;
import cn.fenritor.b2c.util.common.ToastUtils;
import cn.fenritor.b2c.view.topview.TopView;

import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;

public class TrainEditPasseFragment extends Fragment implements View.OnClickListener {

	/**车票类型下拉框**/
	private Spinner spticketType;

	/**证件类型下拉框**/
	private Spinner spcertificates_type;

	/**保存按钮**/
	private Button butEditSave;

	/**乘客姓名输入框**/
	private EditText ticketName;

	/**
	 * Document-number input; ID-card numbers are trimmed and checked on save, and other numbers
	 * are stored as typed.
	 */
	private EditText certificatesIDname;

	/**
	 * Only assigned here, so doFinish always sees it non-null; saveVerification fills it in place.
	 */
	private FrequentPassenger passager = new FrequentPassenger();
	/**证件类型选中状态**/
	private String Itp;
	/**车票类型选中状态**/
	private String Pty;

	private String nameTicket;
	private String idNum;

	/**
	 * Rebuilt from the "hasChoosePassenger" intent extra on every save, not kept between saves.
	 */
	private ArrayList<FrequentPassenger> trainChoosedPassagerList;

	/** 证件类型提示语；车票类型提示语 **/
	private TextView certificates_tig,ticket_tig;

	private TopView tp_train_editpate_car;

	/**乘车人姓名**/
	private String tvNPassengerName;
	/**乘车人的车票类型**/
	private String tvTicketType;
	/**
	 * Document-type label and number read from the intent; they drive the preselection and the
	 * prefill.
	 */
	private String tvIdcardname;
	private String tvIdcard;
	private int type = 0;
	/**
	 * defaultData must run first so the preselection and prefill below see the intent values. If
	 * an intent value matches none of the known labels, Pty or Itp stays null and the spinner
	 * keeps position 0.
	 */
	public  View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		defaultData();
		View view = inflater.inflate(R.layout.act_train_edit_passenger_car, container, false);

		spticketType = (Spinner) view.findViewById(R.id.sn_ticket_type);
		spcertificates_type = (Spinner) view.findViewById(R.id.sn_certificates_type);
		ticketName = (EditText) view.findViewById(R.id.et_ticket_name);
		certificatesIDname = (EditText) view.findViewById(R.id.et_certificatesID_name);
		butEditSave = (Button) view.findViewById(R.id.but_edit_save);
		certificates_tig = (TextView) view.findViewById(R.id.tv_certificates_tig);
		ticket_tig = (TextView) view.findViewById(R.id.tv_ticket_tig);
		tp_train_editpate_car = (TopView) view.findViewById(R.id.tp_train_editpate_car);
		// The shared layout carries its own title bar, which is hidden here; the host activity
		// declares a separate TopView.
		tp_train_editpate_car.setVisibility(View.GONE);

		butEditSave.setOnClickListener(this);

		//初始化乘车人证件类型数据和火车票类型数据
		spticketType.setAdapter(SetViewUtils.get_spinner_adapter(getActivity(), SetViewUtils.trainPassagerValueItems));
		// Positions chosen below index these adapters, and the listeners read the labels back from
		// the same two arrays by position.
		spcertificates_type.setAdapter(SetViewUtils.get_spinner_adapter(getActivity(), SetViewUtils.trainCardValueItems));

		//添加车票类型选中状态
		if("成人票".equals(tvTicketType)){
			// The preselection pairs these positions with the label order in
			// trainPassagerValueItems. For example, "儿童票" selects position 1 and sets Pty to that
			// label.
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
		childrenTigIsShow();

		//显示乘车人姓名和证件号码
		ticketName.setText(tvNPassengerName);

		certificatesIDname.setText(tvIdcard);

		spticketType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

				// The label at the chosen position becomes Pty, so the child-ticket hint follows
				// every change.
				Pty = SetViewUtils.trainPassagerValueItems[position];
				childrenTigIsShow();
			}

			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		spcertificates_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Itp holds the displayed label, which saveVerification later matches against the
				// four known labels.
				Itp = SetViewUtils.trainCardValueItems[position];
				passportTigIsShow();
			}

			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		return view;
	}

	/**
	 * Needs the fragment to be attached, because it reads getActivity(); a missing extra leaves
	 * the field null.
	 */
	private  void defaultData() {
		tvNPassengerName = getActivity().getIntent().getStringExtra("tvNPassengerName");
		tvTicketType = getActivity().getIntent().getStringExtra("tvTicketType");
		tvIdcardname = getActivity().getIntent().getStringExtra("tvIdcardname");
		tvIdcard = getActivity().getIntent().getStringExtra("tvIdcard");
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
		// The result is whatever list the caller passed in, plus this passenger; with no extra it
		// starts empty.
		trainChoosedPassagerList = (ArrayList<FrequentPassenger>) getActivity().getIntent().getSerializableExtra("hasChoosePassenger");
		if(trainChoosedPassagerList == null){
			trainChoosedPassagerList = new ArrayList<FrequentPassenger>();
		}

		// Runs only when Itp already holds one of the four labels, and rewrites it with the label
		// at the current spinner position. If Itp is null, passager gets no document type.
		if("身份证".equals(Itp)){
			Itp = SetViewUtils.trainCardValueItems[spcertificates_type.getSelectedItemPosition()];
			passager.setItp(Itp);
		}else if("港澳通行证".equals(Itp)){
			Itp = SetViewUtils.trainCardValueItems[spcertificates_type.getSelectedItemPosition()];
			passager.setItp(Itp);
		}else if("台湾通行证".equals(Itp)){
			Itp = SetViewUtils.trainCardValueItems[spcertificates_type.getSelectedItemPosition()];
			passager.setItp(Itp);
		}else if("护照".equals(Itp)){
			Itp = SetViewUtils.trainCardValueItems[spcertificates_type.getSelectedItemPosition()];
			passager.setItp(Itp);
		}

		// Same pattern for the ticket type; a null Pty leaves passager's ticket type unset.
		if("成人票".equals(Pty)){
			Pty = SetViewUtils.trainPassagerValueItems[spticketType.getSelectedItemPosition()];
			passager.setPty(Pty);
		}else if("儿童票".equals(Pty)){
			Pty = SetViewUtils.trainPassagerValueItems[spticketType.getSelectedItemPosition()];
			passager.setPty(Pty);
		}else if("残军票".equals(Pty)){
			Pty = SetViewUtils.trainPassagerValueItems[spticketType.getSelectedItemPosition()];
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
				// checkSFZ returns an error message or an empty string, and the first error aborts
				// the save. Other document types skip any format check.
				if("身份证".equals(Itp)){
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
		// passager is never null here, so the list goes back under "choosedPassagerList" with code
		// 101. The host activity finishes in both branches.
		Intent intent = new Intent();
		if (passager != null) {
			trainChoosedPassagerList.add(passager);
			intent.putExtra("choosedPassagerList",trainChoosedPassagerList);
			getActivity().setResult(101, intent);
		}else {
			getActivity().setResult(102, intent);
		}
		getActivity().finish();
	}

	/**
	 * Needs trainChoosedPassagerList, which exists only after saveVerification has run.
	 */
	public  void setPassager(FrequentPassenger passager) {
		this.trainChoosedPassagerList.add(passager);
	}
}

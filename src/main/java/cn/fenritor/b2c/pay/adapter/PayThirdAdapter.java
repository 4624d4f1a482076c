/*
 * Shows the third-party payment options, each with a name and a description. Rows whose code
 * equals entry 3 or entry 4 of PayConstant.payListArr instead get their detail text from an
 * arrears-search request. For entry 3 that is the response's getPdp value, and for entry 4 its
 * getArs value. The adapter keeps its own copy of the option list, which refreshData replaces.
 * totalPrice is stored but not read in this class.
 */
package cn.fenritor.b2c.pay.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fenritor.android.framework.gzby.R;
import cn.fenritor.b2c.pay.entity.PayConstant;
import cn.fenritor.b2c.pay.entity.PayTypeBean;
import cn.fenritor.b2c.pay.request.ArrearsSearchRequest;
import cn.fenritor.b2c.pay.response.ArrearsSearchResponse;
import cn.fenritor.b2c.util.common.SetViewUtils;
import cn.fenritor.b2c.view.dialog.ProgressDialog;
import cn.fenritor.b2c.webservices.PraseUtils;
import cn.fenritor.b2c.webservices.RequestForJson;
import cn.fenritor.b2c.xutils.exception.HttpException;

import java.util.ArrayList;

public class PayThirdAdapter extends BaseAdapter {
	private ArrayList<PayTypeBean> listData = new ArrayList<PayTypeBean>();
	private Activity context;
	private ArrearsSearchResponse arrearsResponse;
	double totalPrice;
	public PayThirdAdapter(Activity context,ArrayList<PayTypeBean> listData,double totalPrice) {
		this.context = context;
		this.totalPrice = totalPrice;
		// The options are copied into the adapter's own list, so later changes to the caller's
		// list are not seen. A null list leaves the adapter empty.
		if(listData!=null){
			this.listData.addAll(listData);
		}
	}
	
	
	public  void refreshData(ArrayList<PayTypeBean> listData){
		// A null or empty list is ignored, so the options already shown stay in place rather than
		// being cleared.
		if(listData!=null&&!listData.isEmpty()){
			this.listData.clear();
			this.listData.addAll(listData);
			notifyDataSetChanged();
		}
	}
	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public PayTypeBean getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			holder= new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.pay_thrid_fragment_item, null);
			holder.pay_third_fragment_item_bankimage = (ImageView)convertView.findViewById(R.id.pay_third_fragment_item_bankimage);
			holder.pay_third_fragment_item_paytype = (TextView)convertView.findViewById(R.id.pay_third_fragment_item_paytype);
			holder.pay_third_fragment_item_paydetail = (TextView)convertView.findViewById(R.id.pay_third_fragment_item_paydetail);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		PayTypeBean bean = getItem(position);
		SetViewUtils.setView(holder.pay_third_fragment_item_paytype, bean.getName());
		SetViewUtils.setView(holder.pay_third_fragment_item_paydetail, bean.getDescription());
		// The request is sent each time such a row is bound, including when a recycled view is
		// rebound during scrolling. Until the reply arrives the detail shows the description set
		// above.
		if(PayConstant.payListArr[3].equals(bean.getCode())||PayConstant.payListArr[4].equals(bean.getCode())){
			refreshArrears(holder.pay_third_fragment_item_paydetail, bean.getCode());
		}
		return convertView;
	}
	
	
	public void refreshArrears(final TextView view, final String type){
		// The TextView passed in is the row's view, so if the row is recycled before the reply
		// comes back, the text lands on whatever row that view then shows.
		new ProgressDialog(context,false).startNetWork(new RequestForJson().arrearsSearch(new ArrearsSearchRequest().toXML()), new ProgressDialog.HttpRequestCallBackImpl() {
			@Override
			 public String  onSuccess(String json) {
				// The parsed response is kept in a field shared by every row, so it holds the last
				// reply to arrive. When the response reports failure the text is left unchanged.
				arrearsResponse = PraseUtils.parseJson(json, ArrearsSearchResponse.class);
				if(arrearsResponse.isSuccess()){
					if(PayConstant.payListArr[3].equals(type)){
						SetViewUtils.setView(view, arrearsResponse.getPdp());
					}else if(PayConstant.payListArr[4].equals(type)){
						SetViewUtils.setView(view, arrearsResponse.getArs());
					}
				}
				return null;
			}
			@Override
			public void onFailure(HttpException error, String msg,ProgressDialog progressDialog) {
				
			}
		});
		
		
	}
	public static class ViewHolder {
		ImageView pay_third_fragment_item_bankimage;
		TextView pay_third_fragment_item_paytype;
		TextView pay_third_fragment_item_paydetail;
	}
	

}

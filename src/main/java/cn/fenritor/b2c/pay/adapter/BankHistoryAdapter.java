/*
 * Lists saved bank cards, showing each card's bank name and formatted number, and marks the row
 * whose card matches cardNumber. Tapping a row returns that BankHistory to the calling activity
 * under "CHOOLSED" with result code 101 and closes the screen. The list and the highlighted card
 * can be replaced through the setters. Nothing here redraws the list, so a caller that swaps them
 * has to notify the adapter itself.
 */
package cn.fenritor.b2c.pay.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fenritor.android.framework.gzby.R;
import cn.fenritor.b2c.entity.BankHistory;
import cn.fenritor.b2c.pay.logic.PayLogic;
import cn.fenritor.b2c.util.common.SetViewUtils;

import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * The context must be an Activity, because the row click casts it in order to set the result and
 * finish.
 */
public class BankHistoryAdapter extends BaseAdapter {
    private Context mContext;

    private List<BankHistory> list =null;

    private String cardNumber;

    public BankHistoryAdapter(Context mContext, List<BankHistory> list) {
        this.mContext = mContext;
        this.list = list;
    }

    public BankHistoryAdapter(Context mContext, List<BankHistory> list, String cardNumber) {
        this.mContext = mContext;
        this.list = list;
        this.cardNumber = cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setList(List<BankHistory> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public BankHistory getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Rows are inflated only when no recycled view is offered, and the holder stored in the
        // tag spares a repeated findViewById on reuse.
        if(convertView==null){
            viewHolder= new ViewHolder();
            convertView=LayoutInflater.from(mContext).inflate(R.layout.bank_history_list_item, null);
            viewHolder.tvTitle=(TextView)convertView.findViewById(R.id.bank_list_item_title);
            viewHolder.card=(TextView)convertView.findViewById(R.id.bank_list_item_card);
            viewHolder.imageview=(ImageView)convertView.findViewById(R.id.bank_list_item_imageview);
            convertView.setTag(viewHolder);
        }else{
            viewHolder=(ViewHolder) convertView.getTag();
        }
        final BankHistory mContent = getItem(position);
        if(mContent!=null){
            viewHolder.tvTitle.setText(mContent.getBankName());
            viewHolder.card.setText(PayLogic.formatCardNumberShow(mContent.getCkrCard()));
            // The check mark shows only when cardNumber is set and equals this row's card exactly.
            // With no cardNumber, for example through the two-argument constructor, no row is
            // marked.
            SetViewUtils.setVisible(viewHolder.imageview,StringUtils.isNotBlank(cardNumber)&&cardNumber.equals(mContent.getCkrCard()));
            // The listener is set again on every bind, so a recycled row always returns the item
            // it currently shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // The extra name matches the one the card-entry fragment reads back in
                    // onActivityResult.
                    intent.putExtra("CHOOLSED",mContent);
                    ((Activity) mContext).setResult(101, intent);
                    ((Activity) mContext).finish();
                }
            });
        }
        return convertView;
    }

    public static final class ViewHolder{
        private TextView tvTitle;
        private TextView card;
        private ImageView imageview;
    }
}

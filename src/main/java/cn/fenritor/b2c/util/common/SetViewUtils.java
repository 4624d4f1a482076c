package cn.fenritor.b2c.util.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.Calendar;

/**
 * View helpers and the choices that the screens index by spinner position: each label array and
 * its code array stand in the same order.
 */
public class SetViewUtils {
    public static String[] cardValueItems = {"身份证", "护照", "其他证件"};
    public static String[] cardCodeItems = {"NI", "P", "ID"};
    public static String[] sexValueItems = {"男", "女"};
    public static String[] sexCodeItems = {"M", "F"};
    public static String[] trainPassagerValueItems = {"成人票", "儿童票", "残军票"};
    public static String[] trainPassagerCodeItems = {"1", "2", "4"};
    public static String[] trainCardValueItems = {"身份证", "港澳通行证", "台湾通行证", "护照"};
    public static String[] trainCodeValueItems = {"1", "C", "G", "B"};

    public static void setView(TextView view, String text) {
        view.setText(text == null ? "" : text);
    }

    public static void setVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public static ArrayAdapter<String> get_spinner_adapter(Context context, String[] items) {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return adapter;
    }

    /**
     * The card's expiry: the months from this one through the given years. The choice shows in
     * view and is handed on as "year-month".
     */
    public static void set_pay_yxq_dialog(Activity activity, final TextView view, int years, final ChooseCallBack callBack) {
        Calendar month = Calendar.getInstance();
        final String[] items = new String[years * 12 + 1];
        for (int i = 0; i < items.length; i++) {
            items[i] = String.format("%d-%02d", month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1);
            month.add(Calendar.MONTH, 1);
        }
        new AlertDialog.Builder(activity).setTitle("有效期").setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                view.setText(items[which]);
                callBack.execut(items[which]);
            }
        }).show();
    }

    public interface ChooseCallBack {
        void execut(String date);
    }
}

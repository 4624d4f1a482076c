package cn.fenritor.b2c.pay.logic;

import android.app.Activity;

import cn.fenritor.b2c.database.VeDbUtils;
import cn.fenritor.b2c.entity.BankHistory;
import cn.fenritor.b2c.entity.BaseResponse;
import cn.fenritor.b2c.hotel.logic.HotelLogic;
import cn.fenritor.b2c.pay.entity.PayBankBean;
import cn.fenritor.b2c.pay.request.PayRequest;
import cn.fenritor.b2c.view.dialog.ProgressDialog;
import cn.fenritor.b2c.webservices.PraseUtils;
import cn.fenritor.b2c.webservices.RequestForJson;
import cn.fenritor.b2c.xutils.exception.HttpException;

import org.apache.commons.lang.StringUtils;

public class PayLogic {

    /**
     * The card number for display: the first and last four digits kept, the rest masked.
     */
    public static String formatCardNumberShow(String number) {
        if (number == null || number.length() <= 8) {
            return number;
        }
        return StringUtils.overlay(number, StringUtils.repeat("*", number.length() - 8), 4, number.length() - 4);
    }

    /**
     * Sends the payment and hands the answer to callBack; a refusal's text is shown here.
     */
    public static void createPayment(Activity activity, PayRequest request, final HotelLogic.RequestCallBack callBack) {
        new ProgressDialog(activity).startNetWork(new RequestForJson().createPayment(request.toXML()), new ProgressDialog.HttpRequestCallBackImpl() {
            @Override
            public String onSuccess(String json) {
                callBack.execut(json);
                BaseResponse response = PraseUtils.parseJson(json, BaseResponse.class);
                return response.isSuccess() ? null : response.getRtp();
            }

            @Override
            public void onFailure(HttpException error, String msg, ProgressDialog progress) {
            }
        });
    }

    /**
     * Keeps the card paid with in the history of its bank's card type, the holder's number as its
     * card.
     */
    public static void saveCardHistory(PayBankBean bank, String holderName, String holderNo, String phone) {
        VeDbUtils.saveBankHistory(new BankHistory(bank, holderNo));
    }
}

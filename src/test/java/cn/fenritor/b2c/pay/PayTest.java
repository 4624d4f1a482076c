/*
 * Drives the card-payment screens under Robolectric: the card-number screen with its bank and
 * saved-card lists, the debit and credit forms that send and confirm a payment, and the adapter
 * that lists other pay types. Helpers build each activity from the intent extras it reads, click
 * its views and pass results back by hand, because Robolectric records a started activity without
 * launching it. Server answers arrive asynchronously, so those steps wait with until or untilToast
 * before asserting. Checks made locally are asserted right after the click.
 */
package cn.fenritor.b2c.pay;

import static cn.fenritor.b2c.TestSupport.text;
import static cn.fenritor.b2c.TestSupport.type;
import static cn.fenritor.b2c.TestSupport.until;
import static cn.fenritor.b2c.TestSupport.untilToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.fenritor.android.framework.gzby.R;
import cn.fenritor.b2c.TestSupport;
import cn.fenritor.b2c.database.VeDbUtils;
import cn.fenritor.b2c.entity.BankHistory;
import cn.fenritor.b2c.pay.adapter.PayThirdAdapter;
import cn.fenritor.b2c.pay.entity.PayBankBean;
import cn.fenritor.b2c.pay.entity.PayTypeBean;
import cn.fenritor.b2c.pay.logic.PayLogic;
import cn.fenritor.b2c.pay.request.PayRequest;
import cn.fenritor.b2c.pay.ui.BankListActivity;
import cn.fenritor.b2c.pay.ui.PayCardEditActivity;
import cn.fenritor.b2c.pay.ui.PayCardNumberActivity;
import cn.fenritor.b2c.pay.wxapi.WXPayEntryActivity;
import cn.fenritor.b2c.view.dialog.CustomDialog;
import cn.fenritor.b2c.webservices.PraseUtils;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    /**
     * Beans are built as (yhbh, name, then three codes); the asserts below show those codes going
     * into paySubject, payMode and yhklx of the request, and yhbh into bankCode.
     */
    private static final PayBankBean ICBC = new PayBankBean("ICBC", "工商银行", "ZFKM01", "01", "1007501");
    private static final PayBankBean CCB = new PayBankBean("CCB", "建设银行", "ZFKM02", "02", "1007501");
    /**
     * Shares its first field with the bean above but has card type 1007503, and it is the card
     * left out of the saved-card list on a MODEL 1 screen.
     */
    private static final PayBankBean CMB_CREDIT = new PayBankBean("CCB", "建设银行信用卡", "ZFKM03", "03", "1007503");

    @Before
    public void setUp() throws Exception {
        TestSupport.startStub();
    }

    /**
     * Opens the card-number screen in MODEL 1 with an empty PayRequest and the two debit beans as
     * the bank choices; list rows follow this order, so index 1 is the second bean.
     */
    private static Activity cardNumberScreen() {
        Intent intent = new Intent().putExtra("PayRequest", new PayRequest()).putExtra("MODEL", 1)
                .putExtra("BANKS", new ArrayList<PayBankBean>(Arrays.asList(ICBC, CCB)));
        return Robolectric.buildActivity(PayCardNumberActivity.class, intent).setup().get();
    }

    /** Opens the list the row starts, runs the choice on it and hands the result back. */
    private static Activity choose(Activity screen, int row, int item) {
        screen.findViewById(row).performClick();
        // getNextStartedActivity also takes the intent off the screen's queue, so a later
        // submitCard sees only its own start.
        Intent request = shadowOf(screen).getNextStartedActivity();
        Activity list = Robolectric.buildActivity(BankListActivity.class, request).setup().get();
        ListView listView = (ListView) list.findViewById(R.id.bank_list_listview);
        // populateItems lays out the adapter's rows; without it getChildAt would find no row to
        // click.
        shadowOf(listView).populateItems();
        // A negative item only opens the list so its rows can be inspected: nothing is chosen and
        // no result goes back.
        if (item >= 0) {
            // A type 1 list reacts to the ListView's item click, any other type to a click
            // listener on the row view itself, so the helper must fire the matching one or nothing
            // happens.
            if (request.getIntExtra("type", 0) == 1) {
                shadowOf(listView).performItemClick(item);
            } else {
                listView.getChildAt(item).performClick();
            }
            // The list's result code and intent are fed into the screen's onActivityResult by
            // hand.
            shadowOf(screen).receiveResult(request, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        }
        return list;
    }

    /**
     * Presses submit and returns the intent it started, or null when a validation toast stopped
     * it.
     */
    private static Intent submitCard(Activity screen) {
        screen.findViewById(R.id.pay_card_number_fragment_submit).performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void enterCardNumberChoosingBankFromList() {
        Activity screen = cardNumberScreen();
        // Checks run in the order bank, card present, card length; each submit stops at the first
        // that fails, which the latest toast shows.
        submitCard(screen);
        assertEquals("请选择银行", ShadowToast.getTextOfLatestToast());
        choose(screen, R.id.pay_card_number_fragment_bank_layout, 1);
        assertEquals("建设银行", text(screen, R.id.pay_card_number_fragment_bank));
        submitCard(screen);
        assertEquals("请输入银行卡号", ShadowToast.getTextOfLatestToast());
        // Fourteen digits falls below the 15 to 19 range.
        type(screen, R.id.pay_card_number_fragment_card, "62220200123456");
        submitCard(screen);
        assertEquals("卡号长度为15-19位", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.pay_card_number_fragment_card, "6222020012345678");
        // The field regroups digits in fours as they are typed, while the CARD_NUMBER extra
        // carries them without spaces.
        assertEquals("6222 0200 1234 5678", text(screen, R.id.pay_card_number_fragment_card));
        Intent next = submitCard(screen);
        assertEquals(PayCardEditActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("6222020012345678", next.getStringExtra("CARD_NUMBER"));
        assertEquals("CCB", ((PayBankBean) next.getSerializableExtra("BANK")).getYhbh());
        // Each expected tag is matched up to the next '<', so a value with extra characters would
        // fail.
        String xml = ((PayRequest) next.getSerializableExtra("PayRequest")).toXML();
        for (String field : new String[]{"<bankNo>6222020012345678<", "<bankCode>CCB<", "<paySubject>ZFKM02<", "<payMode>02<", "<yhklx>1007501<"}) {
            assertTrue(xml, xml.contains(field));
        }
        // The edit screen picks its layout from MODEL: the same intent shows the cash-card submit
        // for 1 and, once putExtra changes it in place, the credit-card submit for 2.
        Activity debit = Robolectric.buildActivity(PayCardEditActivity.class, next).setup().get();
        assertTrue(debit.findViewById(R.id.pay_cash_card_fragment_submit) != null);
        Activity credit = Robolectric.buildActivity(PayCardEditActivity.class, next.putExtra("MODEL", 2)).setup().get();
        assertTrue(credit.findViewById(R.id.pay_credit_card_fragment_submit) != null);
    }

    /**
     * Finds a view inside the row at index of the list's ListView; works only after populateItems
     * has run.
     */
    private static View row(Activity list, int index, int id) {
        return ((ListView) list.findViewById(R.id.bank_list_listview)).getChildAt(index).findViewById(id);
    }

    @Test
    public void chooseCardFromHistory() {
        // Of three saved cards the last has the credit type; the history list of this MODEL 1
        // screen shows only the two 1007501 cards, with the later saved one in row 0.
        PayLogic.saveCardHistory(ICBC, "张三", "6222020012345678", "13800000000");
        PayLogic.saveCardHistory(CCB, "张三", "6217000010002000300", "13800000000");
        PayLogic.saveCardHistory(CMB_CREDIT, "张三", "6259000011112222", "13800000000");
        Activity screen = cardNumberScreen();
        Activity list = choose(screen, R.id.pay_card_number_fragment_history_layout, 1);
        assertEquals(2, ((ListView) list.findViewById(R.id.bank_list_listview)).getChildCount());
        assertEquals("建设银行", ((TextView) row(list, 0, R.id.bank_list_item_title)).getText().toString());
        // Masking keeps the first and last four digits: 6222020012345678 has 16 digits, so the
        // middle 8 become stars.
        assertEquals("6222********5678", ((TextView) row(list, 1, R.id.bank_list_item_card)).getText().toString());
        // The image marks the card chosen when the list opened, and none was chosen on this first
        // visit.
        assertEquals(View.GONE, row(list, 1, R.id.bank_list_item_imageview).getVisibility());
        assertEquals("工商银行", text(screen, R.id.pay_card_number_fragment_bank));
        assertEquals("6222 0200 1234 5678", text(screen, R.id.pay_card_number_fragment_card));
        String xml = ((PayRequest) submitCard(screen).getSerializableExtra("PayRequest")).toXML();
        assertTrue(xml, xml.contains("<bankCode>ICBC<") && xml.contains("<bankNo>6222020012345678<"));
        // Reopened without a choice, the list marks row 1, the card picked before.
        list = choose(screen, R.id.pay_card_number_fragment_history_layout, -1);
        assertEquals(View.VISIBLE, row(list, 1, R.id.bank_list_item_imageview).getVisibility());
        assertEquals(View.GONE, row(list, 0, R.id.bank_list_item_imageview).getVisibility());
    }

    /**
     * Builds the debit (model 1) or credit (model 2) form and fills the holder name, the field
     * named card_number, which takes the holder's ID number, and the phone; ids are looked up by
     * prefix because both layouts share the suffixes.
     */
    private static Activity payForm(int model, PayBankBean bank, String cardNumber, PayRequest request) {
        Intent intent = new Intent().putExtra("MODEL", model).putExtra("BANK", bank).putExtra("PayRequest", request)
                .putExtra("CARD_NUMBER", cardNumber);
        Activity form = Robolectric.buildActivity(PayCardEditActivity.class, intent).setup().get();
        String prefix = model == 1 ? "pay_cash_card_fragment_" : "pay_credit_card_fragment_";
        type(form, id(prefix + "account_name"), "张三");
        type(form, id(prefix + "card_number"), "110101199003077774");
        type(form, id(prefix + "phone_et"), "13800000000");
        return form;
    }

    /**
     * Reads an R.id constant by field name through reflection; a name with no such field fails the
     * test with IllegalStateException.
     */
    private static int id(String name) {
        try {
            return R.id.class.getField(name).getInt(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A paid form finishes after the server answers and starts the result screen; that intent is
     * replayed into WXPayEntryActivity, whose text must read the success message.
     */
    private static void assertPaid(Activity form) {
        until(form::isFinishing);
        Intent result = shadowOf(form).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(WXPayEntryActivity.class, result).setup().get();
        assertEquals("支付成功", text(screen, R.id.pay_result_text));
    }

    @Test
    public void payByDebitCardWithSmsCode() {
        Activity form = payForm(1, ICBC, "6222020012345678", new PayRequest());
        // The ID number is shown grouped 6-8-4.
        assertEquals("110101 19900307 7774", text(form, R.id.pay_cash_card_fragment_card_number));
        // The server prints the SMS code to System.out rather than returning it, so System.out is
        // swapped for a buffer while the code is requested and restored in finally even if the
        // wait fails.
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            form.findViewById(R.id.pay_cash_card_fragment_submit).performClick();
            untilToast("短信发送成功，请注意查收");
        } finally {
            System.setOut(console);
        }
        // Captures the six-digit code from the printed line.
        Matcher sms = Pattern.compile("SMS code for pay order \\S+: (\\d{6})").matcher(printed.toString());
        assertTrue(sms.find());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CustomDialog && dialog.isShowing());
        dialog.findViewById(R.id.custom_dialog_right).performClick();
        // An empty code is refused locally; the wrong code typed next is 111111 when the real one
        // is 000000, else 000000, so it always differs.
        assertEquals("请输入安全验证码", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.yzm_dialog_et)).setText(sms.group(1).equals("000000") ? "111111" : "000000");
        dialog.findViewById(R.id.custom_dialog_right).performClick();
        untilToast("验证码错误");
        // A wrong code keeps the dialog open for another try.
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.yzm_dialog_et)).setText(sms.group(1));
        dialog.findViewById(R.id.custom_dialog_right).performClick();
        assertPaid(form);
        assertFalse(dialog.isShowing());
        // The paid card is saved in history under the bean's card type, with the bank name and the
        // holder's ID number.
        List<BankHistory> history = VeDbUtils.searchBankByType("1007501");
        assertEquals("工商银行 110101199003077774", history.get(0).getBankName() + " " + history.get(0).getCkrCard());
    }

    @Test
    public void payByCreditCardWithExpiry() {
        PayRequest request = new PayRequest();
        Activity form = payForm(2, CMB_CREDIT, "6259000011112222", request);
        // The three-digit CCV is checked before the expiry.
        form.findViewById(R.id.pay_credit_card_fragment_submit).performClick();
        assertEquals("请填写信用卡卡号的三位数", ShadowToast.getTextOfLatestToast());
        type(form, R.id.pay_credit_card_fragment_ccv, "123");
        form.findViewById(R.id.pay_credit_card_fragment_submit).performClick();
        assertEquals("请选择有效期", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.pay_credit_card_fragment_yxq).performClick();
        // Item 1 of the expiry picker is next month; the expected text is built the same way, so
        // in December the add rolls over to January and the year goes up by one.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Calendar next = Calendar.getInstance();
        next.add(Calendar.MONTH, 1);
        // Calendar.MONTH counts from 0, hence the +1, and %02d pads to two digits, so month index
        // 2 becomes 03.
        String month = String.format("%02d", next.get(Calendar.MONTH) + 1);
        assertEquals(next.get(Calendar.YEAR) + "-" + month, text(form, R.id.pay_credit_card_fragment_yxq));
        // The form writes the expiry into the PayRequest passed in, so the test reads it through
        // its own reference.
        assertTrue(request.toXML().contains("<year>" + next.get(Calendar.YEAR) + "</year><month>" + month + "<"));
        form.findViewById(R.id.pay_credit_card_fragment_submit).performClick();
        assertPaid(form);
        // The regex replaces the whole XML with the bankNo digits; if the tag were missing the
        // string would stay unchanged and the assert would fail.
        assertEquals("6259000011112222", request.toXML().replaceAll(".*<bankNo>(\\d+)<.*", "$1"));
    }

    @Test
    public void refusedPaymentsKeepTheForm() {
        // The server refuses a bank code it has no entry for.
        Activity form = payForm(1, new PayBankBean("XXX", "未知银行", "ZFKM09", "09", "1007501"), "6222020012345678", new PayRequest());
        form.findViewById(R.id.pay_cash_card_fragment_submit).performClick();
        untilToast("不支持该银行");
        // A null card number reaches the server, which refuses it as a missing card number.
        form = payForm(1, ICBC, null, new PayRequest());
        form.findViewById(R.id.pay_cash_card_fragment_submit).performClick();
        untilToast("缺少银行卡号");
        // Idling a while shows the refusal did not finish the form later on.
        TestSupport.idleAWhile();
        assertFalse(form.isFinishing());
        // An empty phone is caught locally: its toast is there right after the click, with no
        // wait.
        type(form, R.id.pay_cash_card_fragment_phone_et, "");
        form.findViewById(R.id.pay_cash_card_fragment_submit).performClick();
        assertEquals("请填写银行预留手机号码", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Shows the adapter in a fresh ListView set as the activity's content and lays out its rows;
     * calling it again gives a new view over the adapter's current data.
     */
    private static ListView payTypeRows(PayThirdAdapter adapter, Activity activity) {
        ListView listView = new ListView(activity);
        listView.setAdapter(adapter);
        activity.setContentView(listView);
        shadowOf(listView).populateItems();
        return listView;
    }

    private static String detail(ListView listView, int index) {
        return ((TextView) listView.getChildAt(index).findViewById(R.id.pay_third_fragment_item_paydetail)).getText().toString();
    }

    /**
     * Builds pay types through the app's JSON parser with name N<code> and description D<code>, so
     * a row showing D<code> still has its description rather than an amount.
     */
    private static ArrayList<PayTypeBean> payTypes(String... codes) {
        ArrayList<PayTypeBean> beans = new ArrayList<PayTypeBean>();
        for (String code : codes) {
            beans.add(PraseUtils.parseJson("{code:'" + code + "',name:'N" + code + "',description:'D" + code + "'}", PayTypeBean.class));
        }
        return beans;
    }

    @Test
    public void payTypeRowsShowArrearsOfTheMember() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // Logging in gives the session whose arrears the adapter fetches.
        assertTrue(TestSupport.login(activity, "13800000000", "abc123"));
        PayThirdAdapter adapter = new PayThirdAdapter(activity, payTypes("1006398", "1006305", "1006306"), 0);
        ListView listView = payTypeRows(adapter, activity);
        // The amounts arrive asynchronously: rows for 1006305 and 1006306 end up showing 350.00
        // and 120.50, while 1006398 keeps its description.
        until(() -> "350.00".equals(detail(listView, 1)) && "120.50".equals(detail(listView, 2)));
        assertEquals("D1006398", detail(listView, 0));
        assertEquals("N1006306", ((TextView) listView.getChildAt(2).findViewById(R.id.pay_third_fragment_item_paytype)).getText().toString());
        // The empty refresh leaves the earlier one-item data in place, as the fresh rows below
        // show.
        adapter.refreshData(payTypes("10063902"));
        adapter.refreshData(new ArrayList<PayTypeBean>());
        assertEquals("D10063902", detail(payTypeRows(adapter, activity), 0));
    }

    @Test
    public void payTypeRowsWithoutMemberKeepDescription() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ListView listView = payTypeRows(new PayThirdAdapter(activity, payTypes("1006305"), 0), activity);
        // With no login the description stays even after pending work has had time to run.
        TestSupport.idleAWhile();
        assertEquals("D1006305", detail(listView, 0));
    }
}

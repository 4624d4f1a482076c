/*
 * Drives the member screens against the stub server: registration, the user-info page, password
 * change and order search without a login. Each test starts the stub and clears MemberInfo's
 * stored member, so no test sees another's login. Fields are filled with type, and buttons are
 * clicked directly or found by text inside a TopView. Checks that fail before any request toast at
 * once and are asserted straight after the click. Server answers arrive through ProgressDialog's
 * worker thread and are awaited with until or untilToast.
 */
package cn.fenritor.b2c.member;

import static cn.fenritor.b2c.TestSupport.click;
import static cn.fenritor.b2c.TestSupport.login;
import static cn.fenritor.b2c.TestSupport.text;
import static cn.fenritor.b2c.TestSupport.type;
import static cn.fenritor.b2c.TestSupport.until;
import static cn.fenritor.b2c.TestSupport.untilToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Spinner;

import cn.fenritor.android.framework.gzby.R;
import cn.fenritor.b2c.TestSupport;
import cn.fenritor.b2c.entity.MemberInfo;
import cn.fenritor.b2c.member.response.LoginResponse;
import cn.fenritor.b2c.member.ui.MemberModifyPasswordActivity;
import cn.fenritor.b2c.member.ui.MemberRegisterActivity;
import cn.fenritor.b2c.member.ui.UnMemberOrderSearchActivity;
import cn.fenritor.b2c.member.ui.UserInfoActivity;

import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MemberTest {
    /**
     * The toast for a password that fails the strength rule, such as "abcdef" with no digit; used
     * by both the register and change-password cases.
     */
    private static final String WEAK = "您的密码过于简单，为了您的账户安全，请修改密码。密码长度至少为6位，必须为数字和字母组合";

    @Before
    public void setUp() throws Exception {
        TestSupport.startStub();
        // Clearing this means a wait for getInfo() != null can only succeed on this test's own
        // login or registration.
        MemberInfo.getInstance().setInfo(null);
    }

    /**
     * Fills every field and submits in one step; cardtype is a spinner position, 1 being the one
     * expected to send code P below.
     */
    private Activity register(String account, String pwd, String surepwd, String name, int cardtype, String card) {
        Activity activity = Robolectric.setupActivity(MemberRegisterActivity.class);
        type(activity, R.id.member_register_fragment_account, account);
        type(activity, R.id.member_register_fragment_pwd, pwd);
        type(activity, R.id.member_register_fragment_surepwd, surepwd);
        type(activity, R.id.member_register_fragment_name, name);
        ((Spinner) activity.findViewById(R.id.member_register_fragment_cardtype)).setSelection(cardtype);
        type(activity, R.id.member_register_fragment_card, card);
        activity.findViewById(R.id.member_register_fragment_submit).performClick();
        return activity;
    }

    private static String newAccount() {
        // An 11-digit number from 13610000000 to 13699999999, so repeated runs against the same
        // stub rarely pick an account that is already taken.
        return "136" + (10000000 + new Random().nextInt(90000000));
    }

    @Test
    public void registerThenSilentLogin() {
        String account = newAccount();
        // The ID passes checkSFZ: the birth date is 20100515, and the weighted sum of the first 17
        // digits is 137; 137 % 11 = 5 selects check code '7'.
        Activity activity = register(account, "abc123", "abc123", "赵六", 0, "110101201005151237");
        untilToast("注册成功");
        assertTrue(activity.isFinishing());
        // Success finishes the screen with result code 100 and RESULT 1 in its intent.
        assertEquals(100, shadowOf(activity).getResultCode());
        assertEquals(1, shadowOf(activity).getResultIntent().getIntExtra("RESULT", 0));
        // The stored member is awaited on its own rather than assumed set once the toast shows.
        until(() -> MemberInfo.getInstance().getInfo() != null);
        LoginResponse member = MemberInfo.getInstance().getInfo();
        assertEquals(account, member.getMid());
        assertEquals("赵六", member.getNam());
        assertEquals("110101201005151237", member.getIno());
        assertEquals("0", member.getEpt());
    }

    @Test
    public void registerWithPassportSendsPassportNumber() {
        register(newAccount(), "abc123", "abc123", "钱七", 1, "E98765432");
        until(() -> MemberInfo.getInstance().getInfo() != null);
        // With spinner position 1, the type comes back as P and the number in getPno, where the ID
        // case fills getIno.
        assertEquals("P", MemberInfo.getInstance().getInfo().getItp());
        assertEquals("E98765432", MemberInfo.getInstance().getInfo().getPno());
    }

    @Test
    public void registerChecksAndRefusal() {
        // Each row is account, password, confirmation, name, ID number and expected toast. Every
        // row fails a local check, such as a name that is only a space, or the same 17 digits as
        // above ending in 0 where '7' is due.
        String[][] cases = {
                {"", "abc123", "abc123", "赵六", "110101201005151237", "请输入账号"},
                {"13611112222", "abcdef", "abcdef", "赵六", "110101201005151237", WEAK},
                {"13611112222", "abc123", "abc124", "赵六", "110101201005151237", "两次输入新密码不一致"},
                {"13611112222", "abc123", "abc123", " ", "110101201005151237", "请输入姓名"},
                {"13611112222", "abc123", "abc123", "赵六", "110101201005151230", "身份证号码校验位错误"}};
        for (String[] input : cases) {
            Activity activity = register(input[0], input[1], input[2], input[3], 0, input[4]);
            // Read with no waiting, because these checks toast before any request is made.
            assertEquals(input[5], ShadowToast.getTextOfLatestToast());
            // Idles half a second to show that nothing posted later finishes the screen.
            TestSupport.idleAWhile();
            assertFalse(activity.isFinishing());
        }
        // Valid input that reaches the server; the refusal toast must arrive while the screen
        // stays open.
        Activity activity = register("13800000000", "abc123", "abc123", "张三", 0, "110101199003077774");
        untilToast("该账号已注册");
        assertFalse(activity.isFinishing());
    }

    @Test
    public void userInfoShowsThenEditsAndSaves() {
        // Logs in from a bare Activity so that UserInfoActivity opens with a member already
        // stored.
        assertTrue(login(Robolectric.setupActivity(Activity.class), "13900000000", "abc123"));
        Activity activity = Robolectric.setupActivity(UserInfoActivity.class);
        assertEquals("13900000000", text(activity, R.id.member_info_account));
        assertEquals("80", text(activity, R.id.member_info_integral));
        assertEquals("LI SI", text(activity, R.id.member_info_userename));
        assertEquals("M000002", text(activity, R.id.member_info_accountnum));
        assertEquals("E12345678", text(activity, R.id.member_info_cardnum));
        Spinner cardtype = (Spinner) activity.findViewById(R.id.member_info_cardtype_spanner);
        Spinner sex = (Spinner) activity.findViewById(R.id.member_info_sex_spanner);
        // Both spinners must show position 1 for the stored member, for example the card type that
        // goes with the number E12345678.
        assertEquals(1, cardtype.getSelectedItemPosition());
        assertEquals(1, sex.getSelectedItemPosition());
        // Fields start disabled and only become editable after the 编辑 click.
        assertFalse(activity.findViewById(R.id.member_info_username).isEnabled());

        // click is true only if a view in the bar with that text has a listener, so this also
        // proves the button is live.
        assertTrue(click(activity.findViewById(R.id.member_info_topview), "编辑"));
        assertTrue(activity.findViewById(R.id.member_info_username).isEnabled());
        type(activity, R.id.member_info_username, "李四四");
        type(activity, R.id.member_info_email, "lss@example.com");
        type(activity, R.id.member_info_mobile, "13911112222");
        // Position 0 of the sex spinner is expected to save as M.
        sex.setSelection(0);
        assertTrue(click(activity.findViewById(R.id.member_info_topview), "确定"));
        // The remaining fields are asserted as soon as the name changes, so the save must update
        // them all together.
        until(() -> "李四四".equals(MemberInfo.getInstance().getInfo().getNam()));
        assertEquals("lss@example.com", MemberInfo.getInstance().getInfo().getEma());
        assertEquals("M", MemberInfo.getInstance().getInfo().getSex());
        // The number was not edited and must survive the save unchanged.
        assertEquals("E12345678", MemberInfo.getInstance().getInfo().getPno());
        assertEquals("13911112222", MemberInfo.getInstance().getInfo().getPhe());
        assertEquals("李四四", text(activity, R.id.member_info_username));
        // After saving, the fields lock again and the bar offers 编辑 once more.
        assertFalse(activity.findViewById(R.id.member_info_username).isEnabled());
        assertTrue(click(activity.findViewById(R.id.member_info_topview), "编辑"));
    }

    /**
     * Fills the three password fields and submits through the bar's 提交 button; click's result is
     * not checked here.
     */
    private Activity changePassword(Activity activity, String old, String newpwd, String sure) {
        type(activity, R.id.member_modify_password_fragment_oldpwd, old);
        type(activity, R.id.member_modify_password_fragment_newpwd, newpwd);
        type(activity, R.id.member_modify_password_fragment_surepwd, sure);
        click(activity.findViewById(R.id.member_modify_password_topview), "提交");
        return activity;
    }

    @Test
    public void changePassword() {
        assertTrue(login(Robolectric.setupActivity(Activity.class), "13500000000", "abc123"));
        Activity activity = Robolectric.buildActivity(MemberModifyPasswordActivity.class, new Intent().putExtra("type", 1)).setup().get();
        // Each row fails a local check, so its toast is read straight after the click, on the same
        // screen.
        String[][] cases = {{"", "abc456", "abc456", "请输入原密码"}, {"abc123", "abcdef", "abcdef", WEAK},
                {"abc123", "abc123", "abc123", "新密码与原密码不能相同"}, {"abc123", "abc456", "abc457", "两次输入新密码不一致"}};
        for (String[] input : cases) {
            changePassword(activity, input[0], input[1], input[2]);
            assertEquals(input[3], ShadowToast.getTextOfLatestToast());
        }
        // A wrong old password passes the local checks, but the server refuses it and the screen
        // stays open.
        changePassword(activity, "xyz789", "abc456", "abc456");
        untilToast("原密码错误");
        assertFalse(activity.isFinishing());
        changePassword(activity, "abc123", "abc456", "abc456");
        untilToast("密码修改成功");
        assertTrue(activity.isFinishing());
        // Logging in after the change proves the stub stored the new password and no longer
        // accepts the old one.
        assertTrue(login(activity, "13500000000", "abc456"));
        assertFalse(login(activity, "13500000000", "abc123"));
    }

    @Test
    public void unMemberOrderSearch() {
        Activity activity = Robolectric.setupActivity(UnMemberOrderSearchActivity.class);
        // Empty submits show the order number check first, then the phone check.
        activity.findViewById(R.id.unmember_order_fragment_submit).performClick();
        assertEquals("请输入订单号", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.unmember_order_fragment_orderno, "T201608010001");
        activity.findViewById(R.id.unmember_order_fragment_submit).performClick();
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.unmember_order_fragment_phone, "13700000000");
        activity.findViewById(R.id.unmember_order_fragment_submit).performClick();
        // Waits for a ticketed order in the result view, then checks that it lists the order
        // number, train, seat class and price.
        until(() -> text(activity, R.id.unmember_order_fragment_result).contains("已出票"));
        String order = text(activity, R.id.unmember_order_fragment_result);
        assertTrue(order, order.contains("T201608010001") && order.contains("G1 二等座") && order.contains("553.00"));

        // The same order number with another phone must find nothing and leave the result view
        // empty.
        type(activity, R.id.unmember_order_fragment_phone, "13700000001");
        activity.findViewById(R.id.unmember_order_fragment_submit).performClick();
        untilToast("未找到订单");
        assertEquals("", text(activity, R.id.unmember_order_fragment_result));
    }
}

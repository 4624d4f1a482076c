/*
 * Password change screen. After BaseActivity injects the top bar, initWidget sets its title,
 * labels its right button, adds the password fragment to the content area and wires that button to
 * the fragment's submit. The fragment is kept in a field so the button's listener reaches the same
 * instance that was added.
 */
package cn.fenritor.b2c.member.ui;

import cn.fenritor.android.framework.gzby.R;
import cn.fenritor.b2c.index.BaseActivity;
import cn.fenritor.b2c.member.fragment.MemberModifyPasswordFragment;
import cn.fenritor.b2c.view.topview.TopView;
import cn.fenritor.b2c.xutils.view.annotation.ContentView;
import cn.fenritor.b2c.xutils.view.annotation.ViewInject;

/**
 * @description 修改密码; the intent's "type" is read by the fragment
 */
@ContentView(R.layout.member_modify_password_layout)
public class MemberModifyPasswordActivity extends BaseActivity {
    @ViewInject(R.id.member_modify_password_topview)
    private TopView topview;
    private MemberModifyPasswordFragment passwordFragment;

    @Override
    public void initWidget() {
        topview.setTitle("修改密码");
        topview.setRightButtontext("提交");
        passwordFragment = new MemberModifyPasswordFragment();
        getSupportFragmentManager().beginTransaction()
                .add(R.id.member_modify_password_content_layout, passwordFragment).commit();
        topview.setDobutton(new TopView.Dobutton() {
            @Override
            public void execute() {
                passwordFragment.submit();
            }
        });
    }
}

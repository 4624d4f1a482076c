/*
 * Registration screen: initWidget sets the title of the injected top bar and adds a new
 * registration fragment to the content area, and that fragment does the work; the activity holds
 * no state of its own.
 */
package cn.fenritor.b2c.member.ui;

import cn.fenritor.android.framework.gzby.R;
import cn.fenritor.b2c.index.BaseActivity;
import cn.fenritor.b2c.member.fragment.MemberRegisterFragment;
import cn.fenritor.b2c.view.topview.TopView;
import cn.fenritor.b2c.xutils.view.annotation.ContentView;
import cn.fenritor.b2c.xutils.view.annotation.ViewInject;

/**
 * @description 注册
 */
@ContentView(R.layout.member_register_layout)
public class MemberRegisterActivity extends BaseActivity {
    @ViewInject(R.id.member_register_topview)
    private TopView topview;

    @Override
    public void initWidget() {
        topview.setTitle("注册");
        getSupportFragmentManager().beginTransaction()
                .add(R.id.member_register_content_layout, new MemberRegisterFragment()).commit();
    }
}

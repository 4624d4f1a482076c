/*
 * Hosts the non-member order search screen by adding an UnMemberOrderSearchFragment into the
 * content layout once the widgets are initialised.
 */
package cn.fenritor.b2c.member.ui;

import cn.fenritor.android.framework.gzby.R;
import cn.fenritor.b2c.index.BaseActivity;
import cn.fenritor.b2c.member.fragment.UnMemberOrderSearchFragment;
import cn.fenritor.b2c.xutils.view.annotation.ContentView;

/**
 * @description 非会员查询订单
 */
@ContentView(R.layout.unmember_order_layout)
public class UnMemberOrderSearchActivity extends BaseActivity {
    UnMemberOrderSearchFragment searchFragment;

    @Override
    public void initWidget() {
        searchFragment = new UnMemberOrderSearchFragment();
        getSupportFragmentManager().beginTransaction()
                .add(R.id.ummember_order_content_layout, searchFragment).commit();
    }
}

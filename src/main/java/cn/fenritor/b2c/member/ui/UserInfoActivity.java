/*
 * Shows the member's detailed personal information in a MemberInfoFragment and uses the top bar's
 * right button to switch between viewing and editing. Each press flips isEdit, relabels the button
 * and tells the fragment which mode to show. Leaving edit mode first asks the fragment to save the
 * changes.
 */
package cn.fenritor.b2c.member.ui;

import cn.fenritor.android.framework.gzby.R;
import cn.fenritor.b2c.index.BaseActivity;
import cn.fenritor.b2c.member.fragment.MemberInfoFragment;
import cn.fenritor.b2c.view.topview.TopView;
import cn.fenritor.b2c.xutils.view.annotation.ContentView;
import cn.fenritor.b2c.xutils.view.annotation.ViewInject;

/**
 * @description 详细个人信息
 */
@ContentView(R.layout.member_info_layout)
public class UserInfoActivity extends BaseActivity {
    @ViewInject(R.id.member_info_topview)
    private TopView topview;
    private MemberInfoFragment infoFragment;
    boolean isEdit = false;//是否为编辑状态

    @Override
    public void initWidget() {
        topview.setTitle("个人信息");
        topview.setRightButtontext("编辑");
        infoFragment = new MemberInfoFragment();
        getSupportFragmentManager().beginTransaction() .add(R.id.member_info_content_layout, infoFragment).commit();
        topview.setDobutton(new TopView.Dobutton() {
            @Override
            public void execute() {
                // The flag still holds the old state here, so the save runs only on the press that
                // leaves edit mode, before the fragment switches back to view mode.
                if (isEdit) {
                    infoFragment.updateMemberInfo();
                }
                isEdit = !isEdit;
                topview.setRightButtontext(isEdit ? "确定" : "编辑");
                infoFragment.changeModel(isEdit);
            }
        });
    }

}

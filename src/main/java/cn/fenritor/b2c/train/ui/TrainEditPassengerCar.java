package cn.fenritor.b2c.train.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import cn.fenritor.android.framework.gzby.R;
import cn.fenritor.b2c.index.BaseActivity;
import cn.fenritor.b2c.view.topview.TopView;
import cn.fenritor.b2c.xutils.view.annotation.ContentView;
import cn.fenritor.b2c.xutils.view.annotation.ViewInject;

/** * 编辑乘车人信息 *
 */
@ContentView(R.layout.act_train_edit_pass)
public class TrainEditPassengerCar extends BaseActivity{

	@ViewInject(R.id.tp_editpassenger_car)
	TopView edittopview;
	@Override
	public void initWidget() {
		// Adds the fragment unless the fragment manager restored it with a recreated activity. The
		// fragment then reads its data from this activity's intent.
		manager = getSupportFragmentManager();
		Fragment editPasseFragment = new TrainEditPasseFragment();
		if (manager.findFragmentById(R.id.act_edit_layout) == null) {
			manager.beginTransaction().add(R.id.act_edit_layout, editPasseFragment).commit();
		}
	}
	FragmentManager manager;
}

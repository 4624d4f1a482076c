/*
 * Base for the screens. onCreate sets the layout from the class's ContentView annotation, assigns
 * each ViewInject field the view with that id, and only then calls initWidget, so subclasses can
 * use their injected views there. The field walk covers the class and each superclass below
 * BaseActivity, and runs after super.onCreate.
 */
package cn.fenritor.b2c.index;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import cn.fenritor.b2c.xutils.view.annotation.ContentView;
import cn.fenritor.b2c.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;

/**
 * Sets the layout named by the class's @ContentView, fills its @ViewInject fields, then calls
 * initWidget.
 */
public abstract class BaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ContentView contentView = getClass().getAnnotation(ContentView.class);
        if (contentView != null) {
            // This must come before injection, because findViewById looks in the layout set here.
            setContentView(contentView.value());
        }
        for (Class<?> type = getClass(); type != BaseActivity.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                ViewInject inject = field.getAnnotation(ViewInject.class);
                if (inject != null) {
                    field.setAccessible(true);
                    try {
                        field.set(this, findViewById(inject.value()));
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        initWidget();
    }

    public abstract void initWidget();
}

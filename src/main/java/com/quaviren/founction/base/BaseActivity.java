/*
 * Template activity: onCreate sets the subclass's layout, then calls initView and initData in that
 * order, and openActivity starts another activity with optional extras.
 */
package com.quaviren.founction.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public abstract class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // initView runs after setContentView so that findViewById works, and before initData so
        // that the data can fill the views.
        initView();
        initData();
    }

    /**
     * Starts the activity with the bundle as extras; the bundle may be null.
     */
    public void openActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();
}

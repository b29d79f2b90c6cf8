/*
 * A base for the program's activities. onCreate makes the status bar transparent when isImmersive
 * says so, sets the layout from getLayoutId and fills routed fields through ARouter. Only then
 * does it call initView, so views and injected values exist when it runs. EventBus registration
 * here is paired with unregistration in onDestroy.
 */
package com.renrilin.stepward.base.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;

import org.greenrobot.eventbus.EventBus;

import unnamed.StatusBarUtils;

public abstract class BaseActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isImmersive()) {
            StatusBarUtils.setTransparent(this);
        }
        setContentView(getLayoutId());
        ARouter.getInstance().inject(this);
        initView();
        if (isRegisterEventBus()) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        // isRegisterEventBus must answer as it did in onCreate, or EventBus is unregistered
        // without a registration or keeps the activity registered.
        if (isRegisterEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    public abstract int getLayoutId();

    public abstract void initView();

    public boolean isRegisterEventBus() {
        return false;
    }

    public boolean isImmersive() {
        return false;
    }
}

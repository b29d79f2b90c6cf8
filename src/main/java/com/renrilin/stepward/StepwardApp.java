package com.renrilin.stepward;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Group$$arouter;
import com.blankj.utilcode.util.Utils;

import unnamed.AppContext;

/** The program's start: sets up what the code reads before any screen. */
public class StepwardApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AppContext.set(this);
        Utils.init(this);
        ARouter.init(this);
        // The host has no dex files to scan for route tables: hand ARouter its own group.
        ARouter.getInstance().addRouteGroup(new ARouter$$Group$$arouter());
    }
}

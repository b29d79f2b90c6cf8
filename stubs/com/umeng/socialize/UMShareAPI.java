package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

/** Stand-in for the share SDK (no share service here): it logs each activity result it receives. */
public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("UMShareAPI", "result " + requestCode + " " + resultCode + " " + data);
    }
}

package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;

public final class PageRouter {
    public static void openUrl(Context context, String url) {
        context.startActivity(
                new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** Opens the page routed at the path with its parameter; an empty path opens nothing. */
    public static void openPage(String path, String param) {
        if (TextUtils.isEmpty(path)) return;
        ARouter.getInstance().build(path).withString("param", param).navigation();
    }
}

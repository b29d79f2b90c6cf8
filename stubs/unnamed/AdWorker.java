package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.renrilin.stepward.R;

import java.util.Arrays;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Stand-in for the ad SDK's ad worker (no ad network here). It has an ad for each position in its
 * settings (the stored setting "ad_positions", else res string ad_positions, comma-separated):
 * loading one succeeds, any other position fails with a message, and a show ends in closed. Each is
 * reported, on the main thread, through the callbacks it was given.
 */
public class AdWorker {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String positionId;
    private final Function0<Unit> onLoaded;
    private final Function0<Unit> onClosed;
    private final Function1<? super String, Unit> onFailed;
    private final Function0<Unit> onShowed;
    private EcpmSource ecpmSource;

    public AdWorker(String positionId, Function0<Unit> onLoaded, Function0<Unit> onClosed,
            Function1<? super String, Unit> onFailed, Function0<Unit> onShowed, Function0<Unit> onClicked) {
        this.positionId = positionId;
        this.onLoaded = onLoaded;
        this.onClosed = onClosed;
        this.onFailed = onFailed;
        this.onShowed = onShowed;
    }

    public void load() {
        String positions = PrefsUtils.getString(
                "ad_positions", AppContext.get().getString(R.string.ad_positions));
        handler.post(() -> {
            if (Arrays.asList(positions.split(",", -1)).contains(positionId)) {
                ecpmSource = new EcpmSource(positionId, "stand-in", System.nanoTime());
                onLoaded.invoke();
            } else {
                onFailed.invoke("no ad for position " + positionId);
            }
        });
    }

    public void show(Activity activity) {
        onShowed.invoke();
        handler.post(onClosed::invoke);
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }

    public EcpmSource getEcpmSource() {
        return ecpmSource;
    }
}

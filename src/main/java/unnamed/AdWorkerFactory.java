package unnamed;

import android.app.Activity;
import android.view.ViewGroup;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/** The program's adapter to the ad SDK: an ad worker for the position, reporting to the callbacks. */
public final class AdWorkerFactory {
    public static AdWorker create(
            Activity activity,
            String positionId,
            ViewGroup container,
            Function0<Unit> onLoaded,
            Function0<Unit> onClosed,
            Function1<? super String, Unit> onFailed,
            Function0<Unit> onShowed,
            Function0<Unit> onClicked) {
        return new AdWorker(positionId, onLoaded, onClosed, onFailed, onShowed, onClicked);
    }
}

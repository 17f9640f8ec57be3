package selrelin;

import android.content.Context;
import android.view.View;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.internal.ObjectConstructor;

import java.util.concurrent.ConcurrentSkipListMap;

import app.utils.AppUtils;
import app.window.insets.r1_2;
import app.window.insets.x_2;

public final class PromoHelper implements x_2, ObjectConstructor, SuccessContinuation {
    public static String buildMessage(int stringId,
                                       Context context,
                                       StringBuilder sb,
                                       String prefix,
                                       String suffix) {
        // Appends to the caller's builder, so any existing contents stay in front. The order is:
        // the localized string, then prefix, then suffix.
        sb.append(AppUtils.getLocalizedString(stringId, context));
        sb.append(prefix);
        sb.append(suffix);
        return sb.toString();
    }

    @Override
    public r1_2 d(View view,
                                           r1_2 windowInsetsCompat) {
        // Every side except the bottom is reset to zero.
        view.setPadding(0, 0, 0, windowInsetsCompat.a.h(2).d);
        return r1_2.b_4;
    }

    @Override
    public Object construct() {
        // Each call returns a new, empty, sorted map that can be used concurrently.
        return new ConcurrentSkipListMap();
    }

    @Override
    public Task then(Object result) {
        // The cast throws ClassCastException for any other result type. The value itself is
        // ignored, and the continuation always completes with null.
        com.google.firebase.remoteconfig.internal.c_2.a_2
                response       = (com.google.firebase.remoteconfig.internal.c_2.a_2) result;
        return Tasks.forResult(null);
    }
}

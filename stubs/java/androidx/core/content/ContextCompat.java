// Stand-in for androidx.core.content.ContextCompat: the platform Context calls it wraps.
package androidx.core.content;

import android.content.Context;

import java.util.concurrent.Executor;

/**
 * Every call goes straight to Context, without the library's older-API fallbacks.
 */
public class ContextCompat {
    protected ContextCompat() {
    }

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }

    public static int getColor(Context context, int id) {
        return context.getColor(id);
    }

    public static Executor getMainExecutor(Context context) {
        return context.getMainExecutor();
    }
}

// Stand-in for androidx.activity.OnBackPressedDispatcher: back goes to the enabled callback added last, else to the fallback.
package androidx.activity;

import java.util.ArrayList;
import java.util.List;

public final class OnBackPressedDispatcher {
    private final List<OnBackPressedCallback> mCallbacks = new ArrayList<>();
    private final Runnable mFallback;

    public OnBackPressedDispatcher(Runnable fallback) {
        mFallback = fallback;
    }

    /**
     * Callbacks are never removed here; the library also offers lifecycle-bound ones.
     */
    public void addCallback(OnBackPressedCallback callback) {
        mCallbacks.add(callback);
    }

    public void onBackPressed() {
        for (int i = mCallbacks.size() - 1; i >= 0; i--) {
            OnBackPressedCallback callback = mCallbacks.get(i);
            if (callback.isEnabled()) {
                callback.handleOnBackPressed();
                return;
            }
        }
        mFallback.run();
    }
}

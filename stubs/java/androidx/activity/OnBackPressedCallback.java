// Stand-in for androidx.activity.OnBackPressedCallback: a back handler that an OnBackPressedDispatcher calls while enabled.
package androidx.activity;

public abstract class OnBackPressedCallback {
    /**
     * No setEnabled here; the library's callback can toggle this.
     */
    private boolean mEnabled;

    public OnBackPressedCallback(boolean enabled) {
        mEnabled = enabled;
    }

    public final boolean isEnabled() {
        return mEnabled;
    }

    public abstract void handleOnBackPressed();
}

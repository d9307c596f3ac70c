// Stand-in for androidx.fragment.app.FragmentTransaction: a platform transaction over the support fragments' platform hosts.
package androidx.fragment.app;

public class FragmentTransaction {
    private final android.app.FragmentTransaction mPlatform;

    FragmentTransaction(android.app.FragmentTransaction platform) {
        mPlatform = platform;
    }

    /**
     * Adds the platform host, so the platform FragmentManager tracks it.
     */
    public FragmentTransaction add(int containerViewId, Fragment fragment) {
        mPlatform.add(containerViewId, fragment.mHost);
        return this;
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment) {
        mPlatform.replace(containerViewId, fragment.mHost);
        return this;
    }

    public FragmentTransaction addToBackStack(String name) {
        mPlatform.addToBackStack(name);
        return this;
    }

    public int commit() {
        return mPlatform.commit();
    }
}

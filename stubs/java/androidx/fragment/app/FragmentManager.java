// Stand-in for androidx.fragment.app.FragmentManager: the activity's platform FragmentManager, seen through support fragments.
package androidx.fragment.app;

public class FragmentManager {
    public static final int POP_BACK_STACK_INCLUSIVE = android.app.FragmentManager.POP_BACK_STACK_INCLUSIVE;

    private final android.app.FragmentManager mPlatform;

    FragmentManager(android.app.FragmentManager platform) {
        mPlatform = platform;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(mPlatform.beginTransaction());
    }

    public Fragment findFragmentById(int id) {
        return Fragment.of(mPlatform.findFragmentById(id));
    }

    public int getBackStackEntryCount() {
        return mPlatform.getBackStackEntryCount();
    }

    public BackStackEntry getBackStackEntryAt(int index) {
        // Only the id is carried over, unlike AndroidX, whose back stack entries also give their
        // name and breadcrumb titles.
        return mPlatform.getBackStackEntryAt(index)::getId;
    }

    public void popBackStack() {
        mPlatform.popBackStack();
    }

    public void popBackStack(String name, int flags) {
        mPlatform.popBackStack(name, flags);
    }

    public void popBackStack(int id, int flags) {
        mPlatform.popBackStack(id, flags);
    }

    public interface BackStackEntry {
        int getId();
    }
}

// Stand-in for androidx.appcompat.app.AppCompatActivity: the support action bar is the platform's action bar.
package androidx.appcompat.app;

import android.app.ActionBar;

import androidx.fragment.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
    /** Null when the theme or window has no action bar. */
    public ActionBar getSupportActionBar() {
        // The library returns AppCompat's own ActionBar type, not the platform's.
        return getActionBar();
    }
}

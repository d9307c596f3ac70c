/*
 * Base fragment host that asks for a custom window title, centers the standard title text, and
 * swaps fragments into the content area through the back stack. BaseFragment instances report
 * themselves through setCurrentFragment. When only one entry is left, the back key finishes the
 * activity instead of popping it.
 */
package com.epson.tmutility.unifiedutility;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

public abstract class BaseFragmentActivity extends FragmentActivity {
    private BaseFragment mCurrentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before any content is added to the window, so it comes
        // before super.onCreate and the subclass's layout.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        super.onCreate(savedInstanceState);

        init();
    }

    private void init() {
        // title text center gravity
        ViewGroup vg = (ViewGroup)getWindow().getDecorView();
        if (vg != null) {
            final ViewGroup v = (ViewGroup)vg.getChildAt(0);
            if (v != null) {
                final TextView textView = (TextView)v.findViewById(android.R.id.title);
                if (textView != null) {
                    textView.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
                }
            }
        }
    }

    public void setCurrentFragment(BaseFragment f) {
        mCurrentFragment = f;
    }

    public BaseFragment getCurrentFragment() {
        return mCurrentFragment;
    }

    protected void replaceFragment(Fragment f, String tag) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Each replacement is pushed onto the back stack under the tag, so the back key returns to
        // the previous fragment.
        ft.replace(android.R.id.content, f);
        ft.addToBackStack(tag);
        ft.commit();
    }

    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        // With at most one entry left, back closes the activity instead of popping the first
        // fragment and leaving the content area blank.
        if (fm.getBackStackEntryCount() <= 1) {
            finish();
            return;
        }

        super.onBackPressed();
    }

    protected void backToRootFragment() {
        FragmentManager fm = getSupportFragmentManager();
        // Entry index 1 is the one above the first; popping it inclusively returns to the first
        // fragment, so at least two entries must exist.
        FragmentManager.BackStackEntry entry = fm.getBackStackEntryAt(1);
        if (entry != null) {
            fm.popBackStack(entry.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }
}

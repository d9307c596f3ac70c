/*
 * Base activity that hosts a stack of full-screen fragments in the content view. At creation it
 * requests the custom title feature, centres the default title and maps the display rotation to a
 * fixed orientation. onStart locks that orientation, and onConfigurationChanged overwrites the
 * reported value with it. Fragments register themselves through setCurrentFragment, and
 * replaceFragment pushes each screen onto the back stack. Back navigation finishes the activity at
 * the first entry, and backToRootFragment pops everything above that first entry.
 */
package com.epson.tmutility.printerSettings.base;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.Surface;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

public abstract class BaseFragmentActivity extends FragmentActivity{
	private int mOrientation;
	private BaseFragment mCurrentFragment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this call precedes
		// super.onCreate and any setContentView in subclasses.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

		super.onCreate(savedInstanceState);

		init();

		// The rotation is read once at creation; for example, a display at ROTATION_90 gives
		// SCREEN_ORIENTATION_LANDSCAPE. Any other value leaves the field at its initial 0.
		int rotation = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();

		switch (rotation) {
		case Surface.ROTATION_0:
			mOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
			break;
		case Surface.ROTATION_90:
			mOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
			break;
		case Surface.ROTATION_180:
			mOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
			break;
		case Surface.ROTATION_270:
			mOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
			break;
		default:
			break;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Lock the orientation detected at creation
		setRequestedOrientation(mOrientation);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// The configuration passed up always carries the value fixed at creation, not the device's
		// current orientation.
		newConfig.orientation = mOrientation;
        super.onConfigurationChanged(newConfig);
    }

	/**
     * ActionBarのアイコンの設定(左詰め・左寄せからセンタリングへ)
     */
	private void init(){

        ViewGroup decorView = (ViewGroup)this.getWindow().getDecorView();
        // The first child of the decor view is taken as the title bar; if it or its title is
        // missing, the centring is skipped.
        ViewGroup titlebar = (ViewGroup)decorView.getChildAt(0);
        if(titlebar == null) {
            return;
        }
        TextView title = (TextView) titlebar.findViewById(android.R.id.title);
        if(title != null){
            title.setGravity(Gravity.CENTER);
        }

	}

	public void setCurrentFragment(BaseFragment fragment){
		mCurrentFragment = fragment;
	}

	public BaseFragment getCurrentFragment(){
		return mCurrentFragment;
	}

	protected void replaceFragment(Fragment fragment, String tag) {
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();

		transaction.replace(android.R.id.content, fragment);
		// Every replaced fragment is pushed with its tag, so the first screen shown this way
		// becomes entry 0 of the back stack.
		transaction.addToBackStack(tag);
		transaction.commit();
	}

	@Override
	public void onBackPressed() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		// With one entry or none, a normal pop would remove the last screen and leave the content
		// area empty, so the activity finishes instead.
		if(fragmentManager.getBackStackEntryCount() <= 1){
			finish();
		} else {
			super.onBackPressed();
		}
	}

    /**
     * back to root fragment
     */
	protected void backToRootFragment(){
    	FragmentManager fragmentManager = getSupportFragmentManager();
    	// The stack needs at least two entries, because getBackStackEntryAt throws for an index
    	// out of range. Popping entry 1 inclusively removes it and everything above it, which
    	// leaves only the first screen.
    	FragmentManager.BackStackEntry entry = fragmentManager.getBackStackEntryAt(1);
    	if(entry != null){
    		fragmentManager.popBackStack(entry.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
    	}
    }

}

/*
 * Lets an activity or fragment pick one image with the system photo picker and passes the chosen
 * Uri to a callback. One initialize overload must run first to register the launcher with its
 * owner. After that, launch opens the picker restricted to images.
 */
package com.epson.tmutility.common.accessory;

import android.net.Uri;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

public class VisualMediaController {
	private ActivityResultLauncher<PickVisualMediaRequest> mPickMediaLauncher;
	private VisualMediaControllerCallback mCallback = null;

	public interface VisualMediaControllerCallback {
		void	onCallback(Uri uri);
	}

	public void initialize(AppCompatActivity activity, VisualMediaControllerCallback callback) {
		mCallback = callback;
		// registerForActivityResult must be called before the activity or fragment reaches
		// STARTED, so initialize belongs in its creation code.
		mPickMediaLauncher = activity.registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), uri -> {
			// The picker returns a null Uri when the user picks nothing, and that null is passed
			// straight to the callback.
			if (null != mCallback) {
				mCallback.onCallback(uri);
			}
		});
	}

	public void initialize(Fragment fragment, VisualMediaControllerCallback callback) {
		mCallback = callback;
		mPickMediaLauncher = fragment.registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), uri -> {
			if (null != mCallback) {
				mCallback.onCallback(uri);
			}
		});
	}


	public void launch() {
		PickVisualMediaRequest request = new PickVisualMediaRequest.Builder()
				.setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
				.build();
		// Calling launch before either initialize throws NullPointerException, since the launcher
		// is still null.
		mPickMediaLauncher.launch(request);
	}
}

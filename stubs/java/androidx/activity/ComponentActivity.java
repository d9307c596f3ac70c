// Stand-in for androidx.activity.ComponentActivity: back dispatch and activity results over the platform Activity.
package androidx.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.ActivityResultRegistry;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions;

public class ComponentActivity extends Activity {
    private final OnBackPressedDispatcher mOnBackPressedDispatcher = new OnBackPressedDispatcher(() -> {
        // As Activity.onBackPressed: the platform fragment back stack first, then the activity ends.
        android.app.FragmentManager fragments = getFragmentManager();
        if (fragments.isStateSaved() || !fragments.popBackStackImmediate()) {
            finish();
        }
    });

    private final ActivityResultRegistry mActivityResultRegistry = new ActivityResultRegistry() {
        @Override
        public <I, O> void onLaunch(int requestCode, ActivityResultContract<I, O> contract, I input) {
            Intent intent = contract.createIntent(ComponentActivity.this, input);
            if (!RequestMultiplePermissions.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
                startActivityForResult(intent, requestCode);
                return;
            }
            String[] permissions = intent.getStringArrayExtra(RequestMultiplePermissions.EXTRA_PERMISSIONS);
            for (String permission : permissions) {
                if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(permissions, requestCode);
                    return;
                }
            }
            // All granted already: answered without asking, on the next main-thread turn.
            int[] granted = new int[permissions.length];
            new Handler(getMainLooper()).post(() -> dispatchResult(requestCode, RESULT_OK,
                    permissionResult(permissions, granted)));
        }
    };

    public final OnBackPressedDispatcher getOnBackPressedDispatcher() {
        return mOnBackPressedDispatcher;
    }

    @Override
    public void onBackPressed() {
        mOnBackPressedDispatcher.onBackPressed();
    }

    public final ActivityResultRegistry getActivityResultRegistry() {
        return mActivityResultRegistry;
    }

    /**
     * Registering works at any time here; the library throws IllegalStateException when an
     * activity registers after reaching STARTED.
     */
    public final <I, O> ActivityResultLauncher<I> registerForActivityResult(
            ActivityResultContract<I, O> contract, ActivityResultCallback<O> callback) {
        return mActivityResultRegistry.register(contract, callback);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!mActivityResultRegistry.dispatchResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (!mActivityResultRegistry.dispatchResult(requestCode, RESULT_OK,
                permissionResult(permissions, grantResults))) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private static Intent permissionResult(String[] permissions, int[] grantResults) {
        return new Intent()
                .putExtra(RequestMultiplePermissions.EXTRA_PERMISSIONS, permissions)
                .putExtra(RequestMultiplePermissions.EXTRA_PERMISSION_GRANT_RESULTS, grantResults);
    }
}

// Stand-in for androidx.activity.result.ActivityResultRegistry: a request code per launcher, results routed back to its callback.
package androidx.activity.result;

import android.content.Intent;
import android.util.SparseArray;

import androidx.activity.result.contract.ActivityResultContract;

public abstract class ActivityResultRegistry {
    private final SparseArray<Registration<?>> mRegistrations = new SparseArray<>();
    // Above the request codes the app picks for itself.
    private int mNextRequestCode = 0x10000;

    public abstract <I, O> void onLaunch(int requestCode, ActivityResultContract<I, O> contract, I input);

    public final <I, O> ActivityResultLauncher<I> register(
            ActivityResultContract<I, O> contract, ActivityResultCallback<O> callback) {
        // Counts up from 0x10000, where the library picks random codes above that value.
        final int requestCode = mNextRequestCode++;
        mRegistrations.put(requestCode, new Registration<>(contract, callback));
        return new ActivityResultLauncher<I>() {
            @Override
            public void launch(I input) {
                onLaunch(requestCode, contract, input);
            }
        };
    }

    /** Returns false when the request code is not one of this registry's. */
    public final boolean dispatchResult(int requestCode, int resultCode, Intent data) {
        Registration<?> registration = mRegistrations.get(requestCode);
        if (registration == null) {
            return false;
        }
        // Delivered at once here; the library holds results for lifecycle-bound callbacks until
        // their owner starts.
        registration.deliver(resultCode, data);
        return true;
    }

    private static final class Registration<O> {
        private final ActivityResultContract<?, O> mContract;
        private final ActivityResultCallback<O> mCallback;

        Registration(ActivityResultContract<?, O> contract, ActivityResultCallback<O> callback) {
            mContract = contract;
            mCallback = callback;
        }

        void deliver(int resultCode, Intent data) {
            mCallback.onActivityResult(mContract.parseResult(resultCode, data));
        }
    }
}

// Stand-in for androidx.fragment.app.Fragment: hands its lifecycle, view and back stack to a platform android.app.Fragment (Host).
package androidx.fragment.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.ActivityResultRegistry;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

public class Fragment implements LifecycleOwner {
    private static final String KEY_CLASS = "androidx.fragment.app.Fragment:class";

    Host mHost = new Host(this);
    private final LifecycleRegistry mLifecycle = new LifecycleRegistry(this);

    public Fragment() {
    }

    /** The support fragment a platform fragment stands for, or null. */
    static Fragment of(android.app.Fragment platformFragment) {
        return platformFragment instanceof Host ? ((Host) platformFragment).mFragment : null;
    }

    @Override
    public Lifecycle getLifecycle() {
        return mLifecycle;
    }

    public final FragmentActivity getActivity() {
        return (FragmentActivity) mHost.getActivity();
    }

    public final FragmentActivity requireActivity() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to an activity.");
        }
        return activity;
    }

    public Context getContext() {
        return mHost.getContext();
    }

    public final Resources getResources() {
        return mHost.getResources();
    }

    public final String getString(int resId) {
        return mHost.getString(resId);
    }

    public View getView() {
        return mHost.getView();
    }

    public final Bundle getArguments() {
        return mHost.getArguments();
    }

    public void setArguments(Bundle args) {
        mHost.setArguments(args);
    }

    public void startActivity(Intent intent) {
        mHost.startActivity(intent);
    }

    /** Registered with the hosting activity's registry at the first launch, so it may be called before attach. */
    public final <I, O> ActivityResultLauncher<I> registerForActivityResult(
            ActivityResultContract<I, O> contract, ActivityResultCallback<O> callback) {
        // Registers at the first launch, and again whenever the activity's registry changes;
        // AndroidX registers while the fragment is being created and throws IllegalStateException
        // if this is called after that.
        return new ActivityResultLauncher<I>() {
            private ActivityResultRegistry mRegistry;
            private ActivityResultLauncher<I> mLauncher;

            @Override
            public void launch(I input) {
                ActivityResultRegistry registry = requireActivity().getActivityResultRegistry();
                if (registry != mRegistry) {
                    mRegistry = registry;
                    mLauncher = registry.register(contract, callback);
                }
                mLauncher.launch(input);
            }
        };
    }

    public void onAttach(Context context) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDetach() {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    /** The platform fragment that the platform FragmentManager adds, shows, saves and pops. */
    public static final class Host extends android.app.Fragment {
        Fragment mFragment;

        /** For the platform, which re-creates saved fragments by class name; onCreate then re-creates the support fragment. */
        public Host() {
        }

        Host(Fragment fragment) {
            mFragment = fragment;
        }

        @Override
        public void onAttach(Context context) {
            super.onAttach(context);
            if (mFragment != null) {
                mFragment.onAttach(context);
            }
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (mFragment == null) {
                try {
                    mFragment = (Fragment) Class.forName(savedInstanceState.getString(KEY_CLASS), true,
                            getActivity().getClassLoader()).getConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Unable to re-create fragment", e);
                }
                mFragment.mHost = this;
                mFragment.onAttach(getActivity());
            }
            mFragment.onCreate(savedInstanceState);
            mFragment.mLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return mFragment.onCreateView(inflater, container, savedInstanceState);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            mFragment.onViewCreated(view, savedInstanceState);
        }

        @Override
        public void onStart() {
            super.onStart();
            mFragment.onStart();
            mFragment.mLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_START);
        }

        @Override
        public void onResume() {
            super.onResume();
            mFragment.onResume();
            mFragment.mLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        }

        @Override
        public void onPause() {
            mFragment.mLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
            mFragment.onPause();
            super.onPause();
        }

        @Override
        public void onStop() {
            mFragment.mLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
            mFragment.onStop();
            super.onStop();
        }

        @Override
        public void onDestroy() {
            // The support fragment gets no onDestroyView or onDestroy call here; AndroidX calls
            // both.
            mFragment.mLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
            super.onDestroy();
        }

        @Override
        public void onDetach() {
            mFragment.onDetach();
            super.onDetach();
        }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {
            super.onConfigurationChanged(newConfig);
            mFragment.onConfigurationChanged(newConfig);
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            // Only the class name is saved; the support fragment has no onSaveInstanceState of its
            // own here, which AndroidX would call.
            outState.putString(KEY_CLASS, mFragment.getClass().getName());
        }
    }
}

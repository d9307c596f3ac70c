// Stand-in for androidx.fragment.app.DialogFragment: a Fragment stand-in, the base that printersettings.common.BaseDialogFragment extends.
package androidx.fragment.app;

/**
 * Has no show, dismiss or dialog; AndroidX's DialogFragment does.
 */
public class DialogFragment extends Fragment {
}

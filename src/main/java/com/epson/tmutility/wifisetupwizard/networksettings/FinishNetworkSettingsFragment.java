/*
 * The last wizard screen, which reports whether applying the network settings succeeded. It reads
 * the result code from the NetworkSettingData singleton: 0 shows the success message and hides the
 * failure layout, and any other value does the reverse. The end button returns to MainActivity,
 * but only when the host implements the next-button listener. Back presses are answered with
 * false.
 */
package com.epson.tmutility.wifisetupwizard.networksettings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.epson.tmutility.R;
import com.epson.tmutility.mainmenu.MainActivity;
import com.epson.tmutility.printersettings.common.BaseFragment;
import com.epson.tmutility.wifisetupwizard.common.NetworkSettingBaseFragment;
import com.epson.tmutility.wifisetupwizard.common.NetworkSettingData;

public class FinishNetworkSettingsFragment extends NetworkSettingBaseFragment {

    public FinishNetworkSettingsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If no listener is registered here, the end button has no effect.
        if (context instanceof BaseFragment.OnClickNextButtonListener) {
            super.setOnClickNextButtonListener((BaseFragment.OnClickNextButtonListener) context);
        }
    }

    public static FinishNetworkSettingsFragment newInstance() {
        return new FinishNetworkSettingsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_wifisetup_finish_network_setting, container, false);

        initPreviewMessage(view);

        {
            Button button = (Button) view.findViewById(R.id.networkSettingTestPrint_button_end);
            button.setOnClickListener(v -> onClickNextButton());
        }

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        setTitleText(R.string.WSW_FinishSetting_Title);
    }

    private void initPreviewMessage(View view) {
        NetworkSettingData setting = NetworkSettingData.getInstance();
        TextView _messageText = view.findViewById(R.id.text_finish_result_message);
        // Only 0 counts as success; any non-zero result, including negative values, shows the
        // failure text.
        if (0 == setting.getSettingResult()) {
            _messageText.setText(R.string.WSW_FinishSetting_Success_Message);

            LinearLayout failedLayout = (LinearLayout) view.findViewById(R.id.layout_failed_message);
            // Exactly one of the two message layouts stays visible, so the outcome cannot be shown
            // as both success and failure.
            failedLayout.setVisibility(View.GONE);
        } else {
            _messageText.setText(R.string.WSW_FinishSetting_Failed_Message);
            LinearLayout successLayout = (LinearLayout) view.findViewById(R.id.layout_success_message);
            successLayout.setVisibility(View.GONE);
        }
    }

    private void onClickNextButton() {
        // The listener is only checked for presence and is never called; the host activity is not
        // finished explicitly either.
        if (null != getNextButtonListener()) {
            Intent intent = new Intent(getActivity(), MainActivity.class);
            // CLEAR_TOP removes the wizard activities above an existing MainActivity, so pressing
            // back from the main menu does not reopen them.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    @Override
    public boolean onBackPressedFragment() {
        // Always returns false; what that means for a back press on this final screen is decided
        // by the host that calls this method.
        return false;
    }
}

/*
 * Lets the user pick a firmware version for the selected printer and, in hub box setups, for a
 * second device as well, then starts the update or download screen. onCreate fills the shared
 * FwUpdateInfo from PrinterData and the printer configuration, decides whether a local firmware
 * file is used instead of the server, syncs preferences and builds the list of enabled versions.
 * MenuAdapter draws fixed rows plus one row per version, reading this activity's fields directly,
 * so each change to them is followed by notifyDataSetChanged. The Get button fetches a new version
 * list on a background callback, sometimes after a Wi-Fi dongle picker returns a choice, and the
 * result is applied on the UI thread. Next runs its checks in a fixed order: a multiple-device
 * warning, the updatable-version check, an intermediate-version warning, and finally the next
 * activity.
 */
package com.epson.tmutility.firmwareupdate.versionselect;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.epson.tmutility.R;
import com.epson.tmutility.common.modeldependent.printerconfiguration.PrinterConfiguration;
import com.epson.tmutility.common.modeldependent.printerconfiguration.PrinterConfigurationManager;
import com.epson.tmutility.common.uicontroler.BaseActivity;
import com.epson.tmutility.common.uicontroler.CustomProgressDialog;
import com.epson.tmutility.datastore.PrinterData;
import com.epson.tmutility.datastore.printersettings.common.JSONData;
import com.epson.tmutility.engine.HubBoxManager;
import com.epson.tmutility.firmwareupdate.common.FirmwareUpdateDialogBuilder;
import com.epson.tmutility.firmwareupdate.common.FirmwareUpdatePreference;
import com.epson.tmutility.firmwareupdate.common.FirmwareVersionController;
import com.epson.tmutility.firmwareupdate.common.FwUpdateInfo;
import com.epson.tmutility.firmwareupdate.download.FirmwareDownloadActivity;
import com.epson.tmutility.firmwareupdate.server.EDCFactory;
import com.epson.tmutility.firmwareupdate.update.FirmwareUpdateActivity;
import com.epson.tmutility.library.json.JSONKey;
import com.epson.tmutility.library.json.JSONKeyHubBox;
import com.epson.tmutility.library.json.JSONKeyPrinterSpec;
import com.epson.tmutility.library.json.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public class FirmwareVersionSelectActivity extends BaseActivity implements View.OnClickListener, VersionListDownloaderCallback, HistoryUrlDownloaderCallback {
    /**
     * The adapter has no data of its own; it reads mPreviewVersionList, mSelectVersionIndex and
     * mIsLocalFile from the enclosing activity on each getCount and getView.
     */
    private final MenuAdapter m_menuAdapter = new MenuAdapter();
    /**
     * Obtained through getInstance; this activity writes printer names, versions, update type,
     * target version and additional info into it for the controller, downloaders and following
     * screens.
     */
    private final FwUpdateInfo mFwUpdateInfo = FwUpdateInfo.getInstance();
    private Button m_nextButton = null;

    /**
     * Starts empty and is replaced, never edited in place, by getEnableVersionList in onCreate and
     * after each successful list download.
     */
    private List<FwUpdateInfo.FwInfo> mPreviewVersionList = new ArrayList<>();

    /**
     * Index into mPreviewVersionList, equal to the tapped list row minus 6; reset to 0 whenever
     * the list is replaced.
     */
    private int mSelectVersionIndex = 0;

    private VersionListDownloader mVersionListDownloader = null;
    private HistoryUrlDownloader mHistoryUrlDownloader = null;
    /**
     * A new dialog is created for each server request and is dismissed by the matching callback.
     */
    private CustomProgressDialog m_progressDialog = null;
    private PrinterConfiguration mPrinterConfig = null;
    /**
     * Stays -1 until the dongle picker returns RESULT_OK with an extra; it is then used by
     * makeAdditionalInfo for every later list request.
     */
    private int mSelectDongle = -1;
    /**
     * Set by initUpdatePrinterInfo when two devices are involved, and cleared once the user
     * accepts the multiple-device dialog so a later Next skips that dialog.
     */
    private boolean mIsBeforeUpdateWarning = false;
    /**
     * When true, preferences are neither loaded nor saved, the Get and history buttons are hidden,
     * and Next goes straight to FirmwareUpdateActivity with no version checks.
     */
    private boolean mIsLocalFile = false;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        // BaseActivity's overload takes the layout resource, so no separate setContentView call is
        // made here.
        super.onCreate(savedInstanceState, R.layout.activity_firmware_file_select);

        ListView listView = findViewById(R.id.firmware_update_listview);
        listView.setAdapter(m_menuAdapter);

        m_nextButton = findViewById(R.id.BSW_Btn_Next);
        m_nextButton.setOnClickListener(this);

        mVersionListDownloader = new VersionListDownloader(EDCFactory.createFirmwareVersionListPresenter());
        mHistoryUrlDownloader = new HistoryUrlDownloader(EDCFactory.createChangeHistoryUrlPresenter());

        // Must come before the calls below: it sets the printer name and mPrinterConfig, which the
        // local-file check, the version list and the Get button all rely on.
        initUpdatePrinterInfo();

        mIsLocalFile = FirmwareVersionSelectController.checkLocalEFXFile(getApplicationContext(), mFwUpdateInfo);
        // Stored preferences are loaded only in server mode, so saved server data never replaces a
        // local file that was found.
        if (!mIsLocalFile) {
            FirmwareUpdatePreference.load(getApplicationContext(), mFwUpdateInfo);
        }

        // When updateCurrentVersionList returns false, the info it leaves in mFwUpdateInfo is
        // written back to preferences right away.
        if (!FirmwareVersionSelectController.updateCurrentVersionList(getApplicationContext(), mFwUpdateInfo)) {
            FirmwareUpdatePreference.save(getApplicationContext(), mFwUpdateInfo);
        }

        mPreviewVersionList = FirmwareVersionSelectController.getEnableVersionList(mFwUpdateInfo);
        // Next stays disabled while no version is listed; this keeps the list lookup in
        // updateFirmwareVersionCheck within range.
        m_nextButton.setEnabled(!mPreviewVersionList.isEmpty());
        m_menuAdapter.notifyDataSetChanged();


    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // Preferences are saved before branching. Local files skip all checks; a pending
        // two-device warning comes before the version check.
        if (id == R.id.BSW_Btn_Next) {
            savePreference();
            if (mIsLocalFile) {
                proceedToNextActivity();
            } else if (mIsBeforeUpdateWarning) {
                ShowBeforeUpdateWarningMessage();
            } else {
                updateFirmwareVersionCheck();
            }
        }
    }

    /**
     * Three cases. If the product is a hub box printer, the main name and version come from the
     * hub box keys in the JSON and the second device comes from PrinterData. If it is not a hub
     * box printer, PrinterData gives the main fields. When the product is a hub box whose
     * connected printer is a hub box printer, the second device is read from the ConnectedPrinter
     * keys. Both two-device cases set the warning flag.
     */
    private void initUpdatePrinterInfo() {
        PrinterData printerData = PrinterData.getInstance();
        JSONData jsonData = printerData.getPrinterInfo();
        if (HubBoxManager.isHubBoxPrinter(printerData.getProductName())) {
            // setPrinterInfo is HubBox
            String value = jsonData.getJSONValue(JSONKeyHubBox.getKey() + JSONKey.getSeparator() + JSONKeyPrinterSpec.Product.ProductName.getKey());
            mFwUpdateInfo.printerName(value);
            value = jsonData.getJSONValue(JSONKeyHubBox.getKey() + JSONKey.getSeparator() + JSONKeyPrinterSpec.Product.PrinterFirmVersion.getKey());
            mFwUpdateInfo.printerFirmwareVersion(value);
            mFwUpdateInfo.connectedPrinterModelName(printerData.getModelName());
            mFwUpdateInfo.connectedPrinterFirmwareVersion(printerData.getFirmwareVersion());
            mIsBeforeUpdateWarning = true;
        } else {
            // setPrinterInfo is not HubBox
            mFwUpdateInfo.printerName(printerData.getModelName());
            mFwUpdateInfo.printerFirmwareVersion(printerData.getFirmwareVersion());
            mIsBeforeUpdateWarning = false;
            if (HubBoxManager.isHubBox(printerData.getProductName())) {
                String producName = jsonData.getJSONValue(JSONKeyPrinterSpec.Device.ConnectedPrinter.getKey());
                if (HubBoxManager.isHubBoxPrinter(producName)) {
                    String value = jsonData.getJSONValue(JSONKeyHubBox.ConnectedPrinter.getKey() + JSONKey.getSeparator() + JSONKeyPrinterSpec.Product.ProductName.getKey());
                    mFwUpdateInfo.connectedPrinterModelName(value);
                    value = jsonData.getJSONValue(JSONKeyHubBox.ConnectedPrinter.getKey() + JSONKey.getSeparator() + JSONKeyPrinterSpec.Product.PrinterFirmVersion.getKey());
                    mFwUpdateInfo.connectedPrinterFirmwareVersion(value);
                    mIsBeforeUpdateWarning = true;
                }
            }
        }

        // The configuration is looked up by printerName, which comes from the JSON in the first
        // case and from the model name otherwise, so the two cases can pick different
        // configurations.
        mFwUpdateInfo.jsonData(jsonData);
        mPrinterConfig = PrinterConfigurationManager.getInstance().getPrinterConfiguration(mFwUpdateInfo.printerName());
        String updateType = mPrinterConfig.getFwUpdate("FWUpdateType");
        mFwUpdateInfo.updateType(updateType);
        // The same local variable is reused to carry the intermediate version setting; it is not
        // an update type.
        updateType = mPrinterConfig.getFwUpdate("IntermediateVersion");
        mFwUpdateInfo.intermediateVersionList(updateType);
    }

    /**
     * Reached only after any two-device warning has been handled. A result of 0 from
     * checkUpdatableVersion lets the update go ahead, and any other code leads to a yes/no
     * confirmation.
     */
    private void updateFirmwareVersionCheck() {
        FwUpdateInfo.FwInfo info = mPreviewVersionList.get(mSelectVersionIndex);
        String targetVersion = info.version();
        // The target is recorded in mFwUpdateInfo before any check or dialog, so whichever path
        // reaches proceedToNextActivity finds it already set.
        FirmwareVersionSelectController.setUpdateTarget(targetVersion, mFwUpdateInfo);
        int checkUpdatableVersion = FirmwareVersionController.checkUpdatableVersion(mFwUpdateInfo, info);
        if (checkUpdatableVersion == 0) {
            boolean isKatanaAlert = false;
            // With update type "1", the warning appears when the update moves across the
            // intermediate version. For example, a current-version comparison of -1 and a target
            // comparison of 0 give true; if both are 0 or above, no warning is shown.
            if ("1".equals(mFwUpdateInfo.updateType())) {
                int versionCompareResultCurrentVersion = FirmwareVersionController.compareIntermediateVersion(mFwUpdateInfo.getFirmwareVersion(), mFwUpdateInfo);
                int versionCompareResultTargetVersion = FirmwareVersionController.compareIntermediateVersion(targetVersion, mFwUpdateInfo);
                isKatanaAlert = (versionCompareResultCurrentVersion < 0) && (versionCompareResultTargetVersion >= 0);
            }
            if (isKatanaAlert) {
                showKatanaWarningMessage(targetVersion);
            } else {
                proceedToNextActivity();
            }
        } else {
            showUpdateWarningMessage(checkUpdatableVersion);
        }
    }

    private void savePreference() {
        if (!mIsLocalFile) {
            FirmwareUpdatePreference.save(getApplicationContext(), mFwUpdateInfo);
        }
    }

    /**
     * In server mode, checkFirmwareDownload decides the screen: true goes to the update screen
     * directly, false goes to the download screen first. This activity is not finished, so Back
     * returns here.
     */
    private void proceedToNextActivity() {
        Intent intent;
        if (mIsLocalFile) {
            intent = new Intent(this, FirmwareUpdateActivity.class);
        } else {
            if (FirmwareVersionSelectController.checkFirmwareDownload(mFwUpdateInfo)) {
                intent = new Intent(this, FirmwareUpdateActivity.class);
            } else {
                intent = new Intent(this, FirmwareDownloadActivity.class);
            }
        }
        startActivity(intent);
    }

    /**
     * Registered in a field initializer so registration happens before the activity starts, as the
     * Activity Result API requires. A cancelled result or missing data leaves mSelectDongle
     * unchanged and starts no download.
     */
    private final ActivityResultLauncher<Intent> startForResultSelectWifiDongle = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                Intent intent = result.getData();
                if (result.getResultCode() == RESULT_OK && intent != null) {
                    mSelectDongle = intent.getIntExtra("SELECT_DONGLE", -1);
                    downloadFirmwareVersionList();
                }
            }
    );

    /**
     * Passes the current mSelectDongle, which is -1 before any choice, under the same extra key
     * the result is read from.
     */
    void showSelectWiFiDongleDialog() {
        Intent intent = new Intent(this, FirmwareVersionSelectWiFiDongleActivity.class);

        intent.putExtra("SELECT_DONGLE", mSelectDongle);
        startForResultSelectWifiDongle.launch(intent);
    }

    /**
     * Additional info is rebuilt for each request from the configuration and dongle choice. The
     * progress dialog cannot be cancelled, so input is blocked until onFinishVersionList dismisses
     * it.
     */
    private void downloadFirmwareVersionList() {
        mFwUpdateInfo.additionalInfo(FirmwareVersionSelectController.makeAdditionalInfo(mFwUpdateInfo, mPrinterConfig, mSelectDongle));
        m_progressDialog = new CustomProgressDialog(this);
        m_progressDialog.setCancelable(false);
        m_progressDialog.show();
        mVersionListDownloader.request(getApplicationContext(), mFwUpdateInfo, this);
    }

    @Override
    public void onFinishVersionList(final int result) {
        runOnUiThread(() -> {
            m_progressDialog.dismiss();
            if (result == 0) {
                updateVersionList();
            } else {
                onServerAccessErrorMessage(result);
            }
        });
    }

    @Override
    public void onFinishHistoryUrl(final int result, final String changeHistory) {
        runOnUiThread(() -> {
            // Finish get url.
            m_progressDialog.dismiss();

            if (result == 0) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(changeHistory));
                startActivity(intent);
            } else {
                onServerAccessErrorMessage(result);
            }
        });
    }

    /**
     * Rebuilds the list from the freshly downloaded info, selects the first row, updates Next, and
     * saves preferences so the fetched list is still there on later visits.
     */
    private void updateVersionList() {
        mPreviewVersionList = FirmwareVersionSelectController.getEnableVersionList(mFwUpdateInfo);
        mSelectVersionIndex = 0;
        m_progressDialog.dismiss();
        m_menuAdapter.notifyDataSetChanged();
        m_nextButton.setEnabled(!mPreviewVersionList.isEmpty());
        savePreference();
    }

    /**
     * Codes other than 1, 2 or 3 leave the message empty, so no dialog is shown and the flow stops
     * there. Choosing Yes proceeds, while No has a null listener and only closes the dialog.
     */
    private void showUpdateWarningMessage(int checkResult) {
        String message = "";
        // 1: older version, 2: same version, 3: other spec version
        if (1 == checkResult) {
            message = getString(R.string.FWUP_Msg_Confirm_Overwrite_Older_Version);
        } else if (2 == checkResult) {
            message = getString(R.string.FWUP_Msg_Confirm_Overwrite_Same_Version);
        } else if (3 == checkResult) {
            // The format string is filled with the printer's current firmware version.
            String tempString2 = String.format(getString(R.string.FWUP_Msg_OtherSpecVersion_4), mFwUpdateInfo.printerFirmwareVersion());
            message = getString(R.string.FWUP_Msg_OtherSpecVersion_1) + "\n" + getString(R.string.FWUP_Msg_OtherSpecVersion_2) + "\n\n" + getString(R.string.FWUP_Msg_OtherSpecVersion_3) + "\n" + tempString2;
        }
        if (!message.isEmpty()) {
            DialogInterface.OnClickListener positiveListener = (dialog, whichButton) -> proceedToNextActivity();
            FirmwareUpdateDialogBuilder.showDialogYesNo(FirmwareVersionSelectActivity.this, message, positiveListener, null);
        }
    }

    private void showKatanaWarningMessage(String targetVersion) {
        String tempString1 = String.format(getString(R.string.FWUP_Msg_Katana_1), targetVersion);
        // The last line joins four resource strings with " - ", giving a menu path the user can
        // follow.
        String message = tempString1 + "\n" + getString(R.string.FWUP_Msg_Katana_2) + "\n\n" + getString(R.string.FWUP_Msg_Katana_3) + "\n" + getString(R.string.FWUP_Msg_Katana_4) + "\n\n" + getString(R.string.FWUP_Msg_Katana_5) + "\n\n" + getString(R.string.MAIN_Title_SettingChange) + " - " + getString(R.string.CM_Batch_Save) + " - " + getString(R.string.IF_Lbl_Network) + " - " + getString(R.string.TMNC_Title_CloudService);
        DialogInterface.OnClickListener positiveListener = (dialog, whichButton) -> proceedToNextActivity();
        FirmwareUpdateDialogBuilder.showDialogYesNo(FirmwareVersionSelectActivity.this, message, positiveListener, null);
    }

    /**
     * Even when the flag is set, the dialog appears only if a connected model name was actually
     * found; otherwise the version check runs right away.
     */
    private void ShowBeforeUpdateWarningMessage() {
        if (!mFwUpdateInfo.connectedPrinterModelName().isEmpty()) {
            showMultipleDeviceUpdatesMessage(mFwUpdateInfo.printerName(), mFwUpdateInfo.connectedPrinterModelName());
        } else {
            updateFirmwareVersionCheck();
        }
    }

    private void showMultipleDeviceUpdatesMessage(String printerName, String hubBocModel) {
        String message = String.format(getString(R.string.FWUP_Msg_MultipleDeviceUpdates), printerName, hubBocModel) + "\n" + getString(R.string.FWUP_Msg_OtherSpecVersion_3);
        // Clearing the flag before the check means that, if the user cancels a later dialog and
        // presses Next again, this warning is not repeated.
        DialogInterface.OnClickListener positiveListener = (dialog, whichButton) -> {
            mIsBeforeUpdateWarning = false;
            updateFirmwareVersionCheck();
        };
        FirmwareUpdateDialogBuilder.showDialogYesNo(FirmwareVersionSelectActivity.this, message, positiveListener, null);
    }

    /**
     * -1 adds a hint to switch to a network with internet access, -6 reports that no updatable
     * firmware exists, and -3 and every other code share the try-later text. The message is
     * therefore never empty here.
     */
    private void onServerAccessErrorMessage(int result) {
        String message = "";

        if (-3 == result) {
            message = getString(R.string.FWUP_Msg_CannotCommunicationServer) + " " + getString(R.string.FWUP_Msg_Please_Try_Again_Later);
        } else if (-1 == result) {
            message = getString(R.string.FWUP_Msg_CannotCommunicationServer) + " " + getString(R.string.FWUP_Msg_Change_Network_Can_Use_Internet);
        } else if (-6 == result) {
            message = getString(R.string.FWUP_Msg_Not_Available_Updatable_Firmware);
        } else {
            message = getString(R.string.FWUP_Msg_CannotCommunicationServer) + " " + getString(R.string.FWUP_Msg_Please_Try_Again_Later);
        }

        if (!message.isEmpty()) {
            FirmwareUpdateDialogBuilder.showDialogOk(FirmwareVersionSelectActivity.this, message, null);
        }
    }

    private class MenuAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            int count;
            if (mPreviewVersionList.isEmpty()) {
                // Model Information 3, Updatable Firmware List Caption 1,
                // Get Button 1, Separator line 1, History button 1
                count = 7;
            } else {
                // Model Information 3, Updatable Firmware List Caption 1, Get Button 1,
                // Separator line 1,
                // Firmware Version List
                // Separator line 1, History button 1
                count = 8 + mPreviewVersionList.size();
            }
            // Extra blank row when a security alert is required
            if (JsonUtil.isRequiredSecurityAlert(mFwUpdateInfo.jsonData())) {
                count += 1;
            }
            return count;
        }

        @Override
        public Object getItem(int position) {
            // No item objects are used; getView works from the position alone.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is ignored, so each row is inflated fresh on each call; this is what
            // makes notifyDataSetChanged redraw the check marks and labels.
            View menuView = null;
            LayoutInflater layoutInflater = getLayoutInflater();
            if (position == 0) {
                menuView = getModelInfoCaptionlView(layoutInflater, parent);
            } else if (position == 1) {
                menuView = getModelNameView(layoutInflater, parent);
            } else if (position == 2) {
                menuView = getFirmVersionView(layoutInflater, parent);
            } else if (position == 3) {
                menuView = getFirmwareVersionListCaptionlView(layoutInflater, parent);
            } else if (position == 4) {
                menuView = getGetVersionListButtonView(layoutInflater, parent);
            } else if (position == 5) {
                menuView = getSeparatorView(layoutInflater, parent);
            } else if (position > 5 && position < (6 + mPreviewVersionList.size())) {
                int selectIndex = position - 6;
                menuView = getVersionListView(layoutInflater, parent, selectIndex);
            } else if (mPreviewVersionList.isEmpty()) {
                if (position == 6) {
                    menuView = initHistoryButton(layoutInflater, parent);
                } else {
                    menuView = getMenuBlankView(layoutInflater, parent);
                }
            } else if (position == (6 + mPreviewVersionList.size())) {
                menuView = getSeparatorView(layoutInflater, parent);
            } else if (position == (7 + mPreviewVersionList.size())) {
                menuView = initHistoryButton(layoutInflater, parent);
            } else {
                menuView = getMenuBlankView(layoutInflater, parent);
            }
            return menuView;
        }

        private View getModelInfoCaptionlView(LayoutInflater inflater, ViewGroup parent) {
            View v = inflater.inflate(R.layout.listitem_caption, parent, false);
            TextView label = v.findViewById(R.id.caption_textview);
            label.setText(R.string.FWUP_Lbl_Selected_Printer);
            return v;
        }

        private View getModelNameView(LayoutInflater inflater, ViewGroup parent) {
            View v = inflater.inflate(R.layout.listitem_vertical_layout, parent, false);
            TextView label = v.findViewById(R.id.listitem_label);
            TextView value = v.findViewById(R.id.listitem_value);
            label.setText(R.string.FWUP_Lbl_Printer_Name);
            String printerName = mFwUpdateInfo.printerName();
            // Shows "main / connected" when a second device is known, and the single name
            // otherwise.
            if (!mFwUpdateInfo.connectedPrinterModelName().isEmpty()) {
                printerName = printerName + " / " + mFwUpdateInfo.connectedPrinterModelName();
            }
            value.setText(printerName);
            return v;
        }

        private View getFirmVersionView(LayoutInflater inflater, ViewGroup parent) {
            View v = inflater.inflate(R.layout.listitem_vertical_layout, parent, false);
            TextView label = v.findViewById(R.id.listitem_label);
            TextView value = v.findViewById(R.id.listitem_value);
            label.setText(R.string.FWUP_Title_Firmware_Version);
            String value_str = mFwUpdateInfo.printerFirmwareVersion();
            // Built the same way as the name row, with the connected device's firmware after " /
            // ".
            if (!mFwUpdateInfo.connectedPrinterFirmwareVersion().isEmpty()) {
                value_str = value_str + " / " + mFwUpdateInfo.connectedPrinterFirmwareVersion();
            }
            value.setText(value_str);
            return v;
        }

        private View getFirmwareVersionListCaptionlView(LayoutInflater inflater, ViewGroup parent) {
            View v = inflater.inflate(R.layout.listitem_caption, parent, false);
            TextView label = v.findViewById(R.id.caption_textview);
            label.setText(R.string.FWUP_Lbl_Updatable_Firmware_List);
            return v;
        }

        private View getGetVersionListButtonView(LayoutInflater inflater, ViewGroup parent) {
            View v = inflater.inflate(R.layout.listitem_button, parent, false);
            Button button = v.findViewById(R.id.item_button);

            // In local-file mode the row stays in place but its button is hidden, so the row
            // positions in getView do not change.
            if (!mIsLocalFile) {
                button.setText(R.string.FWUP_Lbl_Get);
                button.setOnClickListener(v1 -> {
                    String selectWiFi = mPrinterConfig.getFwUpdate("select_wifi_dongle");
                    // A config value of exactly "1" sends the user to the dongle picker first, and
                    // the download starts from its result callback; any other value downloads
                    // right away.
                    if (selectWiFi.compareTo("1") == 0) {
                        showSelectWiFiDongleDialog();
                    } else {
                        downloadFirmwareVersionList();
                    }
                });
            } else {
                button.setVisibility(View.GONE);
            }
            return v;
        }

        private View getSeparatorView(LayoutInflater inflater, ViewGroup parent) {
            return inflater.inflate(R.layout.listitem_blank, parent, false);
        }

        private View getVersionListView(LayoutInflater inflater, ViewGroup parent, int position) {
            View v = inflater.inflate(R.layout.listitem_check, parent, false);
            ImageView icon = v.findViewById(R.id.icon_imageview);
            // Every row shows the check icon except the one at mSelectVersionIndex, whose icon
            // stays visible.
            if (mSelectVersionIndex != position) {
                icon.setVisibility(View.INVISIBLE);
            }
            TextView label = v.findViewById(R.id.caption_textview);
            // When a local file is set, the row shows the file name instead of version data.
            if (null != mFwUpdateInfo.localFile()) {
                label.setText(mFwUpdateInfo.localFile().getName());
            } else {
                FwUpdateInfo.FwInfo info = mPreviewVersionList.get(position);
                String value_str = info.version();
                // The second version is appended only when both a connected device firmware and a
                // second version are present; downloaded versions get an extra label.
                if (!mFwUpdateInfo.connectedPrinterFirmwareVersion().isEmpty()) {
                    if (!info.secondVersion().isEmpty()) {
                        value_str = value_str + " / " + info.secondVersion();
                    }
                }
                if (info.isDownload()) {
                    label.setText(value_str + " " + getString(R.string.FWUP_Lbl_Downloaded));
                } else {
                    label.setText(value_str);
                }
            }
            LinearLayout layout = v.findViewById(R.id.item_layout);

            // Tapping a row moves the selection and redraws the list; the selection is not saved
            // until Next or a list refresh.
            layout.setOnClickListener(v1 -> {
                mSelectVersionIndex = position;
                m_menuAdapter.notifyDataSetChanged();
            });
            return v;
        }

        private View getMenuBlankView(LayoutInflater inflater, ViewGroup parent) {
            return inflater.inflate(R.layout.listitem_main_menu_blank, parent, false);
        }

        private View initHistoryButton(LayoutInflater inflater, ViewGroup parent) {
            View v = inflater.inflate(R.layout.listitem_button, parent, false);
            Button button = v.findViewById(R.id.item_button);
            if (!mIsLocalFile) {
                button.setText(R.string.FWUP_Lbl_Revision_History);
                // The request is sent first and the progress dialog is shown after it;
                // onFinishHistoryUrl dismisses the dialog on the UI thread.
                button.setOnClickListener(v12 -> {
                    mHistoryUrlDownloader.request(mFwUpdateInfo, FirmwareVersionSelectActivity.this);
                    m_progressDialog = new CustomProgressDialog(FirmwareVersionSelectActivity.this);
                    m_progressDialog.setCancelable(false);
                    m_progressDialog.show();
                });
            } else {
                button.setVisibility(View.GONE);
            }
            return v;
        }
    }
}

/*
 * Lets the user pick a firmware image for the connected printer and sends them to the download or
 * update screen. onCreate either finds a local EFU file and shows only that entry, or restores the
 * cached version list for the model from AppPrefs. The Get button, sometimes after the Wi-Fi
 * dongle screen, asks FirmwareDownloader for the offered versions. Its callbacks run their work on
 * the UI thread and dismiss the progress dialog that the request path showed. MenuAdapter draws a
 * fixed header, one row per entry in m_fileList and a trailing history button. Next runs
 * destination and version checks before proceedToNextActivity.
 */
package com.epson.tmutility.firmwareupdate.fileselection;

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

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.epson.tmutility.R;
import com.epson.tmutility.common.modeldependent.printerconfiguration.PrinterConfiguration;
import com.epson.tmutility.common.modeldependent.printerconfiguration.PrinterConfigurationManager;
import com.epson.tmutility.common.uicontroler.BaseActivity;
import com.epson.tmutility.common.uicontroler.CustomProgressDialog;
import com.epson.tmutility.datastore.PrinterData;
import com.epson.tmutility.datastore.application.AppPrefs;
import com.epson.tmutility.firmwareupdate.common.AdditionalInfoPresenter;
import com.epson.tmutility.firmwareupdate.common.FirmwareAvailabilityInfo;
import com.epson.tmutility.firmwareupdate.common.FirmwareFilenames;
import com.epson.tmutility.firmwareupdate.common.FirmwareUpdateDialogBuilder;
import com.epson.tmutility.firmwareupdate.common.UtilLocalEFXFile;
import com.epson.tmutility.firmwareupdate.download.FirmwareDownloader;
import com.epson.tmutility.firmwareupdate.download.FirmwareUpdateDownloadActivity;
import com.epson.tmutility.firmwareupdate.update.FirmwareUpdateUpdateActivity;

import java.io.File;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

/**
 * Serves as the FirmwareDownloader result listener and as the click listener of the Next button;
 * onClick ignores every other view.
 */
public class FirmwareUpdateFileSelectActivity extends BaseActivity implements FirmwareDownloader.OnResultListener, View.OnClickListener {
    private Button m_nextButton = null;
    /**
     * Entries shown as selectable rows. OnFileListGet replaces the whole list, and local-file mode
     * holds one entry. Its size fixes the adapter's row positions.
     */
    private List<FirmwareAvailabilityInfo> m_fileList = new LinkedList<>();
    /**
     * Index into m_fileList of the checked row. It starts from the intent extra, is reset to 0
     * whenever a new list arrives, and chooses the entry handed to the next screen.
     */
    private int m_selectedFileIndex = 0;
    private final MenuAdapter m_menuAdapter = new MenuAdapter();
    private FirmwareDownloader m_firmwareDownloader = null;
    /**
     * Created by whichever code starts a downloader request and dismissed by the callback that
     * answers it.
     */
    private CustomProgressDialog m_progressDialog = null;

    private PrinterConfiguration mPrinterConfig = null;
    /**
     * Stays -1 until the dongle screen returns RESULT_OK. It feeds makeAdditionalInfo and is sent
     * back to that screen as the current choice.
     */
    private int mSelectDongle = -1;
    private PrinterData mConnectPrinterData = null;
    /**
     * When true, the list is not persisted, the Get and history buttons are hidden, and Next skips
     * all version checks.
     */
    private boolean mIsLocalFile = false;

    public static final String INTENT_KEY_CONNECT_PRINTER_DATA = "CONNECT_PRINTER_DATA";

    /**
     * Registered as a field initializer because registerForActivityResult must run before the
     * activity starts. Only RESULT_OK with data records the dongle and starts the list fetch, so a
     * cancelled screen changes nothing.
     */
    private final ActivityResultLauncher<Intent> startForResultSelectWifiDongle = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    Intent data = result.getData();
                    if (result.getResultCode() == RESULT_OK) {
                        if (data != null) {
                            mSelectDongle = data.getIntExtra("SELECT_DONGLE", -1);
                            downloadFirmwareVersionList();
                        }
                    }
                }
            });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_firmware_update_version_select);

        ListView listView = (ListView) findViewById(R.id.firmware_update_listview);
        listView.setAdapter(m_menuAdapter);

        // This placeholder is replaced by the extra two lines down, and the rest of onCreate
        // dereferences it, so the launching intent must carry INTENT_KEY_CONNECT_PRINTER_DATA.
        mConnectPrinterData = new PrinterData();
        Intent intent = getIntent();
        m_selectedFileIndex = intent.getIntExtra("SELECT_FIRMEWARE_INDEX", 0);
        mConnectPrinterData = (PrinterData) intent.getSerializableExtra(INTENT_KEY_CONNECT_PRINTER_DATA);

        // Must run after mConnectPrinterData is set because it reads the type and product names. A
        // local file takes priority over the cached online list.
        mIsLocalFile = checkLocalEFXFile();
        if (!mIsLocalFile) {
            m_fileList = AppPrefs.loadFirmwareUpdateInfo(this, mConnectPrinterData.getModelName());
        }

        m_nextButton = findViewById(R.id.BSW_Btn_Next);
        m_nextButton.setOnClickListener(this);
        // Next is usable only when there is at least one entry to choose.
        m_nextButton.setEnabled(m_fileList.size() > 0);

        m_menuAdapter.notifyDataSetChanged();
        // The additional info is restored from AppPrefs so that proceedToNextActivity can pass it
        // on even when no list is fetched in this session.
        m_firmwareDownloader = new FirmwareDownloader(mConnectPrinterData.getModelName(), mConnectPrinterData.getFirmwareVersion());
        m_firmwareDownloader.setOnResultListener(this);
        m_firmwareDownloader.setAdditionalInfo(AppPrefs.loadFirmwareUpdateAdditionalInfo(this, mConnectPrinterData.getModelName()));

        // Looked up by model name; read by the Get button and by makeAdditionalInfo.
        mPrinterConfig = PrinterConfigurationManager.getInstance().getPrinterConfiguration(mConnectPrinterData.getModelName());
    }

    /**
     * Stores the list and additional info per model name. Skipping this in local-file mode keeps
     * the single local entry from overwriting the cached online list.
     */
    private void savePreference() {
        if (!mIsLocalFile) {
            AppPrefs.saveFirmwareUpdateInfo(this, m_fileList, mConnectPrinterData.getModelName());
            AppPrefs.saveFirmwareUpdateAdditionalInfo(this, mConnectPrinterData.getModelName(), m_firmwareDownloader.getAdditionalInfo());
        }
    }

    /**
     * Returns the part after the space only when splitting on one space gives exactly two pieces.
     * For example, "3.00" gives one piece and returns "", and "3.00  X" gives three pieces
     * ("3.00", "", "X") and also returns "".
     */
    String derivativeOfFirmwareVersion(String fwVersion) {
        String[] splitVersion = fwVersion.split(" ");
        if (splitVersion.length == 2) {
            // e.g. "3.00 LL2352JA" => "LL2352JA"
            return splitVersion[1];
        }

        // error
        return "";
    }

    /**
     * Builds the new list from the versions the server offers and carries over download state from
     * the saved list. It deletes saved images that are no longer offered, sorts the result, and
     * then swaps it in on the UI thread.
     */
    @Override
    public void OnFileListGet(String[] fileList) {
        // Read from AppPrefs rather than m_fileList, so it holds the download state as last saved
        // for this model.
        List<FirmwareAvailabilityInfo> downloadedList =
                AppPrefs.loadFirmwareUpdateInfo(FirmwareUpdateFileSelectActivity.this, mConnectPrinterData.getModelName());

        {
            List<FirmwareAvailabilityInfo> newList = new LinkedList<>();
            // Keeps only downloaded entries, so the matching below carries over real downloads and
            // nothing else.
            for (FirmwareAvailabilityInfo a : downloadedList) {
                if (a.isDownloaded()) {
                    newList.add(a);
                }
            }
            downloadedList = newList;
        }

        final List<FirmwareAvailabilityInfo> newFileList = new LinkedList<>();
        for (String fwVersion : fileList) {
            boolean isDownloaded = false;
            Calendar downloadedDate = null;
            // Scans the whole list, so if a version appears twice, the last match supplies the
            // date.
            for (FirmwareAvailabilityInfo x : downloadedList) {
                if (x.firmwareVersion.equals(fwVersion)) {
                    isDownloaded = true;
                    downloadedDate = x.downloadedDate;
                }
            }

            // The file name argument is filled only for versions already downloaded; otherwise it
            // is "".
            newFileList.add(new FirmwareAvailabilityInfo(fwVersion,
                    mConnectPrinterData.getProductName(),
                    derivativeOfFirmwareVersion(fwVersion),
                    "",
                    isDownloaded ? FirmwareFilenames.filenameOf(mConnectPrinterData.getModelName(), fwVersion) : "",
                    downloadedDate));
        }

        // Delete downloaded files that are no longer offered
        for (FirmwareAvailabilityInfo a : downloadedList) {
            // Example: saved downloaded version "A" and offered ["B", "C"] leave this false, so
            // A's file is removed from app-private storage through Context.deleteFile.
            boolean isExistent = false;
            for (String fwVersion : fileList) {
                isExistent = isExistent || a.firmwareVersion.equals(fwVersion);
            }
            if (!isExistent) {
                deleteFile(FirmwareFilenames.filenameOf(mConnectPrinterData.getModelName(), a.firmwareVersion));
            }
        }

        // Sorts newest first by plain String comparison, character by character. For example,
        // "3.10 X" lists above "3.02 X", and "9.00 X" lists above "10.00 X".
        Collections.sort(newFileList, new Comparator<FirmwareAvailabilityInfo>() {
            @Override
            public int compare(FirmwareAvailabilityInfo o1, FirmwareAvailabilityInfo o2) {
                return o2.firmwareVersion.compareTo(o1.firmwareVersion);
            }
        });

        // The list swap runs on the UI thread because getView reads m_fileList there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                m_progressDialog.dismiss();
                m_fileList = newFileList;
                // Resets the selection because the old index may not fit the new list.
                m_selectedFileIndex = 0;
                m_menuAdapter.notifyDataSetChanged();
                m_nextButton.setEnabled(!m_fileList.isEmpty());

                // Saved after the swap so AppPrefs holds the freshly merged list.
                savePreference();
            }
        });
    }

    @Override
    public void OnHistoryGet(final String url) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                m_progressDialog.dismiss();

                // VIEWを起動し、URLを表示する。
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            }
        });
    }

    @Override
    public void OnError(final FirmwareDownloader.Error e) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                m_progressDialog.dismiss();

                switch (e) {
                    case DISCONNECT:
                    case UNREACHABLE:
                        FirmwareUpdateDialogBuilder.showDialogOk(FirmwareUpdateFileSelectActivity.this,
                                getString(R.string.FWUP_Msg_Cannot_Communicate_Epsonbizcom) + " " +
                                getString(R.string.FWUP_Msg_Change_Network_Can_Use_Internet), null);
                        break;
                    case CONGESTION:
                        FirmwareUpdateDialogBuilder.showDialogOk(FirmwareUpdateFileSelectActivity.this,
                                getString(R.string.FWUP_Msg_Cannot_Communicate_Epsonbizcom) + " " +
                                getString(R.string.FWUP_Msg_Please_Try_Again_Later), null);
                        break;
                    case FILE_NONE:
                        FirmwareUpdateDialogBuilder.showDialogOk(FirmwareUpdateFileSelectActivity.this,
                                getString(R.string.FWUP_Msg_Not_Available_Updatable_Firmware), null);
                        break;
                    default:
                        FirmwareUpdateDialogBuilder.showDialogOk(FirmwareUpdateFileSelectActivity.this, "UNKNOWN ERROR", null);
                        break;
                }
            }
        });
    }

    @Override
    public void OnSuccess() {
    }

    /**
     * Rows: 0 printer caption, 1 model, 2 current firmware, 3 list caption, 4 Get button, 5 blank,
     * then file rows from 6. With n entries, n+6 is a blank row and n+7 is the history button.
     * Example: with 3 entries, rows 6 to 8 are files, 9 is blank and 10 is history.
     */
    private class MenuAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // n+8 rows with entries. With no entries there are 7 rows, and position 6 becomes a
            // disabled history button.
            return (m_fileList.isEmpty())? 7: m_fileList.size() + 8;
        }

        @Override
        public Object getItem(int position) {
            // Rows are never looked up through getItem; getView reads m_fileList directly.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = getLayoutInflater();
            // Every row is inflated fresh and convertView is ignored, so each row's listeners
            // always bind to its current position.
            View view = null;
            if (position == 0) {    // Selected printer header
                view = inflater.inflate(R.layout.listitem_caption, parent, false);
                TextView v = view.findViewById(R.id.caption_textview);
                v.setText(R.string.FWUP_Lbl_Selected_Printer);
            } else if (position == 1) { // Printer Model
                view = inflater.inflate(R.layout.listitem_vertical_layout, parent, false);
                TextView l = view.findViewById(R.id.listitem_label);
                l.setText(R.string.FWUP_Lbl_Printer_Name);
                TextView v = view.findViewById(R.id.listitem_value);
                v.setText(mConnectPrinterData.getModelName());
            } else if (position == 2) { // Firmware Version
                view = inflater.inflate(R.layout.listitem_vertical_layout, parent, false);
                TextView l = view.findViewById(R.id.listitem_label);
                l.setText(R.string.FWUP_Title_Firmware_Version);
                TextView v = view.findViewById(R.id.listitem_value);
                v.setText(mConnectPrinterData.getFirmwareVersion());
            } else if (position == 3) { // Updatable firmware list header
                view = inflater.inflate(R.layout.listitem_caption, parent, false);
                TextView v = view.findViewById(R.id.caption_textview);
                v.setText(R.string.FWUP_Lbl_Updatable_Firmware_List);
            } else if (position == 4) {
                view = inflater.inflate(R.layout.listitem_button, parent, false);

                final Button button = view.findViewById(R.id.item_button);
                if (mIsLocalFile) {
                    button.setVisibility(View.GONE);
                } else {
                    button.setText(R.string.FWUP_Lbl_Get);
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The config value must equal "1" exactly to route through the dongle
                            // screen, whose result then fetches the list. Any other value fetches
                            // at once with mSelectDongle unchanged.
                            if (mPrinterConfig.getFwUpdate("select_wifi_dongle").compareTo("1") == 0) {
                                showSelectWiFiDongleDialog();
                            } else {
                                downloadFirmwareVersionList();
                            }
                        }
                    });
                }
            } else if (position == 5) { //空行
                view = inflater.inflate(R.layout.listitem_blank, parent, false);
            } else if (position > 5 && position < m_fileList.size() + 6) {
                // Maps the list position to an entry, for example position 6 to entry 0.
                final int index = position - 6;
                view = inflater.inflate(R.layout.listitem_check, parent, false);
                ImageView imageView = view.findViewById(R.id.icon_imageview);
                if (m_selectedFileIndex != index) {
                    // INVISIBLE rather than GONE keeps the icon's space, so the labels of checked
                    // and unchecked rows line up.
                    imageView.setVisibility(View.INVISIBLE);
                }
                final FirmwareAvailabilityInfo af = m_fileList.get(index);
                TextView v = view.findViewById(R.id.caption_textview);
                // Label priority: the local file name, then the version with a downloaded tag,
                // then the bare version.
                if (af.localFile() != null) {
                    v.setText(af.localFile().getName());
                } else if (af.isDownloaded()) {
                    v.setText(af.firmwareVersion + " " + getString(R.string.FWUP_Lbl_Downloaded));
                } else {
                    v.setText(af.firmwareVersion);
                }
                LinearLayout linearLayout = view.findViewById(R.id.item_layout);
                linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Selecting a row redraws the whole list so the check mark moves to it.
                        m_selectedFileIndex = index;
                        m_menuAdapter.notifyDataSetChanged();
                    }
                });
            } else if (m_fileList.isEmpty()) {
                // Reached only with an empty list, where position 6 shows a disabled history
                // button in place of the trailing row.
                if (position == 6) {
                    view = inflater.inflate(R.layout.listitem_button, parent, false);
                    final Button button = view.findViewById(R.id.item_button);
                    if (mIsLocalFile) {
                        button.setVisibility(View.GONE);
                    } else {
                        button.setText(R.string.FWUP_Lbl_Revision_History);
                        button.setEnabled(false);
                        button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Starts the history request; OnHistoryGet or OnError dismisses
                                // the dialog shown next.
                                m_firmwareDownloader.getHistory();

                                m_progressDialog = new CustomProgressDialog(FirmwareUpdateFileSelectActivity.this);
                                m_progressDialog.setCancelable(false);
                                m_progressDialog.show();
                            }
                        });
                    }
                } else {
                    view = inflater.inflate(R.layout.listitem_main_menu_blank, parent, false);
                }
            } else if (position == m_fileList.size() + 6) {
                // Blank spacer between the last file row and the history button.
                view = inflater.inflate(R.layout.listitem_blank, parent, false);
            } else if (position == m_fileList.size() + 7) {
                view = inflater.inflate(R.layout.listitem_button, parent, false);
                final Button button = view.findViewById(R.id.item_button);
                if (mIsLocalFile) {
                    button.setVisibility(View.GONE);
                } else {
                    button.setText(R.string.FWUP_Lbl_Revision_History);
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Same history request as the empty-list button, but enabled here
                            // because entries exist.
                            m_firmwareDownloader.getHistory();

                            m_progressDialog = new CustomProgressDialog(FirmwareUpdateFileSelectActivity.this);
                            m_progressDialog.setCancelable(false);
                            m_progressDialog.show();
                        }
                    });
                }
            } else {
                view = inflater.inflate(R.layout.listitem_main_menu_blank, parent, false);
            }
            return view;
        }
    }

    /**
     * Picks the next screen: a local file goes to the update screen with its file URI as data, a
     * downloaded version goes straight to update, and anything else goes to download first.
     */
    private void proceedToNextActivity() {
        Intent i;
        if (mIsLocalFile) {
            i = new Intent(FirmwareUpdateFileSelectActivity.this, FirmwareUpdateUpdateActivity.class);
            i.setData(Uri.fromFile(m_fileList.get(m_selectedFileIndex).localFile()));
        } else if (m_fileList.get(m_selectedFileIndex).isDownloaded()) {
            i = new Intent(FirmwareUpdateFileSelectActivity.this, FirmwareUpdateUpdateActivity.class);
        } else {
            i = new Intent(FirmwareUpdateFileSelectActivity.this, FirmwareUpdateDownloadActivity.class);
        }

        // Same key that onCreate reads for its initial selection.
        i.putExtra("SELECT_FIRMEWARE_INDEX", m_selectedFileIndex);
        i.putExtra("TO_BE_UPDATED_VERSION", m_fileList.get(m_selectedFileIndex).firmwareVersion);

        i.putExtra("DEVICE_NAME", mConnectPrinterData.getProductName());
        i.putExtra("FIRMWARE_VERSION", mConnectPrinterData.getFirmwareVersion());
        i.putExtra("TYPE_NAME", mConnectPrinterData.getModelName());
        i.putExtra(INTENT_KEY_CONNECT_PRINTER_DATA, mConnectPrinterData);
        // Carries the downloader's additional info, restored from AppPrefs or rebuilt by the last
        // list fetch.
        i.putExtra("INTENT_KEY_ADDITIONAL_INFO", m_firmwareDownloader.getAdditionalInfo());

        i.putExtra(INTENT_KEY_CONNECT_PRINTER_DATA, mConnectPrinterData);
        startActivity(i);
    }

    @Override
    public void onClick(View v) {
        // Shared by every confirmation dialog; Yes proceeds, and No, given a null listener, just
        // closes the dialog.
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                proceedToNextActivity();
            }
        };

        if (v == m_nextButton) {
            // Saves before leaving so the merged list survives this screen.
            savePreference();

            if (mIsLocalFile) {
                proceedToNextActivity();
                return;
            }

            {
                // Holds only the candidate version, so the connected printer can be compared
                // against it.
                final PrinterData updateVersion = new PrinterData();
                updateVersion.setFirmwareVersion(m_fileList.get(m_selectedFileIndex).firmwareVersion);
                // On a different destination, asks Yes/No and shows the printer's current version
                // in the message.
                if (!mConnectPrinterData.compareTargetDestination(updateVersion)) {
                    // ターゲットが違うよ
                    final String MSG_LABEL = getString(R.string.FWUP_Msg_OtherSpecVersion_1);
                    final String MSG_TXT_1 = getString(R.string.FWUP_Msg_OtherSpecVersion_2);
                    final String MSG_TXT_2 = getString(R.string.FWUP_Msg_OtherSpecVersion_3);
                    final String MSG_TXT_3 = String.format(getString(R.string.FWUP_Msg_OtherSpecVersion_4), mConnectPrinterData.getFirmwareVersion());
                    String msg = MSG_LABEL + "\n" + MSG_TXT_1 + "\n\n" + MSG_TXT_2 + "\n" + MSG_TXT_3;
                    FirmwareUpdateDialogBuilder.showDialogYesNo(this, msg, listener, null);
                    return;
                }

                // ターゲットが同じなのでバージョンチェック
                final int compared = mConnectPrinterData.compareVersion(updateVersion);
                if (compared == 0) {
                    FirmwareUpdateDialogBuilder.showDialogYesNo(this, R.string.FWUP_Msg_Confirm_Overwrite_Same_Version, listener, null);
                    return;
                } else if (compared < 0) {
                    FirmwareUpdateDialogBuilder.showDialogYesNo(this, R.string.FWUP_Msg_Confirm_Overwrite_Older_Version, listener, null);
                    return;
                }
            }

            proceedToNextActivity();
        }
    }

    /**
     * Passes the config, printer data and current choice; the launcher's callback handles the
     * answer.
     */
    void showSelectWiFiDongleDialog() {
        Intent intent = new Intent(FirmwareUpdateFileSelectActivity.this, FirmwareUpdateSelectWiFiDongleActivity.class);
        intent.putExtra("PRINTER_CONFIG",mPrinterConfig);
        intent.putExtra("PRINTER_DATA",mConnectPrinterData);
        intent.putExtra("SELECT_DONGLE",mSelectDongle);
        startForResultSelectWifiDongle.launch(intent);
    }

    private void downloadFirmwareVersionList() {
        // Rebuilt from the current dongle choice before each request, so the fetch and the next
        // screen see the same value.
        m_firmwareDownloader.setAdditionalInfo(makeAdditionalInfo());
        m_progressDialog = new CustomProgressDialog(FirmwareUpdateFileSelectActivity.this);
        m_progressDialog.setCancelable(false);
        m_progressDialog.show();
        // The dialog is shown before the request; OnFileListGet or OnError dismisses it.
        m_firmwareDownloader.getFileList();
    }

    /**
     * Looks for a local image by type name first, then by product name. On a hit it replaces
     * m_fileList with one entry that holds only that file and returns true.
     */
    private boolean checkLocalEFXFile(){
        UtilLocalEFXFile utilLocalEFXFile = new UtilLocalEFXFile();
        File file;
        file = utilLocalEFXFile.getEFUFile(this, mConnectPrinterData.getTypeName());
        if (file == null) {
            file = utilLocalEFXFile.getEFUFile(this, mConnectPrinterData.getProductName());
        }
        if(file != null){
            FirmwareAvailabilityInfo afi = new FirmwareAvailabilityInfo();
            afi.localFile(file);
            m_fileList.clear();
            m_fileList.add(afi);
            return true;
        }else{
            return false;
        }
    }

    private String makeAdditionalInfo() {
        // Base text comes from the dongle type for mSelectDongle, which may still be -1 when no
        // dongle was chosen.
        String printerType = new AdditionalInfoPresenter(mConnectPrinterData).getWiFiDongleType(mSelectDongle);

        String sde = mConnectPrinterData.getPrinterInfoValue("UpdateInfo/E/8");
        if (!sde.isEmpty()) {
            // Example: an info value "X" looks up config key "AdditionalInfo_X".
            String key = "AdditionalInfo_" + sde;
            String extraInfo = mPrinterConfig.getFwUpdate(key);
            if(!extraInfo.isEmpty()) {
                //値がセットされていた場合追加、無ければ何もしない
                printerType += extraInfo;
            }
        }
        return printerType;
    }
}

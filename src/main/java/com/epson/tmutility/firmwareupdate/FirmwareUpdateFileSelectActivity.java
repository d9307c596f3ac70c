/*
 * Lets the user fetch the firmware versions available for the connected printer, pick one, and go
 * on to the download or update screen. onCreate restores the list cached in AppPrefs for the
 * printer's model and sets up a FirmwareDownloader that reports back through this activity's
 * OnFileListGet, OnHistoryGet and OnError callbacks. The "Get" row either opens the Wi-Fi dongle
 * chooser, whose result then starts the fetch, or starts the fetch directly. Each callback does
 * its UI work inside runOnUiThread, where it dismisses the progress dialog shown when the request
 * began and, for a new list, replaces m_fileList and saves it. MenuAdapter draws fixed header
 * rows, one row per version and a history button, and the Next button checks the chosen version
 * against the printer's own before calling proceedToNextActivity.
 */
package com.epson.tmutility.firmwareupdate;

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

import com.epson.tmutility.R;
import com.epson.tmutility.base.BaseActivity;
import com.epson.tmutility.commons.AppPrefs;
import com.epson.tmutility.configuration.PrinterConfiguration;
import com.epson.tmutility.configuration.PrinterConfigurationManager;
import com.epson.tmutility.data.PrinterData;
import com.epson.tmutility.util.CustomProgressDialog;

import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class FirmwareUpdateFileSelectActivity extends BaseActivity implements
        FirmwareDownloader.OnResultListener,
        View.OnClickListener {
    private ListView m_listView = null;
    private Button m_nextButton = null;

    /**
     * Cached or fetched versions; adapter rows 6 through 5 + size() map to indices 0 through
     * size() - 1, so a change needs notifyDataSetChanged.
     */
    private List<FirmwareAvailabilityInfo> m_fileList = new LinkedList<>();
    /**
     * Index into m_fileList; it is reset to 0 after each fetch, and Next reads it only while the
     * list is non-empty.
     */
    private int m_selectedFileIndex = 0;

    private MenuAdapter m_menuAdapter = new MenuAdapter();

    private FirmwareDownloader m_firmwareDownloader = null;

    /**
     * Created only when a list or history request starts; every downloader callback dismisses it,
     * so a request must show it first.
     */
    private CustomProgressDialog m_progressDialog = null;

    private PrinterConfiguration mPrinterConfig = null;

    /**
     * Wi-Fi dongle code from the chooser; -1 means nothing chosen yet, and the chooser then falls
     * back to the printer's connected dongle.
     */
    private int mSelectDongle = -1;

    /**
     * Required extra: onCreate reads the model name from it without a null check.
     */
    public static final String INTENT_KEY_CONNECT_PRINTER_DATA = "CONNECT_PRINTER_DATA";
    private PrinterData mConnectPrinterData = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_firmware_update_version_select);

        m_listView = (ListView) findViewById(R.id.firmware_update_listview);
        m_listView.setAdapter(m_menuAdapter);


        mConnectPrinterData = new PrinterData();

        Intent intent = getIntent();

        // Restores the selection passed under the same key that proceedToNextActivity writes.
        m_selectedFileIndex = intent.getIntExtra("SELECT_FIRMEWARE_INDEX", 0);
        mConnectPrinterData = (PrinterData)intent.getSerializableExtra(INTENT_KEY_CONNECT_PRINTER_DATA);
        // The list is stored per model name, so each printer model keeps its own cached versions.
        m_fileList = AppPrefs.loadFirmwareUpdateInfo(FirmwareUpdateFileSelectActivity.this,mConnectPrinterData.getModelName());

        m_nextButton = (Button)findViewById(R.id.BSW_Btn_Next);
        m_nextButton.setOnClickListener(this);
        // Next stays disabled until at least one version is known, because onClick indexes
        // m_fileList.
        m_nextButton.setEnabled(m_fileList.size() > 0);

        m_menuAdapter.notifyDataSetChanged();

        m_firmwareDownloader = new FirmwareDownloader(mConnectPrinterData.getModelName(), mConnectPrinterData.getFirmwareVersion());
        m_firmwareDownloader.setOnResultListener(this);
        // Restores the extra info saved with the last fetch; downloadFirmwareVersionList replaces
        // it with the current dongle choice.
        m_firmwareDownloader.setAdditionalInfo(AppPrefs.loadFirmwareUpdateAdditionalInfo(FirmwareUpdateFileSelectActivity.this,mConnectPrinterData.getModelName()));

         // Supplies the "select_wifi_dongle" flag read by the Get button and is passed on to the
         // dongle chooser.
         mPrinterConfig = PrinterConfigurationManager.getInstance().getPrinterConfiguration(mConnectPrinterData.getModelName());
    }

    /**
     * m_fileList と追加情報を保存
     */
    private void savePreference() {
        // Both values are keyed by model name, so onCreate and OnFileListGet read back the same
        // entries.
        AppPrefs.saveFirmwareUpdateInfo(FirmwareUpdateFileSelectActivity.this, m_fileList,mConnectPrinterData.getModelName());
        AppPrefs.saveFirmwareUpdateAdditionalInfo(FirmwareUpdateFileSelectActivity.this,mConnectPrinterData.getModelName(),m_firmwareDownloader.getAdditionalInfo());
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the dongle chooser result is handled; if the chooser is cancelled, no fetch starts.
        switch (requestCode){
            case REQUEST_CODE_SELECT_WIFI_DONGLE:
                if (RESULT_OK == resultCode ) {
                    mSelectDongle = data.getIntExtra(FirmwareUpdateSelectWiFiDongleActivity.INTENT_KEY_SELECT_DONGLE, -1);
                    downloadFirmwareVersionList();
                }
                break;
            default:
        }
    }
    private static final int REQUEST_CODE_SELECT_WIFI_DONGLE = 1000;

    /**
     * Returns the second space-separated token only when there are exactly two; "A B" gives "B",
     * while "A" or "A B C" give "".
     */
    String derivativeOfFirmwareVersion(String fwVersion){
        String ret = "";
        String[] sep = fwVersion.split(" ");

        if(sep.length == 2){
            ret = sep[1];
        }
        return ret;
    }

    @Override
    public void OnFileListGet(String[] fileList) {
        // Reads the saved list from prefs rather than m_fileList, so the download state that was
        // last saved is what carries over.
        List<FirmwareAvailabilityInfo> nowPreference = AppPrefs.loadFirmwareUpdateInfo(FirmwareUpdateFileSelectActivity.this, mConnectPrinterData.getModelName());

        //download済みファイルのリストを得る．
        List<FirmwareAvailabilityInfo> downloaded = new LinkedList<FirmwareAvailabilityInfo>();
        for (FirmwareAvailabilityInfo i : nowPreference) {
            if (i.isDownloaded()) {
                downloaded.add(i);
            }
        }

        final List<FirmwareAvailabilityInfo> newFileList = new LinkedList<FirmwareAvailabilityInfo>();
        for (String file : fileList) {

            Calendar downloadedDate = null;
            boolean isDownloaded = false;
            for (FirmwareAvailabilityInfo i : downloaded) {
                // If the saved list holds the same version twice, the last match supplies the
                // date.
                if (i.firmwareVersion.equals(file)) {
                    downloadedDate = i.downloadedDate;
                    isDownloaded = true;
                }
            }

            // Only versions that were already downloaded get a file name built from model and
            // version; the others get an empty string.
            FirmwareAvailabilityInfo newFile = new FirmwareAvailabilityInfo(file,
                                                        mConnectPrinterData.getProductName(),
                                                        derivativeOfFirmwareVersion(file),
                                                        "",
                                                        isDownloaded ? FirmwareFilenames.filenameOf(mConnectPrinterData.getModelName(), file) : "",
                                                        downloadedDate);
            newFileList.add(newFile);
        }

        //サーバに存在しないファイルを消す
        for (FirmwareAvailabilityInfo i : downloaded) {
            boolean isDeleted = true;
            for (String file : fileList) {
                if (i.firmwareVersion.equals(file)) {
                    isDeleted = false;
                }
            }

            if (isDeleted) {
                // Context.deleteFile removes the app-private file by name; its false result for a
                // file that is not there is ignored.
                deleteFile(FirmwareFilenames.filenameOf(mConnectPrinterData.getModelName(), i.firmwareVersion));
            }
        }

        // Sorts descending with a plain string comparison, character by character, so "2.0" comes
        // before "10.0" and "1.9" before "1.10".
        Collections.sort(newFileList, new Comparator<FirmwareAvailabilityInfo>() {
            @Override
            public int compare(FirmwareAvailabilityInfo firmwareFileInfo, FirmwareAvailabilityInfo t1) {
                return t1.firmwareVersion.compareTo(firmwareFileInfo.firmwareVersion);
            }
        });

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                m_progressDialog.dismiss();
                m_fileList = newFileList;
                // After a fetch the first row, the top version in the sorted order, is selected
                // again.
                m_selectedFileIndex = 0;

        m_menuAdapter.notifyDataSetChanged();
        m_nextButton.setEnabled(!m_fileList.isEmpty());

                // Saving here lets onCreate show the fetched list the next time without a new
                // request.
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
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(i);
                }
            });

    }

    @Override
    public void OnError(final FirmwareDownloader.Error error) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                m_progressDialog.dismiss();

                switch (error) {
                    case FILE_NONE:
                        FirmwareUpdateDialogBuilder.showDialogOk(FirmwareUpdateFileSelectActivity.this, getString(R.string.FWUP_Msg_Not_Available_Updatable_Firmware), null);
                        break;
                    // A lost connection and an unreachable server share one message that suggests
                    // switching to a network with internet access.
                    case DISCONNECT:
                    case UNREACHABLE:
                    {
                        String msg = getString(R.string.FWUP_Msg_Cannot_Communicate_Epsonbizcom);
                        msg += " " + getString(R.string.FWUP_Msg_Change_Network_Can_Use_Internet);
                        FirmwareUpdateDialogBuilder.showDialogOk(FirmwareUpdateFileSelectActivity.this, msg, null);
                        break;
                    }
                    case CONGESTION:
                    {
                        String msg = getString(R.string.FWUP_Msg_Cannot_Communicate_Epsonbizcom);
                        msg += " " + getString(R.string.FWUP_Msg_Please_Try_Again_Later);
                        FirmwareUpdateDialogBuilder.showDialogOk(FirmwareUpdateFileSelectActivity.this, msg, null);
                        break;
                    }
                    // Any other error value shows fixed English text instead of a string resource.
                    default:
                        FirmwareUpdateDialogBuilder.showDialogOk(FirmwareUpdateFileSelectActivity.this, "UNKNOWN ERROR", null);
                        break;
                }

            }
        });
    }

    /**
     * Opens the update screen if the selected version is already downloaded, or the download
     * screen if not, and passes the selection and printer details along.
     */
    private void proceedToNextActivity() {
        Intent intent;
        if (m_fileList.get(m_selectedFileIndex).isDownloaded()) {
            //ダウンロード済みの場合．
            intent = new Intent(FirmwareUpdateFileSelectActivity.this, FirmwareUpdateUpdateActivity.class);
        } else {
            //ダウンロードしていない場合．
            intent = new Intent(FirmwareUpdateFileSelectActivity.this, FirmwareUpdateDownloadActivity.class);
        }
        // Same key that onCreate reads, so the selection survives when the next screen returns
        // here.
        intent.putExtra("SELECT_FIRMEWARE_INDEX", m_selectedFileIndex);
        intent.putExtra("TO_BE_UPDATED_VERSION", m_fileList.get(m_selectedFileIndex).firmwareVersion);
        intent.putExtra("DEVICE_NAME", mConnectPrinterData.getProductName());
        intent.putExtra("FIRMWARE_VERSION", mConnectPrinterData.getFirmwareVersion());
        intent.putExtra("TYPE_NAME", mConnectPrinterData.getModelName());
        intent.putExtra("CONNECT_PRINTER_DATA",mConnectPrinterData);
        // Carries the extra info from the latest fetch, which reflects the dongle choice made for
        // it.
        intent.putExtra("INTENT_KEY_ADDITIONAL_INFO",m_firmwareDownloader.getAdditionalInfo());
        intent.putExtra("CONNECT_PRINTER_DATA",mConnectPrinterData);
        startActivity(intent);
    }

    @Override
    public void OnSuccess() {
        //nop
    }

    @Override
    public void onClick(View view) {

        // Shared by the Yes button of each confirmation dialog; No passes null, so the dialog just
        // closes.
        final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                proceedToNextActivity();
            }
        };

        if (view == m_nextButton) {

            savePreference();

            // A PrinterData holding only the selected version, compared against the connected
            // printer.
            PrinterData toData = new PrinterData();
            toData.setFirmwareVersion(m_fileList.get(m_selectedFileIndex).firmwareVersion);
            // A destination mismatch shows a warning with the printer's current version, and Yes
            // still lets the user continue.
            if (mConnectPrinterData.compareTargetDestination(toData) == false) {
                String nowVersion = String.format(getString(R.string.FWUP_Msg_OtherSpecVersion_4), mConnectPrinterData.getFirmwareVersion());
                String msg = getString(R.string.FWUP_Msg_OtherSpecVersion_1) + "\n" +
                        getString(R.string.FWUP_Msg_OtherSpecVersion_2) + "\n\n" +
                        getString(R.string.FWUP_Msg_OtherSpecVersion_3) + "\n" +
                        nowVersion;
                FirmwareUpdateDialogBuilder.showDialogYesNo(FirmwareUpdateFileSelectActivity.this,
                        msg,
                        listener, null);
            } else {
                // Sign convention used below: 0 means the same version, negative means the
                // selected one is older, positive means it is newer.
                int result = mConnectPrinterData.compareVersion(toData);

                //同一バージョン
                if (result == 0) {
                    FirmwareUpdateDialogBuilder.showDialogYesNo(FirmwareUpdateFileSelectActivity.this, R.string.FWUP_Msg_Confirm_Overwrite_Same_Version, listener, null);
                }
                //自身より古い
                else if (result < 0) {
                    FirmwareUpdateDialogBuilder.showDialogYesNo(FirmwareUpdateFileSelectActivity.this, R.string.FWUP_Msg_Confirm_Overwrite_Older_Version, listener, null);
                    //自身より新しい
                } else {
                    proceedToNextActivity();
                }
            }
        }
    }

    /**
     * The chooser gets the configuration, the printer data and the current choice; its result
     * comes back in onActivityResult.
     */
    void showSelectWiFiDongleDialog(){
        Intent intent = new Intent(this, FirmwareUpdateSelectWiFiDongleActivity.class);
        intent.putExtra(FirmwareUpdateSelectWiFiDongleActivity.INTENT_KEY_PRINTER_CONFIG, mPrinterConfig);
        intent.putExtra(FirmwareUpdateSelectWiFiDongleActivity.INTENT_KEY_PRINTER_DATA, mConnectPrinterData);
        intent.putExtra(FirmwareUpdateSelectWiFiDongleActivity.INTENT_KEY_SELECT_DONGLE, mSelectDongle);
        startActivityForResult(intent, REQUEST_CODE_SELECT_WIFI_DONGLE);
    }
    /**
     * Sets the downloader's extra info from the dongle code, then shows the progress dialog and
     * requests the list; OnFileListGet or OnError closes the dialog.
     */
    private void downloadFirmwareVersionList(){
        AdditionalInfoPresenter presenter = new AdditionalInfoPresenter(mConnectPrinterData);
        m_firmwareDownloader.setAdditionalInfo(presenter.getWiFiDongleType(mSelectDongle) );

        //downloadして取得
        m_progressDialog = new CustomProgressDialog(this);
        // Not cancelable, so the screen stays blocked until a callback dismisses it.
        m_progressDialog.setCancelable(false);
        m_progressDialog.show();

        m_firmwareDownloader.getFileList();
    }

    /**
     * Rows: 0 to 5 are a caption, printer name, current firmware, a caption, the Get button and a
     * blank. With n versions there are n + 8 rows, for example n = 3 gives 11: versions at 6 to 8,
     * a blank at 9, history at 10. An empty list gives 7 rows, with a disabled history button at
     * 6.
     */
    private class MenuAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            int ret;
            if (m_fileList.isEmpty()) {
                ret = 6 + 1;
            } else {
                ret = m_fileList.size() + 6 + 2;
            }
            return ret;
        }

        @Override
        public Object getItem(int i) {
            // Rows are built straight from m_fileList in getView, so no item object is needed.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            View ret;
            LayoutInflater inflater = getLayoutInflater();
            if (i == 0) {
                ret = inflater.inflate(R.layout.listitem_caption, viewGroup, false);
                TextView textView = (TextView)ret.findViewById(R.id.caption_textview);
                textView.setText(R.string.FWUP_Lbl_Selected_Printer);
            } else if (i == 1) {
                ret = inflater.inflate(R.layout.listitem_vertical_layout, viewGroup, false);
                TextView valueTextView = (TextView)ret.findViewById(R.id.listitem_label);
                valueTextView.setText(R.string.FWUP_Lbl_Printer_Name);
                TextView valueTextView2 = (TextView)ret.findViewById(R.id.listitem_value);
                valueTextView2.setText(mConnectPrinterData.getModelName());
            } else if (i == 2) {
                ret = inflater.inflate(R.layout.listitem_vertical_layout, viewGroup, false);
                final TextView valueTextView = (TextView)ret.findViewById(R.id.listitem_label);
                valueTextView.setText(R.string.FWUP_Title_Firmware_Version);
                TextView valueTextView2 = (TextView)ret.findViewById(R.id.listitem_value);
                valueTextView2.setText(mConnectPrinterData.getFirmwareVersion());
            } else if (i == 3) {
                ret = inflater.inflate(R.layout.listitem_caption, viewGroup, false);
                TextView textView = (TextView)ret.findViewById(R.id.caption_textview);
                textView.setText(R.string.FWUP_Lbl_Updatable_Firmware_List);
            } else if (i == 4) {
                ret = inflater.inflate(R.layout.listitem_button, viewGroup, false);
                final Button button = (Button)ret.findViewById(R.id.item_button);
                button.setText(R.string.FWUP_Lbl_Get);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //Wi-Fi dongle が選択可能なとき選択ダイアログを表示
                        if(    "1".compareTo(mPrinterConfig.getFwUpdate("select_wifi_dongle")) == 0 ){
                            showSelectWiFiDongleDialog();
                        }
                        else{
                            downloadFirmwareVersionList();
                        }
                    }
                });
            } else if (i == 5) {
                ret = inflater.inflate(R.layout.listitem_blank, viewGroup, false);
            } else if (i > 5 && i < m_fileList.size() + 6) {
                //ファイルリスト

                final int index = (i - 6);

                ret = inflater.inflate(R.layout.listitem_check, viewGroup, false);
                ImageView imageView = (ImageView)ret.findViewById(R.id.icon_imageview);
                // Only the selected row keeps its check icon visible.
                if (m_selectedFileIndex != index) {
                    imageView.setVisibility(View.INVISIBLE);
                }

                FirmwareAvailabilityInfo current = m_fileList.get(i - 6);
                TextView textView = (TextView)ret.findViewById(R.id.caption_textview);
                if (current.isDownloaded()) {
                    textView.setText(current.firmwareVersion + " " + getString(R.string.FWUP_Lbl_Downloaded));
                } else {
                    textView.setText(current.firmwareVersion);
                }

                LinearLayout layout = (LinearLayout)ret.findViewById(R.id.item_layout);
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Re-rendering moves the check icon to the tapped row.
                        m_selectedFileIndex = index;
                        m_menuAdapter.notifyDataSetChanged();
                    }
                });

            } else {
                if (m_fileList.isEmpty()) {
                    // With no versions, the history button appears but is disabled.
                    if (i == 6) {
                        ret = inflater.inflate(R.layout.listitem_button, viewGroup, false);

                        Button button = (Button)ret.findViewById(R.id.item_button);
                        button.setText(R.string.FWUP_Lbl_Revision_History);
                        button.setEnabled(false);

                        button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                m_firmwareDownloader.getHistory();

                                m_progressDialog = new CustomProgressDialog(FirmwareUpdateFileSelectActivity.this);
                                m_progressDialog.setCancelable(false);
                                m_progressDialog.show();
                            }
                        });
                    } else {
                        ret = inflater.inflate(R.layout.listitem_main_menu_blank, viewGroup, false);
                    }
                } else {
                    // After the version rows come a blank row and then the history button.
                    if (i == m_fileList.size() + 6) {
                        ret = inflater.inflate(R.layout.listitem_blank, viewGroup, false);
                    } else if (i == m_fileList.size() + 6 + 1) {
                        //改訂履歴
                        ret = inflater.inflate(R.layout.listitem_button, viewGroup, false);

                        Button button = (Button)ret.findViewById(R.id.item_button);
                        button.setText(R.string.FWUP_Lbl_Revision_History);

                        button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The result arrives in OnHistoryGet or OnError, and each of them
                                // dismisses this dialog.
                                m_firmwareDownloader.getHistory();

                                m_progressDialog = new CustomProgressDialog(FirmwareUpdateFileSelectActivity.this);
                                m_progressDialog.setCancelable(false);
                                m_progressDialog.show();
                            }
                        });
                    } else {
                        ret = inflater.inflate(R.layout.listitem_main_menu_blank, viewGroup, false);
                    }
                }
            }

            return ret;
        }
    }
}

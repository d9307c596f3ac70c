/*
 * Runs a network printer search while the screen is in front and lists each found printer whose IP
 * address is not in the registered list handed over by the launching intent. onResume starts the
 * search and onPause stops it; FindPrinter reports results through findPrinterListener, which
 * rebuilds the rows only when the set of name and address pairs has changed. mFindStartTime is
 * shared state: nonzero while a search is inside its time window, and reset to zero when a printer
 * appears, the timeout passes or the search is stopped, which also ends the retry thread. Tapping
 * a row checks the name against the supported-printer list and either shows an error or opens
 * NetworkPrinterInfoActivity with the chosen model and address.
 */
package com.epson.tmutility.printersettings.intelligent.devicemanagement.networkprinterregistration;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.epson.epsonio.DeviceInfo;
import com.epson.tmutility.TMUtilityApplication;
import com.epson.tmutility.chooseprinter.findprinter.FindPrinter;
import com.epson.tmutility.chooseprinter.findprinter.FindPrinterListenerInterface;
import com.epson.tmutility.common.uicontroler.style.MenuItemRegistPrinter;
import com.epson.tmutility.datastore.printersettings.intelligent.networkprinterregistration.RegistPrinterListItemData;
import com.epson.tmutility.printersettings.common.BasePrinterSettingActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 *  Screen for choosing a network printer to register.
 */

public class ChooseNetworkPrinterActivity extends BasePrinterSettingActivity implements FindPrinterListenerInterface {

    private static final String LV_PRINTER_NAME  = "PrinterName";
    private static final String LV_IP_ADDRESS = "IpAddress";
    
    /**
     * Timeout in milliseconds, compared with the time elapsed since mFindStartTime.
     */
    private static final int CHOOSE_WAITTIME = 10000; // 10 seconds

    private int mFindTimeout = CHOOSE_WAITTIME;
    /**
     * Zero means no search window is open; otherwise the milliseconds at which startFindPrinter
     * began. The retry thread reads and writes it too.
     */
    private long mFindStartTime = 0;
    private Thread mFindStartThread = null;
    private Handler mHandler = null;

    private ArrayList<String> mSupportPrinterList = null;
    private ArrayList<String> mDeviceIDList = null;
    /**
     * Addresses of printers already registered. Found devices with any of these addresses are left
     * out of the list, and both lists are passed on to the next screen.
     */
    private ArrayList<String> mIpAddressList = null;

    private FindPrinter mFindPrinter = null;

    private TextView mtxtFindMessage = null;
    private TextView mtxtNotFindMessage = null;
    private ProgressBar mprgFinding = null;
    private ListView mPrinterList = null;
    /**
     * Backing list of the SimpleAdapter, one map per row holding LV_PRINTER_NAME and
     * LV_IP_ADDRESS; it is changed in place and followed by notifyDataSetChanged because the
     * adapter holds this same list.
     */
    private ArrayList<HashMap<String, String>> mPrinterArrayList = null;
    private SimpleAdapter mPrinterListAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState,com.epson.tmutility.R.layout.activity_intelligent_regist_printer_choose_printer);

        if (isRestartScreen) return;

        Intent intent = getIntent();
        if (intent != null) {
            mDeviceIDList = intent.getStringArrayListExtra("DeviceID_List");
            mIpAddressList = intent.getStringArrayListExtra("IpAddress_List");
        }

        mtxtFindMessage = (TextView) findViewById(com.epson.tmutility.R.id.choose_printer_text_findmessage);
        mtxtNotFindMessage = (TextView) findViewById(com.epson.tmutility.R.id.choose_printer_text_not_found);
        mprgFinding = (ProgressBar) findViewById(com.epson.tmutility.R.id.choose_printer_prg_finding);

        initPrinterList();
        TMUtilityApplication application = (TMUtilityApplication) getApplication();

        mSupportPrinterList = application.getPrinterSettingStore().getSupportPrinterList();

        mFindPrinter = new FindPrinter(this);
        mFindPrinter.setFilter(0);
        mFindPrinter.registFindPrinterListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Cleared so that each resume starts with no retry thread or handler from the last search.
        mFindStartThread = null;
        mHandler = null;

        startFindPrinter();
    }

    @Override
    protected void onPause() {
        super.onPause();
        
        stopFindPrinter();
    }

    @Override
    public void findPrinterListener(DeviceInfo[] devInfos) {
        updatePrinterList(devInfos);
    }

    //region Private Method

    private void updatePrinterList(DeviceInfo[] devInfos) {
        boolean isRenewList = true;
        int listVisibility = View.GONE;
        int progressVisibility = View.VISIBLE;  // "visible" means progress is showing

        ArrayList<DeviceInfo> listItems = new ArrayList<>();

        // No devices: the rows are emptied, and "not found" is shown only once the timeout has
        // passed or when no window is open. For example, with a start at 1000 and a callback at
        // 11500, 10500 > 10000, so the message shows and the window closes.
        if ((devInfos == null) || (devInfos.length == 0)) {
            mPrinterArrayList.clear();

            if (0 != mFindStartTime) {
                long currentTime = System.currentTimeMillis();
                if (mFindTimeout < (currentTime - mFindStartTime)) {
                    mFindStartTime = 0;
                    setFindMessage(true);
                }
            } else {
                setFindMessage(true);
            }
            // The rows are already cleared and listItems is empty, so no rebuild is needed; the
            // progress stays visible and the list hidden.
            isRenewList = false;
        } else {
            // Skip printers that are already registered
            for (DeviceInfo devInfo : devInfos) {
                boolean exist = false;
                for (String ipAddress : mIpAddressList) {
                    if (devInfo.getIpAddress().equals(ipAddress)) {
                        exist = true;
                        break;
                    }
                }

                if (!exist) {
                    listItems.add(devInfo);
                }
            }

            // Every found device is already registered, so the screen keeps waiting and shows "not
            // found" only after the timeout.
            if (listItems.size() == 0) { // No devices found
                listVisibility = View.GONE;
                progressVisibility = View.VISIBLE;

                if (0 != mFindStartTime) {
                    long currentTime = System.currentTimeMillis();
                    if (mFindTimeout < (currentTime - mFindStartTime)) {
                        mFindStartTime = 0;
                        setFindMessage(true);
                    }
                }
            } else {
                listVisibility = View.VISIBLE;
                progressVisibility = View.GONE;

                // A found printer closes the window, so no later timeout message appears and the
                // retry thread stops at its next failed attempt.
                mFindStartTime = 0;
            }

            if (listItems.size() == mPrinterArrayList.size()) {
                isRenewList = false;

                for (DeviceInfo listItem : listItems) {
                    try {
                        isRenewList = true;
                        for (HashMap<String, String> hashMap : mPrinterArrayList) {
                            if (hashMap.get(LV_PRINTER_NAME).equalsIgnoreCase(listItem.getPrinterName())
                                    && hashMap.get(LV_IP_ADDRESS).equalsIgnoreCase(listItem.getIpAddress())) {
                                isRenewList = false;
                                break;
                            }
                        }

                    } catch (Exception ex) {
                        isRenewList = true;
                    }

                    if (isRenewList) {
                        break;
                    }
                }
            }
        }

        // The rebuild keeps the order in which FindPrinter reported the devices.
        if (isRenewList) {
            mPrinterArrayList.clear();
            HashMap<String, String> hashMap;

            for (DeviceInfo listItem : listItems) {
                hashMap = new HashMap<String, String>();

                hashMap.put(LV_PRINTER_NAME, listItem.getPrinterName());
                hashMap.put(LV_IP_ADDRESS, listItem.getIpAddress());
                mPrinterArrayList.add(hashMap);
            }
        }

        // Called even when no rebuild took place.
        mPrinterListAdapter.notifyDataSetChanged();

        showFindingProgress(progressVisibility);
        showPrinterList(listVisibility);
    }

    private void initPrinterList() {
        /* Init ListView */
        mPrinterList = (ListView) findViewById(com.epson.tmutility.R.id.regist_priner_list_menu);
        mPrinterArrayList = new ArrayList<>();

        mPrinterListAdapter = new SimpleAdapter(this, mPrinterArrayList, com.epson.tmutility.R.layout.list_layout_intelligent_regist_printer_choose_printer,
                new String[]{LV_PRINTER_NAME, LV_IP_ADDRESS},
                new int[]{com.epson.tmutility.R.id.PrinterName, com.epson.tmutility.R.id.Address});
        mPrinterList.setAdapter(mPrinterListAdapter);

        /* Implement OnItemClickEvent of ListView
         *
         */
        mPrinterList.setOnItemClickListener(
                (AdapterView<?> parent, View view, int position, long id) -> {
                    boolean isSelectPrinter = false;
                    // The position indexes mPrinterArrayList directly because the adapter shows
                    // that list unchanged.
                    HashMap<String, String> map = mPrinterArrayList.get(position);
                    String printerName = map.get(LV_PRINTER_NAME);
                    String modelName = "";

                    for (String supportPrinter : mSupportPrinterList) {
                        // The first word of each supported entry is searched for inside the
                        // printer name, and the first match wins. For example, the entry "ABC 123"
                        // matches a printer named "ABC-1" through "ABC", and the whole entry
                        // becomes the model name.
                        String[] printerSeries = supportPrinter.split(" ");
                        if (printerName.contains(printerSeries[0])) {
                            // Check Printer support
                            isSelectPrinter = true;
                            modelName = supportPrinter;
                            break;
                        }
                    }

                    if (!isSelectPrinter) {
                        AlertDialog.Builder ad = new AlertDialog.Builder(view.getContext());
                        String message = getString(com.epson.tmutility.R.string.CP_Msg_ErrorNotSupport);
                        ad.setMessage( message );
                        ad.setPositiveButton(com.epson.tmutility.R.string.CM_OK, null);
                        ad.create();
                        ad.show();
                    } else {
                        MenuItemRegistPrinter menuChoose = new MenuItemRegistPrinter();
                        menuChoose.setModelName(modelName);
                        menuChoose.setIpAddress(map.get(LV_IP_ADDRESS));
                        menuChoose.setStatusId(4);
                        RegistPrinterListItemData.getInstance().setActionID(3);

                        Intent intent = new Intent(view.getContext(), NetworkPrinterInfoActivity.class);
                        intent.putExtra("DeviceID_List", mDeviceIDList);
                        intent.putExtra("IpAddress_List", mIpAddressList);
                        intent.putExtra("ListItem", menuChoose);
                        startActivity(intent);
                    }
                }
        );
    }

    private void startFindPrinter() {
        // The FindPrinter exists only if onCreate ran past its restart check.
        if (mFindPrinter == null) {
            return;
        }

        // Stop previous search.
        stopFindPrinter();

        // UI Settings
        setFindMessage(false);
        showFindingProgress(View.VISIBLE);
        showPrinterList(View.GONE);

        // The window opens before the first start attempt, so both the timeout checks and the
        // retry thread measure from here.
        mFindStartTime = System.currentTimeMillis();

        if (mFindPrinter == null) {
            mFindPrinter = new FindPrinter( this );
        }
        mFindPrinter.setFilter(0);
        mFindPrinter.registFindPrinterListener(this);

        mFindStartThread = null;
        // If the first start fails, a background thread retries without pause until a start
        // succeeds, the window is closed by stopFindPrinter or a found printer, or the timeout
        // passes. The message is posted to the main looper because views may only be changed on
        // that thread.
        if (!mFindPrinter.startFindPrinter()) {
            mHandler = new Handler(Looper.getMainLooper());
            final Handler handler = mHandler;

            // Retry starting the search until it succeeds, is stopped or times out
            mFindStartThread = new Thread( () -> {
                    while(!mFindPrinter.startFindPrinter())
                    {
                        long currentTime = 0;
                        // A zero start time means the search was stopped or a printer was found,
                        // so retrying ends.
                        if (0 == mFindStartTime) {
                            handler.post( () -> {
                                setFindMessage(true);
                            });
                            break;
                        } else {
                            currentTime = System.currentTimeMillis();
                            if (mFindTimeout < (currentTime - mFindStartTime)) {
                                mFindStartTime = 0;
                                handler.post( () -> {
                                    setFindMessage(true);
                                });
                                break;
                            }
                        }
                    }
            } );
            mFindStartThread.start();
        }
    }

    private void stopFindPrinter() {
        if (mFindPrinter == null) {
            return;
        }

        // Zeroing the start time turns off the timeout checks and makes any retry thread quit
        // after its next failed attempt.
        mFindStartTime = 0;

        mFindPrinter.stopFindPrinter();
        mFindPrinter.unregistFindPrinterListener();

        // Clears the rows so that results from this search are not shown when the search restarts.
        mPrinterArrayList.clear();
        mPrinterListAdapter.notifyDataSetChanged();

        // UI Settings
        showFindingProgress(View.GONE);
        showPrinterList(View.GONE);
    }

    /**
     * Show Finding Printer Message and Progress
     * @param visibility
     */
    private void showFindingProgress(int visibility) {
        mtxtFindMessage.setVisibility(visibility);
        mtxtNotFindMessage.setVisibility(visibility);
        mprgFinding.setVisibility(visibility);
    }

    private void showPrinterList(int visibility) {
        mPrinterList.setVisibility(visibility);
    }

    private void setFindMessage(boolean finding) {
        // True shows the not-found text and false clears it; its view shares its visibility with
        // the progress bar through showFindingProgress.
        String message = finding ? getString(com.epson.tmutility.R.string.CP_Msg_NotFound) : "";
        mtxtNotFindMessage.setText(message);
    }
    //endregion
}

/*
 * Drives a printer pairing screen: it shows the chosen printer's details, checks that its
 * interface is switched on, opens a connection on a worker thread and then lets the user print a
 * demo. A subclass inflates mView, fills mEasySelectInfo and supplies the scanning, title-button
 * and address hooks. When Wi-Fi or Bluetooth is off, the user is asked to turn it on, the pending
 * step is stored in mAction, and broadcastCallback resumes it once the state-change broadcast
 * arrives. Connecting runs the name lookup and up to ten seconds of open retries off the main
 * thread, posting UI changes through mHandler or runOnUiThread, while mConnecting blocks
 * overlapping requests.
 */
package com.epson.tmutility.chooseprinter.easyselect;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.epson.easyselect.EasySelect;
import com.epson.easyselect.EasySelectInfo;
import com.epson.tmutility.R;
import com.epson.tmutility.common.PrinterInfo;
import com.epson.tmutility.common.accessory.BluetoothController;
import com.epson.tmutility.common.accessory.BroadcastCallback;
import com.epson.tmutility.common.accessory.BroadcastManager;
import com.epson.tmutility.common.accessory.IntentListBluetooth;
import com.epson.tmutility.common.accessory.IntentListWiFi;
import com.epson.tmutility.common.accessory.WiFiController;
import com.epson.tmutility.common.modeldependent.printerconfiguration.PrinterConfiguration;
import com.epson.tmutility.common.modeldependent.printerconfiguration.PrinterConfigurationManager;
import com.epson.tmutility.common.permission.RequestPermissionListener;
import com.epson.tmutility.common.permission.RuntimePermissionHandler;
import com.epson.tmutility.common.permission.ShowPermissionMessage;
import com.epson.tmutility.common.uicontroler.CustomProgressDialog;
import com.epson.tmutility.common.uicontroler.MessageBox;
import com.epson.tmutility.common.uicontroler.ShowMsg;
import com.epson.tmutility.common.utility.ThreadUtil;
import com.epson.tmutility.demonstration.qrcodeprint.PrintCallback;
import com.epson.tmutility.engine.printerid.PrinterIDEngine;
import com.epson.tmutility.library.communication.EpsonIoController;
import com.epson.tmutility.printersettings.common.BaseFragment;
import com.epson.tmutility.printersettings.common.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Receives interface state changes as a BroadcastCallback and print results as a PrintCallback;
 * the first resumes a stored step, the second releases the busy state.
 */
public abstract class AbstractPairingBaseFragment
        extends BaseFragment
        implements BroadcastCallback, PrintCallback
{
    /**
     * Printer name that lets a Wi-Fi target get its SSID copied in createPrinterInfo, alongside
     * the NetworkFW12 capability and the TM-L100 name.
     */
    private static final String SIMPLE_AP_PRINTER_NAME_DEFAULT = "TM-Printer";

    /**
     * Step to resume once a requested interface turns on: 0 none, 1 connectPrinter, 2 printDemo.
     * Set when checkInterface fails and reset to 0 by broadcastCallback after resuming.
     */
    private int                 mAction = 0;
    /**
     * Created in onCreateView; registered by the Wi-Fi and Bluetooth enable paths and unregistered
     * in broadcastCallback once the interface is on.
     */
    private BroadcastManager    mBroadcastManager = null;
    /**
     * Context from the last broadcast received; passed to every EpsonIoController.open call. Only
     * broadcastCallback assigns it in this class.
     */
    protected Context           mContext;

    /**
     * Set when a print had to wait for an interface and cleared after a successful open.
     */
    protected boolean           mIsNeedReopen;
    /**
     * True after an open attempt succeeded; onPause clears it.
     */
    protected boolean           mOpenedPrinter;
    /**
     * 1 (the default) shows the demo list and print button; 2 and 3 hide the demo layout; 2 also
     * skips the title button and the interface warning. Taken from the fragment_type argument
     * unless that is 0.
     */
    protected int               mFType;             //Function type
    protected boolean           mConnecting;        //Connection processing flag
    protected EasySelect        mEasySelect;
    /**
     * Target printer; a subclass must set it before connectPrinter or printDemo, which dereference
     * it directly.
     */
    protected EasySelectInfo    mEasySelectInfo;
    protected WiFiController    mWifiController;
    protected BluetoothController mBluetoothController;
    /**
     * Main-thread handler; worker threads post UI changes through it.
     */
    protected Handler           mHandler;
    /**
     * Fragment layout; the base never inflates it, so a subclass must assign it before calling
     * onCreateView here, because initPrintBtn and decideDemoUIAction search it.
     */
    protected View              mView;
    /**
     * Disabled while connecting and on stop; enabled only after a successful open.
     */
    protected Button            mPrintButton;

    /**
     * Created anew by each connectPrinter call; dismissed by the open thread, by terminate or by
     * the busy branch of openSelectPrinter.
     */
    protected CustomProgressDialog mProgressDialog;
    /**
     * Worker that resolves the name and opens the printer; onPause interrupts it, and
     * openSelectPrinter refuses to start another while it is alive.
     */
    protected Thread            mOpenThread;
    /**
     * Short-lived thread whose only job is to post the progress dialog's show to mHandler.
     */
    protected Thread            mProgressDialogThread;

    /**
     * String resource for the title, applied in onStart; -1 means the title is left alone.
     */
    protected int mTitleResource;

    /**
     * Starts with no connection, no target and function type 1; the controllers and handler are
     * built later in onCreateView.
     */
    public AbstractPairingBaseFragment()
    {
        mIsNeedReopen = false;
        mOpenedPrinter = false;
        mFType = 1;
        mConnecting = false;
        mEasySelect = null;
        mEasySelectInfo = null;
        mWifiController = null;
        mBluetoothController = null;
        mHandler = null;
        mView = null;
        mPrintButton = null;
        mTitleResource = -1;

        mProgressDialog = null;
        mOpenThread = null;
        mProgressDialogThread = null;
        mContext = null;
    }

    /**
     * Bound to the activity's information button, which also gets a help icon; never bound for
     * function type 2.
     */
    protected abstract void onClickTitleBtn();

    /**
     * Called with true from onStop and after a print task starts, and with false when a connect,
     * print or prompt finishes or is declined.
     */
    protected abstract void stopScanning(boolean softwareResetFlag);

    /**
     * Runs on the open thread before the printer name lookup, so it may block; the lookup and open
     * that follow read mEasySelectInfo.macAddress.
     */
    protected abstract void getMacAddressForENPC();

    /**
     * Resets the busy flag, wires the buttons against mView and blanks the info list before
     * building the controllers and handler; checkMultiInterface needs both controllers, so it runs
     * last.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        mConnecting = false;

        // getArguments must be non-null; a missing key reads as 0, which keeps the default type 1.
        int fType = getArguments().getInt("fragment_type");
        if (fType != 0)
        {
            mFType = fType;
        }

        initTitleBtn();
        initPrintBtn();
        initNotConnectText();
        initConnectingText();

        // Case 1 shows an empty list, passing -1 as the device type so the interface row is blank.
        decideDemoUIAction(1);

        mEasySelect = new EasySelect();
        mBroadcastManager = new BroadcastManager();
        mWifiController = new WiFiController(getActivity());
        mBluetoothController = new BluetoothController();
        mHandler = new Handler(Looper.getMainLooper());

        //Pre-stage function determination processing
        checkMultiInterface();

        return mView;
    }

    @Override
    public void onStart()
    {
        super.onStart();

        // Applied on every start, so the title comes back whenever the fragment returns to view.
        if (-1 != mTitleResource)
        {
            setTitleText(mTitleResource);
        }
    }

    @Override
    public void onPause()
    {
        // The open thread notices the interrupt in its 500 ms waits and winds down on its own,
        // dismissing the progress dialog or reporting the failed open.
        if (mOpenThread != null)
        {
            mOpenThread.interrupt();
        }

        if (mProgressDialogThread != null)
        {
            mProgressDialogThread.interrupt();
        }

        // The printer is not held open here anyway: the open thread closes it right after a
        // successful probe.
        if (mOpenedPrinter)
        {
            mOpenedPrinter = false;
        }

        super.onPause();
    }

    @Override
    public void onStop()
    {
        // Only type 1 has a print button to reset; the list is blanked and scanning stopped with
        // true.
        if (mFType == 1)
        {
            mPrintButton.setEnabled(false);
        }
        decideDemoUIAction(1);
        stopScanning(true);

        super.onStop();
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        // Releases the layout so it is not held after the fragment leaves its activity.
        mView = null;
    }

    private void initTitleBtn()
    {
        if (2 == mFType)
        {
            return;
        }

        // The button belongs to the activity layout, not to mView, and may be absent, hence the
        // null check.
        Button btn = (Button) getActivity().findViewById(R.id.information_button);
        if (btn != null)
        {
            btn.setBackgroundResource(R.drawable.help);
            btn.setOnClickListener(v -> onClickTitleBtn());
        }
    }

    private void initPrintBtn()
    {
        // Looked up in mView; a layout without PDC_Btn_Print leaves mPrintButton null.
        mPrintButton = mView.findViewById(R.id.PDC_Btn_Print);
        if (mPrintButton != null)
        {
            mPrintButton.setOnClickListener(v -> printDemo());
        }
    }

    private void initNotConnectText()
    {
    }

    private void initConnectingText()
    {
    }

    /**
     * prop 1 blanks the printer list, prop 2 fills it from mEasySelectInfo, and any other value
     * does nothing; for types 2 and 3 the whole demo layout is hidden whatever prop is.
     */
    protected void decideDemoUIAction(int prop)
    {
        if (mFType == 1)
        {
            switch (prop)
            {
                case 1:
                    setSelectPrinterInfo("", -1, "");
                    break;
                case 2:
                    // Needs mEasySelectInfo set; the open thread reaches this through mHandler
                    // after replacing a null name with an empty one.
                    setSelectPrinterInfo(mEasySelectInfo.printerName, mEasySelectInfo.deviceType, mEasySelectInfo.macAddress);
                    break;
            }
        }
        else if (mFType == 2 ||
                mFType == 3)
        {
            View view = mView.findViewById(R.id.PDC_Layout_Demo);
            view.setVisibility(View.GONE);
        }
    }

    private void setSelectPrinterInfo(String printerName, int deviceType, String macAddress)
    {
        ListView lv = (ListView) mView.findViewById(R.id.PDC_List_FindTarget);

        ArrayList<HashMap<String, String>> data = new ArrayList<>();
        HashMap<String, String> map;

        // SimpleAdapter keeps a reference to data, so the rows added after construction still
        // appear once the adapter is set below.
        SimpleAdapter simpleAdapter = new SimpleAdapter(getActivity(),
                data,
                R.layout.listitem_easy_select_info_layout,
                new String[]{"li_label", "li_value"},
                new int[]{R.id.listitem_hl_label, R.id.listitem_hl_value});

        map = new HashMap<>();
        map.put("li_label", getString(R.string.FEP_Item_PrinterInfo_DeviceName));
        map.put("li_value", printerName);
        data.add(map);

        map = new HashMap<>();
        String value = "";
        // Maps the device type to a label: 0 and 3 both read as Wi-Fi, 1 Bluetooth, 2 USB; -1 from
        // a blank call or any unknown type leaves the row empty. For example type 3 shows the
        // Wi-Fi string.
        switch (deviceType)
        {
            case 0:
                value = getString(R.string.FEP_Item_FindFilter_WiFi);
                break;
            case 1:
                value = getString(R.string.FEP_Item_FindFilter_Bluetooth);
                break;
            case 2:
                value = getString(R.string.CP_Lbl_USB);
                break;
            case 3:
                value = getString(R.string.FEP_Item_FindFilter_WiFi);
                break;
            default:
                break;
        }
        map.put("li_label", getString(R.string.FEP_Item_PrinterInfo_Interface));
        map.put("li_value", value);
        data.add(map);

        map = new HashMap<>();
        map.put("li_label", getString(R.string.FEP_Item_PrinterInfo_MacAddress));
        map.put("li_value", macAddress);
        data.add(map);

        lv.setAdapter(simpleAdapter);
    }

    /**
     * Starts a demo print on the selected printer if its interface is on; otherwise records the
     * print as the pending step so broadcastCallback retries it.
     */
    protected void printDemo()
    {
        String printerName = mEasySelectInfo.printerName;
        int deviceType = mEasySelectInfo.deviceType;
        String macAddress = mEasySelectInfo.macAddress;
        // On failure checkInterface has already shown the enable prompt.
        if (!checkInterface(deviceType))
        {
            mAction = 2;
            mIsNeedReopen = true;
            return;
        }

		// Held until onPrintCallback clears it.
		mConnecting = true;

        PrintDemoAsyncTask task;
        // The task reports back through onPrintCallback; its last argument is passed as given.
        task = new PrintDemoAsyncTask(getActivity(), printerName, deviceType, macAddress, 2);
        try
        {
            task.setCallback(this);
            task.execute();

            // Scanning stops only after the task has been started; an IllegalStateException below
            // skips this call.
            stopScanning(true);
        }
        catch (IllegalStateException e)
        {
        }
    }

    //from PrintCallback
    @Override
    public void onPrintCallback(int resultType, int errorCode)
    {
        // resultType 1 shows a generic print error and 2 adds the text for errorCode; other values
        // report nothing.
        if (1 == resultType)
        {
            showErrorMessage(getString(R.string.ESCM_MSG_printError));
        }
        else if (2 == resultType)
        {
            showErrorMessage(getString(R.string.dialog_errorTitle_failedToPrint) + '\n' + ShowMsg.getCodeText(errorCode, getContext()));
        }

        // Runs for every result, success included, releasing the busy state taken in printDemo.
        mConnecting = false;

        stopScanning(false);
    }

    //from BroadcastCallback
    @Override
    public void broadcastCallback(Context con, Intent intent)
    {
        // Kept for the open calls made later, which pass mContext.
        mContext = con;
        // getAction must be non-null. Only the move to enabled matters; intermediate states are
        // ignored and the registration stays in place.
        if (intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION))
        {
            if (WifiManager.WIFI_STATE_ENABLED == intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN))
            {
                // Unregistering first means a later toggle cannot replay the pending step.
                mBroadcastManager.unregisterFilter(getActivity());
                mBroadcastManager.unregistCallback();
                // Waits 500 ms on the calling thread before the connect or print resumes.
                ThreadUtil.toWaite(500);

                if (1 == mAction)
                {
                    connectPrinter(mEasySelectInfo.deviceType);
                }
                else if (2 == mAction)
                {
                    printDemo();
                }
                // Cleared after the resumed step, so a stored step runs at most once per prompt.
                mAction = 0;
            }
        }
        else if (intent.getAction().equals(BluetoothAdapter.ACTION_STATE_CHANGED))
        {
            // Same handling as Wi-Fi but for STATE_ON, and without the extra wait.
            if (BluetoothAdapter.STATE_ON == intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF))
            {
                mBroadcastManager.unregisterFilter(getActivity());
                mBroadcastManager.unregistCallback();

                if (1 == mAction)
                {
                    connectPrinter(mEasySelectInfo.deviceType);
                }
                else if (2 == mAction)
                {
                    printDemo();
                }
                mAction = 0;
            }
        }
    }

    protected void connectPrinter(int deviceType)
    {
		// Checks the stored target's interface; when it is off, the prompt is shown and the
		// connect is remembered for broadcastCallback.
		if (!checkInterface(mEasySelectInfo.deviceType))
		{
			mAction = 1;
			return;
		}

		// Drops a second request while a connect or print is still running.
		if(mConnecting)
        {
            return;
        }

        mConnecting = true;

        // Each attempt gets a new dialog that cannot be cancelled, so the user waits for the
        // thread or terminate to dismiss it.
        mProgressDialog = new CustomProgressDialog(getActivity());
        mProgressDialog.setCancelable(false);
        showProgress();

        // Stays disabled until the open thread confirms a successful open.
        mPrintButton.setEnabled(false);

        // Bluetooth (type 1) needs runtime Bluetooth and location permissions first; the listener
        // opens on allow or resets through terminate on deny.
        if (1 == deviceType)
        {
            //Permission confirmation for using Bluetooth and location information
            BaseFragmentActivity activity = (BaseFragmentActivity) getActivity();
            if (activity != null)
            {
                RequestPermissionListener listener = createRuntimePermissionListenerOpenSelectPrinter(deviceType);
                activity.callRequestPermissions(RuntimePermissionHandler.Companion.getBluetoothLocationPermissions(), listener);
            }
        }
        else
        {
            openSelectPrinter(deviceType);
        }
    }

    private void openSelectPrinter(int deviceType)
    {
        // Only one open thread runs at a time. A second request while it is alive shows the "too
        // quick" message instead of starting another, and drops the progress dialog shown for it.
        if (mOpenThread == null || !mOpenThread.isAlive())
        {
            mOpenThread = new Thread(() ->
            {
                getMacAddressForENPC();

                // Polls for the name for up to 10 seconds; an interrupted wait there sets the flag
                // tested below.
                waitGetPrinterNameGSI(deviceType);

                // Interrupted by onPause: release the busy state and skip the open.
                if (Thread.currentThread().isInterrupted())
                {
                    mHandler.post(() ->
                    {
                        mConnecting = false;
                        if (mProgressDialog != null)
                        {
                            mProgressDialog.dismiss();
                        }
                    });
                    return;
                }

                // An empty name lets the list be filled even when the lookup timed out.
                if (mEasySelectInfo.printerName == null)
                {
                    mEasySelectInfo.printerName = "";
                }

                // Posted because this code runs off the main thread.
                mHandler.post(() -> decideDemoUIAction(2));

                int result = -1;
                EpsonIoController controller = EpsonIoController.getInstance();

                // Retry budget of 10000 ms with 500 ms pauses: if each open fails at once, about
                // twenty attempts run; a first success on the third try returns after roughly one
                // second.
                long startTime = System.currentTimeMillis();
                long timeover = 10000;
                for (result = -1; timeover - (System.currentTimeMillis() - startTime) >= 0; )
                {
                    result = controller.open(mEasySelectInfo.deviceType, mEasySelectInfo.macAddress, mContext);

                    if (0 == result)
                    {
                        // The open only probes that the printer answers; the connection is closed
                        // straight away.
                        controller.close();
                        break;
                    }

                    // onPause interrupts mOpenThread. A false return from ThreadUtil.toWaite ends
                    // the retries early, leaving result non-zero, so the error path below runs
                    // unless the fragment was detached meanwhile.
                    if (!ThreadUtil.toWaite(500))
                    {
                        break;
                    }
                }

                // Detached while retrying: there is no activity left to report to.
                if (getActivity() == null)
                {
                    return;
                }

                if (0 == result)
                {
                    mOpenedPrinter = true;
                    mIsNeedReopen = false;
                }
                else
                {
                    // showErrorMessage posts the dialog to the UI thread, since this is still the
                    // worker.
                    showErrorMessage(getString(R.string.ESCM_MSG_setTargetTargetError));
                }

                int finalResult = result;
                // After the loop the print button changes only on success, while the busy flag and
                // the dialog are reset in every case.
                getActivity().runOnUiThread(() ->
                {
                    if (0 == finalResult)
                    {
                        mPrintButton.setEnabled(true);
                    }

                    mConnecting = false;

                    if (mProgressDialog != null)
                    {
                        mProgressDialog.dismiss();
                    }
                });

                // Called on the worker thread, so an override that touches views must post to the
                // main thread.
                stopScanning(false);
            });
            mOpenThread.start();
        }
        else
        {
            showErrorMessage(getString(R.string.DQP_MSG_openErrorTooQuick));
            mConnecting = false;
            // The show that showProgress posted may still be pending; it then finds no dialog.
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /**
     * Retries getPrinterNameGSI every 500 ms until a non-empty name arrives or 10000 ms pass; a
     * cut-short wait ends it early with the thread flagged as interrupted.
     */
    private void waitGetPrinterNameGSI(int deviceType)
    {
        // start get printer name GSI
        long startTime = System.currentTimeMillis();
        long timeover = 10000;
        while (true)
        {
            if (timeover - (System.currentTimeMillis() - startTime) < 0)
            {
                break;
            }
            getPrinterNameGSI(deviceType, mEasySelectInfo.macAddress);
            if ((mEasySelectInfo.printerName != null) && (!mEasySelectInfo.printerName.isEmpty()))
            {
                break;
            }
            if (!ThreadUtil.toWaite(500))
            {
                // Sets the interrupt flag again so the open thread's isInterrupted check sees it
                // and skips the open.
                Thread.currentThread().interrupt();
                break;
            }
        }
    }

    /**
     * @brief   Printer name acquisition processing by GS I
     */
    private void getPrinterNameGSI(int deviceType, String targetName)
    {
        // Does nothing without a target address or once a name is known, so repeated calls from
        // the wait loop stop opening the printer after a success.
        if (targetName != null)
        {
            if (mEasySelectInfo.printerName == null || mEasySelectInfo.printerName.isEmpty())
            {
                EpsonIoController controller = EpsonIoController.getInstance();
                // A failed open leaves the name unchanged for the next try.
                int result = controller.open(deviceType, targetName, mContext);
                if (0 == result)
                {
                    PrinterIDEngine engine = new PrinterIDEngine();
                    // Read while the connection is open; the arguments are passed as given.
                    byte[] printerName = engine.getPrinterInfo((byte) 0x43, -1);
                    if (printerName != null)
                    {
                        // Decoded with the platform default charset.
                        mEasySelectInfo.printerName = new String(printerName);
                    }
                    // Closed only when the open succeeded.
                    controller.close();
                }
            }
        }
    }

    /**
     * The show is posted to mHandler from a helper thread, so the dialog appears on a later
     * main-loop pass, after connectPrinter returns; a null dialog at that point is skipped.
     */
    protected void showProgress()
    {
        if (mProgressDialogThread == null || !mProgressDialogThread.isAlive())
        {
            mProgressDialogThread = new Thread(() -> mHandler.post(() ->
            {
                if (mProgressDialog != null)
                {
                    mProgressDialog.show();
                }
            }));
        }
        mProgressDialogThread.start();
    }

    protected void showErrorMessage(final String message)
    {
        // Wrapped in runOnUiThread so worker threads can call it; getActivity must be non-null.
        // Only an OK button is given, and its click handler is empty.
        getActivity().runOnUiThread(() ->
        {
            MessageBox mb = new MessageBox(getActivity())
            {
                @Override
                protected void onButtonClick(DialogInterface dialog, int which)
                {
                }
            };
            mb.intMessageBox(getString(R.string.DQP_MSG_error), message, getString(R.string.dialog_button_ok), null, null);
            mb.show();
        });
    }

    /**
     * @brief   Printer information creation processing
     */
	protected PrinterInfo createPrinterInfo(EasySelectInfo mEasySelectInfo, int printerType)
	{
		// The parameter shadows the field of the same name, so only the passed info is read; the
		// MAC address fills both address and MAC.
		PrinterInfo printerInfo = new PrinterInfo();

		printerInfo.setPortType(mEasySelectInfo.deviceType);
		printerInfo.setPrinterRawName(mEasySelectInfo.printerName);
		printerInfo.setAddress(mEasySelectInfo.macAddress);
		printerInfo.setMacAddress(mEasySelectInfo.macAddress);
		printerInfo.serialNumber(mEasySelectInfo.serialNumber);
		printerInfo.passphrase(mEasySelectInfo.passphrase);
		// The SSID is copied only for Wi-Fi types 0 and 3, and only for the default simple-AP
		// name, a model whose configuration supports NetworkFW12, or TM-L100. For example type 0,
		// name TM-L100 and a non-empty ssid sets it; type 1 never does.
		if (0 == mEasySelectInfo.deviceType ||
				3 == mEasySelectInfo.deviceType)
		{
			PrinterConfigurationManager printerConfigurationManager = PrinterConfigurationManager.getInstance();
			PrinterConfiguration printerConfiguration = printerConfigurationManager.getPrinterConfiguration(mEasySelectInfo.printerName);

			if (SIMPLE_AP_PRINTER_NAME_DEFAULT.equals(mEasySelectInfo.printerName)
					|| (null != printerConfiguration
					&& printerConfiguration.isSupport("NetworkFW12"))
					|| ("TM-L100".equals(mEasySelectInfo.printerName))
			)
			{
				// An empty ssid is skipped; ssid must be non-null here.
				if (!mEasySelectInfo.ssid.isEmpty())
				{
					printerInfo.ssid(mEasySelectInfo.ssid);
				}
			}
		}
		// The find filter reuses the device type value.
		printerInfo.setFindFilter(mEasySelectInfo.deviceType);

		return printerInfo;
	}

    /**
     * @brief   This function is for checking the state of each interface.
     * @param   ifType  The type of the interface to be checked.
     * @return  Returns true if it is available.
     */
    private boolean checkInterface(int ifType)
    {
        // Combines two checks: Wi-Fi for types 0 and 3 and Bluetooth for type 1, each passing for
        // other types. Type 2 returns true at once; type 1 with Bluetooth off shows the prompt and
        // returns false.
        boolean wifiFlag = false;
        boolean ret      = false;
        if(ifType == 0 || 3 == ifType)
        {
            if (mWifiController.isSupport())
            {
                if (mWifiController.isEnabled())
                {
                    wifiFlag = true;
                }
                else
                {
                    msgWiFiEnabled();
                }
            }
        }
        else
        {
            wifiFlag = true;
        }

        if (1 == ifType)
        {
            if (mBluetoothController.isSuport())
            {
                if (mBluetoothController.isEnabled())
                {
                    ret = wifiFlag;
                }
                else
                {
                    msgBluetoothEnabled();
                }
            }
        }
        else
        {
            ret = wifiFlag;
        }

        return ret;
    }

    // Question asking whether wifi is turned on
    private void msgWiFiEnabled()
    {
        // Yes registers for Wi-Fi broadcasts before switching on, so the enabled broadcast cannot
        // arrive unheard; No stops scanning and leaves mAction set.
        MessageBox mb = new MessageBox(getActivity())
        {
            @Override
            protected void onButtonClick(DialogInterface dialog, int which)
            {
                if (DialogInterface.BUTTON_POSITIVE != which)
                {
                    stopScanning(false);
                }
                else
                {
                    //Register the broadcast required to detect the ON state of the Wi-Fi interface
                    IntentFilter intentFilter = new IntentFilter();
                    for (IntentListWiFi intent : IntentListWiFi.values())
                    {
                        intentFilter.addAction(intent.getAction());
                    }
                    mBroadcastManager.registFilter(AbstractPairingBaseFragment.this.getActivity(), intentFilter);
                    mBroadcastManager.registCallback(AbstractPairingBaseFragment.this);

                    // From Android 10 apps cannot switch Wi-Fi on themselves, so the settings
                    // panel opens instead and the user toggles it there.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
                    {
                        mWifiController.setEnabled(true);
                    }
                    else
                    {
                        Intent intent = new Intent(Settings.Panel.ACTION_WIFI);
                        AbstractPairingBaseFragment.this.startActivity(intent);
                    }
                }
            }
        };
        mb.intMessageBox(null, getString(R.string.CP_Msg_TurnOnWiFi), getString(R.string.dialog_message_yes), getString(R.string.dialog_message_no), null);
        mb.show();
    }

    // Question asking whether Bluetooth is turned on
    private void msgBluetoothEnabled()
    {
        // Yes requests Bluetooth and location permissions first; switching on happens in the
        // listener's allow path through enableBluetooth.
        MessageBox mb = new MessageBox(getActivity())
        {
            @Override
            protected void onButtonClick(DialogInterface dialog, int which)
            {
                if (DialogInterface.BUTTON_POSITIVE != which)
                {
                    stopScanning(false);
                }
                else
                {
                    //Permission confirmation to use location information for Bluetooth
                    BaseFragmentActivity activity = (BaseFragmentActivity) AbstractPairingBaseFragment.this.getActivity();
                    if (activity != null)
                    {
                        RequestPermissionListener listener = createRuntimeLocationPermissionListener();
                        activity.callRequestPermissions(RuntimePermissionHandler.Companion.getBluetoothLocationPermissions(), listener);
                    }
                }
            }
        };
        mb.intMessageBox(null, getString(R.string.CP_Msg_TurnOnBluetooth), getString(R.string.dialog_message_yes), getString(R.string.dialog_message_no), null);
        mb.show();
    }

    /**
     * Called only after the permissions are allowed; the receiver is registered before the enable
     * request so the STATE_ON broadcast reaches broadcastCallback.
     */
    private void enableBluetooth()
    {
        //Register the broadcast required to detect the ON state of the Bluetooth interface
        IntentFilter intentFilter = new IntentFilter();
        for(IntentListBluetooth intentBT : IntentListBluetooth.values())
        {
            intentFilter.addAction(intentBT.getAction());
        }
        mBroadcastManager.registFilter(getActivity(), intentFilter);
        mBroadcastManager.registCallback(AbstractPairingBaseFragment.this);

        //Execute Bluetooth ON
        mBluetoothController.enableBluetooth(getActivity());
    }

    /**
     * @brief   Pre-stage function determination processing
     * @note    Called from onCreateView().
     *          If there is no available communication interface, a warning is displayed.
     */
    private void checkMultiInterface()
    {
        //There is no function determination processing for this function type.
        if (2 == mFType)
        {
            return;
        }

        //Check if there is an available Bluetooth interface
        if (mBluetoothController.isEnabled())
        {
            return;
        }

        //Check if there is an available wi-fi interface
        if (mWifiController.isEnabled())
        {
            return;
        }

        // Reached only when both Bluetooth and Wi-Fi are off; the warning does not stop the
        // fragment, and a USB target is not considered.
        showErrorMessage(getString(R.string.ESCM_MSG_interface_Enable));
    }

    /**
     * @brief   Create permission details (Bluetooth-related permissions)
     * @note    Used as an argument when calling the permission confirmation process
     */
    private RequestPermissionListener createRuntimeLocationPermissionListener()
    {
        // Allow leads to enableBluetooth; deny or reject shows the matching dialog and resets
        // through terminate.
        return new RequestPermissionListener()
        {
            @Override
            public void didAllowPermission(String permission)
            {
                //Enable Bluetooth
                enableBluetooth();
            }

            @Override
            public void didDenyPermission(String permission)
            {
                if (getContext() != null)
                {
                    //Display a message that prompts you to grant permissions
                    ShowPermissionMessage.Companion.alertDenyPermissionDialog(getContext(), ShowPermissionMessage.PermissionType.FIND_BLUETOOTH_PRINTER);
                }

                terminate();
            }

            @Override
            public void didRejectPermission(String permission)
            {
                if (getContext() != null)
                {
                    //If the function cannot be used because there is no permission, guide the user to the application settings.
                    ShowPermissionMessage.Companion.alertRejectPermissionDialog(getContext(), ShowPermissionMessage.PermissionType.FIND_BLUETOOTH_PRINTER);
                }

                terminate();
            }
        };
    }

    /**
     * @brief   Create permission details (When open selected printer)
     * @note    Used as an argument when calling the permission confirmation process
     */
    private RequestPermissionListener createRuntimePermissionListenerOpenSelectPrinter(int deviceType)
    {
        // Same shape as the location listener, but allow continues the connect with
        // openSelectPrinter for the given device type.
        return new RequestPermissionListener()
        {
            @Override
            public void didAllowPermission(String permission)
            {
                openSelectPrinter(deviceType);
            }

            @Override
            public void didDenyPermission(String permission)
            {
                if (getContext() != null)
                {
                    //Display a message that prompts you to grant permissions
                    ShowPermissionMessage.Companion.alertDenyPermissionDialog(getContext(), ShowPermissionMessage.PermissionType.FIND_BLUETOOTH_PRINTER);
                }

                terminate();
            }

            @Override
            public void didRejectPermission(String permission)
            {
                if (getContext() != null)
                {
                    //If the function cannot be used because there is no permission, guide the user to the application settings.
                    ShowPermissionMessage.Companion.alertRejectPermissionDialog(getContext(), ShowPermissionMessage.PermissionType.FIND_BLUETOOTH_PRINTER);
                }

                terminate();
            }
        };
    }

    /**
     * @brief   Remove the progress bar and return processing to the original state
     */
    private void terminate()
    {
        // Runs on the UI thread, so the permission callbacks can call it from any thread;
        // getActivity must be non-null. Undoes connectPrinter's busy flag and dialog but leaves
        // the print button disabled.
        getActivity().runOnUiThread(() ->
        {
            mConnecting = false;

            if (mProgressDialog != null)
            {
                mProgressDialog.dismiss();
            }

            stopScanning(false);
        });
    }
}

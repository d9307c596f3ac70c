package com.epson.tmutility.status;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.epson.eposprint.BatteryStatusChangeEventListener;
import com.epson.eposprint.Builder;
import com.epson.eposprint.EposException;
import com.epson.eposprint.Print;
import com.epson.eposprint.StatusChangeEventListener;
import com.epson.epsonio.EpsonIo;
import com.epson.epsonio.EpsonIoException;
import com.epson.tmutility.MSWSettings;
import com.epson.tmutility.R;
import com.epson.tmutility.base.BaseActivity;
import com.epson.tmutility.commons.AppPrefs;
import com.epson.tmutility.commons.PrinterInfo;
import com.epson.tmutility.configuration.PrinterConfiguration;
import com.epson.tmutility.configuration.PrinterConfigurationManager;
import com.epson.tmutility.engines.CommandBufferClear;
import com.epson.tmutility.engines.usersettings.CustomValueSettingEngine;
import com.epson.tmutility.engines.usersettings.MemorySwitchEngineLibBased;
import com.epson.tmutility.printerdependent.PrinterDependentInfoData;
import com.epson.tmutility.util.BuilderFactory;
import com.epson.tmutility.util.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * This Activity to display printer status data.
 */
// This class uses custom adapter class to list status data.
public class StatusActivity extends BaseActivity implements StatusChangeEventListener, BatteryStatusChangeEventListener {

    // MessageCode
    private static final int NO_ERROR			= 0;
    private static final int MOBILE_IO_GET_ERROR= 1;	// Mobile IO status get error
    private static final int PRINT_SETDATA_ERROR= 2;	// Mobile IO status set error
    /**
     * The value 1 marks "nothing to show" for text, color and icon IDs, since Android resource IDs
     * are never 1. It shares its value with MOBILE_IO_GET_ERROR, but the two are unrelated.
     */
    private static final int DISABLED_ELEMENT	= 1;	// Element disabled
    
    // Condition of operating screen
    private static final int STATE_0 = 0; // Normality
    private static final int STATE_1 = 1; // AllEnable
    private static final int STATE_2 = 2; // Retry_UpdateDisable
    private static final int STATE_3 = 3; // AllDisable
    private static final int STATE_4 = 4; // DRI_Error
    private static final int STATE_5 = 5; // AutoCutterDeadErro
     
    private static final int THREAD_SLEEP_TIME1000 = 1000;		// Sleep time(1 sec)

    private static final String PRINTER_NAME_TMU220 = "TM-U220";	// U220を表す文字列
    
    private int mTextCoverStatus;
    private int mTextCoverColor;

    private int mTextPaperStatus;
    private int mTextPaperColor;

    private int mTextDrawerStatus;
    private int mTextDrawerColor;

    private int mIconBatteryStatus;
    
    private PrinterDependentInfoData mPrinterDependentInfoData;
    
    private Print mPrint = null; // Printer instance
    
	/**
	 * One-element arrays used as out parameters of sendData.
	 */
	private int[] mStatus = new int[1];
	private int[] mBattery = new int[1];
	private boolean mBatteryMode2 = false;			// True(battery mode 2), false(other)
	private boolean mEpsonIoSuccess = false;		// True(获取状态成功),false(获取状态失败)

	private boolean mSupportCoverStatus = false; 	// true: 开盖状态支持, false:开盖状态不支持
	
	private PrinterConfiguration mPrinterConfig = null;
    
    // AutoCutterError
    private ListView mAutoCtterErrorListView = null;
    private ArrayAdapter<String> mAutoCutterErrorAdapter = null;
    
    // State1:AllEnable 2:Retry_UpdateDisable 3:AllDisable 4:DRI_Error 5:AutoCutterDeadError
    private int mStatusState = STATE_0;
     
    // ErrorStatus
	private int mErrorStatus = NO_ERROR;

	private boolean mIsAutoCutterError = false;
	private boolean mIsUbRecoverError = false;
    
    private List<ListItem> mStatusList = new ArrayList<ListItem>();
 
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_status);
        
		TextView PST_Lbl_Message = (TextView)findViewById(R.id.PST_Lbl_Message);
		PST_Lbl_Message.setVisibility(View.GONE);
        
        // initAutoCutterList must run before enableAutoCutterErrorMenu, which uses the list view
        // it assigns.
        initAutoCutterList();
        enableAutoCutterErrorMenu(false);
        // Rows start with no status text and the battery error icon until the first read
        // completes.
        initStatusList();

		Context context = getApplicationContext();
		String productName = AppPrefs.loadPrinterName(context);
        PrinterConfigurationManager configManager = PrinterConfigurationManager.getInstance();		
        // getPrinterErrorStatus needs mPrinterConfig when a read completes.
        mPrinterConfig = configManager.getPrinterConfiguration(productName);

        Button buttonUpdate = (Button)findViewById(R.id.status_button_Update);
        buttonUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mPrint is never set back to null, so later taps reuse the same instance.
                createPrintIfNeeded();
                startStatusAsyncTask();
            }
        });
                
        // Obtain the status.
        createPrintIfNeeded();
		startStatusAsyncTask();
    }
    
    /**
     * Close the printer and the status screen when "Back" is pressed.
     */
    @Override
    public void onBackPressed() {
        closePrint();
        super.onBackPressed();
    }

	/**
     * Instantiate the Print if it is 'null'.
     */
    private void createPrintIfNeeded(){
    	if(mPrint==null){
       		mPrint = new Print(getApplicationContext());
       	}
	}
    
    private void initStatusList() {
        mTextCoverStatus = DISABLED_ELEMENT;
        mTextCoverColor = DISABLED_ELEMENT;
        mTextPaperStatus = DISABLED_ELEMENT;
        mTextPaperColor = DISABLED_ELEMENT;
        mTextDrawerStatus = DISABLED_ELEMENT;
        mTextDrawerColor = DISABLED_ELEMENT;
        mIconBatteryStatus = R.drawable.status_battery_error;
    	
        updateStatusList();
    }

    private void updateStatusList() {
        mStatusList.clear();
		
		getPrinterDependentData();

        ListItem listItem = new ListItem();
        listItem.setTextTargetId(R.string.status_text_cover);
		if ( isSupportCoverStatus() )
        {
			listItem.setTextTargetEnabled(true);
			listItem.setTextStatusId(mTextCoverStatus);
        }
        else
        {
			listItem.setTextTargetEnabled(true);
			listItem.setTextStatusId(mTextCoverStatus);
        }
        listItem.setTextStatusColorId(mTextCoverColor);
        listItem.setIconId(DISABLED_ELEMENT);
        mStatusList.add(listItem);

        listItem = new ListItem();
        listItem.setTextTargetId(R.string.status_text_paper);
        if (mPrinterDependentInfoData.isIconPaperStatusEnabled()) {
			listItem.setTextTargetEnabled(true);
			listItem.setTextStatusId(mTextPaperStatus);
        } else {
			// Disabled rows get a gray label and no status text.
			listItem.setTextTargetEnabled(false);
			listItem.setTextStatusId(DISABLED_ELEMENT);
        }
        listItem.setTextStatusColorId(mTextPaperColor);
        listItem.setIconId(DISABLED_ELEMENT);
        mStatusList.add(listItem);

        listItem = new ListItem();
        listItem.setTextTargetId(R.string.status_text_drawer);
		if (mPrinterDependentInfoData.isIconDrawerStatusEnabled()) {
            listItem.setTextTargetEnabled(true);
			listItem.setTextStatusId(mTextDrawerStatus);
        } else {
			listItem.setTextTargetEnabled(false);
            listItem.setTextStatusId(DISABLED_ELEMENT);
        }
        listItem.setTextStatusColorId(mTextDrawerColor);
        listItem.setIconId(DISABLED_ELEMENT);
        mStatusList.add(listItem);

        listItem = new ListItem();
        listItem.setTextTargetId(R.string.status_text_battery);
        // The battery row shows only an icon, never status text.
        listItem.setTextStatusId(DISABLED_ELEMENT);
        listItem.setTextStatusColorId(DISABLED_ELEMENT);
        if (mPrinterDependentInfoData.isIconBatteryStatusEnabled()) {
            listItem.setTextTargetEnabled(true);
            listItem.setIconId(mIconBatteryStatus);
        } else {
            listItem.setTextTargetEnabled(false);
            listItem.setIconId(DISABLED_ELEMENT);
        }
        mStatusList.add(listItem);

        ListView listView = (ListView)findViewById(R.id.status_list);
        // The list is rebuilt and a new adapter is set on every update.
        listView.setAdapter(new StatusListAdapter());
    }
       
    /**
     * Set the mTextCoverStatus, mTextPaperStatus, mTextDrawerStatus variables depending on the active printer status
     * and refresh the displayed status information.
     * @param status An int type number indicating the printer status.
     */
    private void updateStatusIcons(int status) {
        int coverOpen = 0;
        int paperEnd = 0;
        // drawerOpen starts at 1 and only drops to 0 when bit 0x00000004 is set. A clear bit
        // therefore shows the drawer as open, and a set bit shows it as closed.
        int drawerOpen = DISABLED_ELEMENT;

        // Bits 0 to 31 are tested one at a time, and only 0x20, 0x04 and 0x00080000 change
        // anything. For status 0x00080020, coverOpen and paperEnd become 1 and drawerOpen stays 1.
        for (int i = 0; i < 0x00000020; i++) { // check each bit
            int bit2 = (status & (1 << i));
            if (0 != bit2) {
                switch (1 << i) {  //Check bit
                    case 0x00000020: 
                         coverOpen =  1;  //[coverOpen]bit mapping
                         break;
                    case 0x00000004: 
                         drawerOpen =  0;  //[drawerOpen]bit mapping
                         break;
                    case 0x00080000: 
                         paperEnd =  1;  //[paperEnd]bit mapping
                         break;
                    default:
                         // No changes
                }
            }
        }

		if ( isSupportCoverStatus() )
		{
			if ( 1 == coverOpen ) {
	 		   mTextCoverStatus = R.string.status_text_coverOpen;
			   mTextCoverColor = R.color.red;
			}else {
			   mTextCoverStatus = R.string.status_text_coverClose;
			   mTextCoverColor = R.color.black;
			}
 		}else {
	 	   // Without cover support, the row shows the disabled label in black.
	 	   mTextCoverStatus = R.string.Status_Lbl_Disabled;
		   mTextCoverColor = R.color.black;
 		}
        // paper status active
        if (mPrinterDependentInfoData.isIconPaperStatusEnabled()) {
            // Paper and drawer fields keep their previous values while their rows are disabled.
            if (1 == paperEnd) {
               mTextPaperStatus = R.string.status_text_paperEnd;
			   mTextPaperColor = R.color.red;
            } else {
               mTextPaperStatus = R.string.status_text_paperSet;
			   mTextPaperColor = R.color.black;
            }
        }

        // drawer status active
        if (mPrinterDependentInfoData.isIconDrawerStatusEnabled()) {
            // update cash drawer status
            if (1 == drawerOpen) {
               mTextDrawerStatus = R.string.status_text_drawerOpen;
			   mTextDrawerColor = R.color.red;
            } else {
               mTextDrawerStatus = R.string.status_text_drawerClose;
			   mTextDrawerColor = R.color.black;
            }
        }

        updateStatusList();
    }
    
    /**
     * Judge the presence of the error from the transmitted statuses and judge what kind of error occur when the error occur.
     * @param status An int type number indicating the printer status.
     * @return <tt>true</tt> if the error occur, <tt>false</tt> if the error does not occur.
    */
    private boolean getPrinterErrorStatus(int status) {
        // AutoCutterError judgement
        if ((status & 0x00000800) != 0) {
            // Both flags are only ever set to true here. doInBackground clears them before each
            // read, so they stay true for the rest of that read.
            mIsAutoCutterError = true;
        }
        // UBRecoverError judgement
        if ((status & 0x00002000) != 0) {
        	mIsUbRecoverError = true;
        }
        
        // A configured autocutter_error of 0 suppresses the autocutter error, so only the UB
        // recover bit can report an error. The value must parse as an integer.
        if ((Integer.valueOf(mPrinterConfig.getStatusValue("autocutter_error")) == 0) && mIsAutoCutterError) 
        {
        	mIsAutoCutterError = false;
        }
        return (mIsAutoCutterError | mIsUbRecoverError);
    }
    
    /**
     * Obtain the battery icon depending on the type of battery and battery level obtained from mobile I/F.
     * Obtain the corresponding icon ID based on the mBatteryMode2 and Battery variables when the detailed battery level display flag is "on" (when setting to display the battery level by numeric value)
     * @param battery An int type number indicating the type of battery for internal print and remaining amount. 
     */
    private void updateBatteryIcon(int battery) {
		// Bits 8-15 hold the power source and bits 0-7 the level; higher bits are ignored. Battery
		// 0x3132 gives powerSource 0x3100 and batteryStatus 0x32, which style 0 shows as the low
		// icon.
		int powerSource = (battery & 0x0000FF00);
		int batteryStatus = (battery & 0x000000FF);

        if (!mPrinterDependentInfoData.isIconBatteryStatusEnabled()) {
            // nop
            return;
        }        
        // Style 0 ignores mBatteryMode2. Only the other styles split the levels by battery mode.
        if (0 == mPrinterDependentInfoData.getIconBatteryStatusStyle()) {
	        switch (powerSource) {
	        case 0x3100:	// Battery level
				switch (batteryStatus) {
				case 0x30:
					mIconBatteryStatus = R.drawable.status_battery_high;
					break;
				case 0x31:
					mIconBatteryStatus = R.drawable.status_battery_mid;
					break;
				case 0x32:
					mIconBatteryStatus = R.drawable.status_battery_low;
					break;
				case 0x33:
					mIconBatteryStatus = R.drawable.status_battery_empty;
					break;
				case 0x34:
					mIconBatteryStatus = R.drawable.status_battery_error;
					break;
				default:
					mIconBatteryStatus = R.drawable.status_battery_error;
					break;
				}
	            break;
	        // While charging the level is not shown, except that 0x34 still gives the error icon.
	        case 0x3000:	// Charging
				mIconBatteryStatus = R.drawable.status_battery_charge;
				if( 0x34 == batteryStatus ){
					mIconBatteryStatus = R.drawable.status_battery_error;
				}
	            break;
	        default:
				mIconBatteryStatus = R.drawable.status_battery_error;
	            break;
	        }
        }else {
			// In battery mode 2, 0x30 and 0x31 both show dead. 0x32 and 0x33 show one icon lower
			// than in the other mode: empty and low instead of low and mid.
			if ( mBatteryMode2 ) {
				switch (powerSource) {
				case 0x3100:	// Battery level
					switch (batteryStatus) {
					case 0x30:
					case 0x31:
						mIconBatteryStatus = R.drawable.status_battery_dead;
						break;
					case 0x32:
						mIconBatteryStatus = R.drawable.status_battery_empty;
						break;
					case 0x33:
						mIconBatteryStatus = R.drawable.status_battery_low;
						break;
					case 0x34:
						mIconBatteryStatus = R.drawable.status_battery_mid;
						break;
					case 0x35:
					case 0x36:
						mIconBatteryStatus = R.drawable.status_battery_high;
						break;
					default:
						mIconBatteryStatus = R.drawable.status_battery_error;
						break;
					}
					break;
				case 0x3000:	// Charging
					mIconBatteryStatus = R.drawable.status_battery_charge;
					break;
				default:
					mIconBatteryStatus = R.drawable.status_battery_error;
					break;
				}

			} else {
				switch (powerSource) {
				case 0x3100:	// Battery level
					switch (batteryStatus) {
					case 0x30:
						mIconBatteryStatus = R.drawable.status_battery_dead;
						break;
					case 0x31:
						mIconBatteryStatus = R.drawable.status_battery_empty;
						break;
					case 0x32:
						mIconBatteryStatus = R.drawable.status_battery_low;
						break;
					case 0x33:
					case 0x34:
						mIconBatteryStatus = R.drawable.status_battery_mid;
						break;
					case 0x35:
					case 0x36:
						mIconBatteryStatus = R.drawable.status_battery_high;
						break;
					default:
						mIconBatteryStatus = R.drawable.status_battery_error;
						break;
					}
					break;
				case 0x3000:	// Charging
					mIconBatteryStatus = R.drawable.status_battery_charge;
					break;
				default:
					mIconBatteryStatus = R.drawable.status_battery_error;
					break;
				}

			}
		}
        
        updateStatusList();
    }

    /**
     * Override method to obtain the printer status information at irregular timing for the object which implements the StatusChangeEventListener.
     */
    @Override
    public void onStatusChangeEvent(String printerName, final int status) {
        // Views may only be changed on the UI thread. isFinishing keeps a late event from updating
        // a closing screen.
        runOnUiThread(new Runnable() {
            @Override
            public synchronized void run() {
                if (!isFinishing()) {
                    // A live status event hides the update message and the autocutter menu left by
                    // an earlier read.
                    enableUpdateMessage(false);
                    enableAutoCutterErrorMenu(false);
                    updateStatusIcons(status);
                }
            }
        }); 
    }
    
    /**
     * Override method to obtain the battery level at irregular timing for the object which implements the BatteryStatusChangeEventListener.
     */
	@Override
	public void onBatteryStatusChangeEvent(String printerName, final int battery) {
        runOnUiThread(new Runnable() {
            @Override
            public synchronized void run() {
				if (!isFinishing()) {
	                updateBatteryIcon(battery);
				}
			}
		});
	}
	
    /**
     * It issues the request to obtain the printer status.
     */
    private void startStatusAsyncTask(){
		getPrinterDependentData();    	
    	PrinterInfo printerInfo = AppPrefs.loadPrinterInfo(getApplicationContext());    	
    	int deviceType = printerInfo.getDeviceType();
    	String address = printerInfo.getAddress();    	
    	BuilderFactory factory = new BuilderFactory();
    	String printerName = printerInfo.getPrinterName();
    	Builder builder = factory.getBuilder(getApplicationContext(), printerName, 0);
        // A timeout of 0 is passed through to sendData.
        int timeout = 0;
        
    	// With no builder for this printer name no read starts, and the screen keeps its current
    	// state.
    	if (builder != null) {
			StatusAsyncTask asyncTask=new StatusAsyncTask(deviceType,address,builder,timeout);
			asyncTask.execute();

    	}

    }
       
    /**
     * Register this activity as the status change callback of the printer instance.
     */
    private void setStatusChangeEventListener(){
    	getPrinterDependentData();
     	if ( isSupportCoverStatus() ||
    		 mPrinterDependentInfoData.isIconPaperStatusEnabled() ||		//paper status
			 mPrinterDependentInfoData.isIconDrawerStatusEnabled() ) {		//drawer status
			 // Registered only when at least one of the cover, paper or drawer rows can show a
			 // live value.
			 mPrint.setStatusChangeEventCallback(this);
		}

    }
    
    /**
     * Register this activity as the battery status change callback of the printer instance.
     */
    private void setBatteryStatusChangeEventListener(){
    	getPrinterDependentData();
    	if ( mPrinterDependentInfoData.isIconBatteryStatusEnabled()){
    		mPrint.setBatteryStatusChangeEventCallback(this);
    	}
    }
    
    /**
     * Obtain the printer dependent data from the 'printerDependentInfoData' intent extra.
     */
    private void getPrinterDependentData(){
        // The data is read from the intent only once, and later calls reuse it. Every caller runs
        // this before dereferencing mPrinterDependentInfoData.
        if( mPrinterDependentInfoData == null ){
            Intent intent = getIntent();     
            mPrinterDependentInfoData= (PrinterDependentInfoData) intent.getSerializableExtra("printerDependentInfoData");
        }
    }
    
    /**
     * Close the printer connection.
     */
    private void closePrint(){
    	if(mPrint != null){
    		try {
       			Log.d("tag", "at status,  closePrinter");
				// Callbacks are removed before the printer is closed. An exception from either
				// step is logged and swallowed.
				deleteChangeEventCallback();
       			mPrint.closePrinter();
			} catch (Exception e) {
				Log.d("tag", "at status, closePrinter fail");
			}
    	}
    }
    /**
     * Delete the Status Callback and the Battery Status Callback.
     */
	private void deleteChangeEventCallback() {
		// Callbacks are only registered in the normal branch of setStatusState, which always
		// leaves STATE_1 or STATE_2. Other states skip the removal.
		if (STATE_1 == mStatusState || STATE_2 == mStatusState) {
			mPrint.setStatusChangeEventCallback(null);
			mPrint.setBatteryStatusChangeEventCallback(null);
		}
	}

	/**
	 * Get the Cover Status by MSW 85.
	 *
	 * @param epsonio Epson io device.
	 * @return <tt>true</tt> if the cover status is supported, <tt>false</tt> if not or on an error.
	 */
	private boolean getCoverStatusByMSW85(EpsonIo epsonio) {
		MemorySwitchEngineLibBased mswEngine = new MemorySwitchEngineLibBased();
		MSWSettings mswSettings = new MSWSettings( (byte)0x08 );
		int mMSWEngineResult = mswEngine.getMemorySwitch( 220, mswSettings, epsonio );

		// Any non-zero engine result counts as a read failure and reports no cover support.
		// mErrorStatus is set in both branches.
		if (mMSWEngineResult != 0) {
			// get status fail
			mErrorStatus = MOBILE_IO_GET_ERROR;
			return false;

		} else {
			// get status success
			mErrorStatus = NO_ERROR;
			// A value of 0x30 means cover status is not supported; any other value means it is.
			if ( mswSettings.getByBit4() == (byte)0x30 ) {
				return false;
			} else {
				return true;
			}
		}
	}

	/**
	 * Get the Cover Status support flag.
	 *
	 * @return <tt>true</tt> if the cover status is supported.
	 */
	private boolean isSupportCoverStatus() {
		// The cover row is live when the printer-dependent data enables it or when the TM-U220
		// memory switch read found it supported.
		return (mPrinterDependentInfoData.isIconCoverStatusEnabled() || mSupportCoverStatus);
	}

	/**
	 * Move AutoCutterErrorActivity.
	 */
    private void updateAutoCutterMenu() {
         final Intent intent = new Intent(this,AutoCutterErrorActivity.class);
        startActivity(intent);
    }
       
    /**
     * Set the update message and the AutoCutter error menu depending on the STATE of mStatusState.
     */
    private void updateStatusMenu() {
    	switch (mStatusState) {
		case STATE_1:
			updateState1();
			break;
		case STATE_2:
			updateState2();
			break;
		case STATE_3:
			updateState3();
			break;
		case STATE_4:
			updateState4();
			break;
		case STATE_5:
			updateState5();
			break;
		default:
			break;
		}
    }

	/**
	 * Hide the update message and the AutoCutterError menu.
	 */
    private void updateState1(){
    	//STATE_1:AllEnable
    	enableUpdateMessage(false);
    	enableAutoCutterErrorMenu(false);
    }
    
	/**
	 * Show the update message, hide the AutoCutterError menu.
	 */
    private void updateState2(){
    	// STATE_2:Retry_UpdateDisable
    	enableUpdateMessage(true);
    	enableAutoCutterErrorMenu(false);
    }
    
	/**
	 * Reset the status list, show the update message, hide the AutoCutterError menu.
	 */
    private void updateState3(){
    	// STATE_3:AllDisable
    	initStatusList();
    	enableUpdateMessage(true);
    	enableAutoCutterErrorMenu(false);
    }
    
	/**
	 * Reset the status list, show the update message, hide the AutoCutterError menu, and show the unrecoverable error dialog.
	 */
    private void updateState4(){
    	// STATE_4:DRI_Error
    	initStatusList();
    	enableUpdateMessage(true);
    	enableAutoCutterErrorMenu(false);
    	showUnRecoverErrorMessage();
    	// Falls back to STATE_3 once the dialog is shown. The next read resets the state to
    	// STATE_0.
    	mStatusState = STATE_3; 
    }
    
	/**
	 * Reset the status list, show the update message and the AutoCutterError menu.
	 */
    private void updateState5(){
    	// STATE_5:AutoCutterDeadError
    	initStatusList();
    	enableUpdateMessage(true);
    	enableAutoCutterErrorMenu(true);
    	// Opens the autocutter error screen at once. The menu stays visible so the screen can be
    	// reopened from it.
    	updateAutoCutterMenu();
    	mStatusState = STATE_3; 
    }
   
    /**
     * Set whether to display the message.
     * @param enable <tt>true</tt> to display the message, <tt>false</tt> to hide.
     */
	private void enableUpdateMessage(boolean enable) {
    	TextView textView = (TextView)findViewById(R.id.PST_Lbl_Message);
    	if (enable) {
    		textView.setVisibility(View.VISIBLE);
    	} else {
    		textView.setVisibility(View.GONE);
    	}
	}

	private void showUnRecoverErrorMessage() {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.Status_Lbl_FatalError);
		builder.setMessage(getString(R.string.Status_Msg_NowFinding_1) + "\n" + getString(R.string.Status_Msg_NowFinding_2));
		builder.setPositiveButton(R.string.CM_OK, null);
		builder.create();
		builder.show();
	}

	/**
     * Initialize the values related to the auto cutter error menu.
     */
    private void initAutoCutterList() {
        mAutoCtterErrorListView = (ListView)findViewById(R.id.status_autocutter_list);
        
        mAutoCutterErrorAdapter = new ArrayAdapter<String>(this, R.layout.listitem_text_center_menu);
        mAutoCutterErrorAdapter.add(getString(R.string.Status_Item_AutoCutterError));
        mAutoCtterErrorListView.setAdapter(mAutoCutterErrorAdapter);
        
        mAutoCtterErrorListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				 
				updateAutoCutterMenu();
			}
			
		});
    }
    
    /**
     * Set whether to display the auto cutter error menu and the message.
     * @param enable <tt>true</tt> to display the menu and the message, <tt>false</tt> to hide them.
     */
    private void enableAutoCutterErrorMenu(boolean enable) {
    	TextView textView = (TextView)findViewById(R.id.PST_Lbl_AutoCutterErrorMessage);
    	if (enable) {
    		textView.setVisibility(View.VISIBLE);
    		mAutoCtterErrorListView.setVisibility(View.VISIBLE);
    	} else {
    		textView.setVisibility(View.GONE);
    		mAutoCtterErrorListView.setVisibility(View.GONE);
    	}
    }
       
    /**
     * Set the condition of the operating screen depending on the status value obtained by the printer status and mErrorStatus.
     */
    private void setStatusState() {
    	// These are the one-element arrays filled by sendData. If sendData failed, they keep the
    	// values of an earlier read, or 0 before any read.
    	int status = mStatus[0];
    	int battery = mBattery[0];
    	
        // An EpsonIo failure only counts while the state is still STATE_0, as reset by
        // doInBackground. It sends the screen straight to STATE_3 without reading the printer
        // status.
        if (!mEpsonIoSuccess && (STATE_0 == mStatusState)) {
        	// EpsonIo失败
       		mStatusState = STATE_3;
       		return;
        }
    	
    	// STATE_3 at this point comes from a failed openPrinter, so mStatus and mBattery are not
    	// used.
    	if (STATE_3 == mStatusState) {
    		// STATE_3:AllDisable
    		return;
    	}

    	// A mobile I/F read error or a printer error closes the printer. UB recover takes priority
    	// over autocutter, and a read error alone ends in STATE_3.
    	if (MOBILE_IO_GET_ERROR == mErrorStatus || getPrinterErrorStatus(status)) {

	        closePrint();
	        
	        // STATE_4:DRI_Error or STATE_5:AutoCutterDeadError or STATE_3:AllDisable
	        if (mIsUbRecoverError) {
	           	mStatusState = STATE_4;
	        } else if (mIsAutoCutterError) {
	        	mStatusState = STATE_5;
	        } else {
	        	mStatusState = STATE_3;
	        }
	        	  
    	} else {	// Normal
            // 设置实时状态改变回调函数
            setStatusChangeEventListener();
            // 设置电量改变回调函数            
            setBatteryStatusChangeEventListener();
            // STATE_1:AllEnable or STATE_2:Retry_Disable
            if (PRINT_SETDATA_ERROR == mErrorStatus) {
            	// Callbacks are registered before the state is chosen. A failed sendData still
            	// takes this branch and gives STATE_2, with the update message shown.
            	mStatusState = STATE_2;
            } else {
            	mStatusState = STATE_1;
            }
					
    		// Values from sendData are applied only in this branch. Error states reset the rows
    		// through initStatusList instead.
    		updateStatusIcons(status);
            updateBatteryIcon(battery);
    	}
    }
    
    /**
     * Create the status list to be displayed on the status screen.
     *
     */
    private class StatusListAdapter extends BaseAdapter {

    	@Override
		public int getCount() {
			return mStatusList.size();
		}

		@Override
		public ListItem getItem(int position) {
			// Returns null for a position past the end of the list.
			return mStatusList.size() > position ? mStatusList.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Views are recycled through the ViewHolder tag, so findViewById runs only for new
			// rows.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.listitem_status, parent, false);
				holder = new ViewHolder();
				holder.textTarget = (TextView)convertView.findViewById(R.id.status_listitem_textTarget);
				holder.textStatus = (TextView)convertView.findViewById(R.id.status_listitem_textStatus);
				holder.icon = (ImageView)convertView.findViewById(R.id.status_listitem_icon);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder)convertView.getTag();
			}
    		
    		// Initialize every holder field
    		holder.textTarget.setText("");
    		holder.textStatus.setText("");
    		holder.icon.setImageBitmap(null);

    		// Get Item
    		ListItem item = getItem(position);
    		
    		// Set values Target
    		int targetId = item.getTextTargetId();
    		holder.textTarget.setText(targetId);
        	int color = getResources().getColor(R.color.black);		// Black
            if (!item.isTextTargetEnabled()) {
            	color = getResources().getColor(R.color.gray);		// Disabled color
            }
            holder.textTarget.setTextColor(color);
  
            // Set values TextStatus
            int textStatusId = item.getTextStatusId();
            // 1 is the "nothing to show" marker, so disabled rows keep the empty text set above.
            if (DISABLED_ELEMENT != textStatusId) {
            	holder.textStatus.setText(textStatusId);
            	color = getResources().getColor(item.getTextStatusColorId());
            	holder.textStatus.setTextColor(color);
            }
            
            // Set values Icon
            int iconId = item.getIconId();
            if (DISABLED_ELEMENT != iconId) {
            	holder.icon.setImageResource(iconId);
            	holder.icon.setVisibility(View.VISIBLE);
            }
			return convertView;
		}
		
		class ViewHolder {
			TextView textTarget;
			TextView textStatus;
			ImageView icon;
		}
	}
    
    private static class ListItem {
        private int mTextTargetId;
        private int mTextStatusId;
        private int mTextStatusColorId;
        private int mIconId;
        private boolean mTextTargetEnabled;        
        int getTextTargetId() {
            return mTextTargetId;
        }
        void setTextTargetId(int textTargetId) {
            mTextTargetId = textTargetId;
        }
        boolean isTextTargetEnabled() {
            return mTextTargetEnabled;
        }
        void setTextTargetEnabled(boolean textTargetEnabled) {
            mTextTargetEnabled = textTargetEnabled;
        }
        int getTextStatusId() {
            return mTextStatusId;
        }
        void setTextStatusId(int textStatusId) {
            mTextStatusId = textStatusId;
        }
        int getIconId() {
            return mIconId;
        }
        void setIconId(int iconId) {
            mIconId = iconId;
        }
		int getTextStatusColorId() {
			return mTextStatusColorId;
		}
		void setTextStatusColorId(int textStatusColorId) {
			mTextStatusColorId = textStatusColorId;
		}
    }
    
    class StatusAsyncTask extends AsyncTask<Void, Void, EposException> {

		private int mDeviceType;
		private String mAddress;
		private Builder mBuilder;
		private int mTimeout;
		private CustomProgressDialog mProgressDialog;
		private Context mContext = StatusActivity.this;
				
		StatusAsyncTask(int deviceType, String address, Builder builder, int timeout){
			mDeviceType = deviceType;
			mAddress = address;
			mBuilder = builder;
			mTimeout = timeout;
			mProgressDialog = new CustomProgressDialog(mContext);
			mProgressDialog.setCancelable(false);
			// The constructor runs on the UI thread. The dialog cannot be cancelled and stays up
			// until onPostExecute.
			mProgressDialog.show();
		}
		
		@Override
		protected EposException doInBackground(Void... params) {
			
			// These activity fields are reset on the background thread before each read.
			// setStatusState relies on STATE_0 meaning a fresh read.
			mErrorStatus = NO_ERROR;
			mStatusState = STATE_0;
			mIsAutoCutterError = false;
			mIsUbRecoverError = false;
			
			// プリンタのクローズ
	        closePrint();
			
	        // The order is: close Print, query through EpsonIo, then open with Print. A non-zero
	        // result skips openPrinter and returns null, which setStatusState turns into STATE_3.
	        int retCode = openEpsonIo();
	        if( retCode != NO_ERROR ){	// 获取IO状态失败
	        	mEpsonIoSuccess = false;
	        	return null;
	        }
	        mEpsonIoSuccess = true;
	        EposException exception=null;
	        		
	        // プリンタのオープン
	        try {
				mPrint.openPrinter(mDeviceType, mAddress, 
						   1, 1000);
			} catch (EposException e) {
	            exception=e;
	            // STATE_3 set here makes setStatusState return early without reading mStatus.
	            mStatusState = STATE_3;
				clearBuilder();
	        	return exception;
			} 
			
			try {

				// コマンドの送信
				mPrint.sendData(mBuilder, mTimeout,
								mStatus,mBattery);		//printがmStatusの数値を変える

			} catch (EposException e) {
				
				exception=e;
				// A failed sendData is not fatal. setStatusState still takes the normal branch and
				// picks STATE_2.
				mErrorStatus = PRINT_SETDATA_ERROR;
			} finally {
				clearBuilder();
			}

			return exception;
		}

		@Override
		protected void onPostExecute(EposException exception) {
			// 実行結果より状態を設定しメニューを更新する
			setStatusState();
			// updateStatusMenu reads the state chosen by setStatusState just before it. STATE_4
			// and STATE_5 fall back to STATE_3 inside it.
			updateStatusMenu();
			
			// The progress dialog shown in the constructor is closed only here, after the screen
			// state is applied.
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
	            mProgressDialog.dismiss();
	        }
			
		}
		// Builderの消去
		private void clearBuilder(){
			// mBuilder is nulled even when clearing throws, so the buffer is cleared at most once
			// per task.
			if (mBuilder!=null) {
				try {
					mBuilder.clearCommandBuffer();
					mBuilder=null;
				} catch (Exception e) {
					mBuilder=null;
				}
			}
		}
		
		private int openEpsonIo(){
			// This stays MOBILE_IO_GET_ERROR when EpsonIo throws, so an EpsonIoException always
			// reports failure.
			int retCode =  MOBILE_IO_GET_ERROR;		// 返回值 (EpsonIo failure keeps the error code)
            EpsonIo  epsonio;

            epsonio = new EpsonIo();
            int[] IOStatus = {0};
            boolean batteryModeEnable;
            // Get mobile_io device type
            int mobile_IO_DeviceType = -1;

            // Map the Print device type to the EpsonIo device type
            switch(mDeviceType){
                // Device types other than 0, 1 and 2 leave -1, which is passed to EpsonIo.open
                // unchanged.
                case 0:
                	mobile_IO_DeviceType = 257;
                    break;

                case 1:
                	mobile_IO_DeviceType = 258;
                    break;

                case 2:
                	mobile_IO_DeviceType = 259;
                    break;
            }
            
			// 是否有电量表示功能
			if (mPrinterDependentInfoData.isIconBatteryStatusEnabled() && mPrinterDependentInfoData.isPrintingControlBatteryLowOperation()) {
				batteryModeEnable = true;
			} else {
				batteryModeEnable = false;
			}

			// 在没有电量功能的打印机时只有U220需要取机器型号信息
			String printerName = AppPrefs.loadPrinterName(mContext.getApplicationContext());
			// The saved printer name is compared case-insensitively.
			boolean isU220 = PRINTER_NAME_TMU220.equalsIgnoreCase(printerName);

			// Without the battery low operation and on a printer other than the TM-U220, EpsonIo
			// is never opened and the query counts as success. mBatteryMode2 and
			// mSupportCoverStatus then keep their earlier values.
			if (batteryModeEnable == false && !isU220) {
				return NO_ERROR;
			}
			try {
				epsonio.open(mobile_IO_DeviceType, mAddress,null);
				

				CommandBufferClear commandBufferClear = new CommandBufferClear(epsonio,mobile_IO_DeviceType, printerName);
				commandBufferClear.bufferClear();

				int result = NO_ERROR;
				if (batteryModeEnable) {
					CustomValueSettingEngine customValueSettingEngine = new CustomValueSettingEngine();
					// IOStatus[0] equal to 1 selects battery mode 2, and any other value selects
					// the other mode, even when the read failed. Only the return code feeds
					// retCode.
					result = customValueSettingEngine.GetCustomValueSetting(292, (byte)122, epsonio, IOStatus);

					// Battery Mode
					mBatteryMode2 = (IOStatus[0] == 1);

					if (result != NO_ERROR) {
						mErrorStatus = MOBILE_IO_GET_ERROR;
					} else {
						mErrorStatus = NO_ERROR;
					}
				}

				// U220的话需要取开盖状态信息，以确认是否有开盖状态开关
				if (isU220) {
					// This also overwrites mErrorStatus, but retCode still comes only from the
					// battery read.
					mSupportCoverStatus = getCoverStatusByMSW85(epsonio);
				}

				epsonio.close();
				try {
					// This keeps a one-second gap between closing EpsonIo and the openPrinter call
					// that follows in doInBackground.
					Thread.sleep(THREAD_SLEEP_TIME1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				retCode = result;
			} catch (EpsonIoException e) {
				// On an EpsonIo error both derived flags fall back to false, and retCode keeps its
				// error value.
				mBatteryMode2 = false;
				mSupportCoverStatus = false;
				try {
					epsonio.close();
				} catch (EpsonIoException closeException) {
					// NOP
				}
			}
			return retCode;
		}
		
    }
}

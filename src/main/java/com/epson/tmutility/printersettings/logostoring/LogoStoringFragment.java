/*
 * Lists the logos already stored on a connected receipt printer together with those waiting to be
 * stored, and lets the user add, edit, save, test-print or store them. Each button or list tap
 * records an action code and hands this fragment to the activity's next-button listener, which
 * moves to the matching screen. StoreLogoTask turns every unregistered logo into printer command
 * bytes, sends them in a single buffer, waits for the printer to answer, reconciles the lists
 * through LogoListManager and writes the logos to a file. The mEnableGSLCommand flag picks between
 * two modes. The key-code mode stores logos by key code, allows 999 logos and sorts them. The
 * other mode sends a count header first, allows 255 logos and shows the print button.
 */
package com.epson.tmutility.printerSettings.logostoring;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.epson.epsonio.EpsonIo;
import com.epson.epsonio.EpsonIoException;
import com.epson.tmutility.R;
import com.epson.tmutility.TMCommandCreator;
import com.epson.tmutility.TMLogoImage;
import com.epson.tmutility.commons.AppPrefs;
import com.epson.tmutility.commons.PrinterInfo;
import com.epson.tmutility.commons.TMUtilityApplication;
import com.epson.tmutility.data.AutoCutSettingData;
import com.epson.tmutility.data.LogoSettingData;
import com.epson.tmutility.data.NvgParam;
import com.epson.tmutility.data.PrinterSettingStore;
import com.epson.tmutility.engines.BaseEngine;
import com.epson.tmutility.printerSettings.base.BaseFragment;
import com.epson.tmutility.printerSettings.base.UtilityAsyncTask;
import com.epson.tmutility.printerSettings.menuLayout.MenuAdapterLogoStoring;
import com.epson.tmutility.util.AccessStorageImage;
import com.epson.tmutility.util.PrinterUtil;
import com.epson.tmutility.util.ShowMsg;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Logo保存画面
 */
public class LogoStoringFragment extends LogoStoringBaseFragment {
	
	/**
	 * Set to true when the user answers No in the back dialog, so the repeated onBackPressed call
	 * passes through. It is reset in onStart.
	 */
	private boolean mConfirmDone;
	/**
	 * Read from the stored logo settings in onCreateView. Besides the command format, it decides
	 * list limits, sorting, which buttons are shown or disabled, the confirmation texts and the
	 * writable memory size.
	 */
	private boolean mEnableGSLCommand = true;

	/**
	 * Filled by checkPrinterSettingData with the logos just sent, then written to a file in
	 * onPostExecute.
	 */
	ArrayList<LogoListItemData> mSaveLogoList = null;
	
	/**
	 * Bounds both the reopen loop in checkPrinterStateReply and the wait passed to
	 * getPrinterStateReply.
	 */
	private static final int PRINTER_STATE_REPLY_TIMEOUT = 60000;
	
	private MenuAdapterLogoStoring mMenuAdapter;
	/**
	 * Shared with mMenuAdapter. It is cleared and refilled in place, so the adapter keeps the same
	 * list and only needs notifyDataSetChanged.
	 */
	private ArrayList<LogoListItemData> mAllLogoList;
	
	private LogoListManager mLogoListManager;;
	
	private Button   mLogoStoreButton;
	private Button   mSaveButton;
	private Button   mAddLogoButton;
	private Button   mPrintButton;
	
	/**
	 * Recorded with setAction just before the next-button listener is called with this fragment.
	 */
	public static final int ACTION_ADD       = 0;
	public static final int ACTION_SAVE      = 1;
	public static final int ACTION_USAGE     = 2;
	public static final int ACTION_SETTINGS  = 3;
	public static final int ACTION_EDIT      = 4;
	public static final int ACTION_TEST_PRINT= 5;
	
	/**
	 * Subtracted from the free memory in the non-key-code mode by getLogoWritableMemorySize.
	 */
	private static final int LOGO_CONTROL_FSQ_END_CODE_SIZE = 2;
	/**
	 * Once the list holds this many entries, updateMenuItem disables the add button: 999 in
	 * key-code mode, 255 otherwise.
	 */
	private static final int REGISTERABLE_LOGO_NUMBER = 999;
	private static final int REGISTERABLE_LOGO_NUMBER_TMU = 255;
	
    @Override
    public void onAttach(Activity activity) {
    	super.onAttach(activity);
    	// Without this listener every button handler below does nothing, because each one checks
    	// getNextButtonListener for null.
    	if(activity instanceof BaseFragment.OnClickNextButtonListener) {
        	super.setOnClickNextButtonListener((BaseFragment.OnClickNextButtonListener)activity);
    	}
    }
    
    /**
     * ロゴ保存画面
     * インスタンスを取得する
     *
     * @return インスタンス
     */
	public static LogoStoringFragment newInstance() {
		return new LogoStoringFragment();
	}
	
	 @Override
	 public void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 // On first creation the state comes from the fragment arguments. A missing key yields 0.
		 if(savedInstanceState == null)
			 savedInstanceState = getArguments();
		 if(savedInstanceState != null) {
				int state = savedInstanceState.getInt("key_param_state");
				super.setState(state);
		 }
	 }
    /**
     * 画面の描画を行う
     * タイトルを表示する
     */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// When a restart is pending no view is built, so none of the button fields are assigned
		// here.
		if(isRestartScreen)
        	return null;
        
		View view = inflater.inflate(R.layout.fragment_utility_logo_storing, container, false);
		
	    PrinterSettingStore appProp = 
	    ((TMUtilityApplication)getActivity().getApplication()).getPrinterSettingStore();
	    mEnableGSLCommand = appProp.getLogoSettingData().getEnableGSLCommand();
		
		// This title bar button belongs to the activity, not to this layout. It stays hidden here
		// and is hidden again in onDestroyView.
		Button button=(Button)getActivity().findViewById(R.id.customTitlebar_button);
		button.setVisibility(View.GONE);
		button.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				onClickSettingsButton();
			}
		});
		
		mLogoStoreButton = (Button)view.findViewById(R.id.logoStoring_button_store);
		mLogoStoreButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				execRegisterLogo(true);
			}
		});
		Button logoStoring_button_size = (Button)view.findViewById(R.id.logoStoring_button_size);
		logoStoring_button_size.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
    			onClickInfoButton();
			}
		});
		
		mAddLogoButton = (Button)view.findViewById(R.id.logoStoring_button_add);
		mAddLogoButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				callSelectImage();
			}
		});
		
		mSaveButton = (Button)view.findViewById(R.id.logoStoring_button_save);
		mSaveButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				onClickSaveButton();
			}
		});
		
		mPrintButton = (Button)view.findViewById(R.id.logoStoring_button_print);
		mPrintButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				onClickPrintButton();
			}
		});
		// Must run after mPrintButton is assigned and mEnableGSLCommand is read. In key-code mode
		// the button is removed from the layout.
		enablePrintButton();//for testPrint. Only TMU.
		initMenuList(view);
		return view;
	}
	
	@Override
	public void onStart(){
		super.onStart();
		
		setTitleText(R.string.CM_Storing_Logos);
		// onStart runs after onCreateView, so updateMenuItem finds the buttons and the adapter
		// already set.
		mLogoListManager = LogoListManager.getInstance();
		updateMenuItem();
		mConfirmDone = false;
	}
 
	@Override
	public boolean onBackPressedFragment() {
		boolean cancel = false;
		// The dialog appears only while unregistered logos take memory and No has not been chosen
		// yet. While it is open, this method returns false to keep the screen.
		if (!this.mConfirmDone && mLogoListManager.getUnRegisterdLogoMemorySize() > 0) {
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
			alertDialogBuilder.setMessage(initOnBackPressedMessage());
			alertDialogBuilder.setCancelable(false);
			alertDialogBuilder.setPositiveButton(R.string.CM_Yes,
					new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// 実行してから戻る
					LogoStoringFragment.this.execRegisterLogo(false);
				}});
		
			alertDialogBuilder.setNeutralButton(R.string.CM_No, 
					new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// 実行せず戻る
					LogoStoringFragment.this.mConfirmDone = true;
					// Re-enters onBackPressed. Since mConfirmDone is now true, this method lets
					// the back press through.
					getActivity().onBackPressed();
				}});
		
			alertDialogBuilder.setNegativeButton(R.string.CM_Cancel, 
					new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// 戻らない
				}	
			});
			AlertDialog abortAlertDlg = alertDialogBuilder.create();
			// AlertDialogを画面に表示
			abortAlertDlg.show();
			cancel=true;
		}
		return !cancel;
	}
	private void callSelectImage(){
		Intent intent = AccessStorageImage.Companion.createIntent();
		// Request code 2 is the only one onActivityResult accepts.
		startActivityForResult(intent, 2);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		if (requestCode != 2) {
			return;
		}

		Context context = getContext();
		if (context == null) {
			return;
		}

		Uri uri = AccessStorageImage.Companion.getUri(data,context);
		if (uri == null) {
			ShowMsg.showError(R.string.LG_Message_Failed_To_Create_File,context);
		} else {
			// The new item carries only the picked URI string. It is handed to the add screen
			// through setLogoListItemData.
			LogoListItemData logoItem = new LogoListItemData();
			logoItem.setOrgFullPathName(uri.toString());
			setLogoListItemData(logoItem);
			onClickAddButton();
		}
	}

	private void execRegisterLogo(boolean isQuestion){
		// Equal sizes pass. Example: 1000 bytes free in the non-key-code mode gives 998 writable,
		// so 998 bytes of unregistered logos can be stored and 999 get the no-space message.
		if( getLogoWritableMemorySize() >= mLogoListManager.getUnRegisterdLogoMemorySize()){
			if(isQuestion == true){
				AlertDialog.Builder alertDialogBuilder=new AlertDialog.Builder(getActivity());
				alertDialogBuilder.setMessage(initStoreLogoMessage());
				alertDialogBuilder.setPositiveButton(R.string.CM_Yes, new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int which) {
						StoreLogoTask storeLogoTask = new StoreLogoTask(getActivity());
						storeLogoTask.execute();
					}
				});
				// No just closes the dialog without storing.
				alertDialogBuilder.setNeutralButton(R.string.CM_No, null);
				alertDialogBuilder.create().show();
			}else{
				// This path comes from the back dialog, which already asked the question.
				StoreLogoTask storeLogoTask = new StoreLogoTask(getActivity());
				storeLogoTask.execute();
			}
		}else{
			AlertDialog.Builder alertDialogBuilder=new AlertDialog.Builder(getActivity());
			alertDialogBuilder.setMessage(R.string.LG_Message_Cannot_Store_No_Space);
			alertDialogBuilder.setPositiveButton(R.string.CM_OK, null);
			alertDialogBuilder.create().show();
		}
	}
	// 「設定」が押下された時
	private void onClickSettingsButton(){
		if(getNextButtonListener()!=null) {
			super.setAction(ACTION_SETTINGS);
			getNextButtonListener().onClick(this);
		}
	}
	
	private void onClickInfoButton(){
		if(getNextButtonListener()!=null) {
			super.setAction(ACTION_USAGE);
			getNextButtonListener().onClick(this);
		}
	}
	// アップ画像の追加　が押下された時
	private void onClickAddButton() {
		if(getNextButtonListener()!=null) {
			super.setAction(ACTION_ADD);
			getNextButtonListener().onClick(this);
		}
	}
	
	private void onClickSaveButton() {
		if(getNextButtonListener()!=null) {
			super.setAction(ACTION_SAVE);
			getNextButtonListener().onClick(this);
		}
	}

	private void onClickPrintButton() {
		if(getNextButtonListener()!=null) {
			super.setAction(ACTION_TEST_PRINT);
			// Test print gets an empty item marked as stored instead of a list entry.
			LogoListItemData logoData = new LogoListItemData();
			logoData.setStored(true);
			setLogoListItemData(logoData);
			getNextButtonListener().onClick(this);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Button button=(Button)getActivity().findViewById(R.id.customTitlebar_button);
		button.setVisibility(View.GONE);
	}

	private void initMenuList(View rootView) {
		// The adapter and its list are created once per fragment instance. A recreated view gets a
		// new ListView bound to the same adapter.
		if(mMenuAdapter==null) {
			mAllLogoList = new ArrayList<LogoListItemData>();
			mMenuAdapter = new MenuAdapterLogoStoring(getActivity(),mAllLogoList,true);
		}
		ListView listView = (ListView)rootView.findViewById(R.id.logoStoring_list_menu);
		// 項目リスト項目リスナー
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				LogoListItemData data=mMenuAdapter.getItem(position);
				onClickEditItem(data);
			}});
		listView.setAdapter(mMenuAdapter);
	}
	
	private void updateStoredLogoList() {
		PrinterSettingStore appProp = 
		((TMUtilityApplication)getActivity().getApplication()).getPrinterSettingStore();
		AutoCutSettingData autoCutSettingData = appProp.getAutoCutSettingData();
		// The printer's used key codes and the top and bottom logo key codes from the auto-cut
		// settings let the manager rebuild the stored list.
		ArrayList<NvgParam> nvgParams   = appProp.getLogoSettingData().getmUsedKeyCode();
		byte top_logo_kc_1    = (byte)autoCutSettingData.getByTopLogoKcOne().getCurrentPrinterInfo();
		byte top_logo_kc_2    = (byte)autoCutSettingData.getByTopLogoKcTwo().getCurrentPrinterInfo();
		byte bottom_logo_kc_1 = (byte)autoCutSettingData.getByBottomLogoKcOne().getCurrentPrinterInfo();
		byte bottom_logo_kc_2 = (byte)autoCutSettingData.getByBottomLogoKcTwo().getCurrentPrinterInfo();
		mLogoListManager.updateStoredLogoList(nvgParams, top_logo_kc_1, top_logo_kc_2, bottom_logo_kc_1, bottom_logo_kc_2);	
	}
	
	//項目リストの項目をクリックした時
	private void onClickEditItem(LogoListItemData logoData) {
		if(getNextButtonListener()!=null) {
			super.setAction(ACTION_EDIT);
			super.setLogoListItemData(logoData);
			getNextButtonListener().onClick(this);
		}
	}
	
	
	/**
	 * Rebuilds the shown list as stored logos followed by unregistered ones, then sets the button
	 * states. Only the add button is both enabled and disabled here; store and save are only ever
	 * disabled.
	 */
	public void updateMenuItem() {
		if(mEnableGSLCommand) {
			updateStoredLogoList();
		}
		mAllLogoList.clear();
		mAllLogoList.addAll(mLogoListManager.getStoredLogoList());
		mAllLogoList.addAll(mLogoListManager.getUnRegisterdLogoList());
		int registerableLogoNumber = REGISTERABLE_LOGO_NUMBER_TMU;
		if(mEnableGSLCommand) {
			boolean unRegisterdLogo = mLogoListManager.existsUnRegisterdLogo();
			if(unRegisterdLogo == false) {
				mLogoStoreButton.setEnabled(false);
				mSaveButton.setEnabled(false);
			}
			// Sorted by kc1, then by kc2, so stored and unregistered entries mix in key-code
			// order.
			Collections.sort(mAllLogoList, new KeycodeComparator());
			registerableLogoNumber = REGISTERABLE_LOGO_NUMBER;
		}else{
			if(mAllLogoList.size() == 0) {
				mLogoStoreButton.setEnabled(false);
				mSaveButton.setEnabled(false);
			}else if (0L == mLogoListManager.getUnRegisterdLogoMemorySize()){
				mLogoStoreButton.setEnabled(false);
			}
		}
		mMenuAdapter.notifyDataSetChanged();
		// Example in key-code mode: 998 entries keep the add button enabled, and 999 disable it.
		if(mAllLogoList.size() < registerableLogoNumber) {
			mAddLogoButton.setEnabled(true);
		} else {
			mAddLogoButton.setEnabled(false);
		}
	}

	private void enablePrintButton(){
		if(mEnableGSLCommand){
			mPrintButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Background task behind the store action. It builds and sends the store commands, polls the
	 * printer until it answers, and reconciles the manager's lists. Afterwards it writes the sent
	 * logos to a file named after the printer.
	 */
	private class StoreLogoTask extends UtilityAsyncTask {
		
		private LogoSettingData mLogoSettingData;
		private PrinterInfo mPrinterInfo;
		public StoreLogoTask(Context context) {
			super(context);
			
			PrinterSettingStore appProp = 
					((TMUtilityApplication)getActivity().getApplication()).getPrinterSettingStore();
			mLogoSettingData = appProp.getLogoSettingData();
			// Loaded once here for the file name used in onPostExecute.
			mPrinterInfo = AppPrefs.loadPrinterInfo(getActivity());
			// インターフェースは自動的に切断されないようにする
			setNeedsReConnect(false);
			setTaskSucceddedMessage(R.string.LG_Message_Success_Store);
			setTaskFailedMessage(R.string.LG_Message_Failed_To_Store);
			// The progress style follows the command mode.
			setProgressStyle(mEnableGSLCommand);
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// The file name and folder are built on every result, even on failure.
			SaveLogoUtility saveLogos = new SaveLogoUtility(mPrinterInfo.getPrinterName());
			String newFilePath = saveLogos.createLogoFileName();
			String dir = saveLogos.createSaveFolder(getActivity());
			File createFile = new File(dir,newFilePath);
			// Result 0 means the send and the follow-up steps reported no error. The menu is
			// refreshed when the file write succeeds or the delete call returns true.
			if(result == 0){ 	// 完了時
				SaveTlgFile save = new SaveTlgFile(getActivity(),mSaveLogoList);
				if(save.saveFileWithNoCheck(createFile.getAbsolutePath()) || new File(newFilePath).delete()){
					updateMenuItem();
				}
			}else{ 				// 失敗時
				if(new File(newFilePath).delete()){
					updateMenuItem();
				}
			}
		}
	
		/**
		 * Logo画像ファイルからアップロードに変換し送信する。
		 * @return int
		 */
		@Override
		protected int sendSpecificCommand() {
		
			byte[] byCommandBytes=null;
			ByteArrayOutputStream byOutBuf=new ByteArrayOutputStream();
			
			
			// TMUの場合はロゴ画像の登録枚数を発行
			if(!mEnableGSLCommand) {
				// The header is three bytes. The last byte holds the number of unregistered logos,
				// for example 3 for three logos; counts above 255 wrap in the byte cast.
				byte[] byLogoCount=new byte[3];
				byLogoCount[0] = 0x1c;
				byLogoCount[1] = 0x71;
				byLogoCount[2] = (byte)mLogoListManager.getUnRegisterdLogoList().size();
				byOutBuf.write(byLogoCount, 0, byLogoCount.length);
			}
				
			// 未登録ロゴリストを取得し、1ファイルずつ登録。
			for(LogoListItemData data:mLogoListManager.getUnRegisterdLogoList()) {
				// ロゴ画像変換処理
				TMLogoImage tmlogo;
				// The printer info is reloaded for each logo and picks how the image is converted.
				PrinterInfo currentPrinterInfo = AppPrefs.loadPrinterInfo(getActivity());
				try {
					tmlogo = PrinterUtil.createSupportedLogoImage(getActivity(), currentPrinterInfo, data.getOrgFullPathName());
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
					return 2;
				}
				
				
				TMCommandCreator createCommand = new TMCommandCreator();
				if(!mEnableGSLCommand) {
					byCommandBytes=createCommand.GetFSLogoGraphicBuffer(
							tmlogo.getImageWidth(), tmlogo.getImageHeight(), tmlogo.getLogoData());
				}
				else {
					byCommandBytes=createCommand.GetLogoStoreCommand(
							data.getKc1(), data.getKc2(), tmlogo.getImageWidth(), tmlogo.getImageHeight(),
							tmlogo.getLogoData(), PrinterUtil.isUeLegacyGsLCommand(currentPrinterInfo.getPrinterName()));
				}
				
				// A missing command aborts with 8, and none of the logos are sent.
				if(byCommandBytes==null) {
					return 8;
				}
				// ロゴコマンドの作成
				byOutBuf.write(byCommandBytes,0,byCommandBytes.length);
			}
			
			// コマンドを送信する
			int errorCode = sendCommand(byOutBuf.toByteArray(), 300000, false);
			try {
				// Closing a ByteArrayOutputStream has no effect, but the call still has to catch
				// IOException.
				byOutBuf.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return errorCode;
		}
		
		@Override
		protected int getPrinterSettings(EpsonIo epsonIo) {
			int ret = 0;
			// The FS q path only waits for a status reply and returns its result.
			if(!mEnableGSLCommand) {
				return checkPrinterStateReply();
			}
			BaseEngine base = new BaseEngine();

			final int RETRY_COUNT=60;//5min=300sec/5sec
			final long SLEEP_TIME=5000;//5000msec=5sec
			final long TIMEOUT=45000;//45sec;
			
			try {
				// Waits once before the first query so the printer can finish writing.
				Thread.sleep(SLEEP_TIME);
			} catch (InterruptedException e2) {
				e2.printStackTrace();
			}
			
			long startTime = System.currentTimeMillis();
			
			// The loop stops on success, after 60 tries, or once 45 s have passed since startTime.
			// If each query fails at once, ten tries fit: after the ninth failure about 45 s have
			// passed, and the check still allows one more.
			for(int i=0;(i<RETRY_COUNT) && ((TIMEOUT-(System.currentTimeMillis()-startTime)) >= 0);i++) {
				// ロゴ情報の取得
				ret = mLogoSettingData.getLogoSettingData(epsonIo,1);
				if(ret!=0) {
					try {
						Thread.sleep(SLEEP_TIME);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					try {
						// Reads and drops any pending response with an empty buffer before the
						// next try.
						base.receiveResponse(epsonIo,
								new ArrayList<Byte>(),0L);
					} catch (EpsonIoException e) {
						e.printStackTrace();
					}
				} else {
					break;
				}
			}
			return ret;
		}

		@Override
		protected boolean checkPrinterSettingData() {
			
			// The save list is rebuilt on every call.
			if(mSaveLogoList == null) {
				mSaveLogoList = new ArrayList<LogoListItemData>();
			}
			mSaveLogoList.clear();
			if(mEnableGSLCommand) {
				
				ArrayList<NvgParam> nvgParams = mLogoSettingData.getmUsedKeyCode();
				// When the stored and unregistered counts add up to the printer's used key codes,
				// all unregistered logos are taken as stored: they move to the save list and the
				// queue is emptied.
				if((mLogoListManager.getStoredLogoList().size() + mLogoListManager.getUnRegisterdLogoList().size()) 
						== nvgParams.size()) {
					mSaveLogoList.addAll(mLogoListManager.getUnRegisterdLogoList());
					mLogoListManager.clearUnRegisterdLogo();
				
				}else{
					// Otherwise only the items whose key codes now show up on the printer are
					// dropped from the queue, and the save list stays empty.
					for(LogoListItemData item:mLogoListManager.getUnRegisterdLogoList()){
						for(NvgParam nvgParam:nvgParams) {
							if(item.getKc1()==nvgParam.getByKC1() && item.getKc2()==nvgParam.getByKC2()) {
								mLogoListManager.removeUnRegisterdLogo(item);
								break;
							}
						}
					}
		
					return true;
				}
			} else {
				// The stored count given here is the whole shown list, including logos that were
				// not yet registered.
				mLogoSettingData.setStroedLogoNum(mAllLogoList.size());
				mLogoListManager.updateUnRegisterdLogoList(true);
				mSaveLogoList.addAll(mLogoListManager.getUnRegisterdLogoList());
			}
	
			return false;
		}
		private int checkPrinterStateReply()
		{
			// 指定されたインターフェースを使用し、通信用I/Oインターフェースを取得
			EpsonIo epsonIo = getPort();
			// Returns 1 when no port is available.
			if (epsonIo == null){
				return 1;
			}
			// Closes, then reopens, the port until open succeeds or the state reply timeout
			// passes, waiting 5 s between tries. A failed close is ignored.
			long startTime = System.currentTimeMillis();
			while (System.currentTimeMillis() - startTime < PRINTER_STATE_REPLY_TIMEOUT) {

				// 通信用インターフェースをオープン
				try {
					epsonIo.close();
				} catch (EpsonIoException e) {

				}
				try {
					// mDeviceType and mPrinterAddress come from the base task.
					epsonIo.open(mDeviceType, mPrinterAddress, null);
				} catch (EpsonIoException e) {
					try {
						Thread.sleep(5000);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
					continue;
				}

				// ASBを発行する
				return getPrinterStateReply(PRINTER_STATE_REPLY_TIMEOUT);
			}
			return 1;
		}
	}
	/**
	 * Orders logos by kc1, and by kc2 when kc1 is equal.
	 */
	private static class KeycodeComparator implements Comparator<LogoListItemData> {
		@Override
		public int compare(LogoListItemData o1, LogoListItemData o2) {
			if(o1.getKc1() < o2.getKc1()) 
				return -1;
			else if(o1.getKc1() > o2.getKc1()) 
				return 1;
			else {
				if(o1.getKc2() < o2.getKc2()) 
					return -1;
				else if(o1.getKc2() > o2.getKc2())
					return 1;
				return 0;
			}
		}
	}
	
	private String initStoreLogoMessage(){
		String message = getString(R.string.LG_Message_Confirm_Store_Logo);
		// In the non-key-code mode the confirmation adds a notice about deleting all logos and a
		// long wait.
		if(!mEnableGSLCommand) {
			message+="\n";
			message+=getString(R.string.LG_Notice_Delete_All_Logo_And_Take_Long_Time);
		}
		return message;
	}
	
	private String initOnBackPressedMessage(){
		String message = getString(R.string.CM_Message_Confirm_Set_Settings_To_Printer);
		if(!mEnableGSLCommand) {
			message+="\n";
			message+=getString(R.string.LG_Notice_Delete_All_Logo_And_Take_Long_Time);
		}
		return message;
	}

	private int getLogoWritableMemorySize(){
		PrinterSettingStore appProp = 
		((TMUtilityApplication)getActivity().getApplication()).getPrinterSettingStore();
		int memory = appProp.getLogoSettingData().getMlNVFreeMemory().getCurrentPrinterInfo();
		// Example: 1000 bytes free gives 1000 in key-code mode and 998 otherwise.
		if(false == mEnableGSLCommand){
			memory -= LOGO_CONTROL_FSQ_END_CODE_SIZE;
		}
		return memory;
	}
}

/*
 * Shows the logos already stored on the printer and the logos waiting to be stored, and stores the
 * waiting ones. Most buttons and list taps only record an ACTION_ code (and sometimes a
 * LogoListItemData) and hand this fragment to the next-button listener, which decides what opens
 * next. Storing runs through execRegisterLogo, which checks free NV memory first. It then starts
 * StoreLogoTask, which builds one command buffer for all waiting logos and sends it. The task then
 * reads back printer state, reconciles the lists, saves a logo file and refreshes the list. The
 * mEnableGSLCommand flag picks between the GS L and FS q command paths and changes limits,
 * messages, sorting and button visibility.
 */
package com.epson.tmutility.unifiedutility.logostoring;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.epson.epsonio.EpsonIo;
import com.epson.epsonio.EpsonIoException;
import com.epson.tmutility.PrinterInfo;
import com.epson.tmutility.R;
import com.epson.tmutility.ShowMsg;
import com.epson.tmutility.TMCommandCreator;
import com.epson.tmutility.TMLogoImage;
import com.epson.tmutility.TMUtilityApplication;
import com.epson.tmutility.unifiedutility.BaseFragment;
import com.epson.tmutility.unifiedutility.UtilityAsyncTask;
import com.epson.tmutility.unifiedutility.util.MenuAdapterLogoStoring;
import com.epson.tmutility.util.AppPrefs;
import com.epson.tmutility.util.AutoCutSettingData;
import com.epson.tmutility.util.BaseEngine;
import com.epson.tmutility.util.LogoSettingData;
import com.epson.tmutility.util.NvgParam;
import com.epson.tmutility.util.PrinterSettingStore;
import com.epson.tmutility.util.PrinterUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * ロゴ登録機能
 * 
 * 登録済みロゴ一覧・登録候補ロゴ一覧画面を表示する。
 *
 */
public class LogoStoringFragment extends LogoStoringBaseFragment {

	/**
	 * These action codes are stored through setAction just before the next-button listener runs,
	 * so the listener can tell which button or item caused the call.
	 */
	public static final int ACTION_ADD = 0;
	public static final int ACTION_SAVE = 1;
	public static final int ACTION_USAGE = 2;
	public static final int ACTION_SETTINGS = 3;
	public static final int ACTION_EDIT = 4;
	public static final int ACTION_TEST_PRINT = 5;

	/**
	 * These are limits on the total list size used to enable the Add button: 999 in GS L mode and
	 * 255 otherwise. The 255 limit matches the single count byte of the FS q header built in
	 * sendSpecificCommand.
	 */
	private static final int REGISTERABLE_LOGO_NUMBER = 999;
	private static final int REGISTERABLE_LOGO_NUMBER_TMU = 255;

	/**
	 * In FS q mode these bytes are taken off the free NV memory before comparing it with the
	 * memory the waiting logos need.
	 */
	private static final int LOGO_CONTROL_FSQ_END_CODE_SIZE = 2;

	/**
	 * Used twice: as the limit for retrying the port reopen, and as the reply timeout passed to
	 * getPrinterStateReply.
	 */
	private static final int PRINTER_STATE_REPLY_TIMEOUT = 60 * 1000;

	/* Fragment interface */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// The listener is set only when the activity implements the interface. Every click handler
		// below checks for a null listener and then does nothing.
		if (activity instanceof BaseFragment.OnClickNextButtonListener) {
			super.setOnClickNextButtonListener((BaseFragment.OnClickNextButtonListener) activity);
		}
	}

	@Override
	public void onStart() {
		super.onStart();

		setTitleText(R.string.CM_Storing_Logos);

		// Must be set before updateMenuItem, which reads the stored and waiting lists from the
		// manager.
		mLogoListManager = LogoListManager.getInstance();

		updateMenuItem();

		// Cleared on every start so that a back press asks again about unsaved logos.
		mConfirmDone = false;
	}

	@Override
	public boolean onBackPressedFragment() {
		// Returning true lets the activity go back. Returning false consumes the press while the
		// confirmation dialog is open. The dialog appears only when no choice has been made yet
		// and waiting logos need memory.
		boolean ret = true;
		boolean isNoRegisterLogo = false;

		if (mConfirmDone == false) {
			if (isNoRegisterLogo == false && mLogoListManager.getUnRegisterdLogoMemorySize() > 0) {
				isNoRegisterLogo = true;

				AlertDialog.Builder alertDialogOnBack = new AlertDialog.Builder(getActivity());
				alertDialogOnBack.setMessage(initOnBackPressedMessage());
				alertDialogOnBack.setCancelable(false);
				alertDialogOnBack.setPositiveButton(R.string.CM_Yes, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// Yes stores directly, without the second confirmation that the Store
						// button shows.
						execRegisterLogo(false);
					}
				});
				alertDialogOnBack.setNeutralButton(R.string.CM_No, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// Set before re-firing the back event, so the nested call to this method
						// returns true instead of showing the dialog again.
						mConfirmDone = true;
						// Activityのイベントを発行
						getActivity().onBackPressed();
					}
				});
				alertDialogOnBack.setNegativeButton(R.string.CM_Cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
					}
				});
				AlertDialog alertDialogOnBackCreate = alertDialogOnBack.create();
				alertDialogOnBackCreate.show();
			}
		}

		if (isNoRegisterLogo == false) {
			ret = true;
		} else {
			ret = false;
		}

		return ret;
	}

	/**
	 * The picked image comes back to onActivityResult under request code 2.
	 */
	private void callSelectImage() {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_PICK);
		intent.setType("image/*");

		// 登録アクティビティ開始
		startActivityForResult(intent, 2);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// 成功時
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 2:

				// The picked URI is resolved to a file path through the DATA column. A null cursor
				// or a null path shows the file error instead of opening the add screen.
				ContentResolver cr = getActivity().getContentResolver();
				String[] columns = { MediaStore.Images.Media.DATA };
				Cursor c = cr.query(intent.getData(), columns, null, null, null);
				if (c != null) {
					c.moveToFirst();
					LogoListItemData itemData = new LogoListItemData();
					itemData.setOrgFullPathName(c.getString(0));
					c.close();

					// The new item carries only the original path. It is handed to the next screen
					// together with ACTION_ADD.
					if (itemData.getOrgFullPathName() != null) {
						setLogoListItemData(itemData);
						onClickAddButton();
					} else {
						ShowMsg.showError(R.string.LG_Message_Failed_To_Create_File, getActivity());
					}
				} else {
					ShowMsg.showError(R.string.LG_Message_Failed_To_Create_File, getActivity());
				}

				break;
			}
		}
	}

	/***
	 * ロゴ登録コマンド実行
	 * 
	 */
	private void execRegisterLogo(boolean isShowDialog) {
		// Example: 10000 bytes free in FS q mode gives 9998 writable bytes. With 9999 bytes of
		// waiting logos the no-space dialog is shown; with 9998 storing goes ahead.
		int writable_size = getLogoWritableMemorySize();

		if (writable_size >= mLogoListManager.getUnRegisterdLogoMemorySize()) { // チェック
			// The Store button passes true to get a confirmation. The back-press dialog passes
			// false because the user has already said yes.
			if (isShowDialog == true) {
				AlertDialog.Builder alertDialogOnStore = new AlertDialog.Builder(getActivity());
				alertDialogOnStore.setMessage(initStoreLogoMessage());
				alertDialogOnStore.setPositiveButton(R.string.CM_Yes, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						LogoStoringFragment.StoreLogoTask stroreLogoTask = new LogoStoringFragment.StoreLogoTask(
								getActivity());
						stroreLogoTask.execute();
					}
				});
				alertDialogOnStore.setNeutralButton(R.string.CM_No, null);
				AlertDialog alertDialogOnStoreCreate = alertDialogOnStore.create();
				alertDialogOnStoreCreate.show();
			} else {
				StoreLogoTask task = new StoreLogoTask(getActivity());
				task.execute();
			}
		} else {
			AlertDialog.Builder alertDialogOnStore = new AlertDialog.Builder(getActivity());
			alertDialogOnStore.setMessage(R.string.LG_Message_Cannot_Store_No_Space);
			alertDialogOnStore.setPositiveButton(R.string.CM_OK, null);
			alertDialogOnStore.create().show();
		}
	}

	public static LogoStoringFragment newInstance() {
		LogoStoringFragment fragment = new LogoStoringFragment();
		return fragment;
	}

	public LogoStoringFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The state comes from the saved instance, or from the arguments on first creation.
		// Bundle.getInt gives 0 when the key is missing.
		if (savedInstanceState == null) {
			savedInstanceState = getArguments();
		}
		if (savedInstanceState != null) {
			int state = savedInstanceState.getInt("key_param_state");
			super.setState(state);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.fragment_utility_logo_storing, container, false);

		// 設定情報からロゴ登録方法の取得
		TMUtilityApplication application = (TMUtilityApplication) getActivity().getApplication();
		PrinterSettingStore printerSettingsStore = application.getPrinterSettingStore();
		LogoSettingData logoSettingData = printerSettingsStore.getLogoSettingData();
		// Read on every view creation. Print visibility, sorting, list limits, messages and the
		// memory check all branch on this flag.
		mEnableGSLCommand = logoSettingData.getEnableGSLCommand(); // GS L使用

		// title bar setting
		Button settingsButton = (Button) getActivity().findViewById(R.id.customTitlebar_button);
		// The activity's title-bar button is hidden here and again in onDestroyView, so its
		// settings listener fires only if something else makes it visible.
		settingsButton.setVisibility(View.GONE);
		settingsButton.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickSettingsButton();
			}
		});

		// ロゴ登録ボタン
		mLogoStoreButton = (Button) v.findViewById(R.id.logoStoring_button_store);
		mLogoStoreButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				execRegisterLogo(true);
			}
		});

		// 容量ボタン
		Button useStorageButton = (Button) v.findViewById(R.id.logoStoring_button_size);
		useStorageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickInfoButton();
			}
		});

		// ロゴ追加ボタン
		mAddLogoButton = (Button) v.findViewById(R.id.logoStoring_button_add);
		mAddLogoButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callSelectImage();
			}
		});

		// 保存ボタン
		mSaveButton = (Button) v.findViewById(R.id.logoStoring_button_save);
		mSaveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickSaveButton();
			}
		});

		// 印刷ボタン
		mPrintButton = (Button) v.findViewById(R.id.logoStoring_button_print);
		mPrintButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickPrintButton();
			}
		});
		// GS Lの場合は印刷を非表示
		enablePrintButton();

		initMenuList(v);

		return v;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		Button settingsButton = (Button) getActivity().findViewById(R.id.customTitlebar_button);
		settingsButton.setVisibility(View.GONE);
	}

	private void initMenuList(View v) {
		// The list and adapter are created once per fragment instance and reused when the view is
		// recreated. updateMenuItem edits mAllLogoList in place and then notifies this adapter.
		if (mMenuAdapter == null) {
			mAllLogoList = new ArrayList<LogoListItemData>();
			mMenuAdapter = new MenuAdapterLogoStoring(getActivity(), mAllLogoList, true);

		}

		ListView menuList = (ListView) v.findViewById(R.id.logoStoring_list_menu);
		menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

				LogoListItemData itemData = mMenuAdapter.getItem(pos);
				onClickEditItem(itemData);

			}
		});
		menuList.setAdapter(mMenuAdapter);
	}

	/**
	 * Rebuilds the stored list from the key codes in the printer's logo settings, plus the top and
	 * bottom logo key codes from the auto-cut settings. The byte casts keep only the low 8 bits of
	 * each value.
	 */
	private void updateStoredLogoList() {
		TMUtilityApplication tmUtilityApplication = (TMUtilityApplication) getActivity().getApplication();
		PrinterSettingStore printerSettingsStore = tmUtilityApplication.getPrinterSettingStore();

		AutoCutSettingData autoCutSettingData = printerSettingsStore.getAutoCutSettingData();
		LogoSettingData logoSettingData = printerSettingsStore.getLogoSettingData();

		ArrayList<NvgParam> storedKCList = logoSettingData.getmUsedKeyCode();

		byte topLogoKc1 = (byte) autoCutSettingData.getByTopLogoKcOne().getCurrentPrintrerInfo();
		byte topLogoKc2 = (byte) autoCutSettingData.getByTopLogoKcTwo().getCurrentPrintrerInfo();
		byte bottomLogoKc1 = (byte) autoCutSettingData.getByBottomLogoKcOne().getCurrentPrintrerInfo();
		byte bottomLogoKc2 = (byte) autoCutSettingData.getByBottomLogoKcTwo().getCurrentPrintrerInfo();
		mLogoListManager.updateStoredLogoList(storedKCList, topLogoKc1, topLogoKc2, bottomLogoKc1, bottomLogoKc2);

	}

	private void onClickEditItem(LogoListItemData itemData) {
		if (getNextButtonListener() != null) {
			super.setAction(ACTION_EDIT);
			super.setLogoListItemData(itemData);
			getNextButtonListener().onClick(this);
		}
	}

	public void updateMenuItem() {

		int registerableLogoNum = REGISTERABLE_LOGO_NUMBER;

		// Only GS L mode refreshes the stored list from the printer settings before the list is
		// rebuilt.
		if (mEnableGSLCommand) {
			updateStoredLogoList();
		}

		// The list is rebuilt with stored logos first, then waiting ones. In GS L mode it is then
		// re-sorted by key code.
		mAllLogoList.clear();
		mAllLogoList.addAll(mLogoListManager.getStoredLogoList());
		mAllLogoList.addAll(mLogoListManager.getUnRegisterdLogoList());

		if (mEnableGSLCommand) {
			if(mLogoListManager.existsUnRegisterdLogo() == false) {
				mLogoStoreButton.setEnabled(false);
				mSaveButton.setEnabled(false);
			}

			Collections.sort(mAllLogoList, new KeycodeComparator());
		} else {
			if (0 == mAllLogoList.size()) {
				mLogoStoreButton.setEnabled(false); // ロゴ登録
				mSaveButton.setEnabled(false); // 保存ボタン
			} else {
				// In FS q mode Store is disabled when the waiting logos need no memory, even if
				// stored logos are listed.
				if(0 == mLogoListManager.getUnRegisterdLogoMemorySize()) {
					mLogoStoreButton.setEnabled(false); // ロゴ登録
				}
			}
			registerableLogoNum = REGISTERABLE_LOGO_NUMBER_TMU;
		}

		mMenuAdapter.notifyDataSetChanged();

		// Example in FS q mode: 254 entries leave Add enabled, and 255 disable it.
		if (mAllLogoList.size() < registerableLogoNum) {
			mAddLogoButton.setEnabled(true);
		} else {
			mAddLogoButton.setEnabled(false);
		}
	}

	private void enablePrintButton() {
		if (mEnableGSLCommand) {
			mPrintButton.setVisibility(View.GONE);
		}
	}

	private String initStoreLogoMessage() {
		String strMessage = getString(R.string.LG_Message_Confirm_Store_Logo);

		// The extra notice line is added only for FS q mode; GS L mode shows the plain
		// confirmation.
		if (mEnableGSLCommand == false) {
			strMessage += "\n";
			strMessage += getString(R.string.LG_Notice_Delete_All_Logo_And_Take_Long_Time);
		}

		return strMessage;

	}

	private String initOnBackPressedMessage() {
		String strMessage = getString(R.string.CM_Message_Confirm_Set_Settings_To_Printer);

		if (mEnableGSLCommand == false) {
			strMessage += "\n";
			strMessage += getString(R.string.LG_Notice_Delete_All_Logo_And_Take_Long_Time);
		}
		return strMessage;
	}

	/**
	 * Uses the free NV memory value from the last printer settings that were read, not a fresh
	 * query.
	 */
	private int getLogoWritableMemorySize() {
		int nMemory = 0;
		TMUtilityApplication application = (TMUtilityApplication) getActivity().getApplication();
		 
		PrinterSettingStore printerSettingsStore = application.getPrinterSettingStore();
		LogoSettingData mLogoSetting = printerSettingsStore.getLogoSettingData();
		nMemory = mLogoSetting.getMlNVFreeMemory().getCurrentPrintrerInfo();

		if (mEnableGSLCommand == false) {
			// [End Code]用 2 byte 減算
			nMemory -= LOGO_CONTROL_FSQ_END_CODE_SIZE;
		}

		return nMemory;
	}
	
	/* ************************************************************** */
	/**
	 * ボタン項目押下処理
	 */
	/* ************************************************************** */
	private void onClickSettingsButton() {
		if (getNextButtonListener() != null) {
			super.setAction(ACTION_SETTINGS);
			getNextButtonListener().onClick(this);
		}
	}

	private void onClickInfoButton() {
		if (getNextButtonListener() != null) {
			super.setAction(ACTION_USAGE);
			getNextButtonListener().onClick(this);
		}
	}
	private void onClickAddButton() {
		if (getNextButtonListener() != null) {
			super.setAction(ACTION_ADD);
			getNextButtonListener().onClick(this);
		}
	}

	private void onClickSaveButton() {
		if (getNextButtonListener() != null) {
			super.setAction(ACTION_SAVE);
			getNextButtonListener().onClick(this);
		}
	}

	private void onClickPrintButton() {
		if (getNextButtonListener() != null) {
			super.setAction(ACTION_TEST_PRINT);
			LogoListItemData itemData = new LogoListItemData();
			// Test print passes an empty item marked as stored, with no image path.
			itemData.setStored(true);
			setLogoListItemData(itemData);
			getNextButtonListener().onClick(this);
		}
	}
	
	/* ************************************************************** */
	/**
	 * ロゴ登録コマンド実行Task
	 */
	/* ************************************************************** */
	private class StoreLogoTask extends UtilityAsyncTask {

		private PrinterInfo mPrinterInfo;

		private LogoSettingData mLogoSettingData;

		public StoreLogoTask(Context context) {
			super(context);

			// Settings and printer info are captured here, when the task is constructed, and
			// reused by the task methods.
			TMUtilityApplication application = (TMUtilityApplication) getActivity().getApplication();
			PrinterSettingStore printerSettingsStore = application.getPrinterSettingStore();
			mLogoSettingData = printerSettingsStore.getLogoSettingData();

			mPrinterInfo = AppPrefs.loadPrinterInfo(getActivity());

			setNeedsReConnect(false);
			setTaskSucceddedMessage(R.string.LG_Message_Success_Store);
			setTaskFailedMessage(R.string.LG_Message_Failed_To_Store);
			setProgressStyle(mEnableGSLCommand);

		}

		@Override
		protected void onPostExecute(Integer result) {
			// On result 0 the logos collected in mSaveLogoList by checkPrinterSettingData are
			// written to a logo file named from the printer name. updateMenuItem runs only when
			// the save succeeds or the delete call returns true.
			super.onPostExecute(result);

			// ロゴ保存（登録成功時）
			SaveLogoUtility saveLogo = new SaveLogoUtility(mPrinterInfo.getPrinterName());
			String fileName = saveLogo.createLogoFileName();
			String savePath = saveLogo.createSaveFolder(getActivity());

			File saveFile = new File(savePath, fileName);
			if (result.intValue() == 0 && saveFile != null) { // ファイル保存
				SaveTlgFile saveTlg = new SaveTlgFile(getActivity(), mSaveLogoList);
				if (saveTlg.saveFileWithNoCheck(saveFile.getAbsolutePath()) == false) {
					if (new File(fileName).delete() == false) {
						return;
					}
				}
			} else {
				if (new File(fileName).delete() == false) {
					return;
				}
			}
			updateMenuItem();

		}

		@Override
		protected int sendSpecificCommand() {
			// Builds one buffer for all waiting logos and sends it with a 300000 ms timeout. In FS
			// q mode the buffer begins with 1C 71 and a count, so three waiting logos give 1C 71
			// 03 followed by three graphic blocks. It returns 2 when an image runs out of memory
			// and 8 when a command cannot be built; otherwise it returns sendCommand's result.
			int retcode = 0;

			ByteArrayOutputStream bo = new ByteArrayOutputStream();

			if (mEnableGSLCommand == false) {
				int logoNumber = mLogoListManager.getUnRegisterdLogoList().size();
				byte[] b = { 0x1C, 0x71, (byte) logoNumber };

				bo.write(b, 0, b.length);
			}

			for (LogoListItemData logoItem : mLogoListManager.getUnRegisterdLogoList()) {

				PrinterInfo mPrinterInfo = AppPrefs.loadPrinterInfo(getActivity());

				// ロゴ実体情報の作成
				TMLogoImage bmp;
				try {
					// Each logo image is rebuilt from its original file, converted for the printer
					// described by the freshly loaded printer info.
					bmp = PrinterUtil.createSupportedLogoImage(getActivity(), mPrinterInfo, logoItem.getOrgFullPathName());
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
					return 2;
				}

				// ロゴ登録コマンド作成
				TMCommandCreator creator = new TMCommandCreator();
				byte[] b;
				if (mEnableGSLCommand == false) {
					b = creator.GetFSLogoGraphicBuffer(bmp.getImageWidth(), bmp.getImageHeight(), bmp.getLogoData());
				} else {
					// Set true when using an archaic firmware model.
					b = creator.GetLogoStoreCommand(logoItem.getKc1(), logoItem.getKc2(),
							bmp.getImageWidth(), bmp.getImageHeight(), bmp.getLogoData(),
							PrinterUtil.isUeLegacyGsLCommand(mPrinterInfo.getPrinterName())
					);
				}

				// コマンド作成に失敗時は失敗終了
				if (b == null) {
					retcode = 8;
					return retcode;
				}

				// コマンドをバッファに加算
				bo.write(b, 0, b.length);
			}
			// バッファに加算された登録コマンドを一括で送信
			retcode = sendCommand(bo.toByteArray(), 300000, false);

			try {
				bo.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

			return retcode;
		}

		@Override
		protected int getPrinterSettings(EpsonIo epsonIo) {
			int retcode = 0;

			// GS L mode waits 5 s, then polls the logo settings until a read returns 0, 60 tries
			// run out, or 45 s have passed since polling began. Between tries it sleeps 5 s and
			// reads any pending reply. With fast failures about nine or ten tries fit in 45 s, so
			// the time check usually ends the loop first.
			if (mEnableGSLCommand) {
				BaseEngine baseEngine = new BaseEngine();

				try {
					Thread.sleep(5000);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}

				long startTime = System.currentTimeMillis();
				long timeOut = 45000;
				int retry = 60;
				long tmpTimeout = 0;
				for (int i = 0; i < retry; i++) {

					// A negative remaining time ends the loop, leaving retcode at the last failed
					// read's value.
					tmpTimeout = timeOut - (System.currentTimeMillis() - startTime);
					if (tmpTimeout < 0) {
						break;
					}

					retcode = mLogoSettingData.getLogoSettingData(epsonIo, 1);
					if (retcode == 0)
						break;

					try {
						Thread.sleep(5000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

					try {
						ArrayList<Byte> response = new ArrayList<Byte>();
						// A receive error is only printed; the loop goes on to the next try.
						baseEngine.receiveResponse(epsonIo, response, 0);
					} catch (EpsonIoException e) {
						e.printStackTrace();
					}
				}
			}
			// GS L以外のチェック
			else {
				retcode = checkPrinterStateReply();
			}

			return retcode;
		}

		@Override
		protected boolean checkPrinterSettingData() {
			// Reconciles the lists once the printer has been queried, and fills mSaveLogoList for
			// onPostExecute. Returns true only in GS L mode, when the printer's key-code count
			// differs from the number of stored plus waiting logos.
			boolean isChangedSettings = false;

			// Created once and cleared on every run, so the saved file holds only this run's
			// logos.
			if (mSaveLogoList == null) {
				mSaveLogoList = new ArrayList<LogoListItemData>();
			}
			mSaveLogoList.clear();

			if (mEnableGSLCommand)
			{
				ArrayList<NvgParam> usedKeyCodeList = mLogoSettingData.getmUsedKeyCode();

				int num = mLogoListManager.getStoredLogoList().size();
				num += mLogoListManager.getUnRegisterdLogoList().size();

				// On a count mismatch, waiting logos whose key codes the printer now reports are
				// removed from the waiting list. The save list stays empty in this case.
				if (num != usedKeyCodeList.size()) {
					isChangedSettings = true;

					for (LogoListItemData itemData : mLogoListManager.getUnRegisterdLogoList()) {
						for (NvgParam param : usedKeyCodeList) {
							if (itemData.getKc1() == param.getByKC1() && itemData.getKc2() == param.getByKC2()) {
								mLogoListManager.removeUnRegisterdLogo(itemData);
								break;
							}
						}
					}

				} else {
					// On a count match all waiting logos count as stored: they are copied to the
					// save list and the waiting list is cleared.
					mSaveLogoList.addAll(mLogoListManager.getUnRegisterdLogoList());
					mLogoListManager.clearUnRegisterdLogo();
				}
			} else {
				// FS q mode records the total listed count as the stored count, updates the
				// waiting list with true, and copies the resulting waiting list for saving.
				mLogoSettingData.setStroedLogoNum(mAllLogoList.size());
				mLogoListManager.updateUnRegisterdLogoList(true);

				mSaveLogoList.addAll(mLogoListManager.getUnRegisterdLogoList());
			}

			return isChangedSettings;
		}

		private int checkPrinterStateReply() {
			// Returns 1 when there is no port or it cannot be reopened within 60 s; otherwise it
			// returns getPrinterStateReply's result.
			int retcode = 1;
			EpsonIo epsonIo = getPort();
			if (epsonIo != null) {
				// Closes and reopens the port until open succeeds or 60 s have passed, waiting 5 s
				// between tries. Close errors are ignored.
				long startTime = System.currentTimeMillis();
				while (true) {
					if (System.currentTimeMillis() - startTime >= PRINTER_STATE_REPLY_TIMEOUT) {
						return 1;
					}
					// 接続できるまでリトライ
					try {
						epsonIo.close();
					} catch (EpsonIoException e) {
					}
					try {
						epsonIo.open(mDeviceType, mPrinterAddress, null);
						break;
					} catch (EpsonIoException e) {
						try {
							Thread.sleep(5000);
						} catch (InterruptedException e1) {
							e1.printStackTrace();
						}
						continue;
					}
				}
				retcode = getPrinterStateReply(PRINTER_STATE_REPLY_TIMEOUT);
			} else
				retcode = 1;
			return retcode;
		}
	}

	/* ************************************************************** */
	/**
	 * キーコードの昇順に一覧を並べ替える。
	 *  キー1、キー2の順で比較
	 */
	/* ************************************************************** */
	private static class KeycodeComparator implements Comparator<LogoListItemData> {
		/**
		 * Example: key codes (32,33) sort before (32,34), which sort before (33,32). Equal pairs
		 * compare as 0.
		 */
		public int compare(LogoListItemData lhs, LogoListItemData rhs) {

			int key1 = lhs.getKc1();
			int rKey1 = rhs.getKc1();
			int ret;

			if (key1 < rKey1) {
				ret = -1;
			} else if (key1 == rKey1) {
				int key2 = lhs.getKc2();
				int rKey2 = rhs.getKc2();
				if (key2 < rKey2) {
					ret = -1;
				} else if (key2 == rKey2) {
					ret = 0;
				} else {
					ret = 1;
				}
			} else {
				ret = 1;
			}
			return ret;
		}
	}

	/* ************************************************************** */
	/**
	 * 内部データ
	 */
	/* ************************************************************** */

	private ArrayList<LogoListItemData> mAllLogoList;
	private MenuAdapterLogoStoring mMenuAdapter;
	private LogoListManager mLogoListManager;
	/**
	 * Set by the No choice in the back-press dialog and cleared in onStart.
	 */
	private boolean mConfirmDone;

	private Button mLogoStoreButton;
	private Button mAddLogoButton;
	private Button mSaveButton;
	private Button mPrintButton;

	/**
	 * Stays true until onCreateView reads the printer's logo setting.
	 */
	private boolean mEnableGSLCommand = true;

	/**
	 * Written by checkPrinterSettingData on the task thread and read by onPostExecute to build the
	 * saved file.
	 */
	ArrayList<LogoListItemData> mSaveLogoList = null;
}

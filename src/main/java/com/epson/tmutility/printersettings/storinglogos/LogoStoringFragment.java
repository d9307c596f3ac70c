/*
 * Shows the logos the printer already holds together with logos picked on the device but not yet
 * stored, and sends the new ones to the printer. The list comes from LogoListManager and, when
 * mEnableGSLCommand is set, is first merged with the printer's used key codes. Buttons hand the
 * user's choice to the host by setting an action code and calling the next-button listener.
 * StoreLogoTask builds one command buffer for every unregistered logo, sends it, waits for the
 * printer to answer again, and reconciles the list with the printer. When the task returns 0 it
 * writes the saved logos to a file. Most branches depend on mEnableGSLCommand: when set, logos are
 * keyed by two key codes and sorted; when clear, all logos go in one header-prefixed buffer and
 * two bytes of free memory are held back.
 */
package com.epson.tmutility.printersettings.storinglogos;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.epson.tmutility.R;
import com.epson.tmutility.TMUtilityApplication;
import com.epson.tmutility.common.PrinterInfo;
import com.epson.tmutility.common.accessory.VisualMediaController;
import com.epson.tmutility.common.uicontroler.style.MenuAdapterLogoStoring;
import com.epson.tmutility.common.utility.PrinterUtil;
import com.epson.tmutility.common.utility.ThreadUtil;
import com.epson.tmutility.datastore.application.AppPrefs;
import com.epson.tmutility.datastore.printersettings.PrinterSettingStore;
import com.epson.tmutility.datastore.printersettings.autopapercut.AutoCutSettingData;
import com.epson.tmutility.datastore.printersettings.storinglogos.LogoListItemData;
import com.epson.tmutility.datastore.printersettings.storinglogos.LogoSettingData;
import com.epson.tmutility.datastore.printersettings.storinglogos.NvgParam;
import com.epson.tmutility.engine.common.BaseEngine;
import com.epson.tmutility.library.communication.EpsonIoController;
import com.epson.tmutility.library.tmutilitylib.TMCommandCreator;
import com.epson.tmutility.library.tmutilitylib.TMLogoImage;
import com.epson.tmutility.printersettings.common.BaseFragment;
import com.epson.tmutility.printersettings.common.UtilityAsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class LogoStoringFragment extends LogoStoringBaseFragment{
    /**
     * Action codes passed to setAction just before the next-button listener is called, so the host
     * can tell which button or list row started the transition.
     */
    public static final int ACTION_ADD          = 0;
    public static final int ACTION_SAVE         = 1;
    public static final int ACTION_USAGE        = 2;
    public static final int ACTION_SETTINGS     = 3;
    public static final int ACTION_EDIT         = 4;
    public static final int ACTION_TEST_PRINT   = 5;

    /**
     * Upper bound on list entries before the add button is disabled: this one applies when
     * mEnableGSLCommand is set, the TMU one when it is clear.
     */
    private static final int REGISTERABLE_LOGO_NUMBER = 999;
    private static final int REGISTERABLE_LOGO_NUMBER_TMU = 255;
    /**
     * Used twice in checkPrinterStateReply: as the limit for reconnect attempts and as the wait
     * for the status reply.
     */
    private static final int PRINTER_STATE_REPLY_TIMEOUT = 60 * 1000;

    /**
     * Subtracted from the printer's free memory when mEnableGSLCommand is clear; for example, 1000
     * free bytes leave 998 writable.
     */
    private static final int LOGO_CONTROL_FSQ_END_CODE_SIZE = 2;

    private Context                     mContext;
    private LogoListManager             mLogoListManager;

    private Button                      mLogoStoreButton;
    private Button                      mAddLogoButton;
    private Button                      mSaveButton;
    private Button                      mPrintButton;

    private MenuAdapterLogoStoring      mMenuAdapter;
    private final ArrayList<LogoListItemData> mAllLogoList = new ArrayList<>();

    /**
     * Set when the user answers No to the leave prompt so that the back press dispatched again
     * gets through; reset in onStart.
     */
    private boolean mConfirmDone;

    /**
     * Overwritten in onCreateView from the stored LogoSettingData before any button state or
     * message depends on it.
     */
    private boolean mEnableGSLCommand = true;

    /**
     * Filled by StoreLogoTask.checkPrinterSettingData and read in onPostExecute as the list
     * written to the tlg file.
     */
    ArrayList<LogoListItemData> mSaveLogoList = null;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        if (context instanceof BaseFragment.OnClickNextButtonListener) {
            super.setOnClickNextButtonListener((BaseFragment.OnClickNextButtonListener)context);
        }

    }

    public static LogoStoringFragment newInstance() {
        return new LogoStoringFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved instance state takes priority over the fragment arguments as the source of
        // key_param_state.
        Bundle args = savedInstanceState;
        if (savedInstanceState == null) {
            args = getArguments();
        }

        if (args != null) {
            super.setState(args.getInt("key_param_state"));
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //再起動の場合、起動し直し画面を表示中のため、本フラグメント内ではなにも実施しない
        if (isRestartScreen) {
            return null;
        }
        View rootView = inflater.inflate(R.layout.fragment_utility_logo_storing, container, false);

        // GS(/Lコマンドの使用可否を取得する
        mEnableGSLCommand = ((TMUtilityApplication)getActivity().getApplication()).getPrinterSettingStore().getLogoSettingData().getEnableGSLCommand();

        mLogoStoreButton = (Button) rootView.findViewById(R.id.logoStoring_button_store);
        // true makes execRegisterLogo ask for confirmation first; the back-press dialog passes
        // false because the user has already agreed.
        mLogoStoreButton.setOnClickListener(view -> execRegisterLogo(true));

        Button button = (Button) rootView.findViewById(R.id.logoStoring_button_size);
        button.setOnClickListener(view -> onClickInfoButton());

        mAddLogoButton = (Button) rootView.findViewById(R.id.logoStoring_button_add);
        mAddLogoButton.setOnClickListener(view -> callSelectImage());

        mSaveButton = (Button) rootView.findViewById(R.id.logoStoring_button_save);
        mSaveButton.setOnClickListener(view -> onClickSaveButton());

        mPrintButton = (Button) rootView.findViewById(R.id.logoStoring_button_print);
        mPrintButton.setOnClickListener(view -> onClickPrintButton());
        // Needs mEnableGSLCommand, which is read a few lines above.
        enablePrintButton();

        initMenuList(rootView);

        initializePickMediaLauncher();

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        setTitleText(R.string.CM_Storing_Logos);

        // updateMenuItem runs here rather than in onCreateView, so the list and button states are
        // rebuilt each time the fragment becomes visible, for example after returning from an add
        // or edit screen.
        mLogoListManager = LogoListManager.getInstance();
        updateMenuItem();

        mConfirmDone = false;
    }

    @Override
    public boolean onBackPressedFragment() {
        // 確認済みで無い場合は条件に該当するならば表示する
        if (!mConfirmDone) {
            // 未登録ロゴの合計サイズが 0 より多い場合
            if (mLogoListManager.getUnRegisterdLogoMemorySize() > 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                // メッセージ
                builder.setMessage(initOnBackPressedMessage());
                builder.setCancelable(false);
                // Yesボタン
                builder.setPositiveButton(R.string.CM_Yes,
                        (dialog, which) -> execRegisterLogo(false) );
                // Noボタン
                builder.setNeutralButton(R.string.CM_No,
                        (dialog, which) -> {
                            mConfirmDone = true;
                            requireActivity().getOnBackPressedDispatcher().onBackPressed();
                        });
                // Cancelボタン
                builder.setNegativeButton(R.string.CM_Cancel,
                        (dialog, which) -> {/*何もしない*/});
                AlertDialog alert = builder.create();
                alert.show();
                return false;
            }
        }
        return true;
    }

    // 画像を選択する
    private void callSelectImage() {
        mVisualMediaController.launch();
    }

    // ロゴ登録を実行する。空き容量が足りない場合はエラーを表示する
    private void execRegisterLogo(boolean showdialog) {
        // 未登録ロゴの合計サイズがプリンタの空き容量以下の場合、プリンタに未登録ロゴを登録する
        if (getLogoWritableMemorySize() >= mLogoListManager.getUnRegisterdLogoMemorySize() ) {
            if (showdialog) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                // メッセージ
                builder.setMessage(initStoreLogoMessage());
                // OKボタン
                builder.setPositiveButton(R.string.CM_Yes,
                        (dialog, which) -> new StoreLogoTask(getActivity()).execute());
                // NGボタン
                builder.setNeutralButton(R.string.CM_No, null );
                AlertDialog alert = builder.create();
                alert.show();
            } else {
                new StoreLogoTask(getActivity()).execute();
            }
        }
        else {
            AlertDialog.Builder build = new AlertDialog.Builder(getActivity());
            build.setMessage(R.string.LG_Message_Cannot_Store_No_Space);
            build.setPositiveButton(R.string.CM_OK,null);
            AlertDialog alert = build.create();
            alert.show();
        }
    }

    private void onClickInfoButton() {
        if( getNextButtonListener() != null ) {
            super.setAction(ACTION_USAGE);
            getNextButtonListener().onClick(this);
        }
    }

    private void onClickAddButton() {
        if( getNextButtonListener() != null ) {
            super.setAction(ACTION_ADD);
            getNextButtonListener().onClick(this);
        }
    }

    private void onClickSaveButton() {
        if( getNextButtonListener() != null ) {
            super.setAction(ACTION_SAVE);
            getNextButtonListener().onClick(this);
        }
    }

    private void onClickPrintButton() {
        // Test print uses a fresh item marked as stored instead of a list entry.
        if( getNextButtonListener() != null ) {
            super.setAction(ACTION_TEST_PRINT);
            LogoListItemData data = new LogoListItemData();
            data.setStored(true);
            super.setLogoListItemData(data);
            getNextButtonListener().onClick(this);
        }
    }

    private void initMenuList(View rootView) {
        // The adapter is created only once and keeps a reference to mAllLogoList, so later changes
        // to that list show after notifyDataSetChanged.
        if (mMenuAdapter == null) {
            mMenuAdapter = new MenuAdapterLogoStoring(getActivity(), mAllLogoList, true);
        }

        ListView menuListView = (ListView) rootView.findViewById(R.id.logoStoring_list_menu);
        menuListView.setOnItemClickListener((parent, view, position, id) -> onClickEditItem(mMenuAdapter.getItem(position)));

        menuListView.setAdapter(mMenuAdapter);
    }

    private void updateStoredLogoList() {
        PrinterSettingStore pss = ((TMUtilityApplication) getActivity().getApplication()).getPrinterSettingStore();
        AutoCutSettingData data = pss.getAutoCutSettingData();
        // The four key codes of the logos used at the top and bottom in the auto-cut settings are
        // narrowed to bytes and passed with the printer's used key codes, so the manager can
        // rebuild its stored list.
        byte byTopLogoKcOne = (byte) data.getByTopLogoKcOne().getCurrentPrinterInfo();
        byte byTopLogoKcTwo = (byte) data.getByTopLogoKcTwo().getCurrentPrinterInfo();
        byte byBottomLogoKcOne = (byte) data.getByBottomLogoKcOne().getCurrentPrinterInfo();
        byte byBottomLogoKcTwo = (byte) data.getByBottomLogoKcTwo().getCurrentPrinterInfo();
        ArrayList<NvgParam> lists = pss.getLogoSettingData().getmUsedKeyCode();
        mLogoListManager.updateStoredLogoList(
                lists,
                byTopLogoKcOne,
                byTopLogoKcTwo,
                byBottomLogoKcOne,
                byBottomLogoKcTwo
                );
    }

    private void onClickEditItem(LogoListItemData data) {
        if( getNextButtonListener() != null ) {
            super.setAction(ACTION_EDIT);
            super.setLogoListItemData(data);
            getNextButtonListener().onClick(this);
        }
    }

    /**
     * Rebuilds the list as stored logos followed by unregistered logos and updates the buttons. It
     * only ever disables the store and save buttons and never re-enables them.
     */
    public void updateMenuItem() {
        if (mEnableGSLCommand) {
            updateStoredLogoList();
        }

        mAllLogoList.clear();
        mAllLogoList.addAll(mLogoListManager.getStoredLogoList());
        mAllLogoList.addAll(mLogoListManager.getUnRegisterdLogoList());

        int addMax;
        if (mEnableGSLCommand) {
            // 未登録ロゴが一つも存在しない場合
            if (mLogoListManager.existsUnRegisterdLogo() == false) {
                mLogoStoreButton.setEnabled(false);
                mSaveButton.setEnabled(false);
            }
            // Sorting by key code mixes stored and unregistered entries in key-code order, so the
            // stored-first order above holds only when mEnableGSLCommand is clear.
            addMax = REGISTERABLE_LOGO_NUMBER;
            //キーコード順に並び替え GS(/Lコマンドモードの場合
            Collections.sort(mAllLogoList, new KeycodeComparator());
        }else{
            if (mAllLogoList.isEmpty() == true) {
                mLogoStoreButton.setEnabled(false);
                mSaveButton.setEnabled(false);
            } else {
                // When mEnableGSLCommand is clear, a list with only stored logos keeps save
                // enabled but disables store, since nothing is left to send.
                if (0 == mLogoListManager.getUnRegisterdLogoMemorySize()) {
                    mLogoStoreButton.setEnabled(false);
                }
            }
            addMax = REGISTERABLE_LOGO_NUMBER_TMU;
        }
        mMenuAdapter.notifyDataSetChanged();
        // For example, with mEnableGSLCommand set, 999 entries disable adding and 998 allow one
        // more.
        mAddLogoButton.setEnabled(mAllLogoList.size() < addMax);
    }

    //GS(/Lコマンドをサポートしている機種の場合、Printボタンを表示しない
    private void enablePrintButton(){
        if (mEnableGSLCommand) {
            mPrintButton.setVisibility(View.GONE);
        }
    }

    //GS(/Lコマンド対応機種とそうでない機種で文言を使い分ける
    private String initStoreLogoMessage(){
        String message = getString(R.string.LG_Message_Confirm_Store_Logo);
        if (!mEnableGSLCommand) {
            message += "\n";
            message += getString(R.string.LG_Notice_Delete_All_Logo_And_Take_Long_Time);
        }
        return message;
    }

    private String initOnBackPressedMessage(){
        String message = getString(R.string.CM_Message_Confirm_Set_Settings_To_Printer);
        if (!mEnableGSLCommand) {
            message += "\n";
            message += getString(R.string.LG_Notice_Delete_All_Logo_And_Take_Long_Time);
        }
        return message;
    }

    private int getLogoWritableMemorySize(){
        PrinterSettingStore pss = ((TMUtilityApplication) getActivity().getApplication()).getPrinterSettingStore();
        int lNVFreeMemory = (pss.getLogoSettingData()).getMlNVFreeMemory().getCurrentPrinterInfo();
        // The space compared in execRegisterLogo against the total size of the unregistered logos.
        return  mEnableGSLCommand ? lNVFreeMemory : lNVFreeMemory - LOGO_CONTROL_FSQ_END_CODE_SIZE;
    }

    //----------------------------
    // Image Select
    //----------------------------
    /**
     * ActivityResultLauncher(VisualMediaLauncher)の初期化
     */
    final private VisualMediaController mVisualMediaController = new VisualMediaController();
    private void initializePickMediaLauncher() {
        // A null uri, as when the picker is closed with no choice, is ignored. Otherwise the uri
        // text becomes the item's original path and the add action is sent to the host.
        mVisualMediaController.initialize(this, uri -> {
            if (uri != null) {
                LogoListItemData data = new LogoListItemData();
                data.setOrgFullPathName(uri.toString());
                super.setLogoListItemData(data);
                onClickAddButton();
            }
        });
    }

    //----------------------------
    // キーコードで並び替えのためのクラス
    //----------------------------
    private static class KeycodeComparator implements Comparator<LogoListItemData>{
        @Override
        public int compare(LogoListItemData data1, LogoListItemData data2){
            int kc1_1 = data1.getKc1();
            int kc1_2 = data2.getKc1();
            if (kc1_1 < kc1_2) {
                return -1;
            } else if (kc1_1 > kc1_2) {
                return 1;
            } else {
                int kc2_1 = data1.getKc2();
                int kc2_2 = data2.getKc2();
                if (kc2_1 < kc2_2) {
                    return -1;
                } else if (kc2_1 > kc2_2) {
                    return 1;
                }
            }
            return 0;
        }
    }

    //----------------------------
    // Inner Class
    //----------------------------
    private class StoreLogoTask extends UtilityAsyncTask {

        private final PrinterInfo mPrinterInfo;
        private final LogoSettingData mLogoSettingData;

        public StoreLogoTask(Context context) {
            super(context);
            // Progress style and success and failure messages follow the mode; printer info and
            // logo settings are captured once here for use by the task methods.
            setNeedsReConnect(false);
            setTaskSucceddedMessage(R.string.LG_Message_Success_Store);
            setTaskFailedMessage(R.string.LG_Message_Failed_To_Store);
            setProgressStyle(mEnableGSLCommand);
            mPrinterInfo = AppPrefs.loadPrinterInfo(getActivity());
            mLogoSettingData = ((TMUtilityApplication) getActivity().getApplication())
                    .getPrinterSettingStore().getLogoSettingData();
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            SaveLogoUtility saveLog = new SaveLogoUtility(mPrinterInfo.getPrinterName());
            String fileName = saveLog.createLogoFileName();
            File file = new File(saveLog.createSaveFolder(getActivity()), fileName);
            // The file path is built before the result is checked. On a non-zero result, or a
            // failed write, the file is deleted, and the list is refreshed only if that delete
            // returns true.
            if (result == 0) {
                if (new SaveTlgFile(getActivity(), LogoStoringFragment.this.mSaveLogoList)
                    .saveFileWithNoCheck(file.getAbsolutePath())) {
                    updateMenuItem();
                } else {
                    if (file.delete()) {
                        updateMenuItem();
                    }
                }
            }
            else  {
                if (file.delete()) {
                    updateMenuItem();
                }
            }
        }

        @Override
        protected int sendSpecificCommand() {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            TMCommandCreator tmCommandCreator = new TMCommandCreator();
            byte[] commands;
            TMLogoImage tmLogoImage;

            //GS(/L非対応機種の場合コントロールコードを付加する。
            if (!mEnableGSLCommand) {
                // Only when mEnableGSLCommand is clear: a three-byte header whose last byte is the
                // number of unregistered logos. The count is cast to byte, so it fits only up to
                // 255, which matches REGISTERABLE_LOGO_NUMBER_TMU.
                byte [] header = new byte[3];
                header[0] = (byte)0x1C;
                header[1] = (byte)0x71;
                header[2] = (byte)(mLogoListManager.getUnRegisterdLogoList().size());
                byteArrayOutputStream.write(header,0,header.length);
            }

            // 未登録ロゴリストの数分処理する
            for( LogoListItemData data : mLogoListManager.getUnRegisterdLogoList()) {
                // Printer info is reloaded for each logo and used both to convert the image and to
                // choose the legacy form of the store command.
                PrinterInfo printerInfo = AppPrefs.loadPrinterInfo(getActivity());
                try {
                    tmLogoImage = PrinterUtil.createSupportedLogoImage(getActivity(),
                            printerInfo,
                            data.getOrgFullPathName());
                }
                catch (OutOfMemoryError e) {
                    // メモリ不足のため処理できない場合はエラーとする
                    e.printStackTrace();
                    // Stops at the first logo that cannot be converted, so nothing is sent.
                    return 2;
                }
                if (!mEnableGSLCommand) {
                    commands = tmCommandCreator.GetFSLogoGraphicBuffer(
                            tmLogoImage.getImageWidth(),
                            tmLogoImage.getImageHeight(),
                            tmLogoImage.getLogoData());
                }else{
                    // In this mode each logo is stored under its own two key codes.
                    commands = tmCommandCreator.GetLogoStoreCommand(
                            data.getKc1(),
                            data.getKc2(),
                            tmLogoImage.getImageWidth(),
                            tmLogoImage.getImageHeight(),
                            tmLogoImage.getLogoData(),
                            PrinterUtil.isUeLegacyGsLCommand(printerInfo.realPrinterName()));
                }
                if (commands == null) {
                    //コマンド生成に失敗
                    return 8;
                }
                byteArrayOutputStream.write(commands,0,commands.length);
            }

            // The whole buffer goes out in a single send with a five-minute timeout; the send
            // result becomes the task result.
            int resultOne = sendCommand(byteArrayOutputStream.toByteArray(), 300000/*5分*/, false);

            try {
                byteArrayOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return resultOne;
        }

        @Override
        protected int getPrinterSettings() {
            if (!mEnableGSLCommand) {
                return checkPrinterStateReply();
            }else{
                BaseEngine engine = new BaseEngine();

                // Waits 5 s first, then retries reading the logo settings until one read returns 0
                // or 45 s have passed since the first try. Each failed try waits another 5 s, so
                // there are at most about ten tries, well under the loop bound of 60. The last
                // read result is returned.
                ThreadUtil.toWaite(5 * 1000);
                long startTime = System.currentTimeMillis();
                int count = 6 * 10;
                int resultOne = 0;
                for (int i = 0; i < count; ++i) {
                    //残りの待ち時間（時間）＝45秒
                    long waitTime = 45 * 1000 - (System.currentTimeMillis() - startTime);
                    //予定時間を過ぎている。
                    if (waitTime < 0) {
                        break;
                    }
                    resultOne = mLogoSettingData.getLogoSettingData(1);
                    if (resultOne == 0) {
                        break;
                    } else {
                        ThreadUtil.toWaite(5 * 1000);
                        // Called with an empty list after each failed read.
                        engine.receiveResponse(new ArrayList<Byte>());
                    }
                }
                return resultOne;
            }
        }

        @Override
        protected boolean checkPrinterSettingData() {
            // プリンタのロゴ設定値と未登録ロゴリストを照合し、保存対象のロゴリストを作成する

            if (mSaveLogoList == null) {
                mSaveLogoList = new ArrayList<>();
            }
            // Cleared on every call so a repeated check does not add logos twice.
            mSaveLogoList.clear();
            if (mEnableGSLCommand) {
                // プリンターからロゴ情報を取得
                ArrayList<NvgParam> lists = mLogoSettingData.getmUsedKeyCode();

                // プリンターのロゴ情報とUI上に存在するロゴ情報についての嚙み合わせを行う
                if (mLogoListManager.getStoredLogoList().size() + mLogoListManager.getUnRegisterdLogoList().size()
                        == lists.size()) {
                    mSaveLogoList.addAll(mLogoListManager.getUnRegisterdLogoList());
                    mLogoListManager.clearUnRegisterdLogo();
                    return false;
                } else {
                    // プリンターに登録済みのキーコードを持つ未登録ロゴを取り除く
                    for (LogoListItemData logoListItemData : mLogoListManager.getUnRegisterdLogoList()) {
                        for (NvgParam logoParam : lists) {
                            if (logoListItemData.getKc1() == logoParam.getByKC1() &&
                                    logoListItemData.getKc2() == logoParam.getByKC2()) {
                                mLogoListManager.removeUnRegisterdLogo(logoListItemData);
                                break;
                            }
                        }
                    }
                    return true;
                }
            }else {
                // When mEnableGSLCommand is clear, the manager updates its unregistered list
                // first, and the save list is copied from the result.
                mLogoListManager.updateUnRegisterdLogoList(true);
                mSaveLogoList.addAll(mLogoListManager.getUnRegisterdLogoList());
                return false;
            }
        }
        //プリンタと再接続し、ステータス応答を待つ。
        private int checkPrinterStateReply() {
            EpsonIoController controller = EpsonIoController.getInstance();
            // Closes and reopens until open returns 0 or 60 s have passed, waiting 5 s between
            // tries. It then waits up to 60 s for a status reply.
            long startTime = System.currentTimeMillis();
            do {
                // Closes before each open so every attempt starts without an old connection; 1 is
                // returned if no open succeeds within the time limit.
                controller.close();
                int resCode = controller.open(getContext());
                if (resCode == 0) {
                    return getPrinterStateReply(PRINTER_STATE_REPLY_TIMEOUT);
                }
                ThreadUtil.toWaite(5 * 1000);
            } while (System.currentTimeMillis() - startTime < PRINTER_STATE_REPLY_TIMEOUT);
            return 1;
        }
    }

}

/*
 * Shows a printer's cover, paper, drawer and battery status in a four-row list and reacts to the
 * error states the printer reports. On creation, InitializeTask works on a background thread: it
 * probes the auto cutter with a real-time status query, then reads battery and cover-support
 * settings, creates and connects a Printer and starts its status monitor, and hands the result
 * back to the main thread. After that, status changes arrive through onPtrStatusChange, and the
 * Update button reruns the fetch through StatusAsyncTask. Every path ends in setStatusState, which
 * turns the latest snapshot and error flags into a state number, and updateStatusMenu, which shows
 * labels, menus or dialogs for that state.
 */
package com.epson.tmutility.printerstatus;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;

import com.epson.epos2.Epos2Exception;
import com.epson.epos2.printer.Printer;
import com.epson.epos2.printer.PrinterStatusInfo;
import com.epson.epos2.printer.StatusChangeListener;
import com.epson.tmutility.R;
import com.epson.tmutility.common.PrinterInfo;
import com.epson.tmutility.common.modeldependent.printerconfiguration.PrinterConfiguration;
import com.epson.tmutility.common.modeldependent.printerconfiguration.PrinterConfigurationManager;
import com.epson.tmutility.common.modeldependent.printerdependentinfo.PrinterDependentInfoData;
import com.epson.tmutility.common.uicontroler.BaseActivity;
import com.epson.tmutility.common.uicontroler.CustomProgressDialog;
import com.epson.tmutility.common.utility.ThreadUtil;
import com.epson.tmutility.datastore.application.AppPrefs;
import com.epson.tmutility.engine.common.CommandBufferClear;
import com.epson.tmutility.engine.realtimecommand.RealTimeCommandEngine;
import com.epson.tmutility.engine.usersettings.CustomValueSettingEngine;
import com.epson.tmutility.engine.usersettings.MemorySwitchEngineLibBased;
import com.epson.tmutility.library.communication.EpsonIoController;
import com.epson.tmutility.library.epossdk.BuilderFactory;
import com.epson.tmutility.library.epossdk.EPOS2Utility;
import com.epson.tmutility.library.tmutilitylib.MSWSettings;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import timber.log.Timber;

/**
 * Implements StatusChangeListener because connectPrinter and startStatusMonitor register this
 * activity on the Printer, and status events then come back through onPtrStatusChange.
 */
public class StatusActivity extends BaseActivity implements StatusChangeListener {
    /**
     * Pause that checkStatusParameter applies after it closes the IO controller.
     */
    private static final int THREAD_SLEEP_TIME1000 = 1000;  // ウエイト用"1000msec"
    private static final String PRINTER_NAME_TMU220 = "TM-U220";
    /**
     * Values held in mErrorStatus. MOBILE_IO_GET_ERROR is set when a settings read fails, and it
     * sends setStatusState into its error branch. PRINT_SETDATA_ERROR is the value setStatusState
     * compares against when it picks STATE_2.
     */
    private static final int NO_ERROR = 0;
    private static final int MOBILE_IO_GET_ERROR = 1;
    private static final int PRINT_SETDATA_ERROR = 2;
    /**
     * Sentinel stored in place of a resource id. StatusListAdapter skips setting text or an icon
     * when an id equals it, so the field shows blank.
     */
    private static final int DISABLED_ELEMENT = 1;

    /**
     * Values of mStatusState. STATE_0 means nothing has been fetched yet. STATE_1 means a snapshot
     * was read with no error. STATE_3 is a resting state that setStatusState leaves untouched. The
     * two error states and STATE_5 each trigger a dialog or a menu in updateStatusMenu.
     */
    private static final int STATE_0 = 0;
    private static final int STATE_1 = 1;
    private static final int STATE_2 = 2;
    private static final int STATE_3 = 3;
    private static final int STATE_UnRecoverError = 4;
    private static final int STATE_5 = 5;
    private static final int STATE_AutoRecoverError = 6;
    /**
     * Rebuilt from scratch by updateStatusList, always with four entries in this order: cover,
     * paper, drawer, battery.
     */
    private final List<ListItem> mStatusList = new ArrayList<>();
    /**
     * These six fields hold string or color resource ids, or DISABLED_ELEMENT. updateStatusIcons
     * fills them, and initStatusList resets them to placeholders.
     */
    private int mTextCoverStatus;
    private int mTextCoverColor;
    private int mTextPaperStatus;
    private int mTextPaperColor;
    private int mTextDrawerStatus;
    private int mTextDrawerColor;
    /**
     * Drawable id chosen by updateBatteryIcon. initStatusList resets it to the error icon.
     */
    private int mIconBatteryStatus;
    private Printer mPrinter = null;
    /**
     * Latest snapshot from the Printer, and null until the first fetch. getPrinterStatus treats a
     * null snapshot, or one whose getConnection() returns 0, as the signal to reconnect.
     */
    private PrinterStatusInfo mPrinterStatus;
    private PrinterInfo mPrinterInfo;
    private String mPrinterName;
    private PrinterDependentInfoData mPrinterDependentInfoData;
    /**
     * Set by checkStatusParameter from a custom value read. It selects which of the two level
     * tables updateBatteryIcon uses in the non-zero icon style.
     */
    private boolean mBatteryMode2 = false;
    /**
     * Result of the memory switch probe in getCoverStatusByMSW85. isSupportCoverStatus ORs it with
     * the model data flag.
     */
    private boolean mSupportCoverStatus = false;
    private PrinterConfiguration mPrinterConfig = null;

    /**
     * Single-item list whose click opens AutoCutterErrorActivity. It must be assigned before
     * enableAutoCutterErrorMenu is called.
     */
    private ListView mAutoCtterErrorListView = null;

    /**
     * Written on the background thread by getPrinterStatus, and on the main thread by
     * setStatusState and the updateState methods.
     */
    private int mStatusState = STATE_0;
    private int mErrorStatus = NO_ERROR;
    private boolean mIsAutoCutterError = false;
    private boolean mIsUnRecoverError = false;
    private boolean mIsAutoRecoverError = false;
    /**
     * Set by InitializeTask when the probe reports an auto cutter error. onResume then finishes
     * the activity, so returning from AutoCutterErrorActivity also closes this screen.
     */
    private boolean mIsForcedAutoCutterErrorMessage = false;
    /**
     * Guards against launching AutoCutterErrorActivity twice. It is set on launch and cleared in
     * onResume.
     */
    private boolean mIsShowAutoCutterErrorMessage = false;

    /**
     * Results of checkAutoCutterError: -1 when the IO controller could not be opened, 0 when bit 3
     * of the status byte is clear, and 1 when it is set.
     */
    private int kPrinterConnectError = -1;
    private int kPrinterStatusNoError = 0;
    private int kPrinterStatusAutoCutterError = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // BaseActivity's overload both creates the activity and sets the layout.
        super.onCreate(savedInstanceState, R.layout.activity_status);
        TextView errorLabel = findViewById(R.id.PST_Lbl_Message);
        errorLabel.setVisibility(View.GONE);
        // Must come before initStatusList, because updateStatusList calls methods on
        // mPrinterDependentInfoData. A missing intent extra would leave it null, and that line
        // would throw NullPointerException.
        getPrinterDependentData();

        // Must run before enableAutoCutterErrorMenu, which changes the visibility of the list this
        // assigns.
        initAutoCutterList();

        enableAutoCutterErrorMenu(false);
        // Fills the list with grayed names and no status until the first fetch completes.
        initStatusList();
        mPrinterInfo = AppPrefs.loadPrinterInfo(getApplicationContext());
        mPrinterName = AppPrefs.loadPrinterName(getApplicationContext());
        // getPrinterErrorStatus later reads the autocutter_error value from this configuration.
        mPrinterConfig = PrinterConfigurationManager.getInstance().getPrinterConfiguration(mPrinterName);

        Button updateButton = findViewById(R.id.status_button_Update);
        // Each press starts a fresh background fetch behind a modal progress dialog.
        updateButton.setOnClickListener((l) -> startStatusAsyncTask());

        // Runs the auto cutter probe and the first connection off the main thread.
        InitializeTask initializeTask = new InitializeTask();
        initializeTask.execute();

        // Routes back presses through onBackEvent, so the printer is disconnected before
        // finishing.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                onBackEvent();
            }
        };
        getOnBackPressedDispatcher().addCallback(callback);
    }

    /**
     * disconnectPrinter sets mPrinter to null, so the second call from onDestroy does nothing.
     */
    public void onBackEvent() {
        disconnectPrinter();
        finish();
    }

    @Override
    protected void onDestroy() {
        disconnectPrinter();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing this allows the auto cutter menu to launch AutoCutterErrorActivity again after
        // the user returns from it.
        mIsShowAutoCutterErrorMessage = false;
        // True only after the initial probe found an auto cutter error. In that case no Printer
        // was created, and the screen closes once AutoCutterErrorActivity returns.
        if (mIsForcedAutoCutterErrorMessage) {
            finish();

        }
    }

    @Override
    public void onPtrStatusChange(final Printer printerObj, final int eventType) {
        // The work is posted to the UI thread because every step touches views or the list.
        this.runOnUiThread(new Runnable() {
            public synchronized void run() {
                // 破棄中でないことを確認しDialogに処理を渡す。
                if (!isFinishing()) {
                    // Order matters: the snapshot is refreshed first, labels and the menu are
                    // hidden, the state is recomputed from the new snapshot, icons are redrawn,
                    // and then the state-specific menu or dialog is applied.
                    updatePrinterStatus();
                    enableUpdateMessage(false);
                    enableAutoCutterErrorMenu(false);
                    setStatusState();
                    updateStatusIcons();
                    updateStatusMenu();
                }
            }
        });
    }

    /**
     *  Printerインスタンスを作成する。<br>
     */
    private void createPrinter() {
        // Reuses an existing instance. disconnectPrinter sets the field to null, so the next call
        // builds a new Printer.
        if (mPrinter == null) {
            BuilderFactory factory = new BuilderFactory();
            mPrinter = factory.getPrinter(getApplicationContext(), mPrinterName, 0);
        }
    }

    /**
     *  プリンタと接続する。<br>
     *
     * @return true:正常 false:異常
     */
    private boolean connectPrinter() {
        boolean result = false;
        if (mPrinter != null) {
            try {
                mPrinter.setStatusChangeEventListener(this);
                // Uses a 5000 ms connect timeout. On Epos2Exception the error status is logged and
                // false is returned, leaving the Printer unconnected.
                mPrinter.connect(EPOS2Utility.convertTargetString(mPrinterInfo), 5000);
                result = true;
            }
            catch (Epos2Exception exception) {
                Timber.tag("StatusActivity").d("connectPrinter:%d", exception.getErrorStatus());
            }
        }
        return result;
    }

    /**
     *  プリンタとの接続を解除する。<br>
     */
    private void disconnectPrinter() {
        if (mPrinter != null) {
            try {
                // The monitor is stopped before disconnecting. Any exception is logged and
                // swallowed, and mPrinter is cleared either way, so the next fetch creates a new
                // Printer.
                stopStatusMonitor();
                mPrinter.disconnect();
            }
            catch (Exception exception) {
                Timber.tag("StatusActivity").d("disconnectPrinter:error");
            }
            mPrinter = null;
        }
    }

    /**
     *  プリンタ状態変化監視を起動させる。<br>
     */
    private void startStatusMonitor() {
        if (mPrinter != null) {
            try {
                mPrinter.setStatusChangeEventListener(this);
                mPrinter.startMonitor();
            }
            catch (Epos2Exception exception) {
                Timber.tag("StatusActivity").d("startStatusMonitor:%d", exception.getErrorStatus());
            }
        }
    }

    /**
     *  プリンタ状態変化監視を終了させる。<br>
     */
    private void stopStatusMonitor() {
        if (mPrinter != null) {
            try {
                mPrinter.stopMonitor();
            }
            catch (Epos2Exception exception) {
                Timber.tag("StatusActivity").d("stopStatusMonitor:%d", exception.getErrorStatus());
            }
            // Runs even when stopMonitor threw, so no further events reach this activity.
            mPrinter.setStatusChangeEventListener(null);
        }
    }

    /**
     *  プリンタの状態を更新する。<br>
     */
    private void updatePrinterStatus() {
        if (mPrinter != null) {
            // Does nothing when no Printer exists, which leaves the previous snapshot in place.
            mPrinterStatus = mPrinter.getStatus();
        }
    }

    /**
     *  コンテンツ項目のステータス内容を初期化し、一覧表示をリフレッシュ
     */
    private void initStatusList() {
        // Every text and color id is set to the sentinel, so each row shows only its grayed or
        // black name. The battery icon falls back to the error drawable.
        mTextCoverStatus = DISABLED_ELEMENT;
        mTextCoverColor = DISABLED_ELEMENT;
        mTextPaperStatus = DISABLED_ELEMENT;
        mTextPaperColor = DISABLED_ELEMENT;
        mTextDrawerStatus = DISABLED_ELEMENT;
        mTextDrawerColor = DISABLED_ELEMENT;
        mIconBatteryStatus = R.drawable.status_battery_error;

        updateStatusList();
    }

    /**
     * コンテンツ項目の一覧を更新
     */
    private void updateStatusList() {
        // Cleared first so that repeated calls never grow the list beyond four rows.
        mStatusList.clear();

        ListItem itemCover = new ListItem();
        itemCover.setTextTargetId(R.string.status_text_cover);
        // The cover row label stays enabled. When cover status is unsupported, updateStatusIcons
        // stores Status_Lbl_Disabled in mTextCoverStatus instead.
        if (isSupportCoverStatus()) {
            itemCover.setTextTargetEnabled(true);
            itemCover.setTextStatusId(mTextCoverStatus);
        } else {
            itemCover.setTextTargetEnabled(true);
            itemCover.setTextStatusId(mTextCoverStatus);
        }
        itemCover.setTextStatusColorId(mTextCoverColor);
        itemCover.setIconId(DISABLED_ELEMENT);
        mStatusList.add(itemCover);

        ListItem itemPaper = new ListItem();
        itemPaper.setTextTargetId(R.string.status_text_paper);
        // For a model without paper status, the label is grayed and the status text is suppressed
        // with the sentinel, whatever mTextPaperStatus holds.
        if (mPrinterDependentInfoData.isIconPaperStatusEnabled()) {
            itemPaper.setTextTargetEnabled(true);
            itemPaper.setTextStatusId(mTextPaperStatus);
        } else {
            itemPaper.setTextTargetEnabled(false);
            itemPaper.setTextStatusId(DISABLED_ELEMENT);
        }
        itemPaper.setTextStatusColorId(mTextPaperColor);
        itemPaper.setIconId(DISABLED_ELEMENT);
        mStatusList.add(itemPaper);

        ListItem itemDrawer = new ListItem();
        itemDrawer.setTextTargetId(R.string.status_text_drawer);
        if (mPrinterDependentInfoData.isIconDrawerStatusEnabled()) {
            itemDrawer.setTextTargetEnabled(true);
            itemDrawer.setTextStatusId(mTextDrawerStatus);
        } else {
            itemDrawer.setTextTargetEnabled(false);
            itemDrawer.setTextStatusId(DISABLED_ELEMENT);
        }
        itemDrawer.setTextStatusColorId(mTextDrawerColor);
        itemDrawer.setIconId(DISABLED_ELEMENT);
        mStatusList.add(itemDrawer);

        // The battery row never shows status text. Only its icon reflects mIconBatteryStatus.
        ListItem itemBattery = new ListItem();
        itemBattery.setTextTargetId(R.string.status_text_battery);
        itemBattery.setTextStatusId(DISABLED_ELEMENT);
        itemBattery.setTextStatusColorId(DISABLED_ELEMENT);
        if (mPrinterDependentInfoData.isIconBatteryStatusEnabled()) {
            itemBattery.setTextTargetEnabled(true);
            itemBattery.setIconId(mIconBatteryStatus);
        } else {
            itemBattery.setTextTargetEnabled(false);
            itemBattery.setIconId(DISABLED_ELEMENT);
        }
        mStatusList.add(itemBattery);

        ListView statusList = findViewById(R.id.status_list);
        // A new adapter is attached on each rebuild. It reads mStatusList directly, so the
        // ListView redraws from the current entries.
        StatusListAdapter statusListAdapter = new StatusListAdapter();
        statusList.setAdapter(statusListAdapter);
    }

    /**
     * ステータス表示項目のアイコンを更新
     */
    private void updateStatusIcons() {
        // カバー開閉状態
        if (isSupportCoverStatus()) {
            // Requires a non-null mPrinterStatus. A cover value of 1 counts as open and is shown
            // in red; any other value counts as closed.
            if (1 == mPrinterStatus.getCoverOpen()) {
                mTextCoverStatus = R.string.status_text_coverOpen;
                mTextCoverColor = R.color.red;
            } else {
                mTextCoverStatus = R.string.status_text_coverClose;
                mTextCoverColor = R.color.black;
            }
        } else {
            mTextCoverStatus = R.string.Status_Lbl_Disabled;
            mTextCoverColor = R.color.black;
        }

        // 用紙状態
        if (mPrinterDependentInfoData.isIconPaperStatusEnabled()) {
            // A paper value of 2 counts as paper end and is shown in red. Any other value is shown
            // as paper set.
            if (2 == mPrinterStatus.getPaper()) {
                mTextPaperStatus = R.string.status_text_paperEnd;
                mTextPaperColor = R.color.red;
            } else {
                mTextPaperStatus = R.string.status_text_paperSet;
                mTextPaperColor = R.color.black;
            }
        }

        // キャッシュドロワー開閉状態
        if (mPrinterDependentInfoData.isIconDrawerStatusEnabled()) {
            // A drawer value of 1 counts as open and is shown in red. Any other value is shown as
            // closed.
            if (1 == mPrinterStatus.getDrawer()) {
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
     * Turns the snapshot into the three error flags and returns true if any of them is set. Error
     * status 2 means auto cutter, 3 means unrecoverable and 4 means auto-recoverable. A
     * removal-waiting value of 0, or status 1 on the model compared by name, also sets the
     * auto-recoverable flag. For example, error status 2 with autocutter_error configured as "0"
     * clears the auto cutter flag, so the result comes only from the other two flags.
     */
    private boolean getPrinterErrorStatus() {
        boolean result = false;
        int errorStatus;

        errorStatus = mPrinterStatus.getErrorStatus();
        mIsAutoCutterError = 2 == errorStatus;
        mIsAutoRecoverError = 4 == errorStatus;
        mIsUnRecoverError = 3 == errorStatus;

        // 紙詰まりチェック
        if (0 == mPrinterStatus.getRemovalWaiting()) {
            mIsAutoRecoverError = true;
        }

        //  TML100はエラーがなっているときがRecover Errorのため、手前で独自でRecover Errorにする
        if (mPrinterName.equals("TM-L100")) {
            if (errorStatus == 1) {
                mIsAutoRecoverError = true;
            }
        }

        //  Auto Cutter Error
        String value = mPrinterConfig.getStatusValue("autocutter_error");
        int printerErrorFlag = Integer.parseInt(value);
        // A configured value of 0 means this model has no auto cutter error, so the flag is
        // dropped and the auto cutter menu never appears.
        if (printerErrorFlag == 0) {
            //  Auto Cutter Errorがない場合にAutoCutter Errorの確認メニューを出さない
            if (mIsAutoCutterError) {
                mIsAutoCutterError = false;
            }
        }

        result = mIsAutoCutterError | mIsUnRecoverError | mIsAutoRecoverError;
        return result;
    }

    /**
     * バッテリー状態アイコンを更新
     */
    private void updateBatteryIcon() {
        // adapterStatus 0 selects a level table, 1 selects the charging icon, and any other value
        // selects the error icon.
        int adapterStatus = mPrinterStatus.getAdapter();
        int batteryLevel = mPrinterStatus.getBatteryLevel();

        // バッテリ状態表示しない場合
        if (!mPrinterDependentInfoData.isIconBatteryStatusEnabled()) {
            // Returns before updateStatusList, so the list is not rebuilt for models without
            // battery display.
            return;
        }

        // アイコン種類 ANDROID
        if (mPrinterDependentInfoData.getIconBatteryStatusStyle() == 0) {
            if (0 == adapterStatus) {
                switch (batteryLevel) {
                    case 0:
                        mIconBatteryStatus = R.drawable.status_battery_high;
                        break;
                    case 1:
                        mIconBatteryStatus = R.drawable.status_battery_mid;
                        break;
                    case 2:
                        mIconBatteryStatus = R.drawable.status_battery_low;
                        break;
                    case 3:
                        mIconBatteryStatus = R.drawable.status_battery_empty;
                        break;
                    default:
                        mIconBatteryStatus = R.drawable.status_battery_error;
                }
            } else if (1 == adapterStatus) {
                mIconBatteryStatus = R.drawable.status_battery_charge;

                // While charging, a level of -3 overrides the charging icon with the error icon.
                if (-3 == batteryLevel) {
                    mIconBatteryStatus = R.drawable.status_battery_error;
                }
            } else {
                mIconBatteryStatus = R.drawable.status_battery_error;
            }
        } else {  // アイコン種類 OPOS
            // 再設定が済んでいる場合のステータスアイコン
            if (mBatteryMode2) {
                if (0 == adapterStatus) {
                    switch (batteryLevel) {
                        case 6:
                        case 5:
                            mIconBatteryStatus = R.drawable.status_battery_high;
                            break;
                        case 4:
                            mIconBatteryStatus = R.drawable.status_battery_mid;
                            break;
                        case 3:
                            mIconBatteryStatus = R.drawable.status_battery_low;
                            break;
                        case 2:
                            mIconBatteryStatus = R.drawable.status_battery_empty;
                            break;
                        case 1:
                        case 0:
                            mIconBatteryStatus = R.drawable.status_battery_dead;
                            break;
                        default:
                            mIconBatteryStatus = R.drawable.status_battery_error;
                    }
                } else if (1 == adapterStatus) {
                    mIconBatteryStatus = R.drawable.status_battery_charge;
                } else {
                    mIconBatteryStatus = R.drawable.status_battery_error;
                }
            }
            else {  // 再設定されていない場合のステータスアイコン
                if (0 == adapterStatus) {
                    switch (batteryLevel) {
                        case 6:
                        case 5:
                            mIconBatteryStatus = R.drawable.status_battery_high;
                            break;
                        case 4:
                        case 3:
                            mIconBatteryStatus = R.drawable.status_battery_mid;
                            break;
                        case 2:
                            mIconBatteryStatus = R.drawable.status_battery_low;
                            break;
                        case 1:
                            //表示アイコンは"バッテリ空"
                            mIconBatteryStatus = R.drawable.status_battery_empty;
                            break;
                        case 0:
                            //表示アイコンは"バッテリ切れ"
                            mIconBatteryStatus = R.drawable.status_battery_dead;
                            break;
                        default:
                            mIconBatteryStatus = R.drawable.status_battery_error;
                    }
                } else if (1 == adapterStatus) {
                    mIconBatteryStatus = R.drawable.status_battery_charge;
                } else {
                    mIconBatteryStatus = R.drawable.status_battery_error;
                }
            }
        }

        updateStatusList();
    }

    /**
     * ステータス情報を非同期で取得するタスクを起動する。
     */
    private void startStatusAsyncTask() {
        // Each press creates a new task with its own single-thread executor.
        StatusAsyncTask statusAsyncTask = new StatusAsyncTask(this);
        statusAsyncTask.execute();
    }

    /**
     * Shows a non-cancelable progress dialog as soon as it is constructed, runs getPrinterStatus
     * on a background thread, then posts onPostExecute to the main looper to recompute the state
     * and close the dialog.
     */
    class StatusAsyncTask {
        private final CustomProgressDialog mProgressDialog;

        StatusAsyncTask(final Context context) {
            mProgressDialog = new CustomProgressDialog(context);
            mProgressDialog.setCancelable(false);       // ダイアログ表示中は操作不可

            mProgressDialog.show();
        }

        public void execute() {
            ExecutorService executorService = Executors.newSingleThreadExecutor();
            executorService.submit(new AsyncRunnable());
        }

        protected boolean doInBackground() {
            return getPrinterStatus();
        }

        /**
         * Runs on the main thread through the Handler bound to the main looper. The state comes
         * from what getPrinterStatus left in mStatusState and mPrinterStatus.
         */
        protected void onPostExecute(boolean result) {
            setStatusState();
            updateStatusMenu();

            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                try {
                    mProgressDialog.dismiss();
                } catch (IllegalArgumentException e) {
                    // 念のための対応とし、補足した例外に対しては何もしない。
                }
            }
        }

        private class AsyncRunnable implements Runnable {
            /**
             * Bound to the main looper, so the posted onPostExecute can touch views even though
             * run executes on the executor thread.
             */
            Handler handler = new Handler(Looper.getMainLooper());
            private boolean result;

            @Override
            public void run() {
                // バックグラウンド処理
                result = doInBackground();
                // 後処理
                handler.post(() -> onPostExecute(result));
            }
        }

    }


    /**
     * Reads the Serializable extra only once, while the field is still null.
     */
    private void getPrinterDependentData() {
        if (mPrinterDependentInfoData == null) {
            Intent intent = getIntent();
            mPrinterDependentInfoData = (PrinterDependentInfoData) intent.getSerializableExtra("printerDependentInfoData");
        }
    }


    /**
     *  MSW85のbit4の状態を取得する<br>
     *
     * @return カバー監視をサポートしている場合はtrue, サポートしていない場合はfalse
     */
    private boolean getCoverStatusByMSW85() {
        // Must be called while the IO controller is open; its only caller is checkStatusParameter,
        // between open and close. A non-zero result from the memory switch read sets
        // MOBILE_IO_GET_ERROR and returns false. Otherwise cover support is reported unless bit 4
        // reads back as 0x30.
        int result;
        boolean isSupportCover = false;

        MemorySwitchEngineLibBased msEngine = new MemorySwitchEngineLibBased();
        MSWSettings mswSetting = new MSWSettings((byte) 0x08);

        result = msEngine.getMemorySwitch(220, mswSetting);
        if (result != 0) {
            mErrorStatus = MOBILE_IO_GET_ERROR;
        } else {
            mErrorStatus = NO_ERROR;
            if (mswSetting.getByBit4() != 0x30) {
                isSupportCover = true;
            }
        }

        return isSupportCover;
    }

    /**
     * カバーステータス対応可否
     * @return カバーステータスの対応状況
     */
    private boolean isSupportCoverStatus() {
        // True if either the model data flag or the probe result says the cover can be monitored.
        return (mPrinterDependentInfoData.isIconCoverStatusEnabled() || mSupportCoverStatus);
    }

    /**
     * Launches AutoCutterErrorActivity at most once per resume cycle, because onResume clears the
     * guard.
     */
    private void updateAutoCutterMenu() {
        if (!mIsShowAutoCutterErrorMessage) {
            mIsShowAutoCutterErrorMessage = true;
            Intent intent = new Intent(StatusActivity.this, AutoCutterErrorActivity.class);
            startActivity(intent);
        }
    }

    private void updateStatusMenu() {
        // STATE_0 and unknown values change nothing on screen.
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
            case STATE_UnRecoverError:
                updateStateUnRecoverError();
                break;
            case STATE_5:
                updateState5();
                break;
            case STATE_AutoRecoverError:
                updateStateAutoRecoverError();
                break;
            default:
                break;
        }
    }

    private void updateState1() {
        enableUpdateMessage(false);
        enableAutoCutterErrorMenu(false);
    }

    private void updateState2() {
        enableUpdateMessage(true);
        enableAutoCutterErrorMenu(false);
    }

    private void updateState3() {
        // Resets the rows to placeholders and shows the message asking for an update.
        initStatusList();
        enableUpdateMessage(true);
        enableAutoCutterErrorMenu(false);
    }

    private void updateStateUnRecoverError() {
        initStatusList();
        enableUpdateMessage(true);
        enableAutoCutterErrorMenu(false);
        showUnRecoverErrorMessage();
        // Drops to STATE_3 after the dialog. setStatusState returns early in STATE_3, so later
        // status events do not show the dialog again. Only an Update that reaches STATE_1 in
        // getPrinterStatus leaves this state.
        mStatusState = STATE_3;
    }

    private void updateStateAutoRecoverError() {
        initStatusList();
        enableUpdateMessage(true);
        enableAutoCutterErrorMenu(false);
        // showAutoRecoverErrorMessage sets the next state itself: STATE_1 when the cover is open,
        // otherwise STATE_3.
        showAutoRecoverErrorMessage();
    }

    private void updateState5() {
        initStatusList();
        enableUpdateMessage(true);
        enableAutoCutterErrorMenu(true);
        // Shows the auto cutter menu and opens AutoCutterErrorActivity, unless it was already
        // opened since the last resume.
        updateAutoCutterMenu();
    }

    private void enableUpdateMessage(boolean enable) {
        TextView errorLabel = findViewById(R.id.PST_Lbl_Message);
        if (enable) {
            errorLabel.setVisibility(View.VISIBLE);
        } else {
            errorLabel.setVisibility(View.GONE);
        }
    }

    /**
     * Error codes 0 and 1 get their own text and tag. Any other code gets only a generic tag. Both
     * cases end with the same two-line guidance text.
     */
    private void showUnRecoverErrorMessage() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(R.string.Status_Lbl_FatalError);
        final StringBuilder errorMsg = new StringBuilder();
        int unRecoverError = mPrinterStatus.getUnrecoverError();
        switch (unRecoverError) {
            case 0:
                errorMsg.append(getString(R.string.Status_Lbl_HighVoltageError));
                errorMsg.append("\n[AKA41]\n");
                break;
            case 1:
                errorMsg.append(getString(R.string.Status_Lbl_LowVoltageError));
                errorMsg.append("\n[AKA42]\n");
                break;
            default:
                // 上記以外
                errorMsg.append("\n[A9999]\n");
                break;
        }
        errorMsg.append(getString(R.string.Status_Msg_NowFinding_1)).append("\n").append(
                getString(R.string.Status_Msg_NowFinding_2));
        dialog.setMessage(errorMsg.toString());
        dialog.setPositiveButton(R.string.CM_OK, null);
        dialog.create();
        dialog.show();
    }

    private void showAutoRecoverErrorMessage() {
        // カバー開かれている場合は復帰可能エラーを無視する
        if (1 == mPrinterStatus.getCoverOpen()) {
            updateStatusList();
            updateStatusIcons();
            mStatusState = STATE_1;
            mIsAutoRecoverError = false;
            return;
        }

        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(R.string.Status_Lbl_AutoRecoverableError);
        final StringBuilder errorMsg = new StringBuilder();
        // 用紙除去はそれ以外のエラーより優先して表示
        if (0 == mPrinterStatus.getRemovalWaiting()) {
            dialog.setTitle(getString(R.string.Status_Lbl_PaperRemovalStandby));
            errorMsg.append(getString(R.string.DEVTERR_Msg_WaitePaperRemove));
        } else {
            if (mPrinterName.equals("TM-L100")) {
                // For this model, error status 1 means a paper layout error. Every other status is
                // reported as a paper error.
                final int errorTmL100 = 1;
                if (errorTmL100 == mPrinterStatus.getErrorStatus()) {
                    errorMsg.append(getString(R.string.Status_Lbl_PaperLayoutError));
                    errorMsg.append("\n[3BD41]\n");
                    errorMsg.append(getString(R.string.Status_AutoRecoverableError_Message_4));
                } else {
                    errorMsg.append(getString(R.string.Status_Lbl_PaperError));
                    errorMsg.append("\n[2BD31]\n");
                    errorMsg.append(getString(R.string.Status_AutoRecoverableError_Message_3));
                }
            } else {
                int autoRecoverError = mPrinterStatus.getAutoRecoverError();
                // Codes 0 and 1 each add a specific line. Other codes add nothing before the
                // generic guidance text.
                switch (autoRecoverError) {
                    case 0:
                        errorMsg.append(getString(R.string.Status_Lbl_HeadHighTemperatureError));
                        errorMsg.append("\n[2AA23]\n");
                        break;
                    case 1:
                        errorMsg.append(getString(R.string.Status_Lbl_DCMotorHeatGenerationError));
                        errorMsg.append("\n[2AA23]\n");
                        break;
                    default:
                        break;
                }
                errorMsg.append(getString(R.string.Status_Msg_NowFinding_1));
                errorMsg.append("\n");
                errorMsg.append(getString(R.string.Status_Msg_NowFinding_2));
            }
        }
        dialog.setMessage(errorMsg.toString());
        dialog.setPositiveButton(R.string.CM_OK, null);
        dialog.create();
        dialog.show();
        // STATE_3 stops setStatusState from re-evaluating on the next status event, so the dialog
        // is not repeated.
        mStatusState = STATE_3;
    }

    private void initAutoCutterList() {
        mAutoCtterErrorListView = findViewById(R.id.status_autocutter_list);
        ArrayAdapter<String> listAdapter = new ArrayAdapter<>(this, R.layout.listitem_text_center_menu);

        listAdapter.add(getString(R.string.Status_Item_AutoCutterError));
        mAutoCtterErrorListView.setAdapter(listAdapter);

        // A click goes through the same guard as the automatic launch, so a second tap before
        // resume does nothing.
        mAutoCtterErrorListView.setOnItemClickListener((AdapterView<?> listView, View view, int position, long id) -> updateAutoCutterMenu());
    }

    private void enableAutoCutterErrorMenu(boolean enable) {
        TextView errorLabel = findViewById(R.id.PST_Lbl_AutoCutterErrorMessage);

        if (enable) {
            errorLabel.setVisibility(View.VISIBLE);
            mAutoCtterErrorListView.setVisibility(View.VISIBLE);
        } else {
            errorLabel.setVisibility(View.GONE);
            mAutoCtterErrorListView.setVisibility(View.GONE);
        }
    }

    /**
     * Runs on a background thread. It clears the error and state, reconnects when there is no
     * usable snapshot, and reads a fresh status. If the connection fails, it returns false with
     * the state still STATE_0, which setStatusState turns into STATE_3. The return value is true
     * only when this call made a new connection. When the existing connection is kept, it stays
     * false even though the state becomes STATE_1.
     */
    private boolean getPrinterStatus() {
        boolean result = false;

        // エラー表示をクリア
        mErrorStatus = NO_ERROR;
        // ステータス表示をクリア
        mStatusState = STATE_0; // 最初は何もしていません
        mIsAutoCutterError = false;
        mIsUnRecoverError = false;

        if ((mPrinterStatus == null) || (mPrinterStatus.getConnection() == 0)) {
            // The old Printer is torn down first so that createPrinter builds a fresh instance
            // instead of reusing a broken one.
            disconnectPrinter();
            createPrinter();
            if (connectPrinter()) {
                startStatusMonitor();
                result = true;
            }
            else {
                return result;
            }
        }

        mPrinterStatus = mPrinter.getStatus();
        mStatusState = STATE_1;
        return result;
    }

    /**
     * Runs only when battery level handling is needed or the stored model name matches
     * PRINTER_NAME_TMU220, ignoring case. It opens the IO controller, clears the command buffer,
     * reads the battery mode and cover support, closes the controller and waits one second. If
     * opening fails, both flags fall back to false.
     */
    private void checkStatusParameter() {
        boolean checkBattery = mPrinterDependentInfoData.isIconBatteryStatusEnabled()
                && mPrinterDependentInfoData.isPrintingControlBatteryLowOperation();
        boolean checkSupportCoverStatus = PRINTER_NAME_TMU220.equalsIgnoreCase(AppPrefs.loadPrinterName(getApplicationContext()));

        if (checkBattery | checkSupportCoverStatus) {
            EpsonIoController ioController = EpsonIoController.getInstance();
            int ioOpenResult;
            int getCVSResult;
            // One-element out-parameter preset to 0, so mBatteryMode2 ends up false unless the
            // engine writes 1.
            int[] printerDependViaArray = new int[1];
            printerDependViaArray[0] = 0;

            ioOpenResult = ioController.open(getApplicationContext());
            if (ioOpenResult == 0) {
                CommandBufferClear commandBufferClear = new CommandBufferClear();
                commandBufferClear.bufferClear();
                if (checkBattery) {
                    CustomValueSettingEngine mCvsEngine = new CustomValueSettingEngine();
                    getCVSResult = mCvsEngine.GetCustomValueSetting(292, (byte) 122, printerDependViaArray);
                    mBatteryMode2 = (printerDependViaArray[0] == 1);
                    if (getCVSResult != 0) {
                        mErrorStatus = MOBILE_IO_GET_ERROR;
                    } else {
                        mErrorStatus = NO_ERROR;
                    }
                }
                if (checkSupportCoverStatus) {
                    mSupportCoverStatus = getCoverStatusByMSW85();
                }

                ioController.close();
                // 少し待つ
                ThreadUtil.toWaite(THREAD_SLEEP_TIME1000);
            } else {
                mBatteryMode2 = false;
                mSupportCoverStatus = false;
            }
        }
    }

    private void setStatusState() {
        // STATE_0 means the fetch did not reach STATE_1, so it becomes STATE_3. STATE_3 is left
        // unchanged, and the rest of the method is skipped.
        if (mStatusState == STATE_0) {
            mStatusState = STATE_3;
            return;
        } else if (STATE_3 == mStatusState) {
            return;
        }

        // When mErrorStatus is already MOBILE_IO_GET_ERROR, the || skips getPrinterErrorStatus, so
        // the flags keep their earlier values. Precedence is unrecoverable, then auto cutter, then
        // auto-recoverable. For example, error status 3 gives STATE_UnRecoverError.
        if ((MOBILE_IO_GET_ERROR == mErrorStatus) || getPrinterErrorStatus()) {
            // エラーが発生している場合
            if (mIsUnRecoverError) {
                mStatusState = STATE_UnRecoverError;
            } else if (mIsAutoCutterError) {
                mStatusState = STATE_5;
            } else if (mIsAutoRecoverError) {
                mStatusState = STATE_AutoRecoverError;
            } else {
                mStatusState = STATE_3;
            }
        } else {
            if (PRINT_SETDATA_ERROR == mErrorStatus) {
                mStatusState = STATE_2;
            } else {
                mStatusState = STATE_1;
            }
            // Only the error-free branch redraws the status and battery icons. The error states
            // reset the list to placeholders in updateStatusMenu instead.
            updateStatusIcons();
            updateBatteryIcon();
        }
    }

    /**
     * Opens the IO controller, switches to force-send mode, clears the buffer and reads one
     * real-time status byte. Force-send mode is left and the controller is closed before the byte
     * is tested. For example, a byte of 0x0C gives 0x0C & 8 = 8, so the result is
     * kPrinterStatusAutoCutterError.
     */
    private int checkAutoCutterError() {
        EpsonIoController ioController = EpsonIoController.getInstance();
        int result = kPrinterConnectError;
        int ioOpenResult = ioController.open(getApplicationContext());
        if (ioOpenResult == 0) {
            result = kPrinterStatusNoError;
            ioController.enterForceSend();
            ioController.clearBuffer();
            byte bResultStatus;
            RealTimeCommandEngine rtcEngine = new RealTimeCommandEngine();
            //  gets the real-time status
            bResultStatus = rtcEngine.getRealTimeStatus(3, 0);
            ioController.exitForceSend();

            ioController.close();

            // bit3: auto cutter error
            if ((bResultStatus & 8) != 0) {
                result = kPrinterStatusAutoCutterError;
            }
        }
        return result;
    }

    /**
     * コンテンツ項目のデータを保持するクラス
     */
    private static class ListItem {
        private int mTextTargetId;
        private boolean mTextTargetEnabled;
        private int mTextStatusId;
        private int mIconId;
        private int mTextStatusColorId;

        ListItem() {
        }

        int getTextTargetId() {
            return mTextTargetId;
        }

        void setTextTargetId(int textTargetId) {
            this.mTextTargetId = textTargetId;
        }

        boolean isTextTargetEnabled() {
            return mTextTargetEnabled;
        }

        void setTextTargetEnabled(boolean status) {
            this.mTextTargetEnabled = status;
        }

        int getTextStatusId() {
            return mTextStatusId;
        }

        void setTextStatusId(int textStatusId) {
            this.mTextStatusId = textStatusId;
        }

        int getIconId() {
            return mIconId;
        }

        void setIconId(int iconId) {
            this.mIconId = iconId;
        }

        int getTextStatusColorId() {
            return mTextStatusColorId;
        }

        void setTextStatusColorId(int mTextStatusColorId) {
            this.mTextStatusColorId = mTextStatusColorId;
        }
    }

    /**
     * コンテンツ項目の一覧表示のアダプタ
     */
    private class StatusListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mStatusList.size();
        }

        @Override
        public ListItem getItem(int position) {
            // Returns null for a position past the end of the list.
            return (mStatusList.size() > position) ? mStatusList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View row = convertView;

            if (row == null) {
                LayoutInflater inflater = getLayoutInflater();
                row = inflater.inflate(R.layout.listitem_status, parent, false);
                holder = new ViewHolder();
                holder.textTarget = row.findViewById(R.id.status_listitem_textTarget);
                holder.textStatus = row.findViewById(R.id.status_listitem_textStatus);
                holder.icon = row.findViewById(R.id.status_listitem_icon);
                row.setTag(holder);
            } else {
                holder = (ViewHolder) row.getTag();
            }

            // Rows are recycled through convertView, so the previous row's text and image are
            // cleared before binding.
            holder.textTarget.setText("");
            holder.textStatus.setText("");
            holder.icon.setImageBitmap(null);

            ListItem item = getItem(position);

            int id = item.getTextTargetId();
            holder.textTarget.setText(id);
            int textTargetColor = getResources().getColor(R.color.black);
            // A disabled target label is drawn in gray instead of black.
            if (item.isTextTargetEnabled() == false) {
                textTargetColor = getResources().getColor(R.color.gray);
            }
            holder.textTarget.setTextColor(textTargetColor);

            id = item.getTextStatusId();
            // Status text and its color are applied only for a real id, so a sentinel row keeps
            // the empty text set above.
            if ( id != DISABLED_ELEMENT) {
                holder.textStatus.setText(id);
                holder.textStatus.setTextColor(getResources().getColor(item.getTextStatusColorId()));
            }

            id = item.getIconId();
            if (id != DISABLED_ELEMENT) {
                holder.icon.setImageResource(id);
                holder.icon.setVisibility(View.VISIBLE);
            }

            return row;
        }

        /**
         * Cached on the row with setTag, so findViewById runs only when a row is first inflated.
         */
        class ViewHolder {

            TextView textTarget;
            TextView textStatus;
            ImageView icon;
        }

    }

    /**
     * Shows a progress dialog on the calling thread, does the probe and first connection on a
     * single-thread executor, then posts the result back to the main looper.
     */
    private class InitializeTask  {
        private CustomProgressDialog mProgressDialog;

        public void execute() {
            onPreExecute();

            ExecutorService executorService = Executors.newSingleThreadExecutor();

            // 実行を要求する
            executorService.submit(new AsyncRunnable());

        }
        protected void onPreExecute() {
            mProgressDialog = new CustomProgressDialog(StatusActivity.this);
            mProgressDialog.setCancelable(false);

            mProgressDialog.show();
        }

        /**
         * A probe result of -1 returns false without any further work. An auto cutter error sets
         * the forced flag and skips connecting entirely. Otherwise the settings are read, a
         * Printer is created and getPrinterStatus decides the result, which on the first run is
         * true only if the connection succeeds.
         */
        protected boolean doInBackground() {
            boolean result = false;

            int checkError = checkAutoCutterError();
            boolean isRecheck = kPrinterConnectError != checkError;
            //  Check whether the auto cutter error has occurred
            mIsForcedAutoCutterErrorMessage = kPrinterStatusAutoCutterError == checkError;
            result = isRecheck;
            if (isRecheck) {
                if (!mIsForcedAutoCutterErrorMessage) {
                    checkStatusParameter();
                    createPrinter();
                    result = getPrinterStatus();
                }
            }
            return result;
        }

        /**
         * The dialog is dismissed and dropped first. If the probe found an auto cutter error,
         * AutoCutterErrorActivity is launched. A successful connection computes the state and
         * menu. Anything else shows the message asking for an update.
         */
        protected void onPostExecute(boolean result) {
            if (mProgressDialog != null) {
                if (mProgressDialog.isShowing()) {
                    try {
                        mProgressDialog.dismiss();
                    } catch (IllegalArgumentException e) {
                        // 念のための対応とし、補足した例外に対しては何もしない。
                    }
                }
                mProgressDialog = null;
            }

            if (mIsForcedAutoCutterErrorMessage) {
                updateAutoCutterMenu();
            } else {
                if (result) {
                    setStatusState();
                    updateStatusMenu();
                } else {
                    enableUpdateMessage(true);
                }
            }
        }

        private class AsyncRunnable implements Runnable {
            private boolean result = false;
            /**
             * Bound to the main looper, so onPostExecute runs on the UI thread after
             * doInBackground returns on the executor thread.
             */
            Handler handler = new Handler(Looper.getMainLooper());

            @Override
            public void run() {
                // バックグラウンド処理
                result = doInBackground();
                // 後処理
                handler.post(() -> onPostExecute(result));
            }
        }

    }
}

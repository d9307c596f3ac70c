/*
 * Decides when to check for newer printer firmware and schedules a WorkManager job that shows the
 * notification. The interval in days and the last-notified time in seconds live in AppPrefs and
 * are shared by all methods here. When doFirmwareUpdateNotify finds the interval has elapsed, it
 * stores a 1-day interval and the current time, reschedules, and builds an FwUpdateInfo query. It
 * then downloads the version list on a new thread with this object as the callback.
 * onFinishVersionList compares the first listed version with the printer's; if that version is not
 * newer, or the download returns -6, it stores a 14-day interval and reschedules. It then passes
 * the status to the callback.
 */
package com.epson.tmutility.firmwarenotify;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.epson.tmutility.common.PrinterInfo;
import com.epson.tmutility.datastore.application.AppPrefs;
import com.epson.tmutility.firmwareupdate.common.FwUpdateInfo;
import com.epson.tmutility.firmwareupdate.server.EDCFactory;
import com.epson.tmutility.firmwareupdate.versionselect.FirmwareVersionSelectController;
import com.epson.tmutility.firmwareupdate.versionselect.VersionListDownloader;
import com.epson.tmutility.firmwareupdate.versionselect.VersionListDownloaderCallback;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * This object is both the caller of VersionListDownloader and its callback, so mFwUpdateInfo must
 * be set before the download starts.
 */
public class FirmwareNotify implements VersionListDownloaderCallback {
    public final static String MY_CHANNEL_ID = "com.epson.tmutility.firmware_update_notify";
    public final static String MY_WORK_TAG = "firmware_update_notify";

    /**
     * Interval values are in days and are stored in AppPrefs; 0 turns checks off.
     */
    public final static int FIRMWARE_NOTIFY_DISABLED = 0;           // OFF
    public final static int FIRMWARE_NOTIFY_RENOTIFY_INTERVAL = 1;  // 1日後に再通知
    public final static int FIRMWARE_NOTIFY_CHECK_INTERVAL = 14;    // 14日ごとに確認

    /**
     * Used to convert stored day counts into seconds for comparison with the stored last-notified
     * time.
     */
    public int FIRMWARE_NOTIFY_SECONDS_PER_DAY = 24 * 60 * 60;      // 1日は 24 * 60 * 60秒 とする

    private Context mContext;
    private PrinterInfo mPrinterInfo;

    private FirmwareNotifyCallback mCallback;
    private FwUpdateInfo mFwUpdateInfo = null;

    /**
     * コンストラクタ
     * @param context Viewコンテキスト または ApplicationContext
     * @param printerInfo プリンタ情報
     * @param callback 結果通知先
     */
    public FirmwareNotify(Context context, PrinterInfo printerInfo, FirmwareNotifyCallback callback) {
        mContext = context;
        mPrinterInfo = printerInfo;

        mCallback = callback;
    }

    /**
     * ファームアップ通知をスケジュールする
     */
    public void scheduleNotification() {

        // Times are in seconds, matching the saved last-notified date.
        long now = System.currentTimeMillis() / 1000;
        long last = AppPrefs.loadFirmwareUpdateLastNotifiedDate(mContext);
        int days = AppPrefs.loadFirmwareUpdateNotifyIntervalDays(mContext);

        // With the interval at 0 nothing is cancelled or scheduled.
        if (days > 0) {
            // delay is the time left in the interval. With 14 days and 3 days elapsed it is 11
            // days (950400 s). With 20 days elapsed it would be negative, so it resets to a full
            // 14 days.
            long delay = (long)days * FIRMWARE_NOTIFY_SECONDS_PER_DAY - (now - last);
            // 経過時間が通知間隔を超えていればリセットする
            if (delay < 0) delay = (long)days * FIRMWARE_NOTIFY_SECONDS_PER_DAY;

            // いったんキャンセル
            WorkManager.getInstance(mContext).cancelAllWorkByTag(MY_WORK_TAG);

            // Earlier tagged work is cancelled first, so if notifications are blocked nothing
            // stays scheduled.
            if (checkNotification()) {
                OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(FirmwareNotifyWorker.class) // <--- Worker
                        .setInitialDelay(delay, TimeUnit.SECONDS) // 時間を決めて
                        .addTag(MY_WORK_TAG)
                        .build();
                WorkManager.getInstance(mContext).enqueue(workRequest); // <--- エンキュー
            }
        }
    }

    /**
     * ファームアップ通知可能確認
     * @return 通知可能：true、不可能：false
     */
    public boolean checkNotification() {
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(mContext);
        // App-level notification permission is checked first.
        if (! notificationManagerCompat.areNotificationsEnabled()) return false;

        NotificationManager notificationManager = (NotificationManager)mContext.getSystemService(Context.NOTIFICATION_SERVICE);

        if ((null != notificationManager) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)) {
            NotificationChannel channel = notificationManager.getNotificationChannel(MY_CHANNEL_ID);
            // On Android O and later, a channel the user set to "none" blocks notifications, while
            // a channel that does not exist yet counts as allowed.
            if ((null != channel) && (channel.getImportance() == NotificationManager.IMPORTANCE_NONE)) {
                return false;
            }
        }

        return true;
    }

    public void doFirmwareUpdateNotify() {

        // プリンターとの接続がない場合はなにもしない
        if (mPrinterInfo == null) return;

        // ESC/POS以外のファームウェアの場合は通知設定をOFFにする
        if (!mPrinterInfo.firmWareVersion().contains("ESC/POS")) {
            // Non-ESC/POS firmware turns the feature off permanently by saving interval 0.
            AppPrefs.saveFirmwareUpdateNotifyIntervalDays(mContext, FIRMWARE_NOTIFY_DISABLED);
            return;
        }

        // 通知設定OFFの場合はスケジュールしない
        if (!checkNotification()) return;

        long now = System.currentTimeMillis() / 1000;
        long last = AppPrefs.loadFirmwareUpdateLastNotifiedDate(mContext);
        int days = AppPrefs.loadFirmwareUpdateNotifyIntervalDays(mContext);

        // This is due when the elapsed seconds reach the interval. For example, with a 1-day
        // interval and 90000 s elapsed it is due, since 90000 ≥ 86400; an interval of 0 is never
        // due.
        if (((now - last) >= (long)days * FIRMWARE_NOTIFY_SECONDS_PER_DAY) && (days != FIRMWARE_NOTIFY_DISABLED)) {
            // 通知間隔を次の通知も行うようにセット
            AppPrefs.saveFirmwareUpdateNotifyIntervalDays(mContext, FIRMWARE_NOTIFY_RENOTIFY_INTERVAL);
            // Saving a 1-day interval and the current time before scheduling makes
            // scheduleNotification compute a delay of 1 × 86400 − 0 = 86400 s; onFinishVersionList
            // may later replace this with 14 days.
            AppPrefs.saveFirmwareUpdateLastNotifiedDate(mContext, now);

            // 次回起動のためにワークをスケジュール
            scheduleNotification();

            // ネットワークから最新情報を取得する
            mFwUpdateInfo = FwUpdateInfo.getInstance();
            mFwUpdateInfo.printerName(mPrinterInfo.getPrinterName());
            mFwUpdateInfo.locale("en"); // 英語に固定
            String printerName = mPrinterInfo.getPrinterName();
            String firmwareVersion = mPrinterInfo.firmWareVersion();
            // These three models check both A and B versions; the TM-P20/P80 families choose by
            // connection type; others use the A or B marker in the version string, or an empty
            // value.
            if (printerName.equals("TM-m30III") || printerName.equals("TM-m30III-H") || printerName.equals("TM-T88VII")) {
                // TM-m30III, TM-m30III-H, TM-T88VII の場合 A/B両方のバージョンを確認
                mFwUpdateInfo.additionalInfo("AB");
            } else if (printerName.contains("TM-P20") || printerName.contains("TM-P80")) {
                // TM-P20、TM-P80 の場合 I/Fに応じて切り替える
                int connectionType = mPrinterInfo.getPortType();
                // Port type LAN maps to WIFI and BLUETOOTH to BT. Other port types set no
                // additional info here.
                if (connectionType == PrinterInfo.PortType.LAN) {
                    mFwUpdateInfo.additionalInfo("WIFI");
                } else if (connectionType == PrinterInfo.PortType.BLUETOOTH) {
                    mFwUpdateInfo.additionalInfo("BT");
                }
            } else {
                if (firmwareVersion.contains("A ESC/POS")) mFwUpdateInfo.additionalInfo("A"); // Aのみ、Bのみの機種
                else if (firmwareVersion.contains("B ESC/POS")) mFwUpdateInfo.additionalInfo("B");
                else mFwUpdateInfo.additionalInfo(""); // それ以外の場合、空
            }

            // The version list is fetched off the calling thread, and this object receives the
            // result in onFinishVersionList.
            new Thread(() -> {
                new VersionListDownloader(EDCFactory.createFirmwareVersionListPresenter()).request(mContext.getApplicationContext(), mFwUpdateInfo, this);
            }).start();
        }
    }

    @Override
    public void onFinishVersionList(int status) {
        // 結果取得
        if (status == 0) {
            // 現在の版数より新しい版数がリストにあるかの確認
            List<FwUpdateInfo.FwInfo> infos = FirmwareVersionSelectController.getEnableVersionList(mFwUpdateInfo);

            // An empty list leaves status 0 and keeps the 1-day interval saved before the
            // download.
            if (! infos.isEmpty()) {
                // The first listed entry is treated as the latest version and compared numerically
                // with the current one.
                double current = parseDouble(mPrinterInfo.firmWareVersion());
                double latest = parseDouble(infos.get(0).getFirmwareVersion());
                if (latest <= current) {
                    // 新しい版数がないので通知なし(14日後に再チェック)
                    AppPrefs.saveFirmwareUpdateNotifyIntervalDays(mContext, FIRMWARE_NOTIFY_CHECK_INTERVAL);
                    scheduleNotification();
                    // -9 tells the callback that no newer version exists.
                    status = -9; // バージョンアップ情報なし
                }
            }
        } else if (status == -6) {
            // 14日後に再チェック
            AppPrefs.saveFirmwareUpdateNotifyIntervalDays(mContext, FIRMWARE_NOTIFY_CHECK_INTERVAL);
            // A -6 result also waits 14 days; any other non-zero status keeps the 1-day interval.
            scheduleNotification();
        }

        // The callback is optional and receives the possibly rewritten status.
        if (mCallback != null) mCallback.onFirmwareNotifyCallback(status);
    }

    /**
     * Reads the first space-separated token as a number. For example, "2.10 ESC/POS" gives 2.1,
     * and a non-numeric token gives 0.
     */
    private double parseDouble(String version) {
        double ret = 0;
        try {
            String[] ver = version.split(" ");
            ret = Double.parseDouble(ver[0]);
        } catch (NumberFormatException ignore) { }
        return ret;
    }
}

/*
 * WorkManager worker that FirmwareNotify enqueues with a delay and the firmware_update_notify tag.
 * When it runs it builds a notification that opens MainActivity in a fresh task. On Android O and
 * later it creates the shared channel first, then posts the notification and reports success. It
 * does no firmware comparison of its own; it only shows the prepared message.
 */
package com.epson.tmutility.firmwarenotify;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.epson.tmutility.R;
import com.epson.tmutility.mainmenu.MainActivity;

public class FirmwareNotifyWorker extends Worker {

    Context mContext;

    /**
     * コンストラクタ
     * @param appContext コンテキスト(ApplicationContext)
     * @param workerParameters パラメータ
     */
    public FirmwareNotifyWorker(@NonNull Context appContext, @NonNull WorkerParameters workerParameters) {
        super(appContext, workerParameters);
        mContext = appContext;
    }

    /**
     * ファームアップ通知を表示する
     * @return 成功
     */
    @Override
    public Result doWork() {
        Intent intent = new Intent(mContext, MainActivity.class);
        // These flags start MainActivity in a new task and clear any existing one.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The pending intent uses request code 0 and is immutable.
        PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_IMMUTABLE);

        // The channel ID must match the channel created below and the one
        // FirmwareNotify.checkNotification inspects. Secret visibility hides the notification on
        // the lock screen, and auto-cancel removes it when tapped.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), FirmwareNotify.MY_CHANNEL_ID)
            .setContentTitle(mContext.getString(R.string.FWUP_Notify_0)) // title on heads-up
            .setContentText(mContext.getString(R.string.FWUP_Notify_1)) // message when looking at the notification, second line
            .setStyle(new NotificationCompat.BigTextStyle()
                    .bigText(mContext.getString(R.string.FWUP_Notify_1))) // message when looking at the notification, long format text
            .setNumber(1)
            .setSmallIcon(R.drawable.icon_fw_update) // icon
            .setVisibility(NotificationCompat.VISIBILITY_SECRET)
            .setChannelId(FirmwareNotify.MY_CHANNEL_ID)
            .setContentIntent(contentIntent)
            .setAutoCancel(true);

        // 通知チャンネルを作成して通知する
        NotificationManager notificationManager = (NotificationManager)getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O onward. Re-creating an existing channel does not
        // override the importance the user set, so doing it on every run is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(FirmwareNotify.MY_CHANNEL_ID, mContext.getString(R.string.FWUP_Notify_0), NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        // The fixed tag and ID 123 make each new post replace the previous notification instead of
        // adding another.
        notificationManager.notify(FirmwareNotify.MY_WORK_TAG, 123, builder.build());

        // Always reports success, so WorkManager never retries this job.
        return Result.success();
    }
}

/*
 * Shows the welcome layout while a worker thread refreshes the fixed-form receipt data and waits
 * until at least WELCOME_SCREEN_DISPLAY_TIME milliseconds of uptime have passed. It then posts a
 * message to a main-looper handler, which starts MainActivity and finishes this screen.
 */
package com.epson.tmutility.mainmenu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.epson.tmutility.R;
import com.epson.tmutility.common.utility.ThreadUtil;
import com.epson.tmutility.demonstration.samplereceipt.FixedFormReceiptManager;

public class WellcomeScreenActivity extends Activity {
    private static final int WELCOME_SCREEN_DISPLAY_TIME = 1000;
    private static final int MSG_FINISH_WELCOME_SCREEN = 1;

    /**
     * Bound to the main looper, so startMainActivity runs on the UI thread; other message codes
     * are ignored.
     */
    private final Handler mHandler = new Handler( Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_FINISH_WELCOME_SCREEN:
                    startMainActivity();
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wellcome_screen);

        Thread thread = new Thread(() -> {
            try {
                long beginTime = SystemClock.uptimeMillis();

                FixedFormReceiptManager receiptManager = new FixedFormReceiptManager();
                receiptManager.updateFiexedFormReceiptData(getApplicationContext());

                long endTime = SystemClock.uptimeMillis();

                // 表示時間が経過するまで待機する
                while( (endTime-beginTime) <  WELCOME_SCREEN_DISPLAY_TIME) {
                    ThreadUtil.toWaite(100);
                    endTime = SystemClock.uptimeMillis();

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Sent even after a caught exception, so the screen still moves on to MainActivity.
            Message msg = mHandler.obtainMessage(MSG_FINISH_WELCOME_SCREEN);
            mHandler.sendMessage(msg);
        });

        thread.start();
    }

    private void startMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }
}

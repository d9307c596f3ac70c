/*
 * Sends a buzzer test command to the printer on a background thread. execute submits an
 * AsyncRunnable to a new single-thread executor. The runnable calls doInBackground, which opens
 * the shared EpsonIoController, writes one command carrying the chosen pattern and closes it, then
 * posts an empty task to the main looper.
 */
package com.epson.tmutility.printersettings.buzzer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.epson.tmutility.library.communication.EpsonIoController;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncTaskBuzzerTest {
    private final byte mPattern;
    private final Context mContext;

    public AsyncTaskBuzzerTest(Context context, byte num) {
        mContext = context;
        mPattern = num;
    }

    public void execute() {
        // A new executor is created on every call, so each test gets its own thread.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(new AsyncRunnable());
    }

    protected Integer doInBackground() {
        EpsonIoController instance = EpsonIoController.getInstance();
        int result = 0;

        // Returns 1 when open does not return 0 or when the write, with a 5000 timeout, returns
        // nonzero; otherwise 0. The connection is closed after any write attempt.
        if (instance.open(mContext) == 0) {

            // The pattern byte from the constructor sits at index 6 of this fixed eight-byte
            // command.
            byte[] data = {0x1B, 0x28, 0x41, 0x03, 0, 0x61, mPattern,  0x01};

            int res = instance.write(data, 5000);
            if (res != 0) {
                result = 1;
            }

            instance.close();
        } else {
            result = 1;
        }

        return result;
    }

    private class AsyncRunnable implements Runnable {
        Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void run() {
            doInBackground();
            handler.post(() -> {

            });
        }
    }
}

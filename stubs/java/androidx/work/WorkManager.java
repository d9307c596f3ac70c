// Stand-in for androidx.work.WorkManager: each enqueued request waits out its delay on the main looper's clock, then its Worker runs on a background thread.
package androidx.work;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class WorkManager {
    private static final String TAG = "WorkManager";
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, TAG);
        thread.setDaemon(true);
        return thread;
    });
    private static WorkManager sInstance;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Pending work is kept only in memory and is lost when the process ends, unlike AndroidX,
     * which stores work and runs it later.
     */
    private final List<OneTimeWorkRequest> mPending = new ArrayList<>();

    private WorkManager(Context context) {
        mContext = context;
    }

    public static synchronized WorkManager getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (sInstance == null || sInstance.mContext != appContext) {
            sInstance = new WorkManager(appContext);
        }
        return sInstance;
    }

    public synchronized void enqueue(OneTimeWorkRequest request) {
        mPending.add(request);
        mHandler.postDelayed(() -> {
            synchronized (this) {
                if (!mPending.remove(request)) {
                    return;
                }
            }
            EXECUTOR.execute(() -> run(request));
        }, request, request.mInitialDelayMillis);
    }

    /** Cancels the requests with this tag that have not started yet. */
    public synchronized void cancelAllWorkByTag(String tag) {
        for (OneTimeWorkRequest request : new ArrayList<>(mPending)) {
            if (request.mTags.contains(tag)) {
                mPending.remove(request);
                mHandler.removeCallbacksAndMessages(request);
            }
        }
    }

    private void run(OneTimeWorkRequest request) {
        try {
            Worker worker = request.mWorkerClass.getConstructor(Context.class, WorkerParameters.class)
                    .newInstance(mContext, new WorkerParameters());
            // The returned Result is ignored, so work is never retried.
            worker.doWork();
        } catch (ReflectiveOperationException | RuntimeException e) {
            Log.e(TAG, "Work " + request.mWorkerClass.getName() + " failed", e);
        }
    }
}

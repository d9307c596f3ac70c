// Stand-in for androidx.work.Worker: work that WorkManager runs on its background thread.
package androidx.work;

import android.content.Context;

public abstract class Worker {
    private final Context mAppContext;

    public Worker(Context appContext, WorkerParameters workerParams) {
        mAppContext = appContext;
    }

    public final Context getApplicationContext() {
        return mAppContext;
    }

    public abstract Result doWork();

    public static final class Result {
        private static final Result SUCCESS = new Result();

        private Result() {
        }

        /**
         * Only success exists here; AndroidX also offers failure and retry.
         */
        public static Result success() {
            return SUCCESS;
        }
    }
}

// Stand-in for androidx.work.OneTimeWorkRequest: a Worker class to run once, after a delay, under tags.
package androidx.work;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public final class OneTimeWorkRequest {
    /**
     * Only Worker subclasses are accepted here, where AndroidX takes any ListenableWorker.
     */
    final Class<? extends Worker> mWorkerClass;
    final long mInitialDelayMillis;
    final Set<String> mTags;

    private OneTimeWorkRequest(Builder builder) {
        mWorkerClass = builder.mWorkerClass;
        mInitialDelayMillis = builder.mInitialDelayMillis;
        mTags = new HashSet<>(builder.mTags);
    }

    public static final class Builder {
        private final Class<? extends Worker> mWorkerClass;
        private long mInitialDelayMillis;
        private final Set<String> mTags = new HashSet<>();

        public Builder(Class<? extends Worker> workerClass) {
            mWorkerClass = workerClass;
        }

        public Builder setInitialDelay(long duration, TimeUnit timeUnit) {
            mInitialDelayMillis = timeUnit.toMillis(duration);
            return this;
        }

        public Builder addTag(String tag) {
            mTags.add(tag);
            return this;
        }

        public OneTimeWorkRequest build() {
            return new OneTimeWorkRequest(this);
        }
    }
}

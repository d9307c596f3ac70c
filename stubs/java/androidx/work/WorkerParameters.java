// Stand-in for androidx.work.WorkerParameters: what WorkManager hands a Worker it creates (nothing the app reads).
package androidx.work;

public final class WorkerParameters {
    /**
     * Carries nothing, unlike AndroidX, which holds the work's id, tags and input data.
     */
    WorkerParameters() {
    }
}

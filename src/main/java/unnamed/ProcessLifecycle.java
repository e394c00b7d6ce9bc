/*
 * Process-wide lifecycle source kept as one shared instance, with its own registry and counters.
 * activityStarted increments resumedCount and acts only when the count goes from 0 to 1. If a pause
 * has been sent (or none yet resumed) it sends ON_RESUME to the registry; otherwise it cancels a
 * pending delayedPause on the handler.
 */
package unnamed;

import android.os.Handler;

public final class ProcessLifecycle implements LifecycleSource {
    public static final ProcessLifecycle INSTANCE = new ProcessLifecycle();
    public int startedCount;
    public int resumedCount;
    public Handler handler;
    public boolean firstResume = true;
    public boolean pauseSent = true;
    public final LifecycleRegistryImpl registry;
    public final TaskRunnable delayedPause;
    public final ListenerTask initRunnable;

    public ProcessLifecycle() {
        // The registry takes this instance as its owner.
        LifecycleRegistryImpl registry = new LifecycleRegistryImpl(this, true);
        this.registry = registry;
        this.delayedPause = new TaskRunnable(this, (byte) 9);
        this.initRunnable = new ListenerTask(this, (byte) 1);
    }

    public final void activityStarted() {
        // Only the step from 0 to 1 does anything; higher counts just accumulate.
        if (++this.resumedCount == 1) {
            if (this.pauseSent) {
                this.registry.handleEvent(LifecycleEvent.ON_RESUME);
                this.pauseSent = false;
                this.firstResume = false;
                return;
            }
            // On any first-count step while no pause has been sent, handler must already be set, or
            // this throws.
            Handler handler = this.handler;
            handler.getClass();
            handler.removeCallbacks(this.delayedPause);
        }
    }

    @Override
    public final LifecycleRegistryImpl getLifecycle() {
        return this.registry;
    }
}

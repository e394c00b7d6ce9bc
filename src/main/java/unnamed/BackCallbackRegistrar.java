/*
 * Registers and unregisters a back callback with an OnBackInvokedDispatcher as its enabled state
 * changes, and forwards each back event to a(). b(enabled) and c() both go through updateCallback.
 * The registered flag is the only record of whether the callback currently sits with the
 * dispatcher.
 */
package unnamed;

import android.os.Build;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

public abstract class BackCallbackRegistrar extends vg1 {
    public final OnBackInvokedDispatcher dispatcher;
    public final int priority;
    public final OnBackInvokedCallback callback;
    public boolean registered;

    public BackCallbackRegistrar(OnBackInvokedDispatcher dispatcher, int priority) {
        this.dispatcher = dispatcher;
        this.priority = priority;
        int version = Build.VERSION.SDK_INT;
        // On API level 33 the callback is a plain OnBackInvokedCallback that calls a(); every
        // other level gets a zj1 built on this instance.
        if (version == 33) {
            this.callback = new OnBackInvokedCallback() {
                @Override
                public final void onBackInvoked() {
                    BackCallbackRegistrar.this.a();
                }
            };
        } else {
            this.callback = new zj1(this);
        }
    }

    @Override
    public final void b(boolean enabled) {
        updateCallback(enabled);
    }

    /**
     * Always unregisters if registered, whatever b last set.
     */
    @Override
    public final void c() {
        updateCallback(false);
    }

    /**
     * The flag makes this idempotent: enabling twice registers once, and disabling while
     * unregistered does nothing, so the dispatcher never gets the callback twice.
     */
    public final void updateCallback(boolean enabled) {
        OnBackInvokedCallback callback = this.callback;
        if (enabled) {
            if (!this.registered) {
                this.dispatcher.registerOnBackInvokedCallback(this.priority, callback);
                this.registered = true;
                return;
            }
        } else if (this.registered) {
            this.dispatcher.unregisterOnBackInvokedCallback(callback);
            this.registered = false;
        }
    }
}

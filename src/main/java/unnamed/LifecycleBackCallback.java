/*
 * Lifecycle listener that, on ON_CREATE, fetches the activity's OnBackInvokedDispatcher and
 * attaches the handle to it; every other event is ignored.
 */
package unnamed;

import android.window.OnBackInvokedDispatcher;

public final class LifecycleBackCallback implements LifecycleEventListener {
    public final BackDispatcherHandle handle;
    public final BaseActivity view;

    public LifecycleBackCallback(BackDispatcherHandle handle, BaseActivity view) {
        this.handle = handle;
        this.view = view;
    }

    @Override
    public final void onStateChanged(LifecycleSource source, LifecycleEvent event) {
        if (event == LifecycleEvent.ON_CREATE) {
            OnBackInvokedDispatcher dispatcher = this.view.getOnBackInvokedDispatcher();
            // Throws if the dispatcher is null, so attach only ever receives a real dispatcher.
            dispatcher.getClass();
            this.handle.attach(dispatcher);
        }
    }
}

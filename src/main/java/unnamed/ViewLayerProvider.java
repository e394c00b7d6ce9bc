/*
 * Creates graphics layers for a root view under a shared lock, choosing by platform level. API 29
 * and above gets a node-based layer. Below that, a native layer is tried, falling back to a
 * view-based layer hosted in a container child that is added to the view lazily. Memory callbacks
 * are registered on the application context if the view is already attached, and an attach
 * listener follows later changes.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.view.View;

import app.friends.R;

public final class ViewLayerProvider implements LayerContext {
    /**
     * This flag is static and shared by all providers: once native layer creation throws, every
     * later create below API 29 goes straight to the view-based path.
     */
    public static boolean useNativeLayer = true;
    public final RootView view;
    /**
     * Guards both create and dispose, so creating and releasing handles never interleave.
     */
    public final Object lock;
    public final MemoryCallbacks callbacks;
    public LayerContainerView layer;
    public boolean registered;

    public ViewLayerProvider(RootView view) {
        this.view = view;

        this.lock = new Object();
        this.callbacks = new MemoryCallbacks();

        if (view.isAttachedToWindow()) {
            Context context = view.getContext();
            if (!registered) {
                context.getApplicationContext().registerComponentCallbacks(callbacks);
                registered = true;
            }
        }

        // Follows the view being attached to and detached from its window.
        view.addOnAttachStateChangeListener(new AttachListener(this, (byte) 0));
    }

    @Override
    public final void dispose(LayerHandle dq) {
        synchronized (lock) {
            // The released flag makes dispose idempotent: a second call on the same handle does
            // nothing.
            if (!dq.released) {
                dq.released = true;
                dq.release();
            }
        }
    }

    @Override
    public final LayerHandle create() {
        synchronized (lock) {
            LayerImpl impl;

            View view = this.view;

            if (Build.VERSION.SDK_INT >= 29) {
                view.getUniqueDrawingId();
                impl = new NodeLayerImpl();
            } else if (useNativeLayer) {
                try {
                    impl = new NativeLayerImpl(this.view, new LayerCanvasHolder(), new LayerDrawScope());
                } catch (Throwable ignored) {
                    // Any Throwable from the native path, including linkage errors, switches to
                    // the view-based layer for this and all later calls.
                    useNativeLayer = false;
                    LayerContainer layer = createLayer(this.view);
                    impl = new ViewLayerImpl(layer);
                }
            } else {
                LayerContainer layer = createLayer(this.view);
                impl = new ViewLayerImpl(layer);
            }

            return new LayerHandle(impl);
        }
    }

    public final LayerContainer createLayer(RootView view) {
        LayerContainerView layer = this.layer;

        // The container is added to the view only once; later calls return the cached instance.
        if (layer != null) {
            return layer;
        }

        Context context0 = view.getContext();
        LayerContainerView layer0 = new LayerContainerView(context0);

        layer0.setClipChildren(false);
        layer0.setClipToPadding(false);
        layer0.setTag(R.id.hide_graphics_layer_in_inspector_tag, true);

        // Index -1 appends the container after the existing children.
        view.addView(layer0, -1);

        this.layer = layer0;
        return layer0;
    }
}

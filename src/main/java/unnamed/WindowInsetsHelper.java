/*
 * Routes window inset callbacks through listeners stored as view tags. setApplyInsetsListener
 * installs or clears a wrapper around an InsetsAnimationCallback, and dispatchApplyInsets forwards
 * insets to the listener held under the animation-callback tag.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

import app.friends.R;

public abstract class WindowInsetsHelper
{
    public static void dispatchApplyInsets(
        final WindowInsets insets,
        final View view
    )
    {
        // Reads the listener from a view tag rather than from the view's own listener field.
        final View.OnApplyWindowInsetsListener listener = (View.OnApplyWindowInsetsListener) view.getTag(
            R.id.tag_window_insets_animation_callback
        );
        // With no tagged listener the insets are simply dropped.
        if (listener != null)
        {
            listener.onApplyWindowInsets(view, insets);
        }
    }

    public static void setApplyInsetsListener(
        final View view,
        final InsetsAnimationCallback listener
    )
    {
        // A null listener yields a null wrapper, which clears the tag below.
        final InsetsListenerWrapper wrapper = listener != null
            ? new InsetsListenerWrapper(view, listener)
            : null;
        // Below API 30 the wrapper is also kept as a tag, so it can be found later on older
        // platforms.
        if (Build.VERSION.SDK_INT < 30)
        {
            view.setTag(R.id.tag_on_apply_window_listener, wrapper);
        }

        // When the view is marked for compat dispatch, no platform listener is installed at all.
        if (view.getTag(R.id.tag_compat_insets_dispatch) != null)
        {
            return;
        }

        if (wrapper != null)
        {
            view.setOnApplyWindowInsetsListener(wrapper);
        }
        else
        {
            // Clearing restores whatever listener sits under the animation-callback tag instead of
            // leaving none.
            view.setOnApplyWindowInsetsListener(
                (View.OnApplyWindowInsetsListener) view.getTag(
                    R.id.tag_window_insets_animation_callback
                )
            );
        }
    }
}

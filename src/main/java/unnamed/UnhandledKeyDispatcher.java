/*
 * Searches a view hierarchy for views carrying unhandled-key listeners under the
 * R.id.tag_unhandled_key_listeners tag. The search is limited to views registered as keys in
 * attachedViews.
 */
package unnamed;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import app.friends.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.WeakHashMap;

// Looks up the view that should receive an unhandled key event, walking the view hierarchy
// deepest-first.
public final class UnhandledKeyDispatcher {

    public static final ArrayList listeners = new ArrayList<>();
    public WeakHashMap attachedViews;
    public SparseArray viewTags;
    public WeakReference rootView;

    // Walks deepest-first: recurse into children before checking the current view's listeners.
    public final View findKeyTarget(View view) {
        WeakHashMap roots = attachedViews;
        // A missing map or an unregistered view ends this branch at once, so unregistered subtrees
        // are never searched.
        if (roots == null || !roots.containsKey(view)) {
            return null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are visited from the highest index down, and the first non-null result from
            // any child is returned without visiting the rest.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View childTarget = findKeyTarget(group.getChildAt(i));
                if (childTarget != null) {
                    return childTarget;
                }
            }
        }
        // Children didn't claim it — check if this view itself has a listener.
        ArrayList list = (ArrayList) view.getTag(R.id.tag_unhandled_key_listeners);
        if (list != null) {
            int last = list.size() - 1;
            // KeyListenerHooks.onListenerFound runs only when the tag holds a non-empty list.
            if (last >= 0) {
                KeyListenerHooks.onListenerFound();
                return view;
            }
        }
        return null;
    }
}

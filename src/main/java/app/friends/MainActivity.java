/*
 * Sets up edge-to-edge drawing for the main screen, records the launching intent in an observable
 * value, and installs a compose host view whose content reads the settings store from the
 * FriendsApp container. onCreate chooses an edge-to-edge implementation by API level and caches it
 * for the whole process. It then attaches a hidden marker view to the decor view, applies the bar
 * styles, and parses the launch intent only on a fresh start. onNewIntent writes later intents
 * into the same observable value, so the content can react to both.
 */
package app.friends;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import unnamed.AppContentBlock;
import unnamed.BarStyle;
import unnamed.BaseActivity;
import unnamed.ComposeHostView;
import unnamed.ComposeRuntime;
import unnamed.ComposeUtilsKt;
import unnamed.Content;
import unnamed.ContentLayout;
import unnamed.DatabaseTask;
import unnamed.EdgeToEdgeApi28;
import unnamed.EdgeToEdgeApi29;
import unnamed.EdgeToEdgeApi30;
import unnamed.EdgeToEdgeApi35;
import unnamed.EdgeToEdgeBase;
import unnamed.EdgeToEdgeMarker;
import unnamed.EdgeToEdgeSetup;
import unnamed.IntentParser;
import unnamed.ModifierUtils;
import unnamed.ObservableValue;
import unnamed.PreferenceStore;
import unnamed.Preconditions;
import unnamed.StateFactories;

public final class MainActivity extends BaseActivity {
    public static final int defaultIndex = 0;
    /**
     * Starts as null in every new instance and only ever holds IntentParser results. A recreated
     * activity (non-null bundle) leaves it null until onNewIntent delivers another intent.
     */
    public final ObservableValue intentFlow = ModifierUtils.stateOf(null);

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        DatabaseTask databaseTask = new DatabaseTask((byte) 3);
        // The status bar style passes zero for both colour arguments, while the navigation bar
        // style below passes two fixed constants. Each style gets its own DatabaseTask instance.
        BarStyle statusBarStyle = new BarStyle(0, 0, databaseTask);
        DatabaseTask databaseTask2 = new DatabaseTask((byte) 3);
        BarStyle navigationBarStyle = new BarStyle(-419430401, -2145707237, databaseTask2);
        View decorView = getWindow().getDecorView();
        decorView.getClass();
        // Pick the edge-to-edge implementation once per process, by API level
        EdgeToEdgeBase edgeToEdge = ComposeRuntime.strategy;
        if (edgeToEdge == null) {
            int i = Build.VERSION.SDK_INT;
            if (i >= 35) {
                edgeToEdge = new EdgeToEdgeApi35();
            } else if (i >= 30) {
                edgeToEdge = new EdgeToEdgeApi30();
            } else if (i >= 29) {
                edgeToEdge = new EdgeToEdgeApi29();
            } else if (i >= 28) {
                edgeToEdge = new EdgeToEdgeApi28();
            } else {
                edgeToEdge = new EdgeToEdgeBase();
            }
            // Stored in a static field, so later activities in the same process skip the API check
            // and reuse this instance.
            ComposeRuntime.strategy = edgeToEdge;
        }
        EdgeToEdgeSetup setup = new EdgeToEdgeSetup(edgeToEdge, statusBarStyle, navigationBarStyle, this, decorView);
        // Add the hidden marker view unless a child already carries the implementation tag
        int index = 0;
        while (true) {
            // Assumes the decor view is a ViewGroup; any other view type would throw a
            // ClassCastException here.
            ViewGroup viewGroup = (ViewGroup) decorView;
            if (index >= viewGroup.getChildCount()) {
                Context context = viewGroup.getContext();
                EdgeToEdgeMarker marker = new EdgeToEdgeMarker(setup, context);
                marker.setTag(edgeToEdge);
                // 8 is View.GONE, so the marker takes no layout space, and setWillNotDraw stops it
                // from drawing.
                marker.setVisibility(8);
                marker.setWillNotDraw(true);
                viewGroup.addView(marker);
                break;
            }
            int next = index + 1;
            View childAt = viewGroup.getChildAt(index);
            if (childAt == null) {
                throw new IndexOutOfBoundsException();
            }
            // Finding any child tagged with an EdgeToEdgeBase ends the scan without adding a
            // second marker, so the marker is added at most once to a given decor view.
            if (!(childAt.getTag() instanceof EdgeToEdgeBase)) {
                index = next;
            } else {
                break;
            }
        }
        setup.run();
        Window window = getWindow();
        window.getClass();
        edgeToEdge.adjustCutoutMode(window);
        // Only a fresh start reads the launch intent; after recreation the intent is not parsed
        // here again.
        if (bundle == null) {
            Intent intent = getIntent();
            intent.getClass();
            this.intentFlow.setValue(IntentParser.parse(intent));
        }
        Application application = getApplication();
        application.getClass();
        PreferenceStore preferenceStore = ((FriendsApp) application).getContainer().settingsStore;
        Content content = new Content(2058137872, true, new AppContentBlock(preferenceStore, this, (byte) 6));
        ViewGroup.LayoutParams layoutParams = ContentLayout.defaultParams;
        // If child 0 of the content frame is already a ComposeHostView, it only gets the new
        // content. The early return skips the owner tags and setContentView.
        View childAt2 = ((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);
        ComposeHostView existingView = childAt2 instanceof ComposeHostView ? (ComposeHostView) childAt2 : null;
        if (existingView != null) {
            existingView.setParentCompositionContext(null);
            existingView.setContent(content);
            return;
        }
        ComposeHostView composeView = new ComposeHostView(this);
        composeView.setParentCompositionContext(null);
        composeView.setContent(content);
        View decorView2 = getWindow().getDecorView();
        // Each view-tree owner tag is set to this activity only when none is found, so existing
        // owners are never replaced. This happens before setContentView attaches the new host
        // view.
        if (StateFactories.findLifecycleOwner(decorView2) == null) {
            decorView2.setTag(R.id.view_tree_lifecycle_owner, this);
        }
        if (Preconditions.findViewModelStoreOwner(decorView2) == null) {
            decorView2.setTag(R.id.view_tree_view_model_store_owner, this);
        }
        if (ComposeUtilsKt.findSavedStateRegistryOwner(decorView2) == null) {
            decorView2.setTag(R.id.view_tree_saved_state_registry_owner, this);
        }
        setContentView(composeView, ContentLayout.defaultParams);
    }

    @Override
    public final void onNewIntent(Intent intent) {
        intent.getClass();
        super.onNewIntent(intent);
        // Later intents replace the observable value on every call, whether or not the activity
        // was recreated.
        this.intentFlow.setValue(IntentParser.parse(intent));
    }
}

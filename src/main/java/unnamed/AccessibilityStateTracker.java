/*
 * Mirrors the accessibility manager's enabled and touch-exploration flags into two observable
 * boolean states. Both states start false and are first refreshed when a services-state change
 * callback arrives.
 */
package unnamed;

import android.view.accessibility.AccessibilityManager;

public final class AccessibilityStateTracker implements AccessibilityManager.AccessibilityServicesStateChangeListener {
    public final MutableState<Boolean> enabledState;
    public final MutableState<Boolean> touchState;

    public AccessibilityStateTracker(AccessibilityHelper helper) {
        this.enabledState = StateFactory.create(false);
        this.touchState = StateFactory.create(false);
    }

    @Override // android.view.accessibility.AccessibilityManager.AccessibilityServicesStateChangeListener
    public final void onAccessibilityServicesStateChanged(AccessibilityManager accessibilityManager) {
        // Each callback reads both flags again from the manager passed in, so the states always
        // hold the latest reported values.
        this.enabledState.setValue(Boolean.valueOf(AccessibilityHelper.isEnabled(accessibilityManager)));
        this.touchState.setValue(Boolean.valueOf(AccessibilityHelper.isTouchExplorationEnabled(accessibilityManager)));
    }
}

/*
 * Exclusion policy that excludes system gestures over the host's whole area, as one rectangle from
 * the origin to the given width and height.
 */
package unnamed;

import android.graphics.Rect;

public class ExclusionRectLayout extends ExclusionPolicy {
    @Override
    public final void applyExclusionRects(HostView layout, int width, int height) {
        Rect[] rects = new Rect[]{new Rect(0, 0, width, height)};
        layout.setSystemGestureExclusionRects(ColumnNames.asList(rects));
    }

    public ExclusionRectLayout(byte colorScheme) {
        super(colorScheme);
    }
}

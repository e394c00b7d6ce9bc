/*
 * Pairs window bounds, kept as a BoundsRect, with a density value. It converts the bounds back to
 * an android Rect on request and defines value equality over both fields.
 */
package unnamed;

import android.graphics.Rect;

public final class WindowMetrics
{
  public final BoundsRect bounds;

  public final float density;

  public WindowMetrics(
    final Rect bounds,
    final float density
  )
  {
    // The Rect's edges are taken into a BoundsRect, so later changes to the caller's Rect are not
    // seen here.
    this.bounds = new BoundsRect(bounds);
    this.density = density;
  }

  public Rect getBounds()
  {
    // A new Rect is built on every call, so callers can change it without touching the stored
    // bounds.
    return new Rect(
      this.bounds.left,
      this.bounds.top,
      this.bounds.right,
      this.bounds.bottom
    );
  }

  @Override
  public boolean equals(final Object boundsRect)
  {
    if (this == boundsRect)
    {
      return true;
    }
    final Class clazz = boundsRect != null ? boundsRect.getClass() : null;
    // Requires exactly WindowMetrics, so a subclass or a null argument compares unequal.
    if (!WindowMetrics.class.equals(clazz))
    {
      return false;
    }
    final WindowMetrics otherRect = (WindowMetrics) boundsRect;
    if (!(Objects2.equalsNullable(this.bounds, otherRect.bounds)))
    {
      return false;
    }
    return this.density == otherRect.density;
  }
  @Override
  public int hashCode()
  {
    // Bounds {0,0,10,10} with density 2.0 hash to Float.hashCode(2.0f) plus 31 times the bounds
    // hash.
    return Float.hashCode(this.density) + 31 * this.bounds.hashCode();
  }
  @Override
  public String toString()
  {
    return "WindowMetrics(_bounds=" + this.bounds + ", density=" + this.density + ')';
  }

  public WindowMetrics(
    final BoundsRect bounds,
    final float density
  )
  {
    // Stores the given BoundsRect directly, without the Rect conversion the other constructor
    // does.
    this.bounds = bounds;
    this.density = density;
  }
}

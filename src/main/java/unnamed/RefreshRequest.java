/*
 * Pairs a Bounds with the Callback waiting on it. The only behaviour is a debug string showing the
 * current bounds, the continuation, and a label when the continuation's context holds a
 * TrackerKey.
 */
package unnamed;

public final class RefreshRequest
{
    public final Bounds bounds;

    public final Callback continuation;

    public RefreshRequest(
        final Bounds bounds,
        final Callback continuation
    )
    {
        this.bounds = bounds;
        this.continuation = continuation;
    }

    @Override
    public final String toString()
    {
        // The continuation's context is searched by TrackerKey.KEY. The label is added only when
        // an element is found.
        final TrackerKey trackerKey = (TrackerKey) this.continuation.context.get(TrackerKey.KEY);
        final String trackerLabel = trackerKey != null ? "Room Invalidation Tracker Refresh" : null;
        final int hashCode = hashCode();
        ChainMerge.checkRadix(16);
        // A hash of 255 with a tracker gives "Request@ff[Room Invalidation Tracker
        // Refresh](currentBounds()=...". Without a tracker the square brackets are left out.
        return "Request@" + Integer.toString(hashCode, 16) + (trackerLabel != null
            ? "[" + trackerLabel + "]("
            : "(") + "currentBounds()=" + this.bounds.getCurrent() + ", continuation=" + this.continuation + ')';
    }
}

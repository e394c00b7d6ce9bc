/*
 * Links a child to its parent host. Values and dismissals are delivered through the parent, and
 * activity is reported through an optional check. release detaches the child and clears its
 * references, after which every call falls back to its default. Bit flags record state.
 */
package unnamed;

public final class ChildAttachment {
    public int flags;
    public ActiveCheck activeCheck;
    public Combiner listener;
    public int count;
    public ObserverList first;
    public ObserverSet second;
    public AttachmentHost parent;

    public ChildAttachment(AttachmentHost parent) {
        this.parent = parent;
    }

    public final boolean isActive() {
        if (this.parent != null) {
            ActiveCheck check = this.activeCheck;
            // Being active needs both a parent and a check that returns true; no check counts as
            // inactive.
            if (check != null ? check.test() : false) {
                return true;
            }
        }
        return false;
    }

    public final void dismiss() {
        AttachmentHost p = this.parent;
        if (p != null) {
            // Dismissing delivers null as the value.
            p.deliver(this, null);
        }
    }

    public final DispatchResult dispatchResult(Object value) {
        AttachmentHost p = this.parent;
        if (p != null) {
            DispatchResult result = p.deliver(this, value);
            if (result != null) {
                return result;
            }
        }
        // A detached child or a null delivery result both yield IGNORED.
        return DispatchResult.IGNORED;
    }

    public final void release() {
        AttachmentHost p = this.parent;
        if (p != null) {
            // The parent is marked released before the link is dropped; afterwards dismiss does
            // nothing and dispatchResult returns IGNORED.
            p.released = true;
            p.state.getClass();
        }
        this.parent = null;
        this.first = null;
        this.second = null;
        this.listener = null;
    }

    public final void setFlagged(boolean flagged) {
        // -33 clears only bit 32; for example, flags 33 becomes 1 when unflagged and 33 again when
        // flagged.
        this.flags = flagged ? this.flags | 32 : this.flags & -33;
    }

    public final void markInitialized() {
        // Bit 1 records initialization and is never cleared here.
        this.flags |= 1;
    }
}

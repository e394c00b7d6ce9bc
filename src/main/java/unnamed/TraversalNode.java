/*
 * Forms a tree of drop targets in which each node routes drag events to a pendingChild target and
 * to an activeChild, the descendant TraversalNode the event currently matches. Enter and move go
 * to pendingChild when it is set, otherwise to activeChild. Detach goes to both and clears
 * activeChild. updateChild recomputes activeChild for each event, sending enter to a newly matched
 * node and detach to the one it replaces. reset drops both children without notifying them.
 */
package unnamed;

public final class TraversalNode extends ModifierNode implements TraversalKey, TraversalTarget, Releasable {
    public final ActionFunction consumer;
    public long timestamp;
    public TraversalTarget pendingChild;
    public TraversalNode activeChild;

    public TraversalNode(ParentHolder target, int mask) {
        super();
        // Bit 2 of mask drops the target and leaves consumer null; otherwise the target is kept as
        // the consumer.
        ParentHolder consumer = (mask & 2) != 0 ? null : target;
        this.consumer = consumer;
        this.timestamp = 0L;
    }

    @Override
    public final void dispatchEnter(DropEvent event) {
        if (this.pendingChild == null) {
            TraversalNode traversalNode = this.activeChild;
            if (traversalNode != null) {
                traversalNode.dispatchEnter(event);
                return;
            }
            return;
        }
        this.pendingChild.dispatchEnter(event);
    }

    @Override
    public final void dispatchDetach(DropEvent event) {
        TraversalTarget traversalTarget = this.pendingChild;
        if (traversalTarget != null) {
            traversalTarget.dispatchDetach(event);
        }
        TraversalNode traversalNode = this.activeChild;
        if (traversalNode != null) {
            traversalNode.dispatchDetach(event);
        }
        this.activeChild = null;
    }

    @Override
    public final void dispatchMove(DropEvent event) {
        if (this.pendingChild == null) {
            TraversalNode traversalNode = this.activeChild;
            if (traversalNode != null) {
                traversalNode.dispatchMove(event);
                return;
            }
            return;
        }
        this.pendingChild.dispatchMove(event);
    }

    @Override
    public final void reset() {
        this.pendingChild = null;
        this.activeChild = null;
    }

    @Override
    public final Object getResult() {
        return LayoutConstants.UNSET;
    }

    @Override
    public final boolean containsTarget(DropEvent event) {
        TraversalNode traversalNode = this.activeChild;
        if (traversalNode == null) {
            TraversalTarget traversalTarget = this.pendingChild;
            if (traversalTarget != null) {
                return traversalTarget.containsTarget(event);
            }
            return false;
        }
        return traversalNode.containsTarget(event);
    }

    @Override
    public final void traverse(DropEvent event) {
        // The dispatcher is applied to this node first, and children are visited only when it
        // answers ContinueTraversal.
        ActionDispatcher2 dispatcher = new ActionDispatcher2(event, (byte) 17);
        if (dispatcher.invoke(this) != TraversalResult.ContinueTraversal) {
            return;
        }
        CursorColumns.traverseChildren(this, dispatcher);
    }

    @Override
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public final void updateChild(DropEvent event) {
        TraversalNode traversalNode = this.activeChild;
        TraversalNode traversalNode2;
        // Keep the active child while it still matches the event, otherwise search the descendants.
        if (traversalNode != null && ComposeRuntime.sameNode(traversalNode, Targets.of(event))) {
            traversalNode2 = traversalNode;
        } else {
            TraversalKey found;
            if (!node.isAttached) {
                found = null;
            } else {
                // A Ref collects the descendant the callback finds. When the node is not attached,
                // no search is made and no child is found.
                Ref ref = new Ref();
                CursorColumns.traverseChildren(this, new TraversalCallback(ref, this, event, (byte) 1));
                found = (TraversalKey) ref.value;
            }
            traversalNode2 = (TraversalNode) found;
        }
        // Four transitions follow. Newly found with none before: enter and update the new node,
        // then detach pendingChild. Lost with none found: enter and update pendingChild, then
        // detach the old node. Changed: enter and update the new node, then detach the old one.
        // Unchanged: update only the current node, or pendingChild when there is none.
        if (traversalNode2 != null) {
            if (traversalNode == null) {
                traversalNode2.dispatchEnter(event);
                traversalNode2.updateChild(event);
                TraversalTarget traversalTarget = this.pendingChild;
                if (traversalTarget != null) {
                    traversalTarget.dispatchDetach(event);
                }
                this.activeChild = traversalNode2;
                return;
            }
        } else if (traversalNode != null) {
            TraversalTarget traversalTarget2 = this.pendingChild;
            if (traversalTarget2 != null) {
                traversalTarget2.dispatchEnter(event);
                traversalTarget2.updateChild(event);
            }
            traversalNode.dispatchDetach(event);
            this.activeChild = traversalNode2;
            return;
        }
        if (!ComposeUtils3.equalsNullable(traversalNode2, traversalNode)) {
            if (traversalNode2 != null) {
                traversalNode2.dispatchEnter(event);
                traversalNode2.updateChild(event);
            }
            if (traversalNode != null) {
                traversalNode.dispatchDetach(event);
            }
        } else if (traversalNode2 != null) {
            traversalNode2.updateChild(event);
        } else {
            TraversalTarget traversalTarget3 = this.pendingChild;
            if (traversalTarget3 != null) {
                traversalTarget3.updateChild(event);
            }
        }
        this.activeChild = traversalNode2;
    }
}

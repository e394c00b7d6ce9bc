/*
 * Completes a deferred node insertion. The recorded fixups are applied to a separate insert table,
 * and the table is then attached to the main slots at an anchor. The three stack objects (anchor,
 * table, fixup list) match the three object slots passed to the constructor.
 */
package unnamed;

public final class FixupInsertOp extends Operation {
    public static final FixupInsertOp INSTANCE = new FixupInsertOp(0, 3, 1);

    @Override
    public final void execute(OpStack stack, NodeApplier applier, SlotEditor slots, RememberTracker tracker,
            ErrorContext context) {
        SlotStore insertTable = (SlotStore) stack.get(1);
        SlotAnchor anchor = (SlotAnchor) stack.get(0);
        FixupList fixups = (FixupList) stack.get(2);
        SlotEditor editor = insertTable.openEditor();
        try {
            Connector errorContext = context != null ? new Connector(context, slots, (byte) 4) : null;
            // A throw from this check or from applying the fixups reaches the catch, which calls
            // setEnabled(false) and rethrows before anything is attached.
            if (!fixups.pending.isEmpty()) {
                RuntimeChecks.fail("FixupList has pending fixup operations that were not realized. Were there mismatched insertNode() and endNodeInsert() calls?");
            }
            fixups.ops.applyFixups(applier, editor, tracker, errorContext);
        } catch (Throwable e) {
            editor.setEnabled(false);
            throw e;
        }
        editor.setEnabled(true);
        // move the prepared insert table into the slots at the anchor position
        slots.begin();
        anchor.getClass();
        slots.attach(insertTable, insertTable.anchorIndex(anchor));
        slots.end();
    }

    public FixupInsertOp(int ints, int objects, int mode) {
        super(ints, objects, mode);
    }
}

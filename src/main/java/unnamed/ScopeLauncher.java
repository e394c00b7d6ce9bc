/*
 * Starts the stored block in the stored scope through ResourceUtils.launch, wrapped in a
 * ScopedBlock, and returns Unit without waiting for the block.
 */
package unnamed;

public final class ScopeLauncher implements Launchable {
    // Selects which block variant launch() starts.
    public final byte classId;
    public final CoroutineScope scope;
    public final ActionFunction block;

    public ScopeLauncher(CoroutineScope scope, ActionFunction block, byte b) {
        this.classId = b;
        this.scope = scope;
        this.block = block;
    }

    @Override
    public final Object launch() {
        Unit unit = Unit.INSTANCE;
        ActionFunction block = this.block;
        CoroutineScope scope = this.scope;
        switch (this.classId) {
            case 0:
                // Selector 0 wraps the block with ScopedBlock variant 0, and every other selector,
                // negative bytes included, uses variant 1.
                ResourceUtils.launch(scope, null, new ScopedBlock(block, null, (byte) 0), 1);
                return unit;
            default:
                ResourceUtils.launch(scope, null, new ScopedBlock(block, null, (byte) 1), 1);
                return unit;
        }
    }
}

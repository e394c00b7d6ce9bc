/*
 * Turns a bc0 state into either a size or an offset for the mc0 node, starting from the stored
 * size; kind picks one of three computations. Kind 0 returns an hw0 size passed through the node's
 * w or x transform. Kind 1 returns an aw0 offset between two alignments of the node. Any other
 * kind returns an aw0 offset read from the node's w or x slide function. Ordinal 0 selects the w
 * side and ordinal 2 the x side, and any higher ordinal calls id.l() and returns null.
 */
package unnamed;

public final class AnchorOffsetMapper implements hn0 {
    /**
     * Only 0 and 1 are matched in h; every other value takes the default branch.
     */
    public final byte kind;
    public final mc0 node;
    public final long size;

    public AnchorOffsetMapper(mc0 node, long size, byte kind) {
        this.kind = kind;
        this.node = node;
        this.size = size;
    }

    @Override
    public final Object h(Object argument) {
        byte kind = this.kind;
        long offset = 0L;
        long size = this.size;
        Object result = null;
        mc0 node = this.node;
        // The argument must be a bc0, otherwise this cast throws ClassCastException.
        bc0 state = (bc0) argument;
        switch (kind) {
            case 0:
                {
                    int ordinal = state.ordinal();
                    // Ordinal 1 skips both transforms, so the stored size comes back unchanged.
                    if (ordinal != 0) {
                        if (ordinal != 1) {
                            if (ordinal != 2) {
                                id.l();
                                return result;
                            }
                            yn changeSize = node.x.a.c;
                            if (changeSize != null) {
                                // The transform receives the size wrapped in hw0 and its result's
                                // a field replaces it; when node.x.a.c is null the stored size is
                                // kept.
                                size = ((hw0) changeSize.b.h(new hw0(size))).a;
                            }
                        }
                    } else {
                        yn changeSize = node.w.a.c;
                        if (changeSize != null) {
                            size = ((hw0) changeSize.b.h(new hw0(size))).a;
                        }
                    }
                    result = new hw0(size);
                    return result;
                }
            case 1:
                // An offset is computed only when both alignments exist and yw0.p returns false
                // for them; otherwise the offset stays 0 for every ordinal.
                if (node.D != null && node.a1() != null && !yw0.p(node.D, node.a1())) {
                    int ordinal = state.ordinal();
                    // Ordinals 0 and 1 fall through to a zero offset; only ordinal 2 computes one.
                    if (ordinal != 0 && ordinal != 1) {
                        if (ordinal != 2) {
                            id.l();
                            return result;
                        }
                        yn changeSize = node.x.a.c;
                        if (changeSize != null) {
                            long fullSize;
                            long targetSize = ((hw0) changeSize.b.h(new hw0(fullSize = this.size))).a;
                            q3 alignment = node.a1();
                            cj biasAlignment = (cj) alignment;
                            ez0 direction = ez0.Ltr;
                            // Both alignments place the same targetSize inside fullSize with Ltr
                            // direction, so only their placement rule differs.
                            long aligned = biasAlignment.a(fullSize, targetSize, direction);
                            q3 currentAlignment = node.D;
                            // difference between the two aligned positions
                            offset = aw0.b(aligned, currentAlignment.a(fullSize, targetSize, direction));
                        }
                    }
                }
                result = new aw0(offset);
                return result;
            default:
                {
                    p82 startSlide = node.w.a.b;
                    // Both slide functions run before the ordinal is checked, so each is invoked
                    // even when its result is discarded; a missing function counts as 0.
                    long startOffset = startSlide != null ? ((aw0) startSlide.a.h(new hw0(size))).a : 0L;
                    p82 endSlide = node.x.a.b;
                    long endOffset = endSlide != null ? ((aw0) endSlide.a.h(new hw0(size))).a : 0L;
                    int ordinal = state.ordinal();
                    // Ordinal 0 takes the start offset, ordinal 2 the end offset, and ordinal 1
                    // keeps 0.
                    if (ordinal != 0) {
                        if (ordinal != 1) {
                            if (ordinal != 2) {
                                id.l();
                                return result;
                            }
                            offset = endOffset;
                        }
                    } else {
                        offset = startOffset;
                    }
                    result = new aw0(offset);
                    return result;
                }
        }
    }
}

/*
 * Immutable snapshot of weekly progress: the weeks met, a milestone map and two flags, with a
 * defaulting copy helper and equality over all four fields.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public final class ProgressState {
    public final Map milestones;
    public final boolean reachOutCleared;
    public final boolean started;
    public final Set weeksMet;

    public ProgressState(Set weeksMet, Map milestones, boolean reachOutCleared, boolean started) {
        this.weeksMet = weeksMet;
        this.milestones = milestones;
        this.reachOutCleared = reachOutCleared;
        this.started = started;
    }

    // each set bit in i keeps the corresponding value of the original
    public static ProgressState copy$default(ProgressState progressState, LinkedHashSet linkedHashSet, LinkedHashMap linkedHashMap, int i) {
        // A clear bit takes the passed collection, but for the two flags a clear bit yields true
        // rather than an argument: i = 3 keeps weeksMet and milestones and sets reachOutCleared
        // and started to true, while i = 15 copies everything.
        Set set = (i & 1) != 0 ? progressState.weeksMet : linkedHashSet;
        Map map = (i & 2) != 0 ? progressState.milestones : linkedHashMap;
        boolean reachOutCleared = (i & 4) != 0 ? progressState.reachOutCleared : true;
        boolean started = (i & 8) != 0 ? progressState.started : true;
        // Throws NullPointerException on a null original even when no bit reads from it.
        progressState.getClass();
        return new ProgressState(set, map, reachOutCleared, started);
    }

    @Override
    public final int hashCode() {
        int hashCode = (this.weeksMet.hashCode() * 31) + this.milestones.hashCode();
        // Folds weeksMet, milestones, reachOutCleared and started in that order with the 31
        // multiplier, the same fields equals compares.
        return Boolean.hashCode(this.started) + HashUtils.mixBoolean(hashCode * 31, 31, this.reachOutCleared);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ProgressState)) {
            return false;
        }
        ProgressState progressState = (ProgressState) obj;
        return this.weeksMet.equals(progressState.weeksMet) && this.milestones.equals(progressState.milestones) && this.reachOutCleared == progressState.reachOutCleared && this.started == progressState.started;
    }

    @Override
    public final String toString() {
        return "ProgressState(weeksMet=" + this.weeksMet + ", milestones=" + this.milestones + ", reachOutCleared=" + this.reachOutCleared + ", started=" + this.started + ")";
    }
}

/*
 * Finds the largest float among an ItemList's ScoredItem entries and returns it boxed, with kind
 * picking the measure: 0 compares item.score(), any other value compares item.metrics.value().
 * Both branches use the same linear scan, which starts from the first entry and replaces the best
 * only on a strictly larger value; an empty list yields 0.0F.
 */
package unnamed;

import java.util.ArrayList;

public final class MaxValueSupplier implements wm0 {
    public final byte kind;
    public final ItemList itemList;

    public MaxValueSupplier(ItemList itemList, byte kind) {
        this.kind = kind;
        this.itemList = itemList;
    }

    @Override
    public final Object a() {
        byte kind = this.kind;
        float max = 0.0F;
        Object best = null;
        int index = 1;
        ItemList itemList = this.itemList;
        switch (kind) {
            case 0:
                {
                    // entries must be an ArrayList at runtime, or this cast throws
                    // ClassCastException.
                    ArrayList entries = (ArrayList) itemList.entries;
                    if (!entries.isEmpty()) {
                        best = entries.get(0);
                        float bestScore = ((ScoredItem) best).item.score();
                        int last = entries.size() - 1;
                        // With one entry, last is 0 and the loop is skipped, so that entry's value
                        // is returned.
                        if (1 <= last) {
                            while (true) {
                                Object candidate = entries.get(index);
                                float score = ((ScoredItem) candidate).item.score();
                                // The strict less-than keeps the earliest of equal scores, and
                                // Float.compare ranks NaN above every number, so a NaN score wins.
                                // For scores 2, 5, 5 the best becomes index 1 and 5 is returned.
                                if (Float.compare(bestScore, score) < 0) {
                                    best = candidate;
                                    bestScore = score;
                                }
                                if (index == last) {
                                    break;
                                }
                                index++;
                            }
                        }
                    }
                    ScoredItem bestItem = (ScoredItem) best;
                    if (bestItem != null) {
                        // The score is read again from the winning item, not taken from bestScore,
                        // so score() runs once more per call.
                        max = bestItem.item.score();
                    }
                    break;
                }
            default:
                {
                    ArrayList entries = (ArrayList) itemList.entries;
                    if (!entries.isEmpty()) {
                        best = entries.get(0);
                        float bestValue = ((ScoredItem) best).item.metrics.value();
                        int last = entries.size() - 1;
                        if (1 <= last) {
                            while (true) {
                                Object candidate = entries.get(index);
                                float value = ((ScoredItem) candidate).item.metrics.value();
                                if (Float.compare(bestValue, value) < 0) {
                                    best = candidate;
                                    bestValue = value;
                                }
                                if (index == last) {
                                    break;
                                }
                                index++;
                            }
                        }
                    }
                    ScoredItem bestItem = (ScoredItem) best;
                    if (bestItem != null) {
                        // Same re-read as the score branch, here through metrics.value().
                        max = bestItem.item.metrics.value();
                    }
                    break;
                }
        }
        // The float is autoboxed to Float to fit the Object return type of wm0.a.
        return max;
    }
}

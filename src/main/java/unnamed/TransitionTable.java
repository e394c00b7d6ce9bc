/*
 * Static lookup of connectors between two color space models. Keys pack source and destination
 * model ids into one int, and the table holds an identity connector from the first model to itself
 * plus pair connectors in each direction.
 */
package unnamed;

public abstract class TransitionTable {
    public static final IntKeyMap transitions;

    static {
        ColorSpaceModel first = ColorSpaceModels.PRIMARY;
        int firstId = first.id;
        SelfConnector same = new SelfConnector(first, first, 1);
        int sourceId = first.id;
        ColorSpaceModel second = ColorSpaceModels.SECONDARY;
        // Keys pack the source id in the low six bits and the destination id above it
        int forwardKey = second.id << 6 | sourceId;
        PairConnector forward = new PairConnector(first, second, 0);
        // Reversing the operands makes the first model the destination. Ids must fit six bits
        // (0..63) to avoid collisions; for example, ids 1 and 2 would give forward key 129 and
        // backward key 66.
        int backwardKey = second.id | sourceId << 6;
        PairConnector backward = new PairConnector(second, first, 0);
        IntKeyMap emptyMap = IntKeyMaps.EMPTY;
        IntKeyMap map = new IntKeyMap();
        map.put(firstId | firstId << 6, same);
        map.put(forwardKey, forward);
        map.put(backwardKey, backward);
        transitions = map;
    }
}

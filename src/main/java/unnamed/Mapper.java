/*
 * Maps integer units, indices, values and widths, and turns a packed long into a MappedRange.
 */
package unnamed;

public interface Mapper {
    int mapForward(int units);

    int mapIndex(int index);

    int mapValue(int value);

    int mapWidth(int width);

    MappedRange toRange(long pair);

    Object getSource();
}

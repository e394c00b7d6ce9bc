/*
 * Names the two ends of a range, Start and End.
 */
package unnamed;

public enum RangeEdge {
    Start,
    End
}

/*
 * Enum with two constants, MERGE then REPLACE, in declared order.
 */
package unnamed;

public enum MergeMode {
   MERGE,
   REPLACE;
}

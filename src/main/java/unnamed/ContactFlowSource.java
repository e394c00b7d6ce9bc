/*
 * Adds no members of its own; everything comes from ContactFlow.
 */
package unnamed;

public interface ContactFlowSource extends ContactFlow { }

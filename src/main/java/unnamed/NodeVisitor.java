/*
 * Contract for visiting a value together with a node context, returning a result.
 */
package unnamed;

public interface NodeVisitor extends VisitorBase {
    Object visit(NodeContext context, Object value);
}

/*
 * Persistent insertion-ordered set: each element maps in a LinkMap to Links holding its previous
 * and next element, root is the first element and rootValue the last, and EMPTY_MARKER stands for
 * no neighbour. minus returns a new set and leaves this one unchanged. Iteration starts at root
 * and follows the links through the map.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

public final class PersistentSet extends BaseSet implements Set, Collection, CollectionMarker {
    public static final PersistentSet EMPTY;
    public final Object root;
    public final Object rootValue;
    public final LinkMap map;

    static {
        TraversalDefaults s = TraversalDefaults.EMPTY_MARKER;
        EMPTY = new PersistentSet(s, s, LinkMap.EMPTY);
    }

    public PersistentSet(Object root, Object rootValue, LinkMap map) {
        this.root = root;
        this.rootValue = rootValue;
        this.map = map;
    }

    @Override
    public final int getSize() {
        LinkMap m = this.map;
        m.getClass();
        return m.size;
    }

    public final PersistentSet minus(Object element) {
        LinkMap currentMap = this.map;
        Object removed = currentMap.get(element);
        // Removing an absent element returns this same instance.
        if (removed == null) {
            return this;
        }
        Links pair = (Links) removed;
        Object a = pair.previous;
        Object b = pair.next;
        TrieNode oldRoot = currentMap.root;
        int hash = element != null ? element.hashCode() : 0;
        // The trie is searched from shift 0 by the element's hash, with null hashing to 0.
        TrieNode newRoot = oldRoot.remove(hash, 0, element);
        // An unchanged root means the trie did not change; otherwise an empty trie becomes
        // LinkMap.EMPTY and the size drops by one.
        if (oldRoot != newRoot) {
            if (newRoot == null) {
                currentMap = LinkMap.EMPTY;
            } else {
                currentMap = new LinkMap(newRoot, currentMap.size - 1);
            }
        }
        // Relink the neighbours of the removed element
        TraversalDefaults s = TraversalDefaults.EMPTY_MARKER;
        // The previous neighbour keeps its own previous link and now points to b; getClass throws
        // if it is missing from the map.
        if (a != s) {
            Object entry = currentMap.get(a);
            entry.getClass();
            Links entryPair = (Links) entry;
            currentMap = currentMap.put(a, new Links(entryPair.previous, b));
        }
        if (b != s) {
            Object entry = currentMap.get(b);
            entry.getClass();
            Links entryPair = (Links) entry;
            currentMap = currentMap.put(b, new Links(a, entryPair.next));
        }
        // Removing B from A,B,C links A to C and C back to A, and keeps root A and last C;
        // removing A instead makes B the root.
        Object nextRoot = a != s ? this.root : b;
        Object nextRootValue = b != s ? this.rootValue : a;
        return new PersistentSet(nextRoot, nextRootValue, currentMap);
    }

    @Override
    public final boolean contains(Object element) {
        return map.containsKey(element);
    }

    @Override
    public final Iterator iterator() {
        return new LinkedSetIterator(this.root, this.map);
    }
}

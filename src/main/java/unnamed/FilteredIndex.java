/*
 * Records a node's configuration and collects the ids of its children (obtained with childrenOf(4,
 * …)) that appear as keys in the given map.
 */
package unnamed;

import java.util.List;

/**
 * Keeps a node's configuration and the ids of those of its children that the given map contains.
 */
public final class FilteredIndex {
    public final NodeConfig definition;
    public final IntSet index;

    public FilteredIndex(TreeNode partItem, IntObjectMap elementCssIndex) {
        this.definition = partItem.config;

        List selectors = TreeNode.childrenOf(4, partItem);
        // The set is sized to the child count, an upper bound on how many ids can pass the filter.
        index = new IntSet(selectors.size());

        int i = 0;
        for (int size = selectors.size(); i < size; i++) {
            TreeNode part = (TreeNode) selectors.get(i);

            if (!elementCssIndex.containsKey(part.id)) {
                continue;
            }

            index.add(part.id);
        }
    }
}

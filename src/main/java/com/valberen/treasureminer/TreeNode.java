/*
 * Generic node holding a string key, a value, a colour and parent and child links. init fills them
 * and returns the node as its own subclass type, and rank counts a subtree recursively.
 */
package com.valberen.treasureminer;

/**
 * Node of the StringRedBlack* trees: key, value, colour (-1 red, 1 black) and the links the tree
 * rewires. N is the concrete node class, so the links keep the tree's own node type.
 */
class TreeNode<V, N extends TreeNode<V, N>> {
    String key;
    V value;
    int color;
    N left;
    N right;
    N parent;

    @SuppressWarnings("unchecked")
    public final N init(String key, V value, int color, N parent) {
        this.key = key;
        this.value = value;
        this.color = color;
        this.parent = parent;
        // The cast holds because each subclass names itself as N, as StoreTreeNode and
        // RegistryTreeNode do.
        return (N) this;
    }

    /**
     * Adds the number of nodes in this subtree to base, so rank(0) on the root is the node count.
     */
    public final int rank(int base) {
        // Counts in preorder: for a root with two leaf children, rank(0) gives 1 at the root, 2
        // after the left child and 3 after the right.
        int count = base + 1;
        if (left != null) {
            count = left.rank(count);
        }
        if (right != null) {
            count = right.rank(count);
        }
        return count;
    }
}

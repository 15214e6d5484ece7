/*
 * The iterator's whole state is one node, the one the next call to next() returns. init seeds it
 * with firstNode(), and hasNext only checks it for null.
 */
package com.valberen.treasureminer;

/**
 * Walks the nodes of a StringRedBlackStore from its smallest key upwards. Greater keys sit on the
 * left, so the next node is the rightmost node of the left subtree, or else the first ancestor
 * reached from its right side.
 */
class StoreIterator {
    StoreTreeNode node;

    public final StoreIterator init(StringRedBlackStore tree) {
        node = tree.firstNode();
        return this;
    }

    public final boolean hasNext() {
        return node != null;
    }

    /**
     * Call only while hasNext() is true, since an exhausted iterator has no current node to read.
     */
    public final StoreTreeNode next() {
        StoreTreeNode current = node;
        if (current.left != null) {
            node = current.left;
            while (node.right != null) {
                node = node.right;
            }
        } else {
            // Climbs while coming up from a left child; a climb from a right child stops on the
            // ancestor whose key follows, and running past the root leaves null, which ends the
            // walk.
            StoreTreeNode child = current;
            node = current.parent;
            while (node != null && child == node.left) {
                child = node;
                node = node.parent;
            }
        }
        return current;
    }
}

package com.valberen.treasureminer;

/**
 * Node of StringRedBlackIndex.
 */
class IndexTreeNode extends TreeNode<IndexValue, IndexTreeNode> {
}

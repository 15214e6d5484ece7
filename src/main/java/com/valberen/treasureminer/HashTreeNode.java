package com.valberen.treasureminer;

/**
 * Node of StringRedBlackTable.
 */
class HashTreeNode extends TreeNode<BitmapFont, HashTreeNode> {
}

package com.valberen.treasureminer;

/**
 * Node of StringRedBlackStore.
 */
class StoreTreeNode extends TreeNode<ImageDrawer, StoreTreeNode> {
}

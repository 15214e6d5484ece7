package com.valberen.treasureminer;

/**
 * Node of StringRedBlackList.
 */
class ListTreeNode extends TreeNode<Scene, ListTreeNode> {
}

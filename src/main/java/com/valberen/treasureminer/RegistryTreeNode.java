package com.valberen.treasureminer;

/**
 * Node of StringRedBlackRegistry.
 */
class RegistryTreeNode extends TreeNode<Analytics, RegistryTreeNode> {
}

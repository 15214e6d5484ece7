package com.valberen.treasureminer;

/**
 * Node of StringRedBlackMap.
 */
class CacheTreeNode extends TreeNode<CacheValue, CacheTreeNode> {
}

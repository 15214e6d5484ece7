/*
 * Registers Analytics values under String keys in a red-black tree ordered by the subclass's
 * compare; a positive result moves a key left. putIfAbsent adds red nodes and calls fixupInsert,
 * which recolors and rotates. findNode and containsKey search by the same rule. iterator passes
 * the whole tree to a RegistryIterator. firstNode and getRootRank read from root without changing
 * it.
 */
package com.valberen.treasureminer;

abstract class StringRedBlackRegistry {

	public abstract int compare(String first, String second);

	public final StringRedBlackRegistry self() {
		return this;
	}

	/**
	 * Duplicates are refused: an equal key returns false and the existing Analytics stays.
	 */
	public final boolean putIfAbsent(String key, Analytics value) {
		RegistryTreeNode node = this.root;
		RegistryTreeNode parent = null;
		int r = 0;
		while (node != null) {
			r = compare(key, node.key);
			parent = node;
			if (r > 0) {
				node = node.left;
			} else if (r < 0) {
				node = node.right;
			} else {
				return false;
			}
		}
		node = new RegistryTreeNode().init(key, value, -1, parent);
		if (parent != null) {
			if (r > 0) {
				parent.left = node;
			} else {
				parent.right = node;
			}
			fixupInsert(node);
		} else {
			// The first node becomes root while still red. A later fixupInsert's last step makes
			// it black.
			this.root = node;
		}
		return true;
	}

	public final boolean containsKey(String key) {
		return (findNode(key) != null);
	}

	public final RegistryTreeNode findNode(String key) {
		RegistryTreeNode p = this.root;
		while (p != null) {
			int r = compare(key, p.key);
			if (r > 0) {
				p = p.left;
				continue;
			}
			if (r < 0) {
				p = p.right;
				continue;
			}
			return p;
		}
		return null;
	}

	public final RegistryIterator iterator() {
		return new RegistryIterator().init(this);
	}

	/**
	 * Gives 0 for an empty tree. Otherwise it returns root.rank(0).
	 */
	public final int getRootRank() {
		return (this.root == null) ? 0 : this.root.rank(0);
	}

	/**
	 * Walks right links only, so it returns the node whose key compares lowest, because lower keys
	 * are sent right. Returns null when the tree is empty.
	 */
	public final RegistryTreeNode firstNode() {
		if (this.root == null)
			return null;
		RegistryTreeNode p = this.root;
		while (p.right != null)
			p = p.right;
		return p;
	}

	// Node colors: -1 is red, 1 is black.
	RegistryTreeNode root = null;

	public final int fixupInsert(RegistryTreeNode x) {
		// Runs only while x's parent is red and has a parent of its own. A red uncle lets a
		// recolor push the problem two levels up. Otherwise one or two rotations end it.
		while ((x.parent != null) && (x.parent.color == -1) && (x.parent.parent != null)) {
			if (x.parent == x.parent.parent.left) {
				RegistryTreeNode uncle = x.parent.parent.right;
				if ((uncle != null) && (uncle.color == -1)) {
					x.parent.color = 1;
					uncle.color = 1;
					x.parent.parent.color = -1;
					x = x.parent.parent;
				} else {
					if (x == x.parent.right) {
						x = x.parent;
						rotateLeft(x);
					}
					x.parent.color = 1;
					x.parent.parent.color = -1;
					rotateRight(x.parent.parent);
				}
			} else {
				RegistryTreeNode uncle = x.parent.parent.left;
				if ((uncle != null) && (uncle.color == -1)) {
					x.parent.color = 1;
					uncle.color = 1;
					x.parent.parent.color = -1;
					x = x.parent.parent;
				} else {
					if (x == x.parent.left) {
						x = x.parent;
						rotateRight(x);
					}
					x.parent.color = 1;
					x.parent.parent.color = -1;
					rotateLeft(x.parent.parent);
				}
			}
		}
		this.root.color = 1;
		return 0;
	}

	/**
	 * Requires p.right to be non-null. If p was root, r replaces it in this.root.
	 */
	public final int rotateLeft(RegistryTreeNode p) {
		RegistryTreeNode r = p.right;
		p.right = r.left;
		if (r.left != null)
			r.left.parent = p;
		r.parent = p.parent;
		if (p.parent == null) {
			this.root = r;
		} else if (p.parent.left == p) {
			p.parent.left = r;
		} else {
			p.parent.right = r;
		}
		r.left = p;
		p.parent = r;
		return 0;
	}

	public final int rotateRight(RegistryTreeNode p) {
		RegistryTreeNode l = p.left;
		p.left = l.right;
		if (l.right != null)
			l.right.parent = p;
		l.parent = p.parent;
		if (p.parent == null) {
			this.root = l;
		} else if (p.parent.right == p) {
			p.parent.right = l;
		} else {
			p.parent.left = l;
		}
		l.right = p;
		p.parent = l;
		return 0;
	}
}

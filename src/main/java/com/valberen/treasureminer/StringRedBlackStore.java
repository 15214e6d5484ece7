/*
 * Stores ImageDrawer values under String keys in a red-black tree ordered by the subclass's
 * compare, with a positive result sending a key left. put either overwrites the value of an equal
 * key or links a new red node and repairs colors through fixupInsert. getValue, findNode and
 * iterator read the same structure. firstNode returns the rightmost node, and getRootRank reports
 * root.rank(0), or 0 when empty.
 */
package com.valberen.treasureminer;

abstract class StringRedBlackStore {

	public abstract int compare(String first, String second);

	public final StringRedBlackStore self() {
		return this;
	}

	public final ImageDrawer getValue(String key) {
		StoreTreeNode p = findNode(key);
		return (p == null) ? null : p.value;
	}

	/**
	 * Returns false when an equal key already existed and only its ImageDrawer was replaced, and
	 * true when the tree grew by one node.
	 */
	public final boolean put(String key, ImageDrawer value) {

		StoreTreeNode curr = this.root;
		StoreTreeNode parent = null;
		int r = 0;
		while (curr != null) {
			r = compare(key, curr.key);
			parent = curr;
			if (r > 0) {
				curr = curr.left;
			} else if (r < 0) {
				curr = curr.right;
			} else {
				curr.value = value;
				return false;
			}
		}
		curr = new StoreTreeNode().init(key, value, -1, parent);
		if (parent != null) {

			// The sign of the last comparison picks the child slot, matching the direction the
			// search would have taken.
			if (r > 0) {
				parent.left = curr;
			} else {
				parent.right = curr;
			}
			fixupInsert(curr);
		} else {
			this.root = curr;

		}

		return true;
	}

	public final StoreTreeNode findNode(String key) {
		StoreTreeNode p = this.root;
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

	public final StoreIterator iterator() {
		return new StoreIterator().init(this);
	}

	public final int getRootRank() {
		return (this.root == null) ? 0 : this.root.rank(0);
	}

	/**
	 * Following right links reaches the key that compares lowest, since every lower key was placed
	 * to the right.
	 */
	public final StoreTreeNode firstNode() {
		if (this.root == null)
			return null;
		StoreTreeNode p = this.root;
		while (p.right != null)
			p = p.right;
		return p;
	}

	// Node colors: -1 is red, 1 is black.
	StoreTreeNode root = null;

	public final int fixupInsert(StoreTreeNode x) {
		// Example: inserting a key that compares between a red left child and its black
		// grandparent gives a left-right zig-zag. With the uncle null, rotateLeft at the parent
		// straightens it. Then recoloring and rotateRight at the grandparent balance the three
		// nodes.
		while ((x.parent != null) && (x.parent.color == -1) && (x.parent.parent != null)) {
			if (x.parent == x.parent.parent.left) {
				StoreTreeNode uncle = x.parent.parent.right;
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
				StoreTreeNode uncle = x.parent.parent.left;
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

	public final int rotateLeft(StoreTreeNode p) {
		StoreTreeNode r = p.right;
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

	/**
	 * Requires p.left to be non-null. When p's parent is null, l is written into this.root.
	 */
	public final int rotateRight(StoreTreeNode p) {
		StoreTreeNode l = p.left;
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

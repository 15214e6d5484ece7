/*
 * Maps String keys to IndexValue entries in a red-black tree ordered only by the subclass's
 * compare method. put and findNode descend the same way: a key goes left when compare(key,
 * node.key) is positive and right when it is negative, so keys that compare greater end up on the
 * left. New nodes start red. fixupInsert then repairs the coloring using rotateLeft and
 * rotateRight, and both rotations rewrite root when they lift a node above it.
 */
package com.valberen.treasureminer;

abstract class StringRedBlackIndex {

	public abstract int compare(String first, String second);

	public final StringRedBlackIndex self() {
		return this;
	}

	public final IndexValue getValue(String key) {
		IndexTreeNode p = findNode(key);
		return (p == null) ? null : p.value;
	}

	/**
	 * Returns true when a node was added and false when an existing key only had its value
	 * replaced. r keeps the last comparison so the new node is attached on the side the loop was
	 * about to take.
	 */
	public final boolean put(String key, IndexValue value) {
		IndexTreeNode curr = this.root;
		IndexTreeNode parent = null;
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
		curr = new IndexTreeNode().init(key, value, -1, parent);
		if (parent != null) {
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

	public final IndexTreeNode findNode(String key) {
		IndexTreeNode p = this.root;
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

	// Node colors: -1 is red, 1 is black.
	IndexTreeNode root = null;

	/**
	 * Example: three keys, each comparing greater than the one before, form a left-left chain. The
	 * parent is red and the uncle null, so the parent turns black, the grandparent red, and
	 * rotateRight on the grandparent makes the middle key the subtree root.
	 */
	public final int fixupInsert(IndexTreeNode x) {

		while ((x.parent != null) && (x.parent.color == -1) && (x.parent.parent != null)) {
			if (x.parent == x.parent.parent.left) {
				IndexTreeNode uncle = x.parent.parent.right;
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
				IndexTreeNode uncle = x.parent.parent.left;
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
	 * Requires p.right to be non-null. r's left subtree moves under p, which keeps the in-order
	 * sequence unchanged.
	 */
	public final int rotateLeft(IndexTreeNode p) {
		IndexTreeNode r = p.right;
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

	public final int rotateRight(IndexTreeNode p) {
		IndexTreeNode l = p.left;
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

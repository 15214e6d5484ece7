/*
 * Holds Scene values under String keys in a red-black tree whose order is set by the subclass's
 * compare: a positive result sends a key left, a negative one right. putIfAbsent, findNode,
 * containsKey and getValue all descend by that same rule, so compare must give consistent answers
 * for the tree to stay searchable. Insertion adds a red node and calls fixupInsert, which recolors
 * and rotates upward until no red node has a red parent.
 */
package com.valberen.treasureminer;

abstract class StringRedBlackList {

	public abstract int compare(String first, String second);

	public final StringRedBlackList self() {
		return this;
	}

	/**
	 * Returns false and leaves the stored Scene untouched when an equal key exists; returns true
	 * only when a new node is linked in.
	 */
	public final boolean putIfAbsent(String key, Scene value) {
		ListTreeNode node = this.root;
		ListTreeNode parent = null;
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
		node = new ListTreeNode().init(key, value, -1, parent);
		if (parent != null) {
			if (r > 0) {
				parent.left = node;
			} else {
				parent.right = node;
			}
			fixupInsert(node);
		} else {
			// An empty tree takes the node directly as root, still colored -1, and skips the
			// fixup.
			this.root = node;
		}
		return true;
	}

	public final boolean containsKey(String key) {
		return (findNode(key) != null);
	}

	public final Scene getValue(String key) {
		ListTreeNode p = findNode(key);
		return (p == null) ? null : p.value;
	}

	public final ListTreeNode findNode(String key) {
		ListTreeNode p = this.root;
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
	ListTreeNode root = null;

	public final int fixupInsert(ListTreeNode x) {

		while ((x.parent != null) && (x.parent.color == -1) && (x.parent.parent != null)) {
			if (x.parent == x.parent.parent.left) {
				ListTreeNode uncle = x.parent.parent.right;
				if ((uncle != null) && (uncle.color == -1)) {
					x.parent.color = 1;
					uncle.color = 1;
					x.parent.parent.color = -1;
					x = x.parent.parent;
				} else {
					// When x is an inner grandchild, rotating at its parent first turns the
					// zig-zag into a straight line, so the single rotation at the grandparent
					// below restores balance.
					if (x == x.parent.right) {
						x = x.parent;
						rotateLeft(x);
					}
					x.parent.color = 1;
					x.parent.parent.color = -1;
					rotateRight(x.parent.parent);
				}
			} else {
				ListTreeNode uncle = x.parent.parent.left;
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

	public final int rotateLeft(ListTreeNode p) {
		ListTreeNode r = p.right;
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
	 * Requires p.left to be non-null. l's right subtree becomes p's left, and p becomes l's right
	 * child, which keeps in-order order.
	 */
	public final int rotateRight(ListTreeNode p) {
		ListTreeNode l = p.left;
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

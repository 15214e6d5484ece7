/*
 * Keeps BitmapFont values under String keys in a red-black tree ordered by the subclass's compare:
 * keys comparing greater go left, lesser go right. putIfAbsent is the only way entries are added
 * here, so a value, once stored, is never replaced. containsKey and getValue both reduce to
 * findNode. Insertion links a red node, and fixupInsert rebalances through the two rotations.
 */
package com.valberen.treasureminer;

abstract class StringRedBlackTable {

	public abstract int compare(String first, String second);

	public final StringRedBlackTable self() {
		return this;
	}

	/**
	 * Returns false for an equal key without storing value. Returns true after linking and
	 * rebalancing a new node.
	 */
	public final boolean putIfAbsent(String key, BitmapFont value) {
		HashTreeNode node = this.root;
		HashTreeNode parent = null;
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
		node = new HashTreeNode().init(key, value, -1, parent);
		if (parent != null) {
			if (r > 0) {
				parent.left = node;
			} else {
				parent.right = node;
			}
			fixupInsert(node);
		} else {
			this.root = node;
		}
		return true;
	}

	/**
	 * True exactly when findNode reaches a node that compare reports as equal to key.
	 */
	public final boolean containsKey(String key) {
		return (findNode(key) != null);
	}

	public final BitmapFont getValue(String key) {
		HashTreeNode p = findNode(key);
		return (p == null) ? null : p.value;
	}

	public final HashTreeNode findNode(String key) {
		HashTreeNode p = this.root;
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
	HashTreeNode root = null;

	public final int fixupInsert(HashTreeNode x) {

		// A red uncle is recolored black together with the parent, and the grandparent turns red.
		// The check then repeats from the grandparent.
		while ((x.parent != null) && (x.parent.color == -1) && (x.parent.parent != null)) {
			if (x.parent == x.parent.parent.left) {
				HashTreeNode uncle = x.parent.parent.right;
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
				HashTreeNode uncle = x.parent.parent.left;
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
		// Blackening the root after every fixup keeps the root black even when recoloring turned
		// it red.
		this.root.color = 1;
		return 0;
	}

	public final int rotateLeft(HashTreeNode p) {
		HashTreeNode r = p.right;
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
	 * Requires p.left to be non-null. l takes p's position, including the root slot, and p becomes
	 * l's right child.
	 */
	public final int rotateRight(HashTreeNode p) {
		HashTreeNode l = p.left;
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

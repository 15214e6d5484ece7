/*
 * Maps String keys to CacheValue entries in a red-black tree ordered by the subclass's compare,
 * with a positive result steering left. Unlike the other trees here, it also deletes: remove finds
 * the node, and removeNode splices it out. When a black node leaves, fixupDelete restores equal
 * black counts on every path. Insertion pairs putIfAbsent (never overwrites) and put (overwrites)
 * with fixupInsert. All restructuring goes through rotateLeft and rotateRight, which update root
 * when the rotated node was the top.
 */
package com.valberen.treasureminer;

abstract class StringRedBlackMap {

	public abstract int compare(String first, String second);

	public final StringRedBlackMap self() {
		return this;
	}

	/**
	 * Returns false without touching the stored value if compare reports an equal key.
	 */
	public final boolean putIfAbsent(String key, CacheValue value) {
		CacheTreeNode node = this.root;
		CacheTreeNode parent = null;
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
		node = new CacheTreeNode().init(key, value, -1, parent);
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
	 * Returns true for a fresh node and false when an equal key's value was overwritten in place.
	 */
	public final boolean put(String key, CacheValue value) {
		CacheTreeNode curr = this.root;
		CacheTreeNode parent = null;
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
		curr = new CacheTreeNode().init(key, value, -1, parent);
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

	public final boolean containsKey(String key) {
		return (findNode(key) != null);
	}

	public final CacheValue getValue(String key) {
		CacheTreeNode p = findNode(key);
		return (p == null) ? null : p.value;
	}

	public final CacheTreeNode findNode(String key) {
		CacheTreeNode p = this.root;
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

	/**
	 * Returns 1 when a node with an equal key was removed and 0 when none was found.
	 */
	public final int remove(String key) {
		CacheTreeNode p = findNode(key);
		if (p == null)
			return 0;
		removeNode(p);
		return 1;
	}

	// Node colors: -1 is red, 1 is black.
	CacheTreeNode root = null;

	/**
	 * With two children, the leftmost node of p's right subtree (its in-order neighbour) has no
	 * left child. Its key and value are copied into p, and that neighbour node is unlinked
	 * instead. r is the single child, possibly null, that takes the removed node's place.
	 */
	public final int removeNode(CacheTreeNode p) {
		CacheTreeNode r;
		if (p.right == null) {
			r = p.left;
		} else if (p.left == null) {
			r = p.right;
		} else {
			CacheTreeNode replacement = p.right;
			while (replacement.left != null)
				replacement = replacement.left;
			r = replacement.right;
			p.key = replacement.key;
			p.value = replacement.value;
			p = replacement;
		}
		CacheTreeNode parent = p.parent;
		if (r != null)
			r.parent = parent;
		// Removing the root leaves r as the new root and runs no recoloring.
		if (parent == null) {
			this.root = r;
			return 0;
		}
		if (p == parent.right) {
			parent.right = r;
		} else {
			parent.left = r;
		}
		// Only a black node changes black height. Unlinking a red one needs no repair.
		if (p.color == 1)
			fixupDelete(r, parent);
		return 0;
	}

	/**
	 * parent is passed separately because x is often null, and a null child has no parent field.
	 * The loop pushes a missing black up the tree until x is red or the root. It relies on x's
	 * sibling being non-null, which the equal black heights guarantee.
	 */
	public final int fixupDelete(CacheTreeNode x, CacheTreeNode parent) {
		while ((x != this.root) && ((x == null) || (x.color == 1))) {
			if (x == parent.right) {
				CacheTreeNode sibling = parent.left;
				// A red sibling is turned black and rotated above parent, so the new sibling is
				// black and the cases below apply.
				if (sibling.color == -1) {
					sibling.color = 1;
					parent.color = -1;
					rotateRight(parent);
					sibling = parent.left;
				}
				// With both nephews black, the sibling turns red. This removes one black from its
				// side, so the deficit moves up to parent.
				if (((sibling.right == null) || (sibling.right.color == 1))
						&& ((sibling.left == null) || (sibling.left.color == 1))) {
					sibling.color = -1;
					x = parent;
					parent = parent.parent;
				} else {
					// If only the near nephew is red, a rotation at the sibling makes it the far
					// one.
					if ((sibling.left == null) || (sibling.left.color == 1)) {
						sibling.right.color = 1;
						sibling.color = -1;
						rotateLeft(sibling);
						sibling = parent.left;
					}
					// The final rotation at parent restores the black counts. Setting x to root
					// ends the loop.
					sibling.color = parent.color;
					parent.color = 1;
					sibling.left.color = 1;
					rotateRight(parent);
					x = this.root;
				}
			} else {
				CacheTreeNode sibling = parent.right;
				if (sibling.color == -1) {
					sibling.color = 1;
					parent.color = -1;
					rotateLeft(parent);
					sibling = parent.right;
				}
				if (((sibling.left == null) || (sibling.left.color == 1))
						&& ((sibling.right == null) || (sibling.right.color == 1))) {
					sibling.color = -1;
					x = parent;
					parent = parent.parent;
				} else {
					if ((sibling.right == null) || (sibling.right.color == 1)) {
						sibling.left.color = 1;
						sibling.color = -1;
						rotateRight(sibling);
						sibling = parent.right;
					}
					sibling.color = parent.color;
					parent.color = 1;
					sibling.right.color = 1;
					rotateLeft(parent);
					x = this.root;
				}
			}
		}
		// A red x that stopped the loop is blackened here, which pays the missing black.
		if (x != null)
			x.color = 1;
		return 0;
	}

	public final int fixupInsert(CacheTreeNode x) {

		while ((x.parent != null) && (x.parent.color == -1) && (x.parent.parent != null)) {
			if (x.parent == x.parent.parent.left) {
				CacheTreeNode uncle = x.parent.parent.right;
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
				CacheTreeNode uncle = x.parent.parent.left;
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

	public final int rotateLeft(CacheTreeNode p) {
		CacheTreeNode r = p.right;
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

	public final int rotateRight(CacheTreeNode p) {
		CacheTreeNode l = p.left;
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

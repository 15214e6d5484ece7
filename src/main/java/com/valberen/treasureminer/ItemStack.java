/*
 * Mutable holder pairing an item id with a count, both zero initially.
 */
package com.valberen.treasureminer;

class ItemStack
{


	int itemId = 0;
	int count = 0;

	/**
	 * Takes the count first, then the item; returns this for chaining.
	 */
	public final ItemStack set(int n, int item)
	{
		this.itemId = item;
		this.count = n;
		return this;
	}


}

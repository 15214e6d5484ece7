/*
 * Tracks how many of each item a player holds, one slot per item id, with limits read from a Bag.
 * addSlot creates empty slots by appending to the parallel counts and itemIds arrays and recording
 * the position in slotIndex, so every lookup goes from id through slotIndex to an array position.
 * addItem and removeItem change counts and keep occupiedSlots in step, and a failed add leaves a
 * code for takePendingChanges. save writes id/count pairs that load replays through addItem. init
 * must run before any add or remove, because both read limits from the bag.
 */
package com.valberen.treasureminer;

class Inventory
{


	Bag bag = null;
	int slotLimit = 0;
	int weightLimit = 0;
	IntIntMap slotIndex = (new IntIntMap()).init();
	/**
	 * Indexed by slot position and parallel to itemIds; addSlot grows both arrays to slotCount
	 * entries.
	 */
	int counts[] = Utils.intArray;
	/**
	 * Zero when nothing failed; addItem sets 1 when the per-slot weight limit would be passed and
	 * 2 when no free slot is left.
	 */
	int pendingChanges = 0;
	/**
	 * Running count of slots above zero, kept by addItem and removeItem; countOccupiedSlots finds
	 * the same number by scanning.
	 */
	int occupiedSlots = 0;
	int slotCount = 0;
	int itemIds[] = Utils.intArray;
	// The stack that the last successful addItem changed, or null
	ItemStack current = null;

	// Creates a new default inventory instance and adds default items to it
	public static Inventory createDefault()
	{
		int[] tools = Upgrade.findIdsByType(1, 6, 7);
		Inventory inv = null;

		// Returns null when no ids are found; otherwise every found id gets an empty slot.
		if (tools.length != 0)
		{
			inv = (new Inventory()).init();

			for (int d : tools)
			{
				inv.addSlot(d);
			}
		}

		return inv;
	}

	// Returns the number items in the requested slot
	public final int getCount(int itemIndex)
	{
		int count = 0;

		if (this.slotIndex.contains(itemIndex))
		{
			int n = this.slotIndex.get(itemIndex);
			count = this.counts[n];
		}

		return count;
	}

	// Reads the slot and weight limits from the bag
	public final void refreshLimits()
	{
		this.slotLimit = this.bag.getSlotLimit();
		this.weightLimit = this.bag.getWeightLimit();
	}

	// Loads all existing saved non empty the inventory slots
	public final void load(DataStream reader)
	{
		int n = reader.readInt();

		if (n > 0)
		{
			for (int i = 1; i <= n; ++i)
			{
				// Java evaluates arguments left to right, so the id is read before the amount, the
				// order save writes them in; ignoreCapacity lets saved stacks exceed current
				// limits, and ids with no slot are dropped.
				addItem(reader.readInt(), reader.readInt(), true);
			}
		}
	}

	// Adds an item to an inventory's item slot
	public final boolean addItem(int itemIndex, int amount, boolean ignoreCapacity)
	{
		boolean success = false;
		this.refreshLimits();

		if (this.slotIndex.contains(itemIndex))
		{
			int n = this.slotIndex.get(itemIndex);
			Upgrade itemD = Upgrade.get(itemIndex);

			if (itemD != null)
			{
				int itemSize = itemD.size;
				// Integer division, so a weightLimit of 100 and a size of 7 give 14 per slot; size
				// must be non-zero or the division throws.
				int limitPerSlot = this.weightLimit / itemSize;

				// Add to existing slot
				if (this.counts[n] > 0)
				{
					if (this.counts[n] + amount > limitPerSlot && !ignoreCapacity)
					{
						this.pendingChanges = 1;
					}
					else
					{
						this.counts[n] += amount;
						success = true;
					}
					// Add to a new slot
				}
				else {
					// A first stack needs a free slot: with slotLimit 4, getMaxCapacity 6 and four
					// occupied, a normal add fails with 2, but an ignoreCapacity add still
					// succeeds until six slots are occupied.
					if (this.occupiedSlots >= this.slotLimit && (!ignoreCapacity || this.occupiedSlots >= this.getMaxCapacity()))
					{
						this.pendingChanges = 2;
					}
					else if (this.counts[n] + amount > limitPerSlot && !ignoreCapacity)
					{
						this.pendingChanges = 1;
					}
					else {
						this.counts[n] += amount;
						++this.occupiedSlots;
						success = true;
					}
				}
			}
		}

		if (success)
		{
			// Stores the item's new total, not the amount just added.
			this.current = (new ItemStack()).set(this.getCount(itemIndex), itemIndex);
		}

		return success;
	}

	// Returns the item id of the stack the last successful addItem changed
	public final int currentValue()
	{
		return this.current.itemId;
	}

	// If there were failed changes a user made to their inventory return the
	// pending condition and reset it to 0
	public final int takePendingChanges()
	{
		int pChanges = this.pendingChanges;
		this.pendingChanges = 0;

		return pChanges;
	}

	// Saves all occupied inventory slots
	public final void save(DataStream writer)
	{
		int occSlots = this.countOccupiedSlots();
		writer.writeInt(occSlots);

		if (occSlots > 0)
		{
			for (int i = 0; i <= this.slotCount - 1; ++i)
			{
				// Only update occupied slots
				if (this.counts[i] > 0)
				{
					writer.writeInt(this.itemIds[i]);
					writer.writeInt(this.counts[i]);
				}
			}
		}
	}

	// Retrieves maximum capacity a user can have
	public final int getMaxCapacity()
	{
		return this.bag.getMaxCapacity();
	}

	// Removes an item from the inventory's a specified slot
	public final boolean removeItem(int itemIndex)
	{
		this.refreshLimits();

		if (!this.slotIndex.contains(itemIndex))
		{
			return false;
		}
		else
		{

			int n = this.slotIndex.get(itemIndex);
			if (this.counts[n] > 0)
			{

				// Removes a single unit, and the slot counts as freed only once its count reaches
				// zero.
				--this.counts[n];
				if (this.counts[n] <= 0)
				{
					--this.occupiedSlots;
				}

				return true;
			}
			else
			{
				return false;
			}
		}
	}

	// Initializes the inventory runtime
	public final Inventory init()
	{
		this.bag = (new Bag()).init();
		this.refreshLimits();

		return this;
	}

	// Retrieves all occupied inventory stacks
	public final ItemStack[] getStacks()
	{
		ItemStack stacks[] = new ItemStack[0];
		for (int i = 0; i <= this.slotCount - 1; ++i)
		{
			if (this.counts[i] > 0)
			{
				stacks = (ItemStack[]) Utils.resizeArray(stacks, Utils.length(stacks) + 1, ItemStack.class);
				stacks[Utils.length(stacks) - 1] = (new ItemStack()).set(this.counts[i], this.itemIds[i]);
			}
		}

		return stacks;
	}

	// Adds an item a new slot in an inventory
	public final void addSlot(int itemIndex)
	{
		++this.slotCount;
		this.counts = (int[]) Utils.resizeArray(this.counts, this.slotCount, Integer.TYPE);
		this.itemIds = (int[]) Utils.resizeArray(this.itemIds, this.slotCount, Integer.TYPE);
		this.counts[this.slotCount - 1] = 0;
		this.itemIds[this.slotCount - 1] = itemIndex;
		this.slotIndex.put(itemIndex, this.slotCount - 1);
	}

	// Returns the number of occupied item slots
	public final int countOccupiedSlots()
	{
		int n = 0;

		for (int i = 0; i <= this.slotCount - 1; ++i)
		{
			if (this.counts[i] > 0)
			{
				++n;
			}
		}

		return n;
	}


}

/*
 * Keeps a static registry of item definitions loaded from XML, keyed by id string, and slotLookup,
 * which maps each definition's numeric index back to its id. loadDefinitions fills both maps, and
 * any lookup by index goes through slotLookup and then registry. Each varName names a stored
 * preference counter that forEachItem zeroes and showItem increments. setValue and clearVisibility
 * change value and visible in place.
 */
package com.valberen.treasureminer;

import com.cerberus.LangUtil;

class ItemDefinition
{


	// Language this item definition applies to
	int language = 0;
	// Item symbol
	String symbol = "";
	// Item ID
	String id = "";
	String varName = "";
	// How much the item is worth
	int value = 0;
	// Base value
	int baseValue = 0;
	// A flag declaring the type of item this is
	int type = 0;
	int index = 0;
	boolean visible = false;

	static DefinitionMap registry;
	static IntStringMap slotLookup;

	static int nextIndex = 0;

	// Gets the item type by finding the id of the item at a specific slot and finding
	// that items definition
	public final static int getTypeBySlot(int slotIndex)
	{
		// Returns -1 for an index that was never assigned.
		return !slotLookup.contains(slotIndex) ? -1 : registry.get(slotLookup.get(slotIndex)).type;
	}

	// Maps an item id string to its type flag
	public final static int typeFromName(String name)
	{
		int slot = -1;

		if (name.compareTo("itemmoney") == 0)
		{
			slot = 11;
		}
		else if (name.compareTo("itemvisible") == 0)
		{
			slot = 10;
		}
		else if (name.compareTo("itemenergy") == 0)
		{
			slot = 12;
		}

		// Only the three listed ids get a type; every other id gets -1.
		return slot;
	}

	// Cycles through each item definition
	public static void forEachItem(Prefs store)
	{
		ItemIterator iterator = registry.values().iterator();
		while (iterator.hasNext())
		{
			ItemDefinition definition = iterator.next();
			store.setInt(definition.varName, 0);
		}
	}

	// Load all item definitions from an XML element list
	public static boolean loadDefinitions(XmlElementList list)
	{
		if (list == null)
		{
			return false;
		}

		XmlIterator iterator = list.iterator();
		while (iterator.hasNext())
		{
			XmlElement element = iterator.next();

			String key = element.getAttribute("id", "");
			int language = LangUtil.parseInt(element.getAttribute("language", "-1").trim());
			String symbol = element.getAttribute("symbol", "null");
			int itemValue = LangUtil.parseInt(element.getAttribute("itemval", "-1").trim());
			String varName = element.getAttribute("var", "");

			// Elements with no id or var, or whose language or itemval is absent or -1, are
			// skipped; only a null list makes the method return false.
			if (key.compareTo("") != 0 && language != -1 && itemValue != -1 && varName.compareTo("") != 0)
			{

				ItemDefinition itemDef = (new ItemDefinition()).self();

				itemDef.language = language;
				itemDef.symbol = symbol;
				itemDef.id = key;
				itemDef.varName = varName;
				itemDef.value = itemValue;
				// baseValue keeps the loaded value, while setValue later changes only value.
				itemDef.baseValue = itemValue;
				itemDef.type = ItemDefinition.typeFromName(key);

				// Incremented before use, so the first definition gets index 1 and indexes keep
				// rising across calls.
				++ItemDefinition.nextIndex;
				itemDef.index = ItemDefinition.nextIndex;

				registry.put(key, itemDef);
				slotLookup.put(itemDef.index, key);
			}
		}

		return true;
	}

	// Sets the value of a specified item and marks it visible
	public final static boolean setValue(String itemKey, int amount)
	{
		boolean success = false;

		if (registry.contains(itemKey))
		{
			ItemDefinition itemDef = registry.get(itemKey);
			itemDef.visible = true;
			itemDef.value = amount;

			success = true;
		}

		return success;
	}

	public final ItemDefinition self()
	{
		return this;
	}

	public final static int getIndex(String itemID)
	{
		return registry.contains(itemID) ? registry.get(itemID).index : -1;
	}

	// Clears visibility flag for all item definition
	public final static void clearVisibility()
	{
		ItemIterator iterator = registry.values().iterator();
		while (iterator.hasNext())
		{
			iterator.next().visible = false;
		}
	}

	// Increments the stored counter of the item at a specified slot
	public final static void showItem(int slotIndex)
	{
		if (slotLookup.contains(slotIndex))
		{
			ItemDefinition itemD = registry.get(slotLookup.get(slotIndex));
			// Adds one to the preference counter named by varName; an unknown index does nothing.
			Globals.app.prefs
				.add(itemD.varName, 1);
		}
	}

	// Looks up item definition value at a specified item type
	public final static int findValueByType(int type)
	{
		ItemIterator iterator = registry.values().iterator();
		while (iterator.hasNext())
		{
			ItemDefinition itemD = iterator.next();
			if (itemD.type == type)
			{
				// Returns the first match in the registry's iteration order, or -1 when no
				// definition has the type.
				return itemD.value;
			}
		}

		return -1;
	}


}

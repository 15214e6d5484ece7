/*
 * Connects the in-app store to the game. It keeps a JSON record of owned product ids in internal
 * storage, opens the store with itself as listener and reacts to purchase, restore and update
 * callbacks. purchase and restore reset status to 0 and only start a request. The outcome arrives
 * later through onPurchaseResult or onPurchasesRestored, which set status for getStatus to poll: 1
 * on failure, 2 after a purchase and 3 after a restore.
 */
package com.valberen.treasureminer;

class PurchaseManager implements PurchaseListener, PurchaseRestoreListener, PurchaseStateListener
{


	JsonStore purchases = (new JsonStore()).init();
	PurchaseStore billing = null;
	boolean ready = false;
	boolean pending = false;
	int status = 0;

	// Loads the saved purchases
	public final void loadPurchases()
	{
		FileHandle file = FileHandle.open("cerberus://internal/.purchases", "r");
		if (file != null)
		{
			String data = file.readString("utf8");
			// Replaces the empty store from the field initializer only when the file opens;
			// otherwise no product counts as owned.
			purchases = (new JsonStore()).parse(data);
			file.close();
		}
	}

	// Processes the result of buying an in app product managed item
	@Override
	public final void onPurchaseResult(int result, Product purchase)
	{

		if (result != 0)
		{
			status = 1;
		}
		else
		{

			status = 2;
			int ptype = purchase.type;

			// Type 1 products only add money and are never recorded, while type 2 products are
			// stored as owned and saved before the shop refreshes.
			if (ptype == 1)
			{

				String pkey = purchase.identifier;
				if (pkey.compareTo("tmmoney1") == 0)
				{
					Globals.shop.addMoney(500);
				}
				else if (pkey.compareTo("tmmoney2") == 0)
				{
					Globals.shop.addMoney(7500);
				}
				else if (pkey.compareTo("tmmoney3") == 0)
				{
					Globals.shop.addMoney(20000);
				}

				Globals.shop.refresh(-1);

			}
			else if (ptype == 2)
			{

				purchases.setBool(purchase.identifier, true);

				savePurchases();

				if (Globals.shop != null)
				{
					String pkey = purchase.identifier;

					if (pkey.compareTo("biglatern") == 0)
					{
						Globals.shop.refresh(120);
					}
					else if (pkey.compareTo("moneyboost") == 0)
					{
						Globals.shop.refresh(122);
					}
				}
			}
		}
	}

	// Processes the restoring of all in app managed products a user has bought
	@Override
	public final void onPurchasesRestored(int result, Product[] purchases)
	{

		if (result != 0)
		{
			status = 1;
		}
		else
		{
			if (purchases.length == 0)
			{
				status = 1;
			}
			else
			{

				for (Product p : purchases)
				{
					// The parameter hides the field of the same name, so this.purchases is needed
					// to reach the stored record.
					this.purchases.setBool(p.identifier, true);
				}

				status = 3;

				this.savePurchases();

				Globals.shop.refresh(-1);
			}
		}
	}

	// Checks if a user has purchased an item
	public final boolean hasPurchase(String productID)
	{
		return (this.purchases.contains(productID) && this.purchases.getBool(productID, false));
	}

	// Loads saved purchases and initializes the purchase store
	public final PurchaseManager startBilling()
	{

		// Saved flags are loaded before the store opens, so they are already present when update
		// callbacks add more.
		this.loadPurchases();
		// Initialize purchases store
		this.billing = (new PurchaseStore()).reset();
		// The values 1 and 2 passed here are the same ones onPurchaseResult tests in
		// purchase.type.
		this.billing.addProducts(ShopUtil.filterWords, 1);
		this.billing.addProducts(ShopUtil.bannedWords, 2);
		this.billing.openStore(this);

		return this;
	}

	// Returns the price of a product as a string
	public final String getPrice(String productID)
	{

		Product product = this.billing.findProduct(productID);

		String title = "ERROR";

		if (product != null)
		{
			title = ShopUtil.cleanText(product.price, title);
		}

		return title;
	}

	// Handles in-App purchases status updates
	@Override
	public final void onPurchaseUpdate(int status, Product purchases[])
	{

		// Purchase store is ready
		if (status == 0)
		{
			// The status parameter hides the field, so these callbacks change only ready and
			// pending, never the value getStatus returns.
			this.ready = true;
			this.pending = false;
		}
		else
		{
			this.ready = false;
			this.pending = true;
		}

		// Purchased items available
		if (Utils.length(purchases) > 0)
		{
			for (Product p : purchases)
			{
				this.purchases.setBool(p.identifier, true);
			}
			this.savePurchases();
		}
	}

	// Try to Purchase a item
	public final int purchase(String prodID)
	{

		// Returns -1 when the store is unavailable or the product is unknown, 10 when isOpenForUse
		// reports true, and 11 once the request is sent.
		int ret = -1;
		this.status = 0;

		if (this.billing.isAvailable())
		{
			Product product = this.billing.findProduct(prodID);

			if (this.billing.isOpenForUse())
			{
				ret = 10;
			}
			else
			{

				if (product != null)
				{
					this.billing.purchase(product, this);
					ret = 11;
				}
			}
		}

		return ret;
	}

	// Checks if the store is ready to connect
	public final boolean isReady()
	{
		return this.ready;
	}

	// Resets reference to default in app billing store and re-register as
	// listener
	public final void resetBilling()
	{
		// Same setup as startBilling but without rereading the file, so the owned flags held in
		// memory are kept.
		this.billing = (new PurchaseStore()).reset();
		this.billing.addProducts(ShopUtil.filterWords, 1);
		this.billing.addProducts(ShopUtil.bannedWords, 2);
		this.billing.openStore(this);
	}

	public final int refresh()
	{

		UpdateQueue.updateAll();

		return 0;
	}

	// Checks if the store failed to open
	public final boolean isPending()
	{
		return this.pending;
	}

	// Restores products a user already bought
	public final int restore()
	{
		// Returns 0 once a restore is requested, 10 when isOpenForUse reports true, and -1 when
		// the store is unavailable.
		int ret = 0;
		this.status = 0;

		if (this.billing.isAvailable())
		{
			if (this.billing.isOpenForUse())
			{
				ret = 10;
			}
			else
			{
				this.billing.restorePurchases(this);
			}
		}
		else
		{
			ret = -1;
		}

		return ret;
	}

	// Returns the current purchase status
	public final int getStatus()
	{
		return this.status;
	}

	// Saves all the users purchases
	public final void savePurchases()
	{
		FileHandle f = FileHandle.open("cerberus://internal/.purchases", "w");
		if (f != null)
		{
			// Overwrites the whole file with the current record; if the file cannot be opened,
			// nothing is saved.
			f.writeString(this.purchases.toJson(), "utf8");
			f.close();
		}
	}

}

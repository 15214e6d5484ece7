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
		DataFile file = DataFile.open("cerberus://internal/.purchases", "r");
		if (file != null)
		{
			String data = file.readString("utf8");
			purchases = (new JsonStore()).parse(data);
			file.close();
		}
	}

	// Processes the result of buying an in app product managed item
	@Override
	public final void onPurchaseResult(int result, StoreProduct purchase)
	{

		if (result != 0)
		{
			status = 1;
		}
		else
		{

			status = 2;
			int ptype = purchase.getType();

			if (ptype == 1)
			{

				String pkey = purchase.getId();
				if (pkey.compareTo("tmmoney1") == 0)
				{
					Session.shop.addMoney(500);
				}
				else if (pkey.compareTo("tmmoney2") == 0)
				{
					Session.shop.addMoney(7500);
				}
				else if (pkey.compareTo("tmmoney3") == 0)
				{
					Session.shop.addMoney(20000);
				}

				Session.shop.refresh(-1);

			}
			else if (ptype == 2)
			{

				purchases.setBool(purchase.getId(), true);

				savePurchases();

				if (Session.shop != null)
				{
					String pkey = purchase.getId();

					if (pkey.compareTo("biglatern") == 0)
					{
						Session.shop.refresh(120);
					}
					else if (pkey.compareTo("moneyboost") == 0)
					{
						Session.shop.refresh(122);
					}
				}
			}
		}
	}

	// Processes the restoring of all in app managed products a user has bought
	@Override
	public final void onPurchasesRestored(int result, StoreProduct[] purchases)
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

				for (StoreProduct p : purchases)
				{
					this.purchases.setBool(p.getId(), true);
				}

				status = 3;

				this.savePurchases();

				Session.shop.refresh(-1);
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

		this.loadPurchases();
		// Initialize purchases store
		this.billing = (new PurchaseStore()).reset();
		this.billing.addProducts(ShopUtil.filterWords, 1);
		this.billing.addProducts(ShopUtil.bannedWords, 2);
		this.billing.open(this);

		return this;
	}

	// Returns the price of a product as a string
	public final String getPrice(String productID)
	{

		StoreProduct product = this.billing.getProduct(productID);

		String title = "ERROR";

		if (product != null)
		{
			title = ShopUtil.cleanText(product.getPrice(), title);
		}

		return title;
	}

	// Handles in-App purchases status updates
	@Override
	public final void onPurchaseUpdate(int status, StoreProduct purchases[])
	{

		// Purchase store is ready
		if (status == 0)
		{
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
			for (StoreProduct p : purchases)
			{
				this.purchases.setBool(p.getId(), true);
			}
			this.savePurchases();
		}
	}

	// Try to Purchase a item
	public final int purchase(String prodID)
	{

		int ret = -1;
		this.status = 0;

		if (this.billing.isOpen())
		{
			StoreProduct product = this.billing.getProduct(prodID);

			if (this.billing.isBusy())
			{
				ret = 10;
			}
			else
			{

				if (product != null)
				{
					this.billing.buy(product, this);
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
		this.billing = (new PurchaseStore()).reset();
		this.billing.addProducts(ShopUtil.filterWords, 1);
		this.billing.addProducts(ShopUtil.bannedWords, 2);
		this.billing.open(this);
	}

	public final int refresh()
	{

		StoreService.refresh();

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
		int ret = 0;
		this.status = 0;

		if (this.billing.isOpen())
		{
			if (this.billing.isBusy())
			{
				ret = 10;
			}
			else
			{
				this.billing.requestOwnedProducts(this);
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
		DataFile f = DataFile.open("cerberus://internal/.purchases", "w");
		if (f != null)
		{
			f.writeString(this.purchases.toJson(), "utf8");
			f.close();
		}
	}

}

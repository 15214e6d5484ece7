/*
 * Runs an in-app store session as a state machine kept in the state field, relaying asynchronous
 * StoreBackend work to listener callbacks. Products are added while the store is closed. openStore
 * hands them to the backend, and purchase or restorePurchases may follow once opening succeeds.
 * Each request sets a busy state, queues the store in UpdateQueue and starts the backend call.
 * update then polls until the backend stops, dequeues the store and notifies the one listener
 * saved for that request. reset must run first, because the constructor leaves the backend null.
 */
package com.valberen.treasureminer;

class PurchaseStore implements Updatable {
    StoreBackend transactionQueue;
    ProductList products;
    Product[] productInfos;
    /**
     * Filled only when opening succeeds, keyed by identifier, so findProduct sees nothing before
     * then.
     */
    ProductMap catalog;
    PurchaseStateListener openListener;
    Product pendingProduct;
    PurchaseListener purchaseListener;
    PurchaseRestoreListener restoreListener;
    /**
     * These three arrays are rebuilt on every completed open: all valid products, the type 1
     * subset (premium) and the type 2 subset (lockedProducts). After a failed open all three are
     * empty.
     */
    Product[] unlocked;
    Product[] premium;
    Product[] lockedProducts;
    /**
     * A negative value means unavailable, 0 closed, 1 open and idle, 2 opening, 3 buying and 4
     * restoring.
     */
    int state;

    public PurchaseStore() {
        transactionQueue = null;
        state = 0;
        products = (new ProductList()).create();
        productInfos = new Product[0];
        openListener = null;
        catalog = (new ProductMap()).create();
        pendingProduct = null;
        purchaseListener = null;
        restoreListener = null;
        unlocked = new Product[0];
        premium = new Product[0];
        lockedProducts = new Product[0];
    }

    /**
     * Creates the backend that every request uses; state is left unchanged.
     */
    public final PurchaseStore reset() {
        transactionQueue = new StoreBackend();
        return this;
    }

    public final Product findProduct(String identifier) {
        return catalog.get(identifier);
    }

    /**
     * Allowed only in state 1. Otherwise Utils.fail throws with a message naming the blocking
     * state, so none of the later steps run.
     */
    public final void restorePurchases(PurchaseRestoreListener listener) {
        if (state < 0) {
            Utils.fail("Store unavailable");
        }
        if (state == 0) {
            Utils.fail("Store not open");
        }
        if (state != 1) {
            Utils.fail("Store currently busy");
        }
        restoreListener = listener;
        state = 4;
        UpdateQueue.add(this);
        transactionQueue.requestOwnedProducts();
    }

    public final void openStore(PurchaseStateListener listener) {
        if (state < 0) {
            Utils.fail("Store unavailable");
        }
        if (state != 0) {
            Utils.fail("Store already open");
        }
        // The product list is copied once. Products cannot be added later, because addProducts
        // requires state 0.
        productInfos = new Product[products.count()];
        int index = 0;
        while (index < products.count()) {
            productInfos[index] = products.get(index);
            ++index;
        }
        openListener = listener;
        state = 2;
        UpdateQueue.add(this);
        transactionQueue.openStore(productInfos);
    }

    public final void purchase(Product product, PurchaseListener listener) {
        if (state < 0) {
            Utils.fail("Store unavailable");
        }
        if (state == 0) {
            Utils.fail("Store not open");
        }
        if (state != 1) {
            Utils.fail("Store currently busy");
        }
        pendingProduct = product;
        purchaseListener = listener;
        state = 3;
        UpdateQueue.add(this);
        transactionQueue.buyProduct(product);
    }

    public final void addProducts(String[] identifiers, int type) {
        if (state < 0) {
            Utils.fail("Store unavailable");
        }
        if (state != 0) {
            Utils.fail("Store already open");
        }
        // Any type other than 1 or 2 throws before any product is added.
        if (type != 1 && type != 2) {
            Utils.fail("Invalid product type");
        }
        String[] list = identifiers;
        int index = 0;
        while (index < Utils.length(list)) {
            String identifier = list[index];
            Product product = (new Product()).create();
            Utils.print("Add Product: " + identifier);
            product.identifier = identifier;
            product.type = type;
            products.add(product);
            ++index;
        }
    }

    /**
     * True for states 1, 3 and 4; false while the store is closed, opening or unavailable.
     */
    public final boolean isAvailable() {
        return state > 0 && state != 2;
    }

    /**
     * True for states 2, 3 and 4, so it is already true while opening.
     */
    public final boolean isOpenForUse() {
        return state > 1;
    }

    @Override
    public final void update() {
        if (transactionQueue.isRunning() == false) {
            UpdateQueue.remove(this);
            int result = transactionQueue.getResult();
            int currentState = state;
            if (currentState == 2) {
                ProductList available = (new ProductList()).create();
                ProductList consumables = (new ProductList()).create();
                ProductList nonConsumables = (new ProductList()).create();
                ProductList pending = (new ProductList()).create();
                // A result of 0 counts as success. Example: valid products a (type 1) and b (type
                // 2, pending) give unlocked [a, b], premium [a], lockedProducts [b] and a pending
                // list [b], and the state becomes 1.
                if (result == 0) {
                    ProductIterator iterator = products.iterator();
                    while (iterator.hasNext() == true) {
                        Product product = iterator.next();
                        if (product.valid == true) {
                            available.add(product);
                            catalog.put(product.identifier, product);
                            if (product.type == 1) {
                                consumables.add(product);
                            }
                            if (product.type == 2) {
                                nonConsumables.add(product);
                            }
                            if (product.pending == true) {
                                pending.add(product);
                            }
                        }
                    }
                    state = 1;
                } else {
                    ProductIterator iterator = products.iterator();
                    while (iterator.hasNext() == true) {
                        Product product = iterator.next();
                        if (product.valid == true && product.pending == true) {
                            pending.add(product);
                        }
                    }
                    state = 0;
                }
                unlocked = available.toArray();
                premium = consumables.toArray();
                lockedProducts = nonConsumables.toArray();
                // The listener field is cleared and state is updated before the callback, so the
                // listener may start the next request from inside it.
                PurchaseStateListener listener = openListener;
                openListener = null;
                listener.onPurchaseUpdate(result, pending.toArray());
            } else if (currentState == 3) {
                // On success only type 2 products are marked owned.
                if (result == 0 && pendingProduct.type == 2) {
                    pendingProduct.owned = true;
                }
                state = 1;
                PurchaseListener listener = purchaseListener;
                purchaseListener = null;
                listener.onPurchaseResult(result, pendingProduct);
            } else if (currentState == 4) {
                ProductList owned = (new ProductList()).create();
                if (result == 0) {
                    // A restore reports the type 2 products from the last successful open whose
                    // owned flag is set; a failed result reports an empty array.
                    Product[] candidates = lockedProducts;
                    int index = 0;
                    while (index < Utils.length(candidates)) {
                        Product product = candidates[index];
                        if (product.owned == true) {
                            owned.add(product);
                        }
                        ++index;
                    }
                }
                state = 1;
                PurchaseRestoreListener listener = restoreListener;
                restoreListener = null;
                listener.onPurchasesRestored(result, owned.toArray());
            } else {
                Utils.fail("INTERNAL ERROR");
            }
        }
    }
}

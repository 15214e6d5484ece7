package com.valberen.treasureminer;

import java.util.ArrayList;

/**
 * Stands in for the platform billing service that PurchaseStore polls. It answers unpaid: an open
 * makes every product valid with a price text, a purchase ends with result 1 and a restore finds
 * nothing owned. Only a test may set paid, and then purchases end with result 0.
 * Like a real store it is asynchronous: a request is still running at the first poll after it and
 * is done, with its result set, from the next poll on.
 */
class StoreBackend {
    static boolean paid = false;

    boolean running = false;
    boolean polled = false;
    int request = 0;
    int result = 0;
    Product[] requestProducts = null;
    Product requestProduct = null;
    ArrayList<Product> bought = new ArrayList<Product>();

    public final void openStore(Product[] products) {
        start(1);
        requestProducts = products;
    }

    public final void buyProduct(Product product) {
        start(2);
        requestProduct = product;
    }

    public final void requestOwnedProducts() {
        start(3);
    }

    public final boolean isRunning() {
        if (running && polled == false) {
            polled = true;
        } else if (running) {
            finish();
            running = false;
        }
        return running;
    }

    public final int getResult() {
        return result;
    }

    private void start(int kind) {
        request = kind;
        running = true;
        polled = false;
    }

    private void finish() {
        result = 0;
        if (request == 1) {
            int index = 0;
            while (index < Utils.length(requestProducts)) {
                requestProducts[index].valid = true;
                requestProducts[index].price = "$" + (index + 1) + ".99";
                ++index;
            }
        } else if (request == 2) {
            if (paid) {
                if (requestProduct.type == 2) {
                    bought.add(requestProduct);
                }
            } else {
                result = 1;
            }
        } else if (request == 3) {
            for (Product product : bought) {
                product.owned = true;
            }
        }
    }
}

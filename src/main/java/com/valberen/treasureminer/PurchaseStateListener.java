/*
 * Callback that receives a status code and the products an update concerns.
 */
package com.valberen.treasureminer;

interface PurchaseStateListener {
    void onPurchaseUpdate(int status, Product[] products);
}

/*
 * Callback that receives a restore's result code and the array of restored products.
 */
package com.valberen.treasureminer;

interface PurchaseRestoreListener {
    void onPurchasesRestored(int result, Product[] products);
}

/*
 * Callback that receives a purchase's result code together with the product it concerns.
 */
package com.valberen.treasureminer;

interface PurchaseListener {
    void onPurchaseResult(int result, Product product);
}

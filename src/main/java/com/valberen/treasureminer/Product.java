/*
 * Holds one store product's id, price text and type, plus its valid, pending and owned flags.
 */
package com.valberen.treasureminer;

/**
 * One billing product. type 1 is a consumable, 2 a non-consumable; price is the store's text.
 */
class Product {
    String identifier = "";
    String price = "";
    int type = 0;
    boolean valid = false;
    boolean pending = false;
    boolean owned = false;

    public final Product create() {
        return this;
    }
}

/*
 * A HashMap from String keys to Product; create() returns the map itself.
 */
package com.valberen.treasureminer;

import java.util.HashMap;

class ProductMap extends HashMap<String, Product> {

    public final ProductMap create() {
        return this;
    }
}

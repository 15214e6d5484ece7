/*
 * ArrayList of products with a typed toArray and an iterator wrapped as a ProductIterator.
 */
package com.valberen.treasureminer;

import java.util.ArrayList;

class ProductList extends ArrayList<Product> {

    public final ProductList create() {
        return this;
    }

    public final int count() {
        return size();
    }

    @Override
    public final Product[] toArray() {
        // Always a Product[], so callers need no cast.
        return toArray(new Product[0]);
    }

    @Override
    public final ProductIterator iterator() {
        return (ProductIterator) new ProductIterator().init(super.iterator());
    }
}

/*
 * Iterator over Product values, returned by ProductList.iterator.
 */
package com.valberen.treasureminer;

class ProductIterator extends ValueIterator<Product> {
}

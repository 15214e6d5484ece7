/*
 * Polls Globals.store for its status and turns a finished request into one short line of text;
 * build() only returns the instance.
 */
package com.valberen.treasureminer;

/**
 * The argument of the shop's waiting dialogs: it builds the line that ends one, naming the dialog
 * and the store's status once the request has ended (1 failed, 2 bought, 3 restored).
 */
class ShopTextBuilder {

    public final ShopTextBuilder build() {
        return this;
    }

    // Null while the request still runs (status 0).
    final String endText(String id) {
        int status = Globals.store.getStatus();
        // With id "buy" and status 2 the line is "buy ended 2"; any status other than 0 counts as
        // ended.
        return status == 0 ? null : id + " ended " + status;
    }
}

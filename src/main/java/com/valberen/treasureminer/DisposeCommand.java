/*
 * Pairs an asset name with a kind code and, on execute, draws the named asset at the origin if it
 * is present: kind 1 looks it up in the atlas map, kinds 2 and 3 in the image map. configure sets
 * both fields and returns the command so it can be chained into execute.
 */
package com.valberen.treasureminer;

class DisposeCommand {

    String assetName = "";
    int kind = 0;

    public final int execute() {
        // Any kind other than 1, 2 or 3 draws nothing.
        if (this.kind == 1) {
            if (EventBus.atlases.containsKey(this.assetName)) {
                // Draw the atlas at the origin
                Graphics.drawImage(EventBus.atlases.getValue(this.assetName), 0.0F, 0.0F, 0);
            }
        } else if (this.kind == 2) {
            if (EventBus.images.containsKey(this.assetName)) {
                // Draw the image at the origin
                Graphics.drawImage(EventBus.images.getValue(this.assetName), 0.0F, 0.0F, 0);
            }
        } else if (this.kind == 3) {
            // Draw the image strip at the origin
            if (EventBus.images.containsKey(this.assetName)) {
                Graphics.drawImage(EventBus.images.getValue(this.assetName), 0.0F, 0.0F, 0);
            }
        }
        // The result is 0 whether or not anything was drawn.
        return 0;
    }

    public final DisposeCommand configure(final int kind, final String name) {
        this.assetName = name;
        this.kind = kind;

        return this;
    }
}

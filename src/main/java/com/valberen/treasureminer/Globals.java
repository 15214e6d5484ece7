/*
 * Static slots that tie the running game together: the app, world, player, social network, store
 * and open shop.
 */
package com.valberen.treasureminer;

/**
 * The one holder of the running game's objects.
 */
class Globals {
    static AppBootstrap app;
    static World game;
    static Player player;
    static SocialNetwork social;
    static PurchaseManager store;
    // The open shop screen, null while the shop is not open.
    static ShopScreen shop;
}

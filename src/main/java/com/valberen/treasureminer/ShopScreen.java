/*
 * Shop scene that lists upgrades from one of two categories, three to a page, and handles buying
 * them. setState picks the list (category 1 or 4) and returns to page 1. refreshPage paints the
 * three visible slots through the animator. onEvent turns button events into page changes,
 * purchases or help dialogs, mapping a slot from 1 to 3 on the current page to an index into
 * itemIds. buyItem branches on the item's kind: coin purchases into the inventory or upgrades,
 * store purchases and restores, and toggling boosts the player owns, then redraws. page, state and
 * itemIds are shared by all of these methods.
 */
package com.valberen.treasureminer;

import com.cerberus.LangUtil;

class ShopScreen extends Scene {
    /**
     * List shown: 0 before the first setState change, 1 for category 1, 2 for category 4.
     */
    int state;
    int page;
    /**
     * Indices into Upgrade.items for the current list; the visible page shows at most three of
     * them.
     */
    int[] itemIds;
    int itemCount;
    /**
     * Page count, derived from itemCount by updatePageCount.
     */
    int pageCount;

    ShopScreen() {
        state = 0;
        page = 1;
        itemIds = Utils.intArray;
        itemCount = 0;
        pageCount = 0;
    }

    /**
     * slot is an index into itemIds, not a screen position, and values outside 0 to itemCount - 1
     * do nothing. Always returns 0.
     */
    public final int buyItem(int slot) {
        if (slot > this.itemCount - 1) {
        } else if (slot < 0) {
        } else {
            int cost = Upgrade.items[itemIds[slot]].getCost();
            // The bonus is the amount inventory.addItem adds to the stack the item's subId names.
            int bonus = Upgrade.items[itemIds[slot]].bonus;
            // Locked items are refused unless Game.allUnlocked is set. The coin check that follows
            // applies to every kind, including store and boost items.
            if (!Upgrade.items[itemIds[slot]].locked || Game.allUnlocked) {
                if (Globals.player.wallet.coins < cost) {
                    Game.dialogs.show("nomoney", false);
                } else {
                    int itemKind = Upgrade.items[itemIds[slot]].kind;
                    // Kind 13 starts a store purchase of coin pack subId 200, 201 or 202. No coins
                    // change here.
                    if (itemKind == 13) {
                        int scrollId = Upgrade.items[itemIds[slot]].subId;
                        if (scrollId == 200) {
                            ShopUtil.requestPurchase("tmmoney1");
                        } else if (scrollId == 201) {
                            ShopUtil.requestPurchase("tmmoney2");
                        } else if (scrollId == 202) {
                            ShopUtil.requestPurchase("tmmoney3");
                        }
                    } else if (itemKind == 1) {
                        // Coins are deducted only after inventory.addItem succeeds, so a full
                        // inventory never costs money.
                        if (Globals.player.inventory.addItem(Upgrade.items[itemIds[slot]].subId, bonus, false)) {
                            SoundPlayer.play(13);
                            Globals.player.wallet.coins -= cost;
                            EventBus.sendEvent("buy", false, true);
                        } else {
                            // 2 shows "invfull", 1 shows "invitemfull", and any other value
                            // shows no dialog.
                            int fullReason = Globals.player.inventory.takePendingChanges();
                            if (fullReason == 2) {
                                Game.dialogs.show("invfull", false);
                            } else if (fullReason == 1) {
                                Game.dialogs.show("invitemfull", false);
                            }
                        }
                    } else if (itemKind == 2) {
                        // Kinds 2 and 3 deduct coins only when canBuy allows it; kind 3 also
                        // redraws the map.
                        if (Upgrade.items[itemIds[slot]].canBuy()) {
                            Globals.player.wallet.coins -= cost;
                            EventBus.sendEvent("buy", false, true);
                        }
                    } else if (itemKind == 3) {
                        if (Upgrade.items[itemIds[slot]].canBuy()) {
                            Globals.player.wallet.coins -= cost;
                            EventBus.sendEvent("buy", false, true);
                            MapRefresher.refreshMap();
                        }
                    } else if (itemKind == 11) {
                        Game.dialogs.show("itemhelp" + String.valueOf(Upgrade.items[itemIds[slot]].subId), false);
                    } else if (itemKind == 10) {
                        // Store items 120 and 122: if not owned, a purchase is started; a result
                        // of 11 shows the waiting dialog and any other result shows an error. Once
                        // owned, a press toggles the boost on or off.
                        if (Upgrade.items[itemIds[slot]].subId == 120 || Upgrade.items[itemIds[slot]].subId == 122) {
                            if (!BoostState.hasSaveItem(Upgrade.items[itemIds[slot]].subId)) {
                                if (Upgrade.items[itemIds[slot]].subId == 120) {
                                    if (Globals.store.hasPurchase("biglatern")) {
                                        Game.dialogs.show("shopallreadypurchased", false);
                                    } else if (Globals.store.purchase("biglatern") == 11) {
                                        Game.dialogs.show("shopwaitpurchase", new ShopTextBuilder().build());
                                    } else {
                                        Game.dialogs.show("shoperror2", false);
                                    }
                                } else if (Upgrade.items[itemIds[slot]].subId == 122) {
                                    if (Globals.store.hasPurchase("moneyboost")) {
                                        Game.dialogs.show("shopallreadypurchased", false);
                                    } else if (Globals.store.purchase("moneyboost") == 11) {
                                        Game.dialogs.show("shopwaitpurchase", new ShopTextBuilder().build());
                                    } else {
                                        Game.dialogs.show("shoperror2", false);
                                    }
                                }
                            } else if (BoostState.isItemActive(Upgrade.items[itemIds[slot]].subId)) {
                                BoostState.deactivateItem(Upgrade.items[itemIds[slot]].subId);
                            } else {
                                BoostState.activateItem(Upgrade.items[itemIds[slot]].subId);
                            }
                        } else if (Upgrade.items[itemIds[slot]].subId == 123) {
                            // subId 123 asks the store to restore purchases; a result of 0 shows
                            // the waiting dialog and anything else shows an error.
                            if (Globals.store.restore() == 0) {
                                Game.dialogs.show("shopwaitrestore", new ShopTextBuilder().build());
                            } else {
                                Game.dialogs.show("shoperror2", false);
                            }
                        }
                    } else if (itemKind == 12) {
                        // Kind 12 items cost no coins. If not owned they open the like-page
                        // dialog; if owned they toggle like a boost.
                        if (!BoostState.hasSaveItem(Upgrade.items[itemIds[slot]].subId)) {
                            Game.dialogs.show("lite/fblikepage", false);
                        } else if (BoostState.isItemActive(Upgrade.items[itemIds[slot]].subId)) {
                            BoostState.deactivateItem(Upgrade.items[itemIds[slot]].subId);
                        } else {
                            BoostState.activateItem(Upgrade.items[itemIds[slot]].subId);
                        }
                    }
                    // Every kind branch ends here, including a canBuy refusal, so the page and HUD
                    // are redrawn after any accepted press.
                    refreshPage();
                    ResourceReleaser.releaseResources();
                    Globals.player.hud.update();
                }
            } else {
                Game.dialogs.show("itemlocked", false);
            }
        }
        return 0;
    }

    @Override
    public final void onEnter() {
        animator = new UiBuilder().load(4, "shop");
    }

    /**
     * Example: 7 items give (7 - 1) / 3 + 1 = 3 pages. An empty list gives 1, because Java integer
     * division turns -1 / 3 into 0.
     */
    public final void updatePageCount() {
        itemCount = Utils.length(itemIds);
        // three items per page
        pageCount = (itemCount - 1) / 3 + 1;
    }

    /**
     * Called by PurchaseManager when a bought coin pack is credited.
     */
    public final void addMoney(int coins) {
        Globals.player.wallet.coins += coins;
    }

    /**
     * Called by PurchaseManager after a purchase or restore (id 120, 122 or -1); redraws the page.
     */
    public final void refresh(int id) {
        refreshPage();
    }

    /**
     * The page stops at 1 here and at pageCount in nextPage; refreshPage hides the arrow that
     * would pass either limit.
     */
    public final void prevPage() {
        if (page > 1) {
            page--;
            refreshPage();
        }
    }

    /**
     * Only subId 120 opens a help dialog; other items and out-of-range indexes do nothing. Always
     * returns 0.
     */
    public final int showItemHelp(int n) {
        if (n <= this.itemCount - 1) {
            if (n >= 0) {
                if (Upgrade.items[itemIds[n]].subId == 120) {
                    Game.dialogs.show("full/itemhelp120", false);
                }
            }
        }
        return 0;
    }

    @Override
    public final boolean isBusy() {
        return true;
    }

    @Override
    public final void onNotify(int code) {
        if (code == 110) {
            refreshPage();
        }
    }

    /**
     * While the social service is connected, the "pushfb" dialog is shown on each update.
     * Otherwise each update increments Ads.counter; on the fifth call it passes 4, wraps to 0 and
     * disables ads.
     */
    @Override
    public final void onUpdate() {
        if (Globals.social.isConnected()) {
            Game.dialogs.show("pushfb", false);
        } else {
            Ads.counter++;
            if (Ads.counter > 4) {
                Ads.counter = 0;
                Ads.setEnabled(false);
            }
        }
    }

    @Override
    public final void onRender() {
        // Passing the current state makes setState return without changing anything.
        setState(state);
    }

    /**
     * Paints the three visible slots. Slot i (0 to 2) shows itemIds[(page - 1) * 3 + i], so page 2
     * shows indexes 3, 4 and 5. Slots past the end are cleared and hidden. On a single-page list
     * both arrows are hidden.
     */
    public final void refreshPage() {
        if (page == 1) {
            animator.hide("btnleft");
        } else {
            animator.show("btnleft");
        }
        if (page == pageCount) {
            animator.hide("btnright");
        } else {
            animator.show("btnright");
        }
        int baseIndex = (page - 1) * 3;
        int i = 0;
        while (i <= 2) {
            int itemIndex = i + baseIndex;
            if (itemIndex > itemCount - 1) {
                animator.hide("shopimage" + String.valueOf(i + 1));
                animator.setText("shopcost" + String.valueOf(i + 1), "");
                animator.setText("shopname" + String.valueOf(i + 1), "");
                animator.hide("shophelp" + String.valueOf(i + 1));
                animator.hide("shopimageover" + String.valueOf(i + 1));
            } else {
                animator.show("shopimage" + String.valueOf(i + 1));
                Upgrade item = Upgrade.items[itemIds[itemIndex]];
                int iconIndex = item.getIcon();
                boolean sold = item.isOwned();
                // The title goes through TextUtil.truncate with limit 12 and suffix "..", then
                // each '+' becomes a space.
                String itemName = Utils.replaceAll(TextUtil.truncate(item.getTitle(), 12, ".."), String.valueOf('+'), " ");
                boolean locked = item.locked;
                Utils.print("SELEKTIERE: " + String.valueOf(item.subId));
                int cost;
                // Cost is forced to 0 for store items (120, 122, 123), coin packs (200 to 205),
                // kind 12 and owned items. The -1 test below therefore applies only to normal
                // items whose getCost returns -1.
                if (item.subId == 120 || item.subId == 122 || item.subId == 123) {
                    cost = 0;
                } else if (item.subId >= 200 && item.subId <= 205) {
                    cost = 0;
                } else if (item.kind == 12) {
                    cost = 0;
                } else if (sold) {
                    cost = 0;
                } else {
                    cost = item.getCost();
                    Utils.print("Setze Kosten: " + String.valueOf(cost));
                }
                // Owned items show only their icon and name, with no price, help button or
                // overlay.
                if (sold) {
                    animator.setValue("shopimage" + String.valueOf(i + 1), iconIndex);
                    animator.setText("shopcost" + String.valueOf(i + 1), "");
                    animator.setText("shopname" + String.valueOf(i + 1), itemName);
                    animator.hide("shophelp" + String.valueOf(i + 1));
                    animator.hide("shopimageover" + String.valueOf(i + 1));
                } else {
                    // The overlay shows the lock image for locked items; otherwise it shows the
                    // sold image, and only when the item is sold out.
                    if (locked && !Game.allUnlocked) {
                        animator.setImage("shopimageover" + String.valueOf(i + 1), "imglocked");
                        animator.show("shopimageover" + String.valueOf(i + 1));
                    } else {
                        animator.setImage("shopimageover" + String.valueOf(i + 1), "imgsold");
                        if (item.isSoldOut()) {
                            animator.show("shopimageover" + String.valueOf(i + 1));
                        } else {
                            animator.hide("shopimageover" + String.valueOf(i + 1));
                        }
                    }
                    // An item with cost -1 or icon -1 keeps its image slot shown but gets no name,
                    // help button or cost text from this branch.
                    if (cost != -1 && iconIndex != -1) {
                        animator.setValue("shopimage" + String.valueOf(i + 1), iconIndex);
                        animator.setText("shopname" + String.valueOf(i + 1), itemName);
                        animator.show("shophelp" + String.valueOf(i + 1));
                        // A store item shows a price, "LIKE ME" or text 106 until bought. Once
                        // bought, its overlay becomes a disable or enable button depending on
                        // whether the boost is active, replacing the lock or sold image set above.
                        if (item.subId == 120 || item.subId == 122 || item.subId == 123) {
                            boolean purchased = false;
                            if (item.subId == 120) {
                                if (item.kind == 12) {
                                    // A kind 12 item with subId 120 counts as bought when the
                                    // social prefs flag "gamesharer_done" is set.
                                    purchased = Globals.social.prefs.getBoolean("gamesharer_done", false);
                                } else if (Globals.store.hasPurchase("biglatern")) {
                                    purchased = true;
                                }
                            } else if (item.subId == 122 && Globals.store.hasPurchase("moneyboost")) {
                                purchased = true;
                            }
                            if (!purchased) {
                                if (item.kind == 12) {
                                    animator.setText("shopcost" + String.valueOf(i + 1), "LIKE ME");
                                } else if (item.subId == 120) {
                                    animator.setText("shopcost" + String.valueOf(i + 1), Globals.store.getPrice("biglatern"));
                                } else if (item.subId == 122) {
                                    animator.setText("shopcost" + String.valueOf(i + 1), Globals.store.getPrice("moneyboost"));
                                } else if (item.subId == 123) {
                                    animator.setText("shopcost" + String.valueOf(i + 1), EventBus.texts.getText(106));
                                }
                                animator.hide("shopimageover" + String.valueOf(i + 1));
                            } else if (BoostState.isItemActive(item.subId)) {
                                animator.show("shopimageover" + String.valueOf(i + 1));
                                animator.setImage("shopimageover" + String.valueOf(i + 1), "overlaydisable");
                                animator.setText("shopcost" + String.valueOf(i + 1), EventBus.texts.getText(118));
                            } else {
                                animator.show("shopimageover" + String.valueOf(i + 1));
                                animator.setImage("shopimageover" + String.valueOf(i + 1), "overlayenable");
                                animator.setText("shopcost" + String.valueOf(i + 1), EventBus.texts.getText(119));
                            }
                        } else if (item.subId < 200 || item.subId > 205) {
                            animator.setText("shopcost" + String.valueOf(i + 1), String.valueOf(cost));
                        } else if (item.subId == 200) {
                            animator.setText("shopcost" + String.valueOf(i + 1), Globals.store.getPrice("tmmoney1"));
                        } else if (item.subId == 201) {
                            animator.setText("shopcost" + String.valueOf(i + 1), Globals.store.getPrice("tmmoney2"));
                        } else if (item.subId == 202) {
                            animator.setText("shopcost" + String.valueOf(i + 1), Globals.store.getPrice("tmmoney3"));
                        }
                    }
                }
            }
            i++;
        }
    }

    public final ShopScreen start() {
        super.init();
        return this;
    }

    /**
     * Closing hides the shop layers, sends "opendoor", unpauses the player and shows ads again.
     * setState(1) then switches to category 1 and page 1, unless state is already 1.
     */
    @Override
    public final void onExit() {
        animator.setLayerVisible(1, false);
        animator.setLayerVisible(3, false);
        animator.setLayerEnabled(2, false);
        animator.setLayerState(3, 1);
        EventBus.sendEvent("opendoor", false, true);
        Globals.player.setPaused(false);
        Ads.show();
        setState(1);
    }

    /**
     * Returns stage when the "animationout" event arrives, -1 when quit is pressed, and 0
     * otherwise.
     */
    @Override
    public final int onEvent() {
        EventBus.setHitArea(animator.posX, animator.posY, animator.width, animator.height);
        animator.load();
        if (InputBridge.getValue(81) != 0) {
            transitionTo(-1, 1);
        }
        if (EventBus.hasEvent) {
            if (EventBus.eventType == 4) {
                if (EventBus.eventName.compareTo("animationout") == 0) {
                    EventBus.consumeEvent();
                    return stage;
                }
            } else if (EventBus.eventType == 3) {
                // Event "3" switches lists: value 1 picks category 1, and any other value picks
                // category 4.
                if (EventBus.eventName.compareTo("3") == 0) {
                    Utils.print("Zeige anderen Screen " + String.valueOf(EventBus.eventValue));
                    if (EventBus.eventValue == 1) {
                        setState(1);
                    } else {
                        setState(2);
                    }
                }
                EventBus.consumeEvent();
            } else if (EventBus.eventType == 1) {
                String btn = EventBus.eventName;
                if (btn.compareTo("btnflashad") == 0) {
                    EventBus.consumeEvent();
                    if (Game.flashAd != null) {
                        Game.flashAd.show();
                    }
                } else if (btn.compareTo("btnquit") == 0) {
                    EventBus.consumeEvent();
                    Globals.player.setPaused(true);
                    Ads.hide();
                    return -1;
                } else if (btn.compareTo("btnleft") == 0) {
                    prevPage();
                    EventBus.consumeEvent();
                } else if (btn.compareTo("btnright") == 0) {
                    nextPage();
                    EventBus.consumeEvent();
                } else {
                    String evName = EventBus.eventName;
                    EventBus.consumeEvent();
                    if (evName.indexOf("shopitem") != -1) {
                        // Slot buttons are numbered 1 to 3 and mapped to a list index. Example: on
                        // page 2, "shopitem3" gives 3 + 3 - 1 = 5.
                        int slot = LangUtil.parseInt(Utils.replaceAll(evName, "shopitem", "").trim());
                        if (slot > 0 && slot < 4) {
                            buyItem(slot + (page - 1) * 3 - 1);
                        }
                    } else if (evName.indexOf("shophelp") != -1) {
                        int slot = LangUtil.parseInt(Utils.replaceAll(evName, "shophelp", "").trim());
                        if (slot > 0 && slot < 4) {
                            showItemHelp(slot + (page - 1) * 3 - 1);
                        }
                    }
                }
                EventBus.consumeEvent();
            }
        }
        return 0;
    }

    @Override
    public final int onDraw() {
        // The graphics state is set only while the player is not hidden.
        if (!Globals.player.hidden) {
            Graphics.setAlpha(0.6f);
            Graphics.setColor(0.0f, 0.0f, 0.0f);
            Graphics.setClip(0.0f, 0.0f, EventBus.screenWidth, EventBus.screenHeight);
            Graphics.setColor(255.0f, 255.0f, 255.0f);
            Graphics.setAlpha(1.0f);
            Graphics.begin();
            Graphics.translate(animator.width, animator.height);
            Graphics.setOrigin(animator.posX, animator.posY);
            animator.setAlpha(1.0f);
            Graphics.end();
        }
        return 0;
    }

    public final void nextPage() {
        if (page < pageCount) {
            page++;
            refreshPage();
        }
    }

    /**
     * A change of state loads that list, returns to page 1 and redraws; category 1 also sets the
     * headline and plays sound 5. Passing the current state does nothing. A value other than 1 or
     * 2 is stored without loading a list. Always returns 0.
     */
    public final int setState(int nextState) {
        if (state != nextState) {
            page = 1;
            state = nextState;
            if (state == 1) {
                itemIds = Upgrade.getCategory(1);
                updatePageCount();
                animator.setValue("headline", 17);
                refreshPage();
                SoundPlayer.play(5);
            } else if (state == 2) {
                itemIds = Upgrade.getCategory(4);
                updatePageCount();
                refreshPage();
            }
        }
        return 0;
    }
}

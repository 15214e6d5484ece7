/*
 * Filters text against an allowed character set and starts a purchase whose outcome is shown
 * through dialogs. cleanText and containsChar both read priceCharacters, which must be set before
 * either is called.
 */
package com.valberen.treasureminer;

class ShopUtil {
    static String priceCharacters;
    static String[] filterWords;
    static String[] bannedWords;

    /**
     * Characters absent from priceCharacters become spaces, and an empty or all-space result
     * yields fallback. E.g. priceCharacters "ab" and text "a-b" give "a b".
     */
    public static String cleanText(String text, String fallback) {
        String result = "";
        int index = 0;
        // Each input character produces exactly one output character, so the result keeps the
        // input length.
        while (index <= text.length() - 1) {
            if (containsChar(text.charAt(index))) {
                result = result + String.valueOf(text.charAt(index));
            } else {
                result = result + " ";
            }
            ++index;
        }
        if (result.compareTo("") == 0 || Utils.replaceAll(result, " ", "").compareTo("") == 0) {
            result = fallback;
        }
        return result;
    }

    public static void requestPurchase(String productId) {
        int status = Globals.store.purchase(productId);
        // Status 11 opens the waiting dialog; every other status shows the dialog named
        // shoperror2.
        if (status == 11) {
            Game.dialogs.show("shopwaitpurchase", new ShopTextBuilder().build());
        } else {
            Game.dialogs.show("shoperror" + String.valueOf(2), false);
        }
    }

    /**
     * Compares each character of priceCharacters with code in turn, stopping at the first match.
     */
    public static boolean containsChar(int code) {
        boolean found = false;
        int index = 0;
        while (index <= priceCharacters.length() - 1) {
            if (priceCharacters.charAt(index) == code) {
                found = true;
                break;
            }
            ++index;
        }
        return found;
    }
}

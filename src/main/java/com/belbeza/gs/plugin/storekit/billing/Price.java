/*
 * Splits the text once in the constructor: the value is the span from the first digit to the last,
 * and the symbol is everything outside it, joined and trimmed. Null text counts as empty, but
 * toString still returns null.
 */
package com.belbeza.gs.plugin.storekit.billing;

/**
 * A store's formatted price split into its currency symbol and its number, e.g. "$1.99" gives
 * "$" and "1.99", "1,99 €" gives "€" and "1,99".
 */
public class Price {
    private final String formattedPrice;
    private final String symbol;
    private final String value;

    public Price(String formattedPrice) {
        this.formattedPrice = formattedPrice;
        String text = formattedPrice == null ? "" : formattedPrice;
        int first = -1, last = -1;
        for (int i = 0; i < text.length(); i++) {
            if (Character.isDigit(text.charAt(i))) {
                if (first < 0) first = i;
                last = i;
            }
        }
        if (first < 0) {
            value = "";
            symbol = text.trim();
        } else {
            value = text.substring(first, last + 1);
            symbol = (text.substring(0, first) + text.substring(last + 1)).replace('\u00a0', ' ').trim();
        }
    }

    public String getSymbol() {
        return symbol;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return formattedPrice;
    }
}

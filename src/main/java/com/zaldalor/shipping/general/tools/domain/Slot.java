/*
 * Holds a bay, stack and tier triple, any of which may be null, and converts it to and from a
 * space-separated string of two-digit fields where "__" marks a missing part. The string
 * constructor and convertToString are inverses: bay 3, a null stack and tier 82 are written as "03
 * __ 82", and parsing that string gives back the same three values. isValid checks each field's
 * range and also accepts 99 99 99.
 */
package com.zaldalor.shipping.general.tools.domain;

import java.io.Serializable;

public class Slot implements Serializable {

    /**
     * Written for a null or negative field by convertToString, and read back as null.
     */
    private static final String SLOT_PLACEHOLDER = "__";
    private static final String SLOT_SEPARATOR = " ";
    /**
     * Used by the single-field getters, so a missing value prints as an empty string.
     */
    private static final String SLOT_EMPTY_PLACE = "";

    private static final int MIN_BAY = 1;
    private static final int MAX_BAY = 99;

    private static final int MIN_STACK = 0;
    private static final int MAX_STACK = 22;
    private static final int MAX_BELOW_TIER = 22;
    private static final int MIN_BELOW_TIER = 2;

    private static final int NINETY_NINE = 99;

    private static final int MAX_ABOVE_TIER = 98;
    private static final int MIN_ABOVE_TIER = 70;

    private Integer bay = null;
    private Integer stack = null;
    private Integer tier = null;

    public Slot (Integer bay, Integer stack, Integer tier) {
        this.bay = bay;
        this.stack = stack;
        this.tier = tier;
    }

    /**
     * Splits on single spaces, so "03  82" yields an empty middle token and a null stack. A null
     * or empty argument leaves all three fields null, and unparseable tokens become null instead
     * of throwing.
     */
    public Slot (String slotAsString) {
        if (slotAsString == null || slotAsString.isEmpty()) {
            return;
        }

        String[] str = slotAsString.split(SLOT_SEPARATOR);

        if (str.length > 0) {
            bay = convertStringToInteger(str[0]);
            if (str.length > 1) {
                stack = convertStringToInteger(str[1]);
                if (str.length > 2) {
                    tier = convertStringToInteger(str[2]);
                }
            }
        }
    }

    public Slot (String bayAsString, String stackAsString, String tierAsString) {
        this.bay = convertStringToInteger(bayAsString);
        this.stack = convertStringToInteger(stackAsString);
        this.tier = convertStringToInteger(tierAsString);
    }

    public Integer getBay() {
        return this.bay;
    }

    public String getBayToString() {
        return slotFormat(this.bay, SLOT_EMPTY_PLACE);
    }

    public void setBay(Integer bay) {
        this.bay = bay;
    }

    public Integer getStack() {
        return this.stack;
    }

    public String getStackToString() {
        return slotFormat(this.stack, SLOT_EMPTY_PLACE);
    }

    public void setStack(Integer stack) {
        this.stack = stack;
    }

    public Integer getTier() {
        return this.tier;
    }

    public String getTierToString() {
        return slotFormat(this.tier, SLOT_EMPTY_PLACE);
    }

    public void setTier(Integer tier) {
        this.tier = tier;
    }

    public boolean isEmpty() {
        return (bay == null && stack == null && tier == null);
    }

    public boolean isValid() {
        // "dummy":  99 99 99
        return (isBayValid() && isStackValid() && isTierValid()) || isDummy();
    }

    private boolean isBayValid() {
        return (bay != null && bay >= MIN_BAY && bay <= MAX_BAY);
    }

    private boolean isStackValid() {
        return (stack != null && stack >= MIN_STACK && stack <= MAX_STACK);
    }

    /**
     * Tiers must be even and within 2..22 or 70..98: 84 passes, 83 fails for being odd, and 24
     * fails for lying between the ranges.
     */
    private boolean isTierValid() {
        return (tier != null && ((tier >= MIN_BELOW_TIER && tier <= MAX_BELOW_TIER) ||
                                 (tier >= MIN_ABOVE_TIER && tier <= MAX_ABOVE_TIER)) &&
                                  tier % 2 == 0);
    }

    /**
     * The Integer fields unbox for comparison with the int constant, so the null checks must come
     * first to avoid a NullPointerException.
     */
    private boolean isDummy() {
        return (bay != null && stack != null && tier != null &&
                bay == NINETY_NINE && stack == NINETY_NINE && tier == NINETY_NINE);
    }

    /**
     * Returns null when all three fields are null; otherwise each field is padded by slotFormat,
     * with "__" for a missing one.
     */
    public String convertToString() {
        String str = null;

        try {
            if (bay == null && stack == null && tier == null) return null;

            String bayFormatted = slotFormat(this.bay, SLOT_PLACEHOLDER);
            String stackFormatted = slotFormat(this.stack, SLOT_PLACEHOLDER);
            String tierFormatted = slotFormat(this.tier, SLOT_PLACEHOLDER);

            str = bayFormatted.concat(SLOT_SEPARATOR).concat(stackFormatted)
                              .concat(SLOT_SEPARATOR).concat(tierFormatted);
        } catch (Exception ex) {
            str = null;
        }

        return str;
    }

    private Integer convertStringToInteger(String str) {
        Integer intval = null;

        try {
            if (str == null || str.isEmpty() || str.equals(SLOT_PLACEHOLDER) || str.equals(SLOT_EMPTY_PLACE)) {
                intval = null;
            } else {
                intval = Integer.parseInt(str);
            }
        } catch (NumberFormatException nfe) {
            intval = null;
        }

        return intval;
    }

    /**
     * Pads 0 to 9 with a leading zero, so 5 becomes "05"; values above 9 print unchanged, so 100
     * gives three digits.
     */
    private String slotFormat(Integer value, String defaultValue) {
        String str;

        if (value == null || value < 0) {
            str = defaultValue;
        } else if (value > 9) {
            str = value.toString();
        } else {
            str = "0" + value.toString();
        }

        return str;
    }
}

/*
 * Three trust levels, each with a stable int code; resolve maps a code back, and any unknown code
 * such as 5 becomes UNDEFINED.
 */
package com.zaldalor.shipping.general.timeAndLocation;

public enum Trustworthiness {

    UNTRUSTED(0),
    TRUSTED(1),
    UNDEFINED(2);

    private int value;

    Trustworthiness(int value){
        this.value = value;
    }

    public int getValue(){ return value; }

    public static Trustworthiness resolve(int value){
        switch (value) {
            case 0:
                return UNTRUSTED;
            case 1:
                return TRUSTED;
            default:
                return UNDEFINED;
        }
    }
}

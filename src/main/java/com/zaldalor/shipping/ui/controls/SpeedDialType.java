/*
 * Value kinds a speed dial item can carry, each with an int code; valueOf(int) maps a code back to
 * its constant.
 */
package com.zaldalor.shipping.ui.controls;

public enum SpeedDialType
{
    CharSequence(0),
    Integer(1),
    Float(2),
    Boolean(3),
    Double(4),
    Long(5);

    private int value;

    SpeedDialType(int value)
    {
        this.value = value;
    }

    /**
     * This overloads the enum's built-in valueOf(String) and does a linear search over values(). A
     * code outside 0 to 5, e.g. 6, gives null, so callers must check.
     */
    public static SpeedDialType valueOf(int num)
    {
        for (SpeedDialType pType : SpeedDialType.values())
        {
            if (pType.value == num)
            {
                return pType;
            }
        }
        return null;    // no type with this value
    }

    public int getValue()
    {
        return this.value;
    }
}

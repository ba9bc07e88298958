/*
 * Field kinds, each paired with a fixed integer code that callers use to look a kind up. The
 * predicate methods group the kinds by how they are edited: text, long numbers, double, boolean,
 * slot, date/time, configuration field or configuration card. resolve maps codes that match no
 * kind to unknown, while valueOf(int) returns null for them.
 */
package com.zaldalor.shipping.ui.controls;

public enum ArlFieldType {
    unknown(0),
    arlTextField(1),
    arlTextAlphanumericField(2),
    arlTextNumbersOnlyField(3),
    arlTextAreaField(4),
    arlComment(5),
    arlContainerNumberField(6),
    arlIntegerField(7),
    arlUnsignedIntegerField(8),
    arlLongField(9),
    arlUnsignedLongField(10),
    arlDoubleField(11),
    arlFloatField(12),
    arlBooleanField(13),
    arlSlotField(14),
    arlDateTimeField(15),
    arlYearField(16),
    arlMonthYearField(17),
    arlHourField(18),
    arlDateField(19),
    arlTimeField(20),
    arlChekListField(21),
    arlCardList(22),
    arlImageCardList(23),
    arlCheckBoxCardList(24),
    arlConfigurationFieldsList(25),
    arlConfigurationCardList(26),
    arlChildList(27),
    arlCheckBoxCard(28),
    arlImageCard(29),
    arlAddButtonCard (30)
    ;

    /**
     * Integer code looked up by valueOf and returned by getValue. Each constant is given a
     * distinct number.
     */
    private int value;

    private ArlFieldType(int value) {
        this.value = value;
    }

    /**
     * Never returns null. For example, resolve(11) gives arlDoubleField and resolve(99) gives
     * unknown.
     */
    public static ArlFieldType resolve(int value) {
        ArlFieldType type = valueOf(value);
        if (type == null) {
            type = unknown;
        }
        return type;
    }

    /**
     * Linear scan over all constants. The int parameter keeps it separate from the enum's built-in
     * valueOf(String).
     */
    public static ArlFieldType valueOf(int value) {
        for (ArlFieldType type : ArlFieldType.values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }

    public int getValue() {
        return value;
    }

    //region inteligence

    public boolean isTextField() {
        switch (this) {
            case arlTextField:
            case arlTextAlphanumericField:
            case arlTextNumbersOnlyField:
            case arlTextAreaField:
            case arlContainerNumberField:
                return true;
            default:
                return false;
        }
    }

    /**
     * Only the container number field takes a prefix speed dial.
     */
    public boolean isPrefixSpeedDialField() {
        return this == arlContainerNumberField;
    }

    /**
     * Only the long and unsigned long kinds count here. The integer kinds (codes 7 and 8) and the
     * float kind (code 12) do not.
     */
    public boolean isNumericField() {
        switch (this) {
            case arlLongField:
            case arlUnsignedLongField:
                return true;
            default:
                return false;
        }
    }

    public boolean isDoubleField() {
        return this == arlDoubleField;
    }

    public boolean isBooleanField() {
        return this == arlBooleanField;
    }

    public boolean isSlotField() {
        return this == arlSlotField;
    }

    /**
     * Covers year, month-year and hour as well as full date, time and date-time kinds.
     */
    public boolean isDateTimeField() {
        switch (this) {
            case arlDateTimeField:
            case arlDateField:
            case arlTimeField:
            case arlMonthYearField:
            case arlYearField:
            case arlHourField:
                return true;
            default:
                return false;
        }
    }

    /**
     * Only arlConfigurationFieldsList matches.
     */
    public boolean isConfigurationField() {
        switch (this) {
            case arlConfigurationFieldsList:
                return true;
            default:
                return false;
        }
    }

    /**
     * Four list kinds match. arlCardList and arlConfigurationFieldsList are not included.
     */
    public boolean isConfigurationCard() {
        switch (this) {
            case arlConfigurationCardList:
            case arlCheckBoxCardList:
            case arlChildList:
            case arlImageCardList:
                return true;
            default:
                return false;
        }
    }

    //endregion
}

package arl.terminal.marinelogger.common.enums;

/**
 * Application (main) activity mode enumerator: with base menu item and with child menu items
 */

public enum ActivityMode
{
	BASE_ACTIVITY_MODE(0),
	CHILD_ACTIVITY_MODE(1),
	MILESTONE_ACTIVITY_MODE_SIMPLE(2),
	MILISTONE_ACTIVITY_MODE_FIELDS(3),
	MILESTONE_CHILD_ACTIVITY_MODE(4),
	EDIT_MILESTONE_ACTIVITY_MODE_SIMPLE(5),
	EDIT_MILISTONE_ACTIVITY_MODE_FIELDS(6),
	;

	private int value;

	ActivityMode(int numValue) {
		this.value = numValue;
	}

	public int getValue() {
		return value;
	}

	/**
	 * Returns null for a number with no constant, unlike ValueType.resolve. Overloads the built-in
	 * valueOf(String).
	 */
	public static ActivityMode valueOf(int numValue) {
		for (ActivityMode mode : values()) {
			if (mode.value == numValue)
				return mode;
		}
		return null;
	}
}

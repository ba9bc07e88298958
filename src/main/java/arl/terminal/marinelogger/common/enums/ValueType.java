/*
 * Numbered field value types, each mapped to an ArlFieldType for building input controls, plus
 * flags for container-number and child-milestone handling. The numbers 0 to 17 are each used once,
 * so valueOf(int) finds at most one constant and resolve turns a miss into UNKNOWN.
 */
package arl.terminal.marinelogger.common.enums;

import com.zaldalor.shipping.ui.controls.ArlFieldType;

public enum ValueType
{
	UNKNOWN(0),
	INTEGER(1),
	FLOAT(2),
	BOOLEAN(3),
	TEXT(4),
	DATETIME(5),
	TEXT_AREA(6),
	CONTAINER_NUMBER(7),
	SEMI_COLON_SEPARATED_STRING(8),
	UNSIGNED_INTEGER(9),
	CHILD_MILESTONE_LIST(10),
	YEAR_ONLY(11),
	MONTH_YEAR(12),
	DAY_MONTH_YEAR(13),
	HOUR_ONLY(14),
	TIME_ONLY(15),
	TEXT_ALPHANUMERIC(16),
	TEXT_NUMBERS_ONLY(17),
	;

	private int value;

	ValueType(int numValue) {
		this.value = numValue;
	}

	/**
	 * resolve(12) gives MONTH_YEAR, and resolve(99) gives UNKNOWN instead of null.
	 */
	public static ValueType resolve(int valueNumber) {
		ValueType type = valueOf(valueNumber);
		return type == null
			? UNKNOWN
			: type;
	}

	/**
	 * Overloads the generated valueOf(String). It scans every constant and returns null when none
	 * matches, for example valueOf(-1).
	 */
	public static ValueType valueOf(int numValue) {
		for (ValueType mode : values()) {
			if (mode.value == numValue)
				return mode;
		}
		return null;
	}

	public int getValue() {
		return value;
	}

	/**
	 * Only CONTAINER_NUMBER answers true.
	 */
	public boolean isPrefixSpeedDialField() {
		return this == CONTAINER_NUMBER;
	}

	public ArlFieldType comvertToArlFieldType() {

		// Because the values are unique, resolve(value) returns this constant itself; UNKNOWN
		// falls through to default.
		switch (resolve(value)) {

			case INTEGER:
				return ArlFieldType.arlLongField;


			case FLOAT:
				return ArlFieldType.arlDoubleField;


			case BOOLEAN:
				return ArlFieldType.arlBooleanField;


			case TEXT:
				return ArlFieldType.arlTextField;

			case TEXT_ALPHANUMERIC:
				return ArlFieldType.arlTextAlphanumericField;

			case TEXT_NUMBERS_ONLY:
				return ArlFieldType.arlTextNumbersOnlyField;

			case DATETIME:
				return ArlFieldType.arlDateTimeField;


			case TEXT_AREA:
				return ArlFieldType.arlTextAreaField;

			case CONTAINER_NUMBER:
				return ArlFieldType.arlContainerNumberField;

			// Semicolon-separated values are edited as a list of checkbox cards.
			case SEMI_COLON_SEPARATED_STRING:
				return ArlFieldType.arlCheckBoxCardList;

			case UNSIGNED_INTEGER:
				return ArlFieldType.arlUnsignedLongField;

			case CHILD_MILESTONE_LIST:
				return ArlFieldType.arlChildList;
			case YEAR_ONLY:
				return ArlFieldType.arlYearField;
			case MONTH_YEAR:
				return ArlFieldType.arlMonthYearField;
			// DAY_MONTH_YEAR maps to a date-only field, while DATETIME maps to arlDateTimeField.
			case DAY_MONTH_YEAR:
				return ArlFieldType.arlDateField;
			case HOUR_ONLY:
				return ArlFieldType.arlHourField;
			case TIME_ONLY:
				return ArlFieldType.arlTimeField;
			default:
				return ArlFieldType.unknown;
		}
	}

	/**
	 * True for every type except CHILD_MILESTONE_LIST, so it always gives the opposite of
	 * isChildMilestone.
	 */
	public boolean isCommented() {
		switch (this) {
			case CHILD_MILESTONE_LIST:
				return false;
			default:
				return true;
		}
	}

	public boolean isChildMilestone() {
		return this == CHILD_MILESTONE_LIST;
	}
}

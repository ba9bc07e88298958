/*
 * Defines three behaviour kinds with integer codes, and resolve maps a code back to its kind,
 * returning Normal for unknown or null codes.
 */
package arl.terminal.marinelogger.common.enums;

public enum BehaviourType
{
	Normal(0),
	Durational(1),
	Interrupting(2),
	;

	private Integer value;

	BehaviourType(Integer numValue) {
		this.value = numValue;
	}

	public static BehaviourType resolve(Integer valueNumber) {
		for (BehaviourType type : values()) {
			if (type.value.equals(valueNumber))
				return type;
		}
		return Normal;
	}

	public Integer getValue() {
		return value;
	}
}

/*
 * Validation outcomes, each turned into a message by ValidationMessageGetter.get.
 */
package arl.terminal.marinelogger.common.enums;

public enum ValidationType
{
	NoError,
	FieldMandatory,
	ContainerNumberInvalidISO,
	ContainerNumberInvalid,
	PostTimestampInvalid,
	;
}

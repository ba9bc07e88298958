/*
 * Turns a ValidationType into a user message taken from string resources, formatting in the field
 * name where the message needs it.
 */
package arl.terminal.marinelogger.common;

import android.content.res.Resources;

import arl.terminal.marinelogger.R;
import arl.terminal.marinelogger.common.enums.ValidationType;

public class ValidationMessageGetter
{
	public static String get(String field, ValidationType validationType, Resources resources) {

		// A null validationType makes the switch throw NullPointerException.
		switch (validationType) {

			// NoError breaks out and receives the default message, as any unmatched case would.
			case NoError:
				break;
			case FieldMandatory:
				// Only this message is formatted, with field as its argument.
				return resources.getString(R.string.field_mandatory, field);
			case ContainerNumberInvalidISO:
				return resources.getString(R.string.container_number_iso_invalid);
			case ContainerNumberInvalid:
				return resources.getString(R.string.container_number_invalid);
			case PostTimestampInvalid:
				return resources.getString(R.string.post_timestamp_invalid);
		}

		return resources.getString(R.string.default_validation_message);
	}
}

/*
 * Stores Joda Duration values as strings in greenDAO columns, where toString writes the ISO form
 * that Duration.parse reads back, and null maps to null both ways.
 */
package arl.terminal.marinelogger.db.converters;

import org.greenrobot.greendao.converter.PropertyConverter;
import org.joda.time.Duration;

public class DurationConverter implements PropertyConverter<Duration, String> {

    @Override
    public Duration convertToEntityProperty(String str) {
        return(str == null) ? null : Duration.parse(str);
    }

    @Override
    public String convertToDatabaseValue(Duration duration) {
        return (duration == null) ? null : duration.toString();
    }

}

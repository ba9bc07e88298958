/*
 * Stores Joda Period values as strings in greenDAO columns through the shared PeriodFormatter, so
 * its format and parse must stay mirror images for stored rows to read back; null passes through
 * as null.
 */
package arl.terminal.marinelogger.db.converters;

import com.zaldalor.shipping.general.tools.PeriodFormatter;

import org.greenrobot.greendao.converter.PropertyConverter;
import org.joda.time.Period;

public class PeriodConverter implements PropertyConverter<Period, String> {

    @Override
    public Period convertToEntityProperty(String str) {
        if (str == null) {
            return null;
        } else {
        	return PeriodFormatter.parse(str);
        }
    }

    @Override
    public String convertToDatabaseValue(Period period) {
        return(period == null) ? null : PeriodFormatter.format(period);
    }

}

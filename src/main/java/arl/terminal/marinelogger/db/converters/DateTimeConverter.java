/*
 * Stores Joda DateTime values as strings in greenDAO columns, writing with toString and reading
 * with DateTime.parse, with a second parse path for strings that DateTime.parse rejects.
 */
package arl.terminal.marinelogger.db.converters;

import arl.terminal.marinelogger.data.DateHelper;

import java.util.Date;

import org.greenrobot.greendao.converter.PropertyConverter;
import org.joda.time.DateTime;

public class DateTimeConverter implements PropertyConverter<DateTime, String> {

    @Override
    public DateTime convertToEntityProperty(String valueString) {
    	try{
    		return(valueString == null) ? null : DateTime.parse(valueString);
    	}catch(Exception e)
    	{
    		// Any failure from DateTime.parse falls back to DateHelper.parseUTCDate, and a null
    		// result from that yields a null property instead of an exception.
    		Date d = DateHelper.parseUTCDate(valueString);
    		return (d == null) ? null : new DateTime(d);
    	}
    }

    @Override
    public String convertToDatabaseValue(DateTime dateTime) {
        return (dateTime == null) ? null : dateTime.toString();
    }

}

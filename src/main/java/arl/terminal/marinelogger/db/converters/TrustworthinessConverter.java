/*
 * Maps Trustworthiness values to and from the integer stored in a greenDAO column, reading through
 * Trustworthiness.resolve and writing through getValue.
 */
package arl.terminal.marinelogger.db.converters;

import com.zaldalor.shipping.general.timeAndLocation.Trustworthiness;

import org.greenrobot.greendao.converter.PropertyConverter;

public class TrustworthinessConverter implements PropertyConverter<Trustworthiness, Integer> {

    @Override
    public Trustworthiness convertToEntityProperty(Integer valueInt) {
        return Trustworthiness.resolve(valueInt);
    }

    @Override
    public Integer convertToDatabaseValue(Trustworthiness trustworthiness) {
        return trustworthiness.getValue();
    }

}

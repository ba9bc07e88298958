/*
 * Maps ValueType values to and from the integer stored in a greenDAO column, reading through
 * ValueType.resolve and writing through getValue.
 */
package arl.terminal.marinelogger.db.converters;

import arl.terminal.marinelogger.common.enums.ValueType;

import org.greenrobot.greendao.converter.PropertyConverter;

public class ValueTypeConverter implements PropertyConverter<ValueType, Integer> {

    @Override
    public ValueType convertToEntityProperty(Integer valueInt) {
        return ValueType.resolve(valueInt);
    }

    @Override
    public Integer convertToDatabaseValue(ValueType valueType) {
        return valueType.getValue();
    }

}

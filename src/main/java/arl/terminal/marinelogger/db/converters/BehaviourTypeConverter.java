/*
 * Maps BehaviourType values to and from the integer stored in a greenDAO column, reading through
 * BehaviourType.resolve and writing through getValue.
 */
package arl.terminal.marinelogger.db.converters;

import arl.terminal.marinelogger.common.enums.BehaviourType;

import org.greenrobot.greendao.converter.PropertyConverter;

public class BehaviourTypeConverter implements PropertyConverter<BehaviourType, Integer> {

    @Override
    public BehaviourType convertToEntityProperty(Integer valueInt) {
        return BehaviourType.resolve(valueInt);
    }

    @Override
    public Integer convertToDatabaseValue(BehaviourType behaviourType) {
        return behaviourType.getValue();
    }

}

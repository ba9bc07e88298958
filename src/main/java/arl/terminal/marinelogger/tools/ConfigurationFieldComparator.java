/*
 * Supplies a comparator that sorts configuration fields by their field order, lowest first.
 */
package arl.terminal.marinelogger.tools;

import arl.terminal.marinelogger.domain.entities.ConfigurationField;

import java.util.Comparator;

public class ConfigurationFieldComparator {
    public static Comparator<ConfigurationField> get(){
        return new Comparator<ConfigurationField>() {
            @Override
            public int compare(ConfigurationField option1, ConfigurationField option2) {
                // Long.compareTo returns the sign directly, so two large orders can't overflow the
                // way subtracting them could.
                return Long.valueOf(option1.getFieldOrder()).compareTo(option2.getFieldOrder());
            }
        };
    }
}

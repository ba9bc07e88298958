/*
 * Provides a comparator that orders milestone logs by getTimeValue(). A null time value sorts
 * before any non-null one, and two nulls compare as equal.
 */
package arl.terminal.marinelogger.tools;

import arl.terminal.marinelogger.domain.entities.MilestoneLog;

import java.util.Comparator;

public class MilestoneLogTimestampComparator {

    public static Comparator<MilestoneLog> get() {
        return new Comparator<MilestoneLog>() {
            @Override
            public int compare(MilestoneLog first, MilestoneLog second) {

                if (first.getTimeValue() == null) {
                    if (second.getTimeValue() != null) return -1;
                    return 0;
                }
                if (second.getTimeValue() == null) return 1;
                // With both values present, the order is the natural ordering of the time value
                // type.
                return first.getTimeValue().compareTo(second.getTimeValue());
            }
        };
    }

}

package arl.terminal.marinelogger.tools;

import arl.terminal.marinelogger.domain.entities.MilestoneLog;

import java.util.Comparator;

public class MilestoneLogTimestampComparator {

    public static Comparator<MilestoneLog> get() {
        Comparator<MilestoneLog> comp = new Comparator<MilestoneLog>() {
            @Override
            public int compare(MilestoneLog milestoneLog, MilestoneLog milestoneLog2) {

                if (milestoneLog.getTimeValue() == null) {
                    if (milestoneLog2.getTimeValue() != null) return -1;
                    return 0;
                }
                if (milestoneLog2.getTimeValue() == null) return 1;
                return milestoneLog.getTimeValue().compareTo(milestoneLog2.getTimeValue());
            }
        };
        return comp;
    }

}

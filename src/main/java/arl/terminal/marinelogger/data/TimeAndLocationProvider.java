/*
 * Supplies the photo-logging module with the current time and position by reading the shared time
 * and location singletons and packing both into one TimeAndLocation.
 */
package arl.terminal.marinelogger.data;

import com.zaldalor.shipping.general.timeAndLocation.location.ArlLocation;
import com.zaldalor.shipping.general.timeAndLocation.location.ArlLocationProvider;
import com.zaldalor.shipping.general.timeAndLocation.time.ArlTime;
import com.zaldalor.shipping.general.timeAndLocation.time.ArlTimeProvider;
import com.zaldalor.shipping.photologging.timeAndLocation.ITimeAndLocationProvider;
import com.zaldalor.shipping.photologging.timeAndLocation.TimeAndLocation;

/**
 * Provide time and location
 */
public class TimeAndLocationProvider implements ITimeAndLocationProvider {
    @Override
    public TimeAndLocation getTimeAndLocation() {
        ArlTime arlTime = ArlTimeProvider.getInstance().get();
        ArlLocation arlLocation = ArlLocationProvider.getInstance().get();
        // Arguments go as time, longitude, then latitude. The two providers are read one after the
        // other, so the values do not come from a single combined reading.
        return new TimeAndLocation(arlTime.getTime(),arlLocation.getLongitude(),arlLocation.getLatitude());
    }
}

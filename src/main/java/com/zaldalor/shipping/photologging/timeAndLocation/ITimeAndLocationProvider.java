/*
 * Contract for any source that can supply a time and location on request.
 */
package com.zaldalor.shipping.photologging.timeAndLocation;

public interface ITimeAndLocationProvider {

	public TimeAndLocation getTimeAndLocation();
}

/*
 * Builds a TimeAndLocation from a photo's EXIF data by running a GPSDateTimeAndLocationExtractor
 * over it and copying out its time, longitude and latitude.
 */
package com.zaldalor.shipping.photologging.timeAndLocation;

import android.media.ExifInterface;

import com.zaldalor.shipping.photologging.utils.GPSDateTimeAndLocationExtractor;

import org.joda.time.DateTime;

public class ExifTimeAndLocationProvider {

	public TimeAndLocation getExifTimeAndLocation(ExifInterface ei) {
		GPSDateTimeAndLocationExtractor extractor = new GPSDateTimeAndLocationExtractor(ei);
		Double longitude = extractor.getLongitude();
		Double latitude = extractor.getLatitude();
		DateTime dateTime = extractor.getDateTime();

		return new TimeAndLocation(dateTime, longitude, latitude);
	}
}

/*
 * Reads GPS date, time and coordinates from an ExifInterface once, in the constructor, and keeps
 * them in fields for the getters. The date and time are parsed as UTC, and the Unix epoch stands
 * in when they are absent or unparsable, or when no ExifInterface is given. Coordinates stay null
 * unless all four GPS position tags are present; otherwise they are converted from degrees,
 * minutes and seconds to signed decimal degrees.
 */
package com.zaldalor.shipping.photologging.utils;

import android.media.ExifInterface;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class GPSDateTimeAndLocationExtractor {
	
	Double longitude;
	Double latitude;
	
	DateTime dateTime;
	/**
	 * The pattern has no separator between the date and time parts because the parser receives the
	 * date stamp and time stamp concatenated.
	 */
	DateTimeFormatter fmt = DateTimeFormat.forPattern("yyyy:MM:ddHH:mm:ss").withZoneUTC();
	DateTime minDateTime = fmt.parseDateTime("1970:01:0100:00:00");
	
	public GPSDateTimeAndLocationExtractor(ExifInterface ei) {

		if(null != ei)
		{
			String gpsDateStamp = ei.getAttribute(ExifInterface.TAG_GPS_DATESTAMP);
			String gpsTimeStamp = ei.getAttribute(ExifInterface.TAG_GPS_TIMESTAMP);
			String gpsLongitude = ei.getAttribute(ExifInterface.TAG_GPS_LONGITUDE);
			String gpsLongitudeRef = ei.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF);
			String gpsLatitude = ei.getAttribute(ExifInterface.TAG_GPS_LATITUDE);
			String gpsLatitudeRef = ei.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF);

			if(gpsDateStamp == null || gpsTimeStamp == null) {
				dateTime = minDateTime;
			}
			else
			{
				String gpsDate = gpsDateStamp + gpsTimeStamp;
				try {
					dateTime = fmt.parseDateTime(gpsDate);
				} catch (IllegalArgumentException e) {
					dateTime = minDateTime;
				}
			}
			// Returning here leaves longitude and latitude null, while dateTime has already been
			// set.
			if(gpsLatitude == null || gpsLatitudeRef == null || gpsLongitude == null || gpsLongitudeRef == null)
			{
				// required information regarding geo-location is absent
				return;
			}
		 
			if (gpsLongitudeRef.equals("E")) {
				longitude = convertToDegrees(gpsLongitude);
			} else {
				// Any reference other than E, such as W, makes the longitude negative; the
				// latitude branch does the same for anything other than N.
				longitude = 0-convertToDegrees(gpsLongitude);
			}
		 
		    //String for latitude
		     
		    if (gpsLatitudeRef.equals("N")) {
		    	latitude = convertToDegrees(gpsLatitude);
		    } else {
		    	latitude = 0-convertToDegrees(gpsLatitude);
		    }
		}
		else
		{
			setLongitude(null);
			setLatitude(null);
			setDateTime(minDateTime);
		}
	 
	}


	/**
	 * Each of the three comma-separated parts is a rational numerator/denominator; for example
	 * "40/1,30/1,36/1" gives 40 + 30/60 + 36/3600 = 40.51.
	 */
	private Double convertToDegrees(String stringDMS){
	    String[] DMS = stringDMS.split(",", 3);
	 
	    String[] stringD = DMS[0].split("/", 2);
	    Double D0 = new Double(stringD[0]);
	    Double D1 = new Double(stringD[1]);
	    Double degrees = D0/D1;
	 
	    String[] stringM = DMS[1].split("/", 2);
	    Double M0 = new Double(stringM[0]);
	    Double M1 = new Double(stringM[1]);
	    Double minutes = M0/M1;
	 
	    String[] stringS = DMS[2].split("/", 2);
	    Double S0 = new Double(stringS[0]);
	    Double S1 = new Double(stringS[1]);
	    Double seconds = S0/S1;
	     
	    return degrees + (minutes / 60) + (seconds / 3600);
	}
	

	public Double getLongitude() {
		return longitude;
	}

	public Double getLatitude() {
		return latitude;
	}

	public DateTime getDateTime() {
		return dateTime;
	}


	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}


	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}


	public void setDateTime(DateTime dateTime) {
		this.dateTime = dateTime;
	}
}

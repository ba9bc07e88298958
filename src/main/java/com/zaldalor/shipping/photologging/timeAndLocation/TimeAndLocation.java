/*
 * Holds a timestamp and an optional longitude and latitude, and lets Android pass them between
 * components as a Parcelable. Each field is written as a string, with null kept as null, and is
 * read back in the same order through CREATOR, which calls the private Parcel constructor.
 */
package com.zaldalor.shipping.photologging.timeAndLocation;

import android.os.Parcel;
import android.os.Parcelable;

import org.joda.time.DateTime;

public class TimeAndLocation implements Parcelable
{
	private DateTime timestamp;
	private Double longitude;
	private Double latitude;
	
	
	public TimeAndLocation(DateTime timestamp, Double longitude, Double latitude) {
		this.timestamp = timestamp;
		this.longitude = longitude;
		this.latitude = latitude;
	}


	private TimeAndLocation(Parcel inputParcel)
	{
		readFromParcel(inputParcel);
	}


	public DateTime getTimestamp() {
		return timestamp;
	}


	public void setTimestamp(DateTime timestamp) {
		this.timestamp = timestamp;
	}


	public Double getLatitude() {
		return latitude;
	}


	/**
	 * Takes a primitive, so this setter can't set the coordinate back to null.
	 */
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}


	public Double getLongitude() {
		return longitude;
	}


	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}


	public static final Creator<TimeAndLocation> CREATOR = new Creator<TimeAndLocation>()
	{
		public TimeAndLocation createFromParcel(Parcel inputParcel)
		{
			return new TimeAndLocation(inputParcel);
		}

		public TimeAndLocation[] newArray(int size)
		{
			return new TimeAndLocation[size];
		}
	};

	@Override
	public int describeContents()
	{
		return 0;
	}

	/**
	 * Must read in the same order that writeToParcel writes (timestamp, longitude, latitude), or
	 * the values would land in the wrong fields.
	 */
	void readFromParcel(Parcel in)
	{
		String parcelValue = in.readString();
		this.timestamp = parcelValue == null ? null : DateTime.parse(parcelValue);
		parcelValue = in.readString();
		this.longitude = parcelValue == null ? null: Double.parseDouble(parcelValue);
		parcelValue = in.readString();
		this.latitude = parcelValue == null ? null : Double.parseDouble(parcelValue);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// The timestamp is sent as the ISO text from toString, which DateTime.parse reads back.
		dest.writeString(timestamp == null ? null : timestamp.toString());
		dest.writeString(longitude == null ? null : longitude.toString());
		dest.writeString(latitude == null ? null : latitude.toString());
	}

}

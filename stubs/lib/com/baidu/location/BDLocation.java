// Stand-in for the Baidu location SDK's com.baidu.location.BDLocation: a position fix.
package com.baidu.location;

public class BDLocation {

	private double latitude;
	private double longitude;

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}

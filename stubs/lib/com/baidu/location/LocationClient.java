// Stand-in for the Baidu location SDK's com.baidu.location.LocationClient (a device service): keeps
// its option and listener; start delivers no fix, so the listener is never called.
package com.baidu.location;

import android.content.Context;

public class LocationClient {

	private LocationClientOption option;
	private BDLocationListener listener;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		this.listener = listener;
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
	}
}

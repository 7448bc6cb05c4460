/*
 * Asks the system connectivity service whether an active network is connected, and separately
 * shows a long no-internet toast; the toast method does no check of its own.
 */
package com.app.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.app.iptvadmindemo.R;

public class ConnectivityTester {

	private Context _context;

	public ConnectivityTester(Context context) {
		_context = context;
	}

	public boolean isConnected() {
		ConnectivityManager connectivityManager = (ConnectivityManager) _context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
		// No active network comes back as null, which counts as offline.
		return activeNetwork != null && activeNetwork.isConnected();
	}

	public void detectInternetConnection() {
		Toast.makeText(_context, R.string.no_internet, Toast.LENGTH_LONG).show();
	}
}

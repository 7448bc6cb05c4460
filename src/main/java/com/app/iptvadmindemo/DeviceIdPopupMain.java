package com.app.iptvadmindemo;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.app.Utils.Utils;

/** Shows this device's id, to be added in the admin panel. */
public class DeviceIdPopupMain extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_id_popup);
		((TextView) findViewById(R.id.txt_device_id)).setText(Utils.getDeviceId(this));
	}
}

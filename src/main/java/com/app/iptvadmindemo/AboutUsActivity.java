package com.app.iptvadmindemo;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/** Hosts ContentFragment apart from MainActivity: both it and ChannelFragment use the activity's loader id 0. */
public class AboutUsActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
	}
}

/*
 * Plays a stream in a video view with standard media controls, taking the title and url from the
 * starting intent's channel_name and stream_url extras.
 */
package com.app.iptvadmindemo;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

public class ChannelPlayerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_channel_player);
		setTitle(getIntent().getStringExtra("channel_name"));
		VideoView videoView = (VideoView) findViewById(R.id.video_view);
		videoView.setMediaController(new MediaController(this));
		videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("stream_url")));
		// Playback begins at once; the controller lets the user pause or seek.
		videoView.start();
	}
}

/*
 * Fetches the channel list for the category and subcategory ids held in ChannelFragment's static
 * fields and builds one Channel per JSON entry. Those fields must be set before the load runs.
 */
package com.app.Loaders;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;
import android.util.Log;

import com.app.Fragments.ChannelFragment;
import com.app.Objects.Channel;
import com.app.Utils.JSONParser;
import com.app.Utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChannelLoader extends AsyncTaskLoader<List<Channel>> {
	Activity _activity = null;
	Context _context = null;
	String deviceId = null;

	public ChannelLoader(Context context) {
		super(context);
		_context = context;
		_activity = (Activity) context;
		deviceId = Utils.getDeviceImei(context);
	}

	@Override
	public List<Channel> loadInBackground() {

		List<Channel> items = new ArrayList<Channel>();
		Log.e("category id",ChannelFragment._categoryId );
		
		// The ids are appended as query parameters; for example, "5" and "12" give
		// "&category_id=5&subcategory_id=12", and a null id becomes the text "null".
		String url_category_Id = "&category_id="+ChannelFragment._categoryId;
		String url_subCategory_Id="&subcategory_id="+ChannelFragment._subcategoryId;
		String channelUrl ="http://api.tvportal.example/service/channel_list.php?macaddress=00000"+url_category_Id+url_subCategory_Id;
		Log.e("channel url", channelUrl);
		JSONParser jsonParser = new JSONParser();
		try {
			JSONObject jsonResponse = jsonParser.getJSONFromUrl(channelUrl);
			JSONArray channels = jsonResponse.getJSONArray("channel_list");
			// Each entry needs all four keys. A failure prints the stack trace and keeps the
			// channels added before it.
			for (int i = 0; i < channels.length(); i++) {
				Channel channel = new Channel();
				JSONObject channelObject = channels.getJSONObject(i);
				String title = channelObject.getString("channel_name");
				String streamUrl= channelObject.getString("channel_stream");
				String description = channelObject.getString("channel_description");
				String logo = channelObject.getString("channel_logo");
			
				channel.setTitle(title);
				channel.setDescription(description);
				channel.setStreamUrl(streamUrl);
				channel.setImage(logo);
				
				items.add(channel);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		for(Channel channel : items)
		{
			Log.e("Channel Name",channel.getTitle());
		}
		
		// Always an ArrayList and never null, which ChannelFragment's cast and null check depend
		// on.
		return items;
	}

}

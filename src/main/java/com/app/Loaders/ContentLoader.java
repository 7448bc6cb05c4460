/*
 * Fetches the about text: the "content" field of the first element of the "about_us" array. Any
 * failure returns the initial empty string.
 */
package com.app.Loaders;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;
import android.util.Log;

import com.app.Utils.JSONParser;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContentLoader extends AsyncTaskLoader<String>{
    
	public ContentLoader(Context context) {
		super(context);
	}

	@Override
	public String loadInBackground() {
		
		JSONParser jsonParser = new JSONParser();
		String content="";
		String url="http://api.tvportal.example/service/about_us.php";
		
		try
		{
			JSONObject jsonObject = jsonParser.getJSONFromUrl(url);
			JSONArray array = jsonObject.getJSONArray("about_us");
			// Only the first array element is read; any others are ignored.
			JSONObject object = array.getJSONObject(0);
		    content=	object.getString("content");
		    
		    Log.e("About us",content);
		}
		catch(Exception e)
		{}
		return content;
	}

	
	
}

/*
 * Builds one list row per Channel, showing its title and an image. All rows share the single
 * ImageLoader made in the constructor. getView reads the channel at the given position into the
 * CurrentItem field and inflates a new row. It then passes the channel's image reference to the
 * loader, or falls back to the video icon when that reference is null.
 */
package com.app.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.Objects.Channel;
import com.app.Utils.ImageLoader;
import com.app.iptvadmindemo.R;

import java.util.ArrayList;
import java.util.List;

public class ChannelAdapter extends ArrayAdapter<Channel>
{
	private ArrayList<Channel> items;
	private Channel CurrentItem;
	private Context CurrentContext;
	private final ImageLoader imageLoader;

	public ChannelAdapter(Context context, int textViewResourceId, List<Channel> objects)
	{
		super(context, textViewResourceId, objects);
		imageLoader = new ImageLoader(context, R.drawable.icon_video, R.drawable.icon_video);

		// This cast throws ClassCastException unless the caller's list is an ArrayList.
		items = (ArrayList<Channel>) objects;
		CurrentContext = context;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		View v = convertView;

		// For example, with 3 channels, position 2 passes (3 <= 3) and position 3 fails, so the
		// convertView passed in is returned as is.
		if(items != null && position+1 <= items.size())
		{
			// CurrentItem is overwritten on each call and holds only the row most recently built.
			CurrentItem = items.get(position);

			LayoutInflater vi = (LayoutInflater)CurrentContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.channel_list_item, null);

			TextView title = (TextView)v.findViewById(R.id.channel_name_txt);
			ImageView ivThumb = (ImageView)v.findViewById(R.id.list_image);
			title.setText(CurrentItem.getTitle());
			if (CurrentItem.getImage() != null)
			{
				ivThumb.setTag(imageLoader);
				imageLoader.displayImage(CurrentItem.getImage(), ivThumb);
			}
			else
			{
				ivThumb.setImageResource(R.drawable.icon_video);
			}
		}

		return v;
	}

}

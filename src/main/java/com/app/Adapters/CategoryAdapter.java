/*
 * Builds one list row per Categories entry, showing its name and a thumbnail. The constructor
 * keeps the given list and creates one ImageLoader shared by all rows. getView takes the item at
 * the requested position, inflates a new row, and either passes the category URL to that loader or
 * shows the bundled video icon.
 */
package com.app.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.Objects.Categories;
import com.app.Utils.ImageLoader;
import com.app.iptvadmindemo.R;

import java.util.ArrayList;
import java.util.List;

public class CategoryAdapter extends ArrayAdapter<Categories>
{
	private ArrayList<Categories> items;
	private Context CurrentContext;
	private Categories CurrentItem;
	private final ImageLoader imageLoader; 

	public CategoryAdapter(Context context, int textViewResourceId, List<Categories> objects) 
	{
		super(context, textViewResourceId, objects);
		imageLoader = new ImageLoader(context,R.drawable.icon_video,R.drawable.icon_video);
		// The cast means callers must pass an ArrayList; any other List type throws
		// ClassCastException.
		items = (ArrayList<Categories>) objects;
		CurrentContext = context;
	}

	public View getView(int position, View convertView, ViewGroup parent) 
	{
		View v = convertView;

		// Same as position < size. For a null list or an out-of-range position, the unchanged
		// convertView is returned, and it may be null.
		if(items != null && position+1 <= items.size())
		{
			CurrentItem = items.get(position);

			LayoutInflater vi = (LayoutInflater)CurrentContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A new row is inflated on every call, so a recycled convertView is never reused.
			v = vi.inflate(R.layout.category_list_item, null);
		
			TextView title = (TextView)v.findViewById(R.id.category_name_txt);
		ImageView ivThumb = (ImageView)v.findViewById(R.id.img_list_category);
		title.setText(CurrentItem.getCategoryName());
			if (CurrentItem.getCategoryUrl()!= null)
			{
				ivThumb.setTag(imageLoader);
				imageLoader.displayImage(CurrentItem.getCategoryUrl(), ivThumb);
			}
			else 
			{
				ivThumb.setImageResource(R.drawable.icon_video);	
			}

		
		}

		return v;
	}

}

/*
 * Supplies rows for a two-level expandable list of categories: the header list gives the groups,
 * and a map from each header object to its sub-category list gives the children. Group and child
 * positions are resolved by first taking the header at the group position and then using it as the
 * map key. Each row shows the category name and an image fetched through a shared ImageLoader when
 * the category has a URL, or a bundled video icon when it does not. Ids are plain positions, so
 * they are not reported as stable.
 */
package com.app.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.Objects.Categories;
import com.app.Utils.ImageLoader;
import com.app.iptvadmindemo.R;

import java.util.HashMap;
import java.util.List;

public class ExpandableListAdapter extends BaseExpandableListAdapter
{
	private Context _context;
	private List<Categories> _listDataHeader; // header titles
	// child data in format of header title, child title
	private HashMap<Categories, List<Categories>> _listDataChild;
	private final ImageLoader imageLoader;

	public ExpandableListAdapter(Context context, List<Categories> listDataHeader,
    		HashMap<Categories, List<Categories>> listChildData)
    {
		imageLoader = new ImageLoader(context, R.drawable.icon_video, R.drawable.icon_video);
		this._context = context;
		this._listDataHeader = listDataHeader;
		this._listDataChild = listChildData;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition)
	{
		// Two lookups: group position to header object, then header to its child list. The header
		// must therefore be a key in the map.
		return this._listDataChild.get(this._listDataHeader.get(groupPosition)).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition)
	{
		// Ids equal positions and change when the lists change, which is why hasStableIds returns
		// false.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) 
	{

		LayoutInflater inflater = (LayoutInflater) this._context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on every call, with parent supplying layout params and
		// attachToRoot false so the list adds it itself.
		View v = inflater.inflate(R.layout.categories_child_list_item, parent, false);
		Categories childCategory = (Categories) getChild(groupPosition, childPosition);
		TextView title = (TextView)v.findViewById(R.id.child_category_name_txt);
		ImageView ivThumb = (ImageView)v.findViewById(R.id.child_img_list_category);
		title.setText(childCategory.getCategoryName());
		// A category without a URL gets the static icon instead of a network load.
		if (childCategory.getCategoryUrl()!= null) {
			ivThumb.setTag(imageLoader);
			imageLoader.displayImage(childCategory.getCategoryUrl(), ivThumb);
		}else {
			ivThumb.setImageResource(R.drawable.icon_video);
		}
		
		return v;
	}

	@Override
	public int getChildrenCount(int groupPosition) 
	{
		// Uses the same header-to-list lookup as getChild, so counts and children always come from
		// the same list.
		return this._listDataChild.get(this._listDataHeader.get(groupPosition)).size();
	}

	@Override
	public Object getGroup(int groupPosition) 
	{
		return this._listDataHeader.get(groupPosition);
	}

	@Override
	public int getGroupCount() 
	{
		return this._listDataHeader.size();
	}

	@Override
	public long getGroupId(int groupPosition) 
	{
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
	{
		Categories headerCategory = (Categories) getGroup(groupPosition);
		// Group rows reuse a recycled view when one is given; only a missing view is inflated.
		if (convertView == null)
		{
			LayoutInflater inflater = (LayoutInflater) this._context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.category_list_item, parent, false);
		}
		TextView title = (TextView)convertView.findViewById(R.id.category_name_txt);
	ImageView ivThumb = (ImageView)convertView.findViewById(R.id.img_list_category);
	title.setText(headerCategory.getCategoryName());
	
		if (headerCategory.getCategoryUrl()!= null)
		{
			ivThumb.setTag(imageLoader);
			imageLoader.displayImage(headerCategory.getCategoryUrl(), ivThumb);
		}
		else 
		{
			ivThumb.setImageResource(R.drawable.icon_video);	
		}

		return convertView;
	}

	@Override
	public boolean hasStableIds()
	{
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) 
	{
		return true;
	}

}

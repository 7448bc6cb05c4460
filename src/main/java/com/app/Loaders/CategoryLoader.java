/*
 * Fetches the category list JSON on a background thread and turns each entry into a Categories
 * holding its id, name, logo URL and any nested subcategories, all parsed the same way. The list
 * is returned even when parsing stops partway through.
 */
package com.app.Loaders;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;
import android.util.Log;

import com.app.Objects.Categories;
import com.app.Utils.JSONParser;
import com.app.Utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CategoryLoader extends AsyncTaskLoader<List<Categories>> {

	Activity _activity = null;
	Context _context = null;
	String deviceId = null;

	public CategoryLoader(Context context) {
		super(context);
		_context = context;
		// The context must be an Activity, or this cast throws ClassCastException.
		_activity = (Activity) context;
		deviceId = Utils.getDeviceImei(context);
	}

	@Override
	public List<Categories> loadInBackground() {
		List<Categories> items = new ArrayList<Categories>();
		String api = "http://api.tvportal.example/service/category_list.php?macaddress=00000";
		Log.e("category_url",api);
		JSONParser jsonParser = new JSONParser();
		// Any exception, whether from the network or a missing key, ends parsing silently and
		// keeps the entries already added; for example, if the third entry lacks category_logo,
		// two categories are returned.
		try {
			JSONObject jsonResponse = jsonParser.getJSONFromUrl(api);
			JSONArray categories = jsonResponse.getJSONArray("category_list");
			for (int i = 0; i < categories.length(); i++) {
				Categories category = new Categories();
				JSONObject categoryObject = categories.getJSONObject(i);
				int id = categoryObject.getInt("category_id");
				String title = categoryObject.getString("category_name");
				String ctg_img_url = categoryObject.getString("category_logo");
			
				category.setCategoryId(id);
				category.setCategoryName(title);
				category.setCategoryUrl(ctg_img_url);
			JSONArray array=null;
				// sub_category_list is optional; without it setSubCategories is never called for
				// that category.
				if(categoryObject.has("sub_category_list"))
				{
					array=categoryObject.getJSONArray("sub_category_list");
					ArrayList<Categories> array_categories = new ArrayList<Categories>();
					for(int j=0;j<array.length();j++)
					{
						// Subcategories need the same three keys as top-level entries, and a
						// missing one aborts the whole outer loop.
						Categories category_nested = new Categories();
						JSONObject jsonObject = array.getJSONObject(j);
						int sub_ctg_id = jsonObject.getInt("category_id");
						String sbctg_title = jsonObject.getString("category_name");
						String sub_ctg_img_url = jsonObject.getString("category_logo");
						category_nested.setCategoryId(sub_ctg_id);
						category_nested.setCategoryName(sbctg_title);
						category_nested.setCategoryUrl(sub_ctg_img_url);
						array_categories.add(category_nested);
					}
					category.setSubCategories(array_categories);
				}
				items.add(category);
			}
		} catch (Exception e) {
		}
		
		// Logs each parsed name; an empty list logs nothing.
		for(Categories category:items)
		{
		 Log.e("Category name: ",category.getCategoryName());
		 }
		 
		return items;
	}
}

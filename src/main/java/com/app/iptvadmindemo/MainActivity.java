/*
 * Shows the main layout, and when onCategorySelected is called it replaces the channel container
 * with a new channel fragment for that selection; the menu's about item opens the about screen.
 */
package com.app.iptvadmindemo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.app.Fragments.CategoryListFragment;
import com.app.Fragments.ChannelFragment;

public class MainActivity extends FragmentActivity implements CategoryListFragment.Callbacks {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
	}

	@Override
	public void onCategorySelected(int item, int selectedPosition) {
		Bundle arguments = new Bundle();
		// Both ints go in as strings, with the position used as the sub category id; for item 4
		// and position 2 the fragment gets "4" and "2".
		arguments.putString(ChannelFragment.CATEGORY_ID, String.valueOf(item));
		arguments.putString(ChannelFragment.SUB_CATEGORY_ID, String.valueOf(selectedPosition));
		ChannelFragment fragment = new ChannelFragment();
		fragment.setArguments(arguments);
		getSupportFragmentManager().beginTransaction().replace(R.id.channel_container, fragment).commit();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_about_us) {
			startActivity(new Intent(this, AboutUsActivity.class));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}

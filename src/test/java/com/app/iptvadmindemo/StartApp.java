/*
 * Runs MainActivity against the local server and prints what it shows instead of asserting. It
 * waits until the category list has an adapter and either no categories came back or the channel
 * grid has an adapter. It then prints the latest toast, each category with its sub-categories
 * indented beneath it, and each channel title.
 */
package com.app.iptvadmindemo;

import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.app.Objects.Categories;
import com.app.Objects.Channel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Paths;

import stubs.TvPortalServer;

/**
 * The app's start on its host, Robolectric: mvn -B test -Dtest=StartApp [-Dtvportal.data=DIR].
 * Serves the stand-in on stubs/data (or DIR), launches MainActivity, taps Allow, and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		// The tvportal.data system property picks another data directory; without it, stubs/data
		// relative to the working directory is served.
		TvPortalServer server = AppHost.serve(Paths.get(System.getProperty("tvportal.data", "stubs/data")));
		try {
			MainActivity activity = AppHost.launch();
			ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.expandable_listview);
			// Zero groups also ends the wait, because with no categories the grid may never get an
			// adapter; if neither condition holds, idleUntil throws after 10 seconds.
			AppHost.idleUntil(() -> list.getExpandableListAdapter() != null
					&& (list.getExpandableListAdapter().getGroupCount() == 0 || channels(activity) != null));
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
			ExpandableListAdapter categories = list.getExpandableListAdapter();
			for (int group = 0; group < categories.getGroupCount(); group++) {
				System.out.println("category: " + ((Categories) categories.getGroup(group)).getCategoryName());
				for (int child = 0; child < categories.getChildrenCount(group); child++) {
					System.out.println("  sub-category: " + ((Categories) categories.getChild(group, child)).getCategoryName());
				}
			}
			ListAdapter channels = channels(activity);
			for (int i = 0; channels != null && i < channels.getCount(); i++) {
				System.out.println("channel: " + ((Channel) channels.getItem(i)).getTitle());
			}
		} finally {
			AppHost.stop(server);
		}
	}

	/**
	 * Gives null when the layout has no grid or the grid has no adapter yet, and both callers
	 * treat null as not loaded.
	 */
	private static ListAdapter channels(MainActivity activity) {
		GridView grid = (GridView) activity.findViewById(R.id.channel_gridView);
		return grid == null ? null : grid.getAdapter();
	}
}

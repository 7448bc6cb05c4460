package com.app.iptvadmindemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.app.Objects.Categories;
import com.app.Objects.Channel;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import stubs.TvPortalServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private static TvPortalServer server;

	@BeforeClass
	public static void serve() throws Exception {
		server = AppHost.serve(Paths.get("stubs/data"));
	}

	@AfterClass
	public static void stop() {
		AppHost.stop(server);
	}

	private static List<String> titles(GridView grid) {
		List<String> titles = new ArrayList<String>();
		ListAdapter adapter = grid.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			titles.add(((Channel) adapter.getItem(i)).getTitle());
		}
		return titles;
	}

	@Test
	public void startListsCategoriesAndTheFirstCategorysChannels() throws Exception {
		final MainActivity activity = AppHost.launch();
		final GridView[] grid = new GridView[1];
		AppHost.idleUntil(() -> {
			grid[0] = (GridView) activity.findViewById(R.id.channel_gridView);
			return grid[0] != null && grid[0].getAdapter() != null;
		});
		System.out.println(shadowOf(activity.getApplication()).getShownToasts().size() + " " + ShadowToast.getTextOfLatestToast());
		assertEquals(List.of("World News", "Weather Now", "City Life"), titles(grid[0]));
		ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.expandable_listview);
		assertEquals(2, list.getExpandableListAdapter().getGroupCount());
		assertEquals("Sports", ((Categories) list.getExpandableListAdapter().getGroup(1)).getCategoryName());
	}
}

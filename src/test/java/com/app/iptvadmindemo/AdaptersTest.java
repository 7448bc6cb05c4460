/*
 * Checks, under Robolectric, that CategoryAdapter and ChannelAdapter each put the name of their
 * only item into the name TextView of the row layout passed to them.
 */
package com.app.iptvadmindemo;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.app.Adapters.CategoryAdapter;
import com.app.Adapters.ChannelAdapter;
import com.app.Objects.Categories;
import com.app.Objects.Channel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {

	@Test
	public void categoryAndChannelRowsShowTheirItemsName() {
		// getView gets a null convertView and a null parent, so each adapter has to inflate a new
		// row from its layout id; each list holds one item, so position 0 is the only valid one.
		Context context = RuntimeEnvironment.getApplication();
		ArrayList<Categories> categories = new ArrayList<Categories>();
		categories.add(new Categories());
		categories.get(0).setCategoryName("News");
		View categoryRow = new CategoryAdapter(context, R.layout.category_list_item, categories).getView(0, null, null);
		assertEquals("News", ((TextView) categoryRow.findViewById(R.id.category_name_txt)).getText().toString());

		// The channel row is expected to show the Channel's title in channel_name_txt.
		ArrayList<Channel> channels = new ArrayList<Channel>();
		channels.add(new Channel());
		channels.get(0).setTitle("World News");
		View channelRow = new ChannelAdapter(context, R.layout.channel_list_item, channels).getView(0, null, null);
		assertEquals("World News", ((TextView) channelRow.findViewById(R.id.channel_name_txt)).getText().toString());
	}
}

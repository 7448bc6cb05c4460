/*
 * Runs MainActivity end to end under Robolectric against a TvPortalServer that is started on
 * stubs/data before each test and stopped after it. The tests cover the permission prompt, the
 * loading of categories and channels, search, playback, the empty-catalogue popup, About Us, the
 * offline case and the loading dialog. Most tests launch through AppHost.launch, which sets
 * ANDROID_ID and answers Allow. They then poll with AppHost.idleUntil until the grid's adapter
 * holds the expected titles, because the loads finish off the main thread.
 */
package com.app.iptvadmindemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.VideoView;

import com.app.Objects.Channel;
import com.app.Utils.MyProgressDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.TvPortalServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * These are the first category's channels in the order the grid should list them; List.equals
	 * makes that order part of every check.
	 */
	private static final List<String> NEWS = Arrays.asList("World News", "Weather Now", "City Life");

	private TvPortalServer server;

	@Before
	public void serve() throws Exception {
		server = AppHost.serve(Paths.get("stubs/data"));
	}

	@After
	public void stop() {
		AppHost.stop(server);
	}

	private static GridView grid(MainActivity activity) {
		return (GridView) activity.findViewById(R.id.channel_gridView);
	}

	private static List<String> titles(MainActivity activity) {
		List<String> titles = new ArrayList<String>();
		// Gives an empty list while the grid or its adapter is missing, so polling can begin
		// before the activity has built either.
		ListAdapter adapter = grid(activity) == null ? null : grid(activity).getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			titles.add(((Channel) adapter.getItem(i)).getTitle());
		}
		return titles;
	}

	/**
	 * Waits for this exact list, so a partial load or a list left from another category keeps
	 * polling until idleUntil's 10-second deadline.
	 */
	private static MainActivity launchAndWaitFor(List<String> channels) throws Exception {
		MainActivity activity = AppHost.launch();
		AppHost.idleUntil(() -> titles(activity).equals(channels));
		return activity;
	}

	private static ExpandableListView categories(MainActivity activity) {
		return (ExpandableListView) activity.findViewById(R.id.expandable_listview);
	}

	@Test
	public void startAllowedShowsDeviceIdCategoriesAndFirstCategorysChannels() throws Exception {
		MainActivity activity = launchAndWaitFor(NEWS);
		assertTrue(ShadowToast.showedToast("Your device id is : " + AppHost.DEVICE_ID));
		ExpandableListAdapter list = categories(activity).getExpandableListAdapter();
		// Only the two top-level categories are groups; their sub-categories appear as children.
		assertEquals(2, list.getGroupCount());
	}

	/** What the system reports after a refusal: whether the app may still ask (no "never ask again"). */
	private static void mayAskAgain(MainActivity activity, boolean may) {
		shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, may);
	}

	/** The user taps Deny. */
	private static void refuse(MainActivity activity, boolean neverAskAgain) {
		// The rationale flag is set before the answer is delivered, so it is already in place when
		// the result reaches the activity.
		mayAskAgain(activity, !neverAskAgain);
		AppHost.answerPhoneStatePrompt(activity, false);
	}

	@Test
	public void startRefusedAsksAgainUntilNeverAskAgainAndLoadsNothing() throws Exception {
		// Built without AppHost.launch, so no permission is granted and ANDROID_ID is not set to
		// DEVICE_ID.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ShadowActivity.PermissionsRequest first = shadowOf(activity).getLastRequestedPermission();
		refuse(activity, false);
		ShadowActivity.PermissionsRequest again = shadowOf(activity).getLastRequestedPermission();
		// A new request object shows the activity asked again after a plain refusal. After a
		// never-ask-again refusal, the last request must stay the same one, and no categories
		// adapter may be set.
		assertNotSame(first, again);
		refuse(activity, true);
		assertSame(again, shadowOf(activity).getLastRequestedPermission());
		assertNull(categories(activity).getExpandableListAdapter());
		// asked again and turned before the answer: the request in progress is not re-issued at once, endlessly
		mayAskAgain(activity, true);
		// No assertion follows: this activity is set up with its first request still unanswered,
		// and the test only needs recreate to return.
		Robolectric.buildActivity(MainActivity.class).setup().recreate();
	}

	@Test
	public void categoriesShowTheirSubCategoriesAndNoneForOthers() throws Exception {
		MainActivity activity = launchAndWaitFor(NEWS);
		ExpandableListView view = categories(activity);
		ExpandableListAdapter list = view.getExpandableListAdapter();
		// The rows are built directly with a null convertView, outside any layout pass.
		View news = list.getGroupView(0, false, null, view);
		assertEquals("News", ((TextView) news.findViewById(R.id.category_name_txt)).getText().toString());
		// News, group 0, has no sub-categories and group 1 has two. Child 1 being Tennis shows
		// that children keep the server's order.
		assertEquals(0, list.getChildrenCount(0));
		assertEquals(2, list.getChildrenCount(1));
		View tennis = list.getChildView(1, 1, true, null, view);
		assertEquals("Tennis", ((TextView) tennis.findViewById(R.id.child_category_name_txt)).getText().toString());
	}

	@Test
	public void subCategoryShowsItsChannelsAndExpandedCategoryShowsAll() throws Exception {
		MainActivity activity = launchAndWaitFor(NEWS);
		ExpandableListView list = categories(activity);
		list.expandGroup(1);
		// Flat positions depend on which groups are expanded, so group 1 is expanded before the
		// packed child position, sub-category 0 of group 1, is converted.
		list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0)), 0);
		AppHost.idleUntil(() -> titles(activity).equals(Arrays.asList("Football Live", "Goal TV")));
		// Clicking the group row itself is expected to list every channel of the category across
		// both sub-categories, in server order.
		list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(1)), 1);
		AppHost.idleUntil(() -> titles(activity).equals(Arrays.asList("Football Live", "Goal TV", "Tennis Court", "Sports Extra")));
	}

	@Test
	public void searchNarrowsByTitleInAnyCaseAndEmptyShowsAllAgain() throws Exception {
		MainActivity activity = launchAndWaitFor(NEWS);
		EditText search = (EditText) activity.findViewById(R.id.search_editTxt);
		// "NEW" matches only World News, so case is ignored. The later click on position 0 must
		// open City Life, its index in the filtered list, not in the full one where it is third.
		search.setText("NEW");
		AppHost.idleUntil(() -> titles(activity).equals(Arrays.asList("World News")));
		search.setText("");
		AppHost.idleUntil(() -> titles(activity).equals(NEWS));
		search.setText("life");
		AppHost.idleUntil(() -> titles(activity).equals(Arrays.asList("City Life")));
		grid(activity).performItemClick(null, 0, 0);
		assertEquals("City Life", shadowOf(activity).getNextStartedActivity().getStringExtra("channel_name"));
	}

	@Test
	public void tapOnChannelPlaysItsStream() throws Exception {
		MainActivity activity = launchAndWaitFor(NEWS);
		// Position 1 is Weather Now. The started intent goes straight into a new
		// ChannelPlayerActivity, which is expected to take the channel as its title and start that
		// stream URL.
		grid(activity).performItemClick(null, 1, 1);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		ChannelPlayerActivity player = Robolectric.buildActivity(ChannelPlayerActivity.class, intent).setup().get();
		assertEquals("Weather Now", player.getTitle().toString());
		ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.video_view));
		assertEquals("http://streams.tvportal.example/weather-now.m3u8", video.getVideoURIString());
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
	}

	@Test
	public void noCategoriesOpensDeviceIdPopup() throws Exception {
		// The server is restarted on a temporary directory that holds only an empty
		// categories.tsv.
		AppHost.stop(server);
		Path empty = Files.createTempDirectory("tvportal");
		// Zero bytes give zero rows, so the server answers with an empty category_list.
		Files.write(empty.resolve("categories.tsv"), new byte[0]);
		server = AppHost.serve(empty);
		MainActivity activity = AppHost.launch();
		AppHost.idleUntil(() -> ShadowToast.showedToast("Please Add categories and channels from Admin Panel"));
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// The popup must be started from MainActivity and show the id that AppHost.launch stored
		// as ANDROID_ID.
		assertEquals(DeviceIdPopupMain.class.getName(), intent.getComponent().getClassName());
		DeviceIdPopupMain popup = Robolectric.buildActivity(DeviceIdPopupMain.class, intent).setup().get();
		assertEquals(AppHost.DEVICE_ID, ((TextView) popup.findViewById(R.id.txt_device_id)).getText().toString());
	}

	@Test
	public void aboutUsShowsTheServicesText() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The menu item is used without answering the prompt. The About Us screen loads its text
		// by itself, and the text is compared trimmed, as the server trims it.
		shadowOf(activity).clickMenuItem(R.id.action_about_us);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, intent).setup().get();
		String expected = new String(Files.readAllBytes(Paths.get("stubs/data/about_us.txt")), "UTF-8").trim();
		AppHost.idleUntil(() -> ((TextView) about.findViewById(R.id.txt_content)).getText().toString().equals(expected));
	}

	@Test
	public void noConnectionTellsTheUserAndLoadsNothing() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// A null active network is how Robolectric reports no connection. The activity is then
		// expected to show no_internet, not request the permission and set no categories adapter.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(context.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getLastRequestedPermission());
		assertNull(categories(activity).getExpandableListAdapter());
	}

	@Test
	public void loadingDialogShowsUntilChannelsArrive() throws Exception {
		launchAndWaitFor(NEWS);
		// The loading dialog must have been created and then dismissed by the time the channels
		// show.
		assertTrue(ShadowDialog.getLatestDialog() instanceof MyProgressDialog);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void categoryThatCannotLoadLeavesNoDialogAndSearchDoesNotCrash() throws Exception {
		MainActivity activity = launchAndWaitFor(NEWS);
		ExpandableListView list = categories(activity);
		list.expandGroup(1);
		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		// The network is removed only after the first load has finished, so it is the group click
		// that fails; the saved NetworkInfo is restored further down.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(1)), 1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(activity.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
		// No loading dialog may be left after the failed load, and typing into search afterwards
		// must not throw.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		((EditText) activity.findViewById(R.id.search_editTxt)).setText("news");

		// the permission revoked in Settings: the screen comes back anew, and its requests meet the one in progress
		shadowOf(connectivity).setActiveNetworkInfo(network);
		// Revoking the permission and allowing another prompt before recreate makes the new
		// instance ask again while a request is still pending; after idling, no dialog may be
		// showing.
		shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
		mayAskAgain(activity, true);
		activity.recreate();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}

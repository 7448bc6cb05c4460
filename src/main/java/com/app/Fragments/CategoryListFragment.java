/*
 * Loads the category tree in the background and shows it as an expandable list, reporting
 * selections to the hosting activity through Callbacks. Loading starts only when the device is
 * online and phone-state permission is granted, either at creation or after the permission answer
 * arrives. When a load finishes, each category is mapped to its own sub-categories, a new adapter
 * is set, the first row is checked and a handler message follows. That message selects the first
 * category, or opens the device-id screen when the list is empty. A batch of other permissions is
 * requested after the load starts.
 */
package com.app.Fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Toast;

import com.app.Adapters.ExpandableListAdapter;
import com.app.Loaders.CategoryLoader;
import com.app.Objects.Categories;
import com.app.Utils.ConnectivityTester;
import com.app.Utils.Utils;
import com.app.iptvadmindemo.DeviceIdPopupMain;
import com.app.iptvadmindemo.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CategoryListFragment extends Fragment implements LoaderManager.LoaderCallbacks<List<Categories>>
{
	/**
	 * Replaced on each finished load and null until the first one; the click listeners read groups
	 * and children from it.
	 */
	ExpandableListAdapter exAdapter; 

	private HashMap<Categories, List<Categories>> _listDataChild;
	private List<Categories> _listDataHeader;

	/**
	 * A compile-time constant, so it can serve as the handler's case label.
	 */
	private final int _show_channels_on_item1 = 0;
	private List<Categories> _categories = null;
	private ExpandableListView listView;
	/**
	 * Runs the first selection from the main thread's queue after onLoadFinished has set the
	 * adapter. The message is sent only after _categories is assigned, so the list is present when
	 * it is read.
	 */
	private Handler handler = new Handler() 
	{	@Override
		public void handleMessage(Message msg) 
	{
		switch (msg.what) 
		{
		case _show_channels_on_item1:

			// With categories, the first one is reported with 0 as its second argument and focus
			// moves to the list. With none, the device-id screen opens and a toast points the user
			// to the admin panel.
			if (!(_categories.isEmpty()))
			{
				mCallbacks.onCategorySelected(_categories.get(0).getCategoryId(),0);
				listView.requestFocus();
			}
			else
			{
				Intent intentRegisteredDevices = new Intent(getActivity(), DeviceIdPopupMain.class);
				startActivity(intentRegisteredDevices);
				Toast.makeText(getActivity(), "Please Add categories and channels from Admin Panel", Toast.LENGTH_LONG).show();
			}
			break;
		}
	}
	};

	// The serialization (saved instance state) Bundle key representing the
	// activated item position.
	private static final String STATE_ACTIVATED_POSITION = "activated_position";
	/**
	 * Request code for the batch of extra permissions; distinct from the phone-state code so the
	 * two answers can be told apart.
	 */
	private static final int PERMISSION_REQUEST_CODE = 2;
	private static final int PERMISSION_PHONE_STATE = 1;
    /**
	 * A callback interface that all activities containing this fragment must implement. This mechanism allows activities
	 * to be notified of item selections.
	 */
	public interface Callbacks 
	{ 
		void onCategorySelected(int item,int selectedPosition);
	}
	/**
	 * Used before attach and after detach, so a selection made then is silently dropped instead of
	 * reaching a departed activity.
	 */
	private static Callbacks sDummyCallbacks = new Callbacks() {

		@Override
		public void onCategorySelected(int item, int selectedPosition) {

		}

	};

	private Callbacks mCallbacks = sDummyCallbacks;
	/**
	 * Stays invalid until a row is checked; only a valid value is saved in the state bundle.
	 */
	private int mActivatedPosition = ExpandableListView.INVALID_POSITION;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.categories_list_layout, container, false);
		listView = (ExpandableListView)view.findViewById(R.id.expandable_listview);


		setListClickListener();
		return view;
	}

	private void setListClickListener()
	{
		listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener()
		{
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,int groupPosition, int childPosition, long id)
			{
				// Reports the parent category id together with the child's own category id.
				// Returning false leaves the click unconsumed.
				Categories groupItem = (Categories) exAdapter.getGroup(groupPosition);
				Categories childItem = (Categories) exAdapter.getChild(groupPosition, childPosition);
				mCallbacks.onCategorySelected(groupItem.getCategoryId(),childItem.getCategoryId());
				return false;
			}
		});
		listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() 
		{

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) 
			{
				// The listener runs before the list toggles the group, so a group that is expanded
				// at click time, and is about to collapse, reports its id with 0. Returning false
				// lets the expand or collapse go ahead.
				if (parent.isGroupExpanded(groupPosition)) 
				{
					Categories groupItem = (Categories) exAdapter.getGroup(groupPosition);
					mCallbacks.onCategorySelected(groupItem.getCategoryId(),0);
				}
				return false;
			}
		});
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		// Restore the previously serialized activated item position.
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setSelector(R.drawable.item_selector);

		// Only a position saved by onSaveInstanceState is restored.
		if (savedInstanceState != null && savedInstanceState.containsKey(STATE_ACTIVATED_POSITION)) 
		{
			setActivatedPosition(savedInstanceState.getInt(STATE_ACTIVATED_POSITION));
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		ConnectivityTester connectivityTester=new ConnectivityTester(getActivity());

		// Offline, only the connectivity helper is called and nothing loads. Online without
		// phone-state permission, the load waits for the permission answer. With permission,
		// loader 0 is created, forceLoad starts it at once, and the other permissions are asked
		// for.
		if(connectivityTester.isConnected()){
	
			if (!checkPSPermission()) {
                requestPSPermission();
            } else {
                getLoaderManager().initLoader(0, null, this);
                getLoaderManager().getLoader(0).forceLoad();
                allPermission();
            }

		}
		else
		{
			connectivityTester.detectInternetConnection();

		}
	}

	private void allPermission() {
        ArrayList<String> permissionsToAsk = checkAllPermissions();

        // Nothing is requested when every permission in the batch is already granted.
        if (permissionsToAsk.size() != 0) {
            String[] newPermissions = permissionsToAsk.toArray(new String[permissionsToAsk.size()]);

            ActivityCompat.requestPermissions(getActivity(), newPermissions, PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * Lists only the permissions still missing, in a fixed order, so the request never repeats one
     * already held.
     */
    private ArrayList<String> checkAllPermissions() {
        ArrayList<String> permissions = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }

        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.CAMERA);
        }

        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.GET_ACCOUNTS)
                != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.GET_ACCOUNTS);
        }

        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.RECORD_AUDIO);
        }
        return permissions;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_PHONE_STATE: {
                // On grant this repeats the loader start from onCreate, shows the device id, and
                // then asks for the other permissions, so the phone-state request always comes
                // first.
                if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getLoaderManager().initLoader(0, null, this);
                    getLoaderManager().getLoader(0).forceLoad();
                    Toast.makeText(getActivity(), "Your device id is : " + Utils.getDeviceId(getActivity()), Toast.LENGTH_LONG).show();
                    allPermission();
                    return;
                }
                // After a denial, the request is repeated only while the system still says a
                // rationale should be shown.
                if (grantResults.length > 0 && !checkPSPermission() && ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_PHONE_STATE)) {
                    requestPSPermission();
                }
                break;
            }

            case PERMISSION_REQUEST_CODE:
                // Only the first entry is checked. If storage is already held and location comes
                // first in the request, grantResults[0] is the answer for location.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(getActivity(), "Permission Granted, Now you can access data.", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getActivity(), "Permission Denied, You cannot access data.", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    private boolean checkPSPermission() {
        int permissionState = ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.READ_PHONE_STATE);
        return permissionState == PackageManager.PERMISSION_GRANTED;

    }

    private void requestPSPermission() {
        boolean shouldProvideRationale =

                ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_PHONE_STATE);

        if (shouldProvideRationale) {
            // Runtime requests exist only from API 23 on; below that, no request is made here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(
                        new String[]{Manifest.permission.READ_PHONE_STATE},
                        PERMISSION_PHONE_STATE);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //noinspection TargetApi
                requestPermissions(
                        new String[]{Manifest.permission.READ_PHONE_STATE},
                        PERMISSION_PHONE_STATE);
            }
        }
    }

	@Override
	public Loader<List<Categories>> onCreateLoader(int id, Bundle args)
	{
		return new CategoryLoader(getActivity());
	}

	@Override
	public void onLoadFinished(Loader<List<Categories>> loader, List<Categories> data)
	{
		// A null result leaves the current list and adapter untouched. Each header maps to its own
		// sub-category list, and the header list is the same object as _categories.
		if(data != null)
		{
			_categories = data;
			_listDataHeader = _categories; 
			_listDataChild = new HashMap<Categories, List<Categories>>();
			for (Categories items : _listDataHeader) 
			{
				_listDataChild.put(items, items.getSubCategories());
			}
			exAdapter = new ExpandableListAdapter(getActivity(), _listDataHeader, _listDataChild);
			// setting list adapter
			listView.setAdapter(exAdapter);
			// Checks flat row 0 before the handler reports the first category, so the highlight
			// and the selection match.
			setActivatedPosition(0);
			handler.sendEmptyMessage(_show_channels_on_item1);
		}

	}

	@Override
	public void onLoaderReset(Loader<List<Categories>> loader)
	{
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);

		// Activities containing this fragment must implement its callbacks.
		if (!(activity instanceof Callbacks))
		{
			// Failing here at attach time means mCallbacks can be cast without further checks.
			throw new IllegalStateException("Activity must implement fragment's callbacks.");
		}
		mCallbacks = (Callbacks) activity;
	}

	@Override
	public void onDetach() 
	{
		super.onDetach();

		// Reset the active callbacks interface to the dummy implementation.
		mCallbacks = sDummyCallbacks;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// An invalid position is left out, so no restore happens on recreation.
		if (mActivatedPosition != ExpandableListView.INVALID_POSITION) 
		{
			// Serialize and persist the activated item position.
			outState.putInt(STATE_ACTIVATED_POSITION, mActivatedPosition);
		}
	}

	public void setActivatedPosition(int position) 
	{
		// INVALID_POSITION unchecks the previously activated row; any other value checks that row.
		// Either way the value is stored, so restoring 3 checks row 3 and saves 3 again.
		if (position == ExpandableListView.INVALID_POSITION) 
		{
			listView.setItemChecked(mActivatedPosition, false);

		}
		else 
			listView.setItemChecked(position, true);

		mActivatedPosition = position;
	}

}

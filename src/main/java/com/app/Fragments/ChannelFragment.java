/*
 * Shows a searchable grid of channels for the category and subcategory passed in the fragment's
 * arguments, and opens ChannelPlayerActivity for the tapped channel. onCreate checks connectivity
 * and the phone-state permission, then starts loader 0, and the resulting ChannelLoader reads the
 * category ids from this class's static fields, so those fields must be set before the load runs.
 * onCreateView inflates the layout and shows a progress dialog. onLoadFinished closes that dialog
 * through viewUpdateHandler and binds the result to the grid. Text typed in the search box is
 * passed to the adaptor's filter, and permission results either start the load or close the
 * dialog.
 */
package com.app.Fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.Loader;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Toast;

import com.app.Adapters.ChannelAdaptor;
import com.app.Loaders.ChannelLoader;
import com.app.Objects.Channel;
import com.app.Utils.ConnectivityTester;
import com.app.Utils.MyProgressDialog;
import com.app.iptvadmindemo.ChannelPlayerActivity;
import com.app.iptvadmindemo.R;

import java.util.ArrayList;
import java.util.List;

public class ChannelFragment extends Fragment implements
		TextWatcher,LoaderManager.LoaderCallbacks<List<Channel>> {
	
	/**
	 * Argument keys read in onCreate; callers must use these names for the ids to reach the
	 * loader.
	 */
	public static final String CATEGORY_ID = "category_id";
	public static final String SUB_CATEGORY_ID = "sub_category_id";
	/**
	 * Full loaded list, indexed by grid position when a channel is clicked.
	 */
	private List<Channel> _channel = null;
	private ChannelAdaptor _channelAdaptor;
	/**
	 * Static, so it holds the most recently inflated root, which onLoadFinished searches for the
	 * grid.
	 */
	private static View _rootView;
 	private  EditText editText;
 	private  GridView _channelGridView ;
 	InputMethodManager imgr ;
 	/**
 	 * Static so that ChannelLoader can read the ids. They outlive any one fragment, so a fragment
 	 * whose arguments lack CATEGORY_ID keeps the previous ids.
 	 */
 	public static String _categoryId;
 	public static String _subcategoryId;
 	private ArrayList<Channel> channelList;
 	private ArrayList<Channel> searchedChannels=new ArrayList<Channel>();
 	/**
 	 * Request codes that tell the two permission prompts apart in onRequestPermissionsResult.
 	 */
 	private static final int PERMISSION_PHONE_STATE = 1;
 	private static final int PERMISSION_REQUEST_CODE = 2;
 	
 	private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Passes the clicked channel's stream URL and title as the "stream_url" and
			// "channel_name" extras.
			Intent intent = new Intent(getActivity(), ChannelPlayerActivity.class);
			
			
			intent.putExtra("stream_url", _channel.get(position).getStreamUrl());
			intent.putExtra("channel_name", _channel.get(position).getTitle());
			startActivity(intent);
			
		}
	};

	private Context context;
	
	
   public ChannelFragment() {
	
	}
	@SuppressLint("ValidFragment")
	public ChannelFragment(Context context)
	{
		this.context = context;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments() must not be null here, so the fragment has to be created with an
		// arguments bundle.
		if(getArguments().containsKey(CATEGORY_ID))
		{
			_categoryId = getArguments().getString(CATEGORY_ID);
			_subcategoryId = getArguments().getString(SUB_CATEGORY_ID);
			Log.e("category id", _categoryId);
		}
		ConnectivityTester connectivityTester = new ConnectivityTester(
				getActivity());
		if (connectivityTester.isConnected())
		{
						// channels are only loaded once the phone state permission is granted
						if (!checkPSPermission()) {
							requestPSPermission();
						} else {
							 // ChannelLoader does not override onStartLoading, so without
							 // forceLoad loadInBackground would never run. The extra permissions
							 // are asked for only after the load has begun.
							 getActivity().getSupportLoaderManager().initLoader(0, null,this);
				                getActivity().getSupportLoaderManager().getLoader(0).forceLoad();
				                allPermission();
						}
			
		} else {
			// Without a connection nothing is loaded, so the dialog is dismissed instead of
			// waiting for onLoadFinished.
			connectivityTester.detectInternetConnection();
			viewUpdateHandler.sendEmptyMessage(0);
		}
	}
	/**
	 * Requests every ungranted permission in a single prompt under PERMISSION_REQUEST_CODE; when
	 * none are pending, nothing is shown.
	 */
	private void allPermission() {
		ArrayList<String> PendingPermissions = checkAllPermissions();
		if (PendingPermissions.size() != 0) {
			String permissions[] = new String[PendingPermissions.size()];
			permissions = PendingPermissions.toArray(permissions);
			ActivityCompat.requestPermissions(getActivity(), permissions, PERMISSION_REQUEST_CODE);
		}
	}
	
	/**
	 * Checks five permissions in a fixed order and returns the missing ones in that order; for
	 * example, if only CAMERA and RECORD_AUDIO are denied the result is [CAMERA, RECORD_AUDIO].
	 */
	private ArrayList<String> checkAllPermissions() {
		ArrayList<String> pendingPermissions = new ArrayList<>();
		if (ContextCompat.checkSelfPermission(getActivity(),android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			pendingPermissions.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
		}
		if (ContextCompat.checkSelfPermission(getActivity(),android.Manifest.permission.ACCESS_FINE_LOCATION) !=PackageManager.PERMISSION_GRANTED) {
			pendingPermissions.add(android.Manifest.permission.ACCESS_FINE_LOCATION);
		}
		if (ContextCompat.checkSelfPermission(getActivity(),android.Manifest.permission.CAMERA) !=PackageManager.PERMISSION_GRANTED) {
			pendingPermissions.add(android.Manifest.permission.CAMERA);
		}
		if (ContextCompat.checkSelfPermission(getActivity(),android.Manifest.permission.GET_ACCOUNTS) !=PackageManager.PERMISSION_GRANTED) {
			pendingPermissions.add(android.Manifest.permission.GET_ACCOUNTS);
		}
		if (ContextCompat.checkSelfPermission(getActivity(),android.Manifest.permission.RECORD_AUDIO) !=PackageManager.PERMISSION_GRANTED) {
			pendingPermissions.add(android.Manifest.permission.RECORD_AUDIO);
		}
		return pendingPermissions;
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
		case PERMISSION_PHONE_STATE:
			if (grantResults != null && grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				 // Starts loader 0 on the fragment's own loader manager, with forceLoad again
				 // needed to run the background load.
				 getLoaderManager().initLoader(0, null,this);
	                getLoaderManager().getLoader(0).forceLoad();
	                allPermission();
			} else {
				// Re-asks only when the system says a rationale should be shown. Otherwise the
				// dialog is dismissed so the spinner does not stay up with no load running.
				if (grantResults.length > 0 && !checkPSPermission() && ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), android.Manifest.permission.READ_PHONE_STATE)) {
					requestPSPermission();
				} else {
					viewUpdateHandler.sendEmptyMessage(0);
				}
			}
			break;
		case PERMISSION_REQUEST_CODE:
			// Only the first result is checked, so the toast reflects the first permission in
			// checkAllPermissions order; for example, storage granted but camera denied still
			// shows "Granted".
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				Toast.makeText(getActivity(),"Permission Granted, Now you can access data.",Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(getActivity(),"Permission Denied, You cannot access data.",Toast.LENGTH_LONG).show();
			}
			break;
		}
	}
	private boolean checkPSPermission() {
		return ContextCompat.checkSelfPermission(getActivity(),android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
	}
	private void requestPSPermission() {
		// Requests through the fragment so the result returns to this fragment's
		// onRequestPermissionsResult; before API 23 no request is made.
		boolean showRequestRationale = ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), android.Manifest.permission.READ_PHONE_STATE);
		if (showRequestRationale) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				requestPermissions(new String[] { android.Manifest.permission.READ_PHONE_STATE },PERMISSION_PHONE_STATE);
			}
		} else {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				requestPermissions(new String[] { android.Manifest.permission.READ_PHONE_STATE },PERMISSION_PHONE_STATE);
			}
		}
	}
	/**
	 * Set by showProgressDialog and nulled on dismiss, so a second dismiss does nothing.
	 */
	private MyProgressDialog progressDialog;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		_rootView = inflater.inflate(R.layout.fragment_package_channels, container, false);
		
	   		if(_rootView != null) {
	   			editText = (EditText)_rootView.findViewById(R.id.search_editTxt);
	   			editText.addTextChangedListener(this);
	   			// Keeps the soft keyboard hidden until the user taps the search box.
	   			getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	   			// Dismissed by viewUpdateHandler once loading finishes or cannot start.
	   			showProgressDialog();
	   		}   	
			
		return _rootView;
	}


	@Override
	public void onResume() {
		super.onResume();
		if(_rootView != null) {
  			editText = (EditText)_rootView.findViewById(R.id.search_editTxt);
  			editText.addTextChangedListener(this);
		}
	}
	@Override
	public void onStart() {
		super.onStart();
	
	}
	@Override
	public Loader<List<Channel>> onCreateLoader(int id, Bundle args) {
		// Passes the activity, which ChannelLoader casts to Activity.
		return new ChannelLoader(getActivity());
	}
	
	@Override
	public void onLoadFinished(Loader<List<Channel>> loader,
			List<Channel> data) {
		// Dismissed before the null check, so the dialog closes even when no data arrives.
		viewUpdateHandler.sendEmptyMessage(0);
		if (data != null) {
			_channel=data;
			// The cast needs an ArrayList; ChannelLoader always returns one.
			channelList=(ArrayList)data;
			// A new adaptor is built on every load, replacing any earlier filter state.
			_channelAdaptor = new ChannelAdaptor(getActivity(),
					R.layout.childlistitem, channelList);
			_channelGridView = (GridView) _rootView
					.findViewById(R.id.channel_gridView);
	          _channelGridView.setSelector(R.drawable.channel_item_selector);
	          _channelGridView.setOnItemClickListener(listener);
			_channelGridView.setAdapter(_channelAdaptor);
		}
	}

	@Override
	public void onLoaderReset(Loader<List<Channel>> loader) {
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Before the first load finishes there is no adaptor, so typed text is not applied.
		if (_channelAdaptor != null) {
			_channelAdaptor.getFilter().filter(s.toString());
		}
	}
	
	// closes the progress dialog once loading has finished, or when it can't start
	Handler viewUpdateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The message content is ignored; every caller sends what = 0 and only wants the
			// dialog closed.
			dismissProgressDialog();
			super.handleMessage(msg);
		}
	};
	
	 private void showProgressDialog(){
	    	// Each call creates a new dialog and replaces the stored reference.
	    	progressDialog = new MyProgressDialog(getActivity(), true);
	    	progressDialog.show();
	    }
	    private void dismissProgressDialog(){
	    	if(progressDialog!=null){
	    		progressDialog.dismiss();
	    		progressDialog = null;
	    	}
	    }
}

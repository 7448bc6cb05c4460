/*
 * Loads a block of text through ContentLoader and shows it in the about layout's text view. When
 * connected, onCreate starts loader 0 on the activity's loader manager; otherwise it calls
 * detectInternetConnection and nothing loads.
 */
package com.app.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.Loaders.ContentLoader;
import com.app.Utils.ConnectivityTester;
import com.app.iptvadmindemo.R;

public class ContentFragment extends Fragment implements LoaderManager.LoaderCallbacks<String>{
	private static View _rootView;
	private TextView content_txt;
	
	public ContentFragment()
	{}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		ConnectivityTester connectivityTester = new ConnectivityTester(getActivity());
		if(connectivityTester.isConnected())
		{
			getActivity().getSupportLoaderManager().initLoader(0, null, this);
    		// ContentLoader does not override onStartLoading, so forceLoad is what runs
    		// loadInBackground.
    		getActivity().getSupportLoaderManager().getLoader(0).forceLoad();
			
		}
		
		else
		{
			connectivityTester.detectInternetConnection();
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		_rootView = inflater.inflate(R.layout.about_us_fragment, container,false);
		
		return _rootView;
	}

	@Override
	public Loader<String> onCreateLoader(int id, Bundle args) {
		return new ContentLoader(getActivity());
	}

	@Override
	public void onLoadFinished(Loader<String> loader, String data) {
		
		// ContentLoader returns an empty string on failure rather than null, so a failed fetch
		// leaves the view blank.
		if(data!=null)
		{
			content_txt = (TextView)_rootView.findViewById(R.id.txt_content);
			content_txt.setText(data);
			
		}
		
	}

	@Override
	public void onLoaderReset(Loader<String> loader) {
		
	}

}

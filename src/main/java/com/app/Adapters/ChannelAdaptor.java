/*
 * Shows channel thumbnails in a list adapter and narrows the list with a case-insensitive title
 * search. getView binds each row's image through a shared ImageLoader, using a view holder so
 * recycled rows skip the findViewById lookups. A snapshot of the constructor's list is taken up
 * front, and the filter always searches that snapshot. Filter results are written both to the
 * items field that getView reads and to the ArrayAdapter's own backing list.
 */
package com.app.Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;

import com.app.Objects.Channel;
import com.app.Utils.ImageLoader;
import com.app.iptvadmindemo.R;

import java.util.ArrayList;

public class ChannelAdaptor extends ArrayAdapter<Channel>{
    /**
     * Set to the row being bound on each getView call and read only within that same call.
     */
    private Channel CurrentItem;
    private ArrayList<Channel> items;
    /**
     * A copy of the constructor list, taken once, so every search starts from the full set: typing
     * "n" then "ne" searches all channels both times, not the previous matches. setChannel does
     * not change it.
     */
    private final ArrayList<Channel> allItems;
    private Context CurrentContext;
    private final ImageLoader imageLoader;
    private ChannelFilter channelFilter;

    public ChannelAdaptor(Context context, int textViewResourceId, ArrayList<Channel> objects) {
        super(context, textViewResourceId, objects);
        imageLoader = new ImageLoader(context, R.drawable.thumb_loading_small, R.drawable.thumb_loading_small);
        this.items = objects;
        this.allItems = new ArrayList<Channel>(objects);
        CurrentContext = context;
    }

    /**
     * Swaps only the list getView reads; the ArrayAdapter's own list and the filter's snapshot
     * stay as they were.
     */
    public void setChannel(ArrayList<Channel> items)
    {
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VideoItemViewHolder holder;
        // Equivalent to position < size: with 3 items, position 2 passes (3 <= 3) and position 3
        // skips binding, returning convertView as received.
        if (items != null && position + 1 <= items.size()) {
            CurrentItem = items.get(position);

            if (convertView == null) {
                LayoutInflater vi = (LayoutInflater) CurrentContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = vi.inflate(R.layout.childlistitem, null);

                holder = new VideoItemViewHolder();
                holder.ivThumb = (ImageView) convertView.findViewById(R.id.channel_image);
                holder.ivThumb.setAdjustViewBounds(true);
                convertView.setTag(holder);

            } else {
                holder = (VideoItemViewHolder) convertView.getTag();
            }

            // Both image and title must be present before the loader is asked for the image; a
            // missing one falls back to the bundled channel drawable.
            if (CurrentItem.getImage() != null && CurrentItem.getTitle() !=null ) {
                holder.ivThumb.setTag(imageLoader);
                imageLoader.displayImage(CurrentItem.getImage(), holder.ivThumb);
            }else {
                holder.ivThumb.setImageResource(R.drawable.channel);
            }
        }
        return convertView;
    }

    private class VideoItemViewHolder {
        ImageView ivThumb;
    }

    @Override
    protected void finalize() {
        try {
            super.finalize();
            imageLoader.clearCache();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public Filter getFilter() {
        // Created on first request and reused for every later search.
        if (channelFilter == null)
            channelFilter = new ChannelFilter();

        return channelFilter;
    }

    @SuppressLint("DefaultLocale")
    private class ChannelFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            if (constraint != null && constraint.length() != 0) {

                ArrayList<Channel> tempList = new ArrayList<Channel>();
                // search content in channel list
                for (Channel channel : allItems) {
                    // Both sides are upper-cased, so "news" matches a title "World News".
                    if (channel.getTitle().toUpperCase().contains(constraint.toString().toUpperCase()))
                        tempList.add(channel);
                }
                filterResults.values = tempList;
                filterResults.count = tempList.size();
            } else {
                // A null or empty query hands back the whole snapshot, which restores the list
                // after a search is cleared.
                filterResults.values = allItems;
                filterResults.count = allItems.size();
            }
            return filterResults;
        }
        // Invoked when search action is perform
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The result list becomes items, and the adapter's backing list is cleared and
            // refilled with the same entries, so both views of the data agree after each search.
            items = (ArrayList<Channel>) results.values;
            notifyDataSetChanged();
            clear();
            for (int i = 0; i < items.size(); i++) {
                add(items.get(i));
                notifyDataSetInvalidated();
            }
        }
    }
}

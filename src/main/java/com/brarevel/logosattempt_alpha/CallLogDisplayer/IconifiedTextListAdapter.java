/*
 * Feeds a list view one TextView row per IconifiedText, with the item's icon drawn to the left of
 * its text; setListItems swaps in a new list and tells the view to redraw.
 */
package com.brarevel.logosattempt_alpha.CallLogDisplayer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter whose rows show each IconifiedText's icon beside its text.
 */
public class IconifiedTextListAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Starts empty, so getCount returns 0 before setListItems is called.
	 */
	private List<IconifiedText> mItems = new ArrayList<IconifiedText>();

	public IconifiedTextListAdapter(Context context) {
		mContext = context;
	}

	public void setListItems(List<IconifiedText> items) {
		// Keeps the caller's list itself; passing null makes the next getCount throw a
		// NullPointerException.
		mItems = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change whenever the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView row;
		if (convertView == null) {
			row = new TextView(mContext);
			row.setPadding(8, 8, 8, 8);
			row.setCompoundDrawablePadding(8);
		} else {
			// Recycled views were made by this method, so the cast holds; text and icon are reset
			// below for the new item.
			row = (TextView) convertView;
		}
		IconifiedText item = mItems.get(position);
		row.setText(item.getText());
		row.setCompoundDrawablesWithIntrinsicBounds(item.getIcon(), null, null, null);
		return row;
	}
}

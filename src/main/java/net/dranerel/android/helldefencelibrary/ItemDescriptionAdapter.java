/*
 * Feeds a list of ItemDescription entries to a list view. Each row is inflated from the layout id
 * given to the constructor, or reused when the list passes back an old row. The row is then filled
 * with the title, the description, a price-and-stats line and a picture. The layout must contain
 * the four views that getView looks up by id.
 */
package net.dranerel.android.helldefencelibrary;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class ItemDescriptionAdapter extends BaseAdapter {
	private final List<ItemDescription> mDescriptions;
	private final Context mContext;
	private final int mLayoutId;
	
	public ItemDescriptionAdapter(Context context, List<ItemDescription> itemDescriptions, int layout) {
		mLayoutId = layout;
		mContext = context;
		mDescriptions = itemDescriptions;

	}
	
	@Override
	public int getCount() {
		return mDescriptions.size();
	}

	@Override
	public Object getItem(int position) {
		return mDescriptions.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they change if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if ( convertView == null ){
			// inflate one of the item layouts
    		LayoutInflater li = LayoutInflater.from(mContext);
    		convertView = li.inflate(mLayoutId, parent, false);
		}
		
		final ItemDescription itemdescription = mDescriptions.get(position);

		// Set title
		TextView textView = (TextView) convertView.findViewById(R.id.item_list_title_text);
		textView.setText(itemdescription.mTitle);

		// Set description
		textView = (TextView) convertView.findViewById(R.id.item_list_description_text);
		textView.setText(itemdescription.mDescription);
		
		// Set price
		textView = (TextView) convertView.findViewById(R.id.item_list_money_text);
		// Joins price and stats: price 50 and "50 HP - 5 Range of Sight" give "50 Shills - 50 HP -
		// 5 Range of Sight".
		textView.setText(itemdescription.mPrice + " Shills - " + itemdescription.mExtra);

		// Set picture
		if (itemdescription.mPictureID != 0) {
			ImageView imageView = (ImageView) convertView.findViewById(R.id.item_list_picture_view);
			imageView.setBackgroundResource(itemdescription.mPictureID);
		}
		
		return convertView;
	}
}

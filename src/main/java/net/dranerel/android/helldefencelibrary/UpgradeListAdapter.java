/*
 * Binds a list of Upgrade objects to rows of a given layout for a list view, reusing recycled rows
 * when the list view offers one. For each row, getView fills in the title, description, price and
 * icon, and points the Buy button at the upgrade's own click listener. It then reads the UserData
 * singleton to choose one of three row states: sold, buyable or not yet available. UserData must
 * be initialised before the first row is drawn, because getUserData throws otherwise.
 */
package net.dranerel.android.helldefencelibrary;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * This class provides a ListAdapter used to fill a ListView with available {@link Upgrade}s.
 * It is also in charge of enabling/disabling Buy buttons
 */
public class UpgradeListAdapter extends BaseAdapter {
	
	private final int mLayoutId;
	private final Context mContext;
	private final List<Upgrade> mUpgrades;
	private final HellDefenceUpgradeScreen mScreen;
	private final Tracking mTracker;
	
	public UpgradeListAdapter(HellDefenceUpgradeScreen context, List<Upgrade> upgrades, int layoutId, Tracking tracker) {
		mLayoutId = layoutId;
		// The base context is used for inflating rows and building drawables, while the screen
		// itself is handed to each upgrade's click listener.
		mContext = context.getBaseContext();
        mUpgrades = upgrades;
        mScreen = context;
        mTracker = tracker;
	}

	@Override
	public int getCount() {
		return mUpgrades.size();
	}

	@Override
	public Object getItem(int position) {
		return mUpgrades.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids change if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row still holds the previous upgrade's texts, colours, icon and button state,
		// so every branch below must set each of these again.
		View v = convertView;
		if (v == null) {
			LayoutInflater vi = LayoutInflater.from(mContext);
            v = vi.inflate(mLayoutId, parent, false);
        }
		Upgrade upgrade = mUpgrades.get(position);
		
		TextView titleText = (TextView) v.findViewById(R.id.upgrade_list_title_text);
		titleText.setText(upgrade.getTitle());
		
		TextView descriptionText = (TextView) v.findViewById(R.id.upgrade_list_description_text);
		descriptionText.setText(upgrade.getDescription());
		
		TextView moneyText = (TextView) v.findViewById(R.id.upgrade_list_money_text);
		moneyText.setText(upgrade.getPrice() + " Shills");
		
		// A picture id of 0 means no resource, so the upgrade builds its own drawable, sized by
		// the icon view's width, which is 0 before the view is laid out.
		if (upgrade.getPictureID() != 0) {
			ImageView iconView = (ImageView) v.findViewById(R.id.upgrade_list_picture_view);
			iconView.setBackgroundResource(upgrade.getPictureID());
		}
		else {
			ImageView iconView = (ImageView) v.findViewById(R.id.upgrade_list_picture_view);
			iconView.setBackgroundDrawable(upgrade.getDrawable(mContext, iconView.getWidth()));
		}
		
		Button button = (Button) v.findViewById(R.id.upgrade_list_buy_button);
		button.setOnClickListener(upgrade.getListener(mScreen, mTracker));
		
		// The unlocked check comes first, so a bought upgrade shows as sold even if it would also
		// seem available.
		UserData ud = UserData.getUserData();
		//enable/disable button
		if (upgrade.isUnlocked(ud)) {
			//text for Unlocked upgrades
			button.setText("Sold");
			button.setEnabled(false);
			//set colour to darker shade
			titleText.setTextColor(Color.rgb(170, 170, 170));
			descriptionText.setTextColor(Color.rgb(170, 170, 170));
			moneyText.setTextColor(Color.rgb(170, 170, 170));
		}
		else if (upgrade.seemsAvailable(ud)) {
			button.setText("Buy");
			button.setEnabled(true);
			//set colour to brighter shade
			titleText.setTextColor(Color.WHITE);
			descriptionText.setTextColor(Color.WHITE);
			moneyText.setTextColor(Color.WHITE);
		}
		else {
			button.setText("Not yet!");
			button.setEnabled(false);
			//set colour to darker shade
			titleText.setTextColor(Color.GRAY);
			descriptionText.setTextColor(Color.GRAY);
			moneyText.setTextColor(Color.GRAY);
		}
		return v;
	}

}

/*
 * Defines the fixed shop catalogue: each ItemDescription holds a title, a long description, a
 * short stats line, a price and a drawable resource id. The static itemList is filled once by
 * getItems when the class is first used. Its order is the order of the add calls below, and
 * ItemDescriptionAdapter shows entries in that order using the five fields of each.
 */
package net.dranerel.android.helldefencelibrary;

import java.util.ArrayList;
import java.util.List;

public class ItemDescription {
	public String mTitle;
	public String mDescription;
	/**
	 * Cost in Shills; the adapter prints it as a plain whole number in front of the stats line.
	 */
	public int mPrice;
	/**
	 * Drawable resource id; the adapter skips setting the picture when this is 0.
	 */
	public int mPictureID;
	/**
	 * Short stats text that the adapter prints after the price, so Crops shows as "5 Shills - 20
	 * HP - 0 Range of Sight - drain 5 water per coin".
	 */
	public String mExtra;
	
	/**
	 * Built once when the class is initialised. The reference is final but the ArrayList is not,
	 * so an add or remove by any caller changes the catalogue everywhere.
	 */
	public static final List<ItemDescription> itemList = getItems();
	
	private static final List<ItemDescription> getItems() {
		final List<ItemDescription> items = new ArrayList<ItemDescription>();

		// description and extra are reused for every entry. Reassigning them only rebinds the
		// locals, so entries already added keep their own strings.
		String description = "Crops make coins which allow you to buy defences against hell's fire. A vital part of every successful farm.";
		String extra = "20 HP - 0 Range of Sight - drain 5 water per coin";
		// Arguments go title, description, extra, price, picture, so the stats line comes before
		// the price; here the price is 5.
		items.add(new ItemDescription("Crops", description, extra, 5, R.drawable.plot3));
		
		description = "The Observatory lets you see far into the distance, and also, command the weather and create rocks, which is handy.";
		extra = "50 HP - 5 Range of Sight";
		items.add(new ItemDescription("Observatory", description, extra, 50, R.drawable.observatory3));
		
		description = "A Firestation - pretty useful for fighting back the fire - you can train various types of furious fire fighting farmers in a firestation.";
		extra = "70 HP - 3 Range of Sight";
		items.add(new ItemDescription("Firestation", description, extra, 75, R.drawable.firestation));

		description = "The Temple lets you train various religious figures to cast wet and watery spells against the approaching flames!";
		extra = "80 HP - 3 Range of Sight";
		items.add(new ItemDescription("Temple", description, extra, 100, R.drawable.temple_0001));
		
		// Literal pieces joined with + form one constant string at compile time.
		description = "Every good farm needs a Barn, and once you have one, you'll be able to buy donkeys and chickens" +
				" to help you take care of things. What smart little animals they are!";
		extra = "50 HP - 2 Range of Sight";
		items.add(new ItemDescription("Barn", description, extra, 80, R.drawable.barn));
		
		description = "A lovely fluffy, smiley rain cloud. Keep your farm nice and wet, and of course, put out those dastardly fires!";
		extra = "Waters one Field, useful for putting out fires or wetting crops or Hoseboys";
		items.add(new ItemDescription("Raincloud", description, extra, 10, R.drawable.cloud1));
		
		description = "You can use rocks to block the fire's progress, they won't last forever though, " +
				"so don't get too relient! Often a handy little trick though no-doubt!";
		extra = "250 HP - blocks fire from expanding in that row";
		items.add(new ItemDescription("Rock", description, extra, 20, R.drawable.rock_01));

		description = "A staple in most fire fighting teams. He'll tirelessly carry bucket after bucket of water from" +
				" the farm to the flames - unless he gets caught in the flames himself that is.. poor brave little guy";
		extra = "Runs back and forth putting out the closest fire in his row";
		items.add(new ItemDescription("Waterboy", description, extra, 15, R.drawable.waterboy_drag_left_01));
		
		description = "The Hoseboy sets himself up with his hose, and pumps water out of the ground to spray on the flames," +
				" he even has a protective visor! Be warned however, that he will slowly dry out the ground he is on, and then, " +
				"well, when he's out of water, he might be out of luck! He will set up his hose " +
				"where you click and won't move after that, even if he is staring into the face of death!";
		extra = "drains 10 water per squirt, does not move once placed";
		items.add(new ItemDescription("Hoseboy", description, extra, 30, R.drawable.hoseboy_squirt05));

		description = "An unpredictable character, dances his ritualistic dance and hopes that water shoots out of his hands onto random " +
				"squares in front of him; which it most often does. The squares aren't totally random though, they are always in his " +
				"row, or one row above or bellow him! Potentially a very " +
				"powerful unit indeed!";
		extra = "squirts some water at random in one his row or an adjacent row every 5-10 seconds";
		items.add(new ItemDescription("Druid", description, extra, 25, R.drawable.druid_dance_04));

		description = "Slows the fire by freezing whole areas of ground. Didn't know fire could be frozen, well, neither did we until we" +
				" met the shamans! Click where you want him to cast his icy spell - he doesn't mind appearing right" +
				" in the heart of the flames.";
		extra = "freezes a 3x3 area for 10 seconds, causing fire to make only half the damage/spreading half as fast";
		items.add(new ItemDescription("Shaman", description, extra, 20, R.drawable.shaman_decloak_03));
		
		description = "Patiently harvests your crops so you have one less thing to worry about. He might well take a little bit of the money for" +
				" himself though.. he's saving for a haircut.";
		extra = "collects coins from crops";
		items.add(new ItemDescription("Chicken", description, extra, 20, R.drawable.chicken_peck_left_2));

		description = "Another helpful animal - searches out dry crops and waters them. What a kind donkey indeed!";
		extra = "waters dry crops";
		items.add(new ItemDescription("Donkey", description, extra, 50, R.drawable.donkey_walk_left_2));
	
		// Positions in this list are the positions the adapter uses, so inserting an entry shifts
		// the index of every later item.
		return items;
	}
	
	/**
	 * Parameter order differs from field order. The compiler catches a swap of extra and price
	 * only because their types differ, but it does not catch a swap of description and extra.
	 */
	public ItemDescription(String title, String description, String extra, int price, int pictureID) {
		mTitle = title;
		mDescription = description;
		mPrice = price;
		mPictureID = pictureID;
		mExtra = extra;
	}
}

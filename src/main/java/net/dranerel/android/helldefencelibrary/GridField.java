package net.dranerel.android.helldefencelibrary;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.Vector;

import net.dranerel.android.helldefencelibrary.items.Building;
import net.dranerel.android.helldefencelibrary.items.Coin;
import net.dranerel.android.helldefencelibrary.items.Crop;
import net.dranerel.android.helldefencelibrary.items.Fire;
import net.dranerel.android.helldefencelibrary.items.Rock;
import net.dranerel.android.helldefencelibrary.items.SpecialItem;

public class GridField {

	private static Random r = new Random();
	public static final Paint markPaint = loadMarkPaint();

	private static final int BURNTGRASS = 0;
	private static final int GRASS = 1;

	private static final int[] colors = { -7061994, -6996202, -6930409,
			-6930153, -6864104, -6798312, -6732519, -6732263,
			-6666470, -6600422, -6534629, -6534373, -6468580, -6402788,
			-6336739, -6336483, -6270690, -6204898,
			-6138849, -6073057, -6072800, -6007008, -5940959, -5875167,
			-5874910, -5809118, -5743069, -5677277,
			-5677020, -5610972, -5545179, -5479387, -5478874, -5413082,
			-5347289, -5281496, -5215448, -5215191,
			-5149399, -5083350, -5017558, -5017301, -4951252, -4885460,
			-4819667, -4819155, -4753362, -4687313,
			-4621521, -4621264, -4555216, -4489423, -4423374, -4357582,
			-4291533, -4225485, -4159692, -4159179,
			-4093131, -4027338, -3961289, -3895241, -3829192, -3763399,
			-3697351, -3631302, -3565509, -3564997,
			-3498948, -3432899, -3367107, -3301058, -3235009, -3168961,
			-3103168, -3037119, -2971071, -2970558,
			-2904765, -2838717, -2772668, -2706619, -2640570, -2574778,
			-2508729, -2442680, -2376631, -2376119,
			-2310326, -2244277, -2178228, -2112180, -2046131, -1980338,
			-1914289, -1848241, -1847728, -1781679,
			-1715630, -1649838, -1583789, -1517740, -1517484, -1517228,
			-1516972, -1516716, -1516460, -1516204,
			-1515948, -1515692, -1515436, -1515180, -1514924, -1514668,
			-1514156, -1513900, -1513644, -1513388,
			-1578924, -1644460, -1709996, -1775532, -1841068, -1906604,
			-1972140, -2037676, -2103212, -2168748,
			-2234284, -2299820, -2365356, -2430892, -2496428, -2561964,
			-2627500, -2693036, -2758572, -2824108,
			-2889644, -3020716, -3086252, -3151788, -3217324, -3282860,
			-3348396, -3413932, -3479468, -3545004,
			-3610540, -3676076, -3741612, -3807148, -3872684, -3938220,
			-4003756, -4003756, -4069292, -4134828,
			-4200364, -4265900, -4331436, -4396972, -4462508, -4462508,
			-4528300, -4593836, -4659372, -4724908,
			-4790444, -4855980, -4855980, -4921516, -4987052, -5052588,
			-5118124, -5183660, -5249196, -5314732,
			-5314732, -5380268, -5445804, -5511340, -5576876, -5642412,
			-5707948, -5707948, -5773484, -5839020,
			-5904556, -5970348, -6035884, -6035884, -6101420, -6166956,
			-6232492, -6298028, -6363564, -6429100,
			-6429100, -6494636, -6560172, -6625708 };

	private static final int[] frozenColors = { -13564048, -13564048,
			-13498511, -13498255, -13498255, -13498255,
			-13432718, -13432462, -13432462, -13366926, -13366925,
			-13366925, -13301133, -13301132, -13301132,
			-13235596, -13235596, -13235339, -13235339, -13169803,
			-13169803, -13169546, -13104010, -13104010,
			-13104009, -13038217, -13038217, -13038217, -12972680,
			-12972424, -12972424, -12906887, -12906887,
			-12906887, -12906631, -12841094, -12841094, -12841094,
			-12775302, -12775301, -12775301, -12709765,
			-12709508, -12709508, -12643972, -12643972, -12643715,
			-12578179, -12578179, -12578179, -12512386,
			-12512386, -12446592, -12380799, -12314749, -12248956,
			-12183162, -12117369, -12051319, -11985526,
			-11919732, -11853682, -11787889, -11721839, -11656046,
			-11589996, -11524203, -11458153, -11392359,
			-11326310, -11194980, -11128931, -11062881, -10997088,
			-10931038, -10799453, -10733659, -10667609,
			-10601560, -10469974, -10404181, -10338131, -10206546,
			-10140496, -10074447, -9942861, -9876811, -9745226,
			-9679176, -9547591, -9481541, -9349956, -9283906, -9152320,
			-9086271, -8954429, -8822844, -8756794,
			-8625209, -8493623, -8427318, -8295732, -8361011, -8491826,
			-8556849, -8622128, -8687407, -8817966,
			-8883245, -8948524, -9013803, -8947242, -8880937, -8814376,
			-8682279, -8615718, -8549413, -8417316,
			-8350755, -8218914, -8152353, -8085792, -7953951, -7887390,
			-7821085, -7688988, -7622426, -7490585,
			-7424024, -7292183, -7225622, -7159317, -7027220, -6960915,
			-6829074, -6762513, -6630672, -6564111,
			-6432270, -6365965, -6233868, -6167563, -6035722, -5969417,
			-5837576, -5705479, -5639174, -5507333,
			-5441028, -5309187, -5243139, -5111812, -5111811, -5046274,
			-5046273, -5046273, -5046529, -4981249,
			-4981505, -4981761, -4982017, -4916481, -4916737, -4916993,
			-4917249, -4851969, -4851969, -4852225,
			-4852481, -4787201, -4787201, -4787457, -4787713, -4722433,
			-4722433, -4722689, -4657409, -4657409,
			-4657665, -4657921, -4592641, -4592641, -4592897, -4593153,
			-4527617, -4527873, -4528129, -4528129,
			-4462849, -4463105, -4463105, -4463361, -4398081, -4398081,
			-4398337, -4398337, -4333057, -4333313,
			-4333313, -4333569, -4268033, -4268289 };

	private Fire myFire;
	private boolean onFire = false;
	private boolean visible = false;
	private int width = 80;
	private int height = 80;
	private List<Flower> flowers = new LinkedList<Flower>();
	private List<SpecialItem> items = new Vector<SpecialItem>();
	private List<SpecialItem> destructionList = new Vector<SpecialItem>();
	private boolean checkedMatrix = false;
	private Matrix matrix = null;
	private double wetness;
	public int level;
	public int column;
	private int spriteType;
	private AnimationBitmap.AnimationBitmapSprite mySprite, frozenSprite;
	private Paint paint;
	private int blockCount, coinCount, buildingCount, soughtAfter,
			soughtAfterWater;
	private long frozenTill;

	private static Paint loadMarkPaint() {
		Paint p = new Paint();
		p.setColor(0x33660F0F);
		return p;
	}

	public GridField(int wetness, int level, int column) {
		this.wetness = wetness;
		this.level = level;
		this.column = column;
		this.spriteType = GRASS;
		mySprite = AnimationPool.getAnimationPool().grass1.new AnimationBitmapSprite(
				1000, 0L);
		frozenSprite = AnimationPool.getAnimationPool().frost.new AnimationBitmapSprite(
				250, r.nextInt(2000));
		plantFlowers();
		paint = new Paint();
	}

	/**
	 * Items, fire and flowers are not restored here; the restored field starts with none of them,
	 * and onFire may be true until the grid lights its fire again from the saved fire type.
	 * Restored items and coins count themselves into the blocking, building and coin counts.
	 */
	public GridField(Bundle savedField) {
		this.level = savedField.getInt("level");
		this.column = savedField.getInt("column");
		this.wetness = savedField.getDouble("wetness");
		this.spriteType = savedField.getInt("spriteType");
		this.soughtAfter = savedField.getInt("soughtAfter");
		this.soughtAfterWater = savedField.getInt("soughtAfterWater");
		this.frozenTill = savedField.getLong("frozenTill");
		this.onFire = savedField.getBoolean("onFire");
		this.visible = savedField.getBoolean("visible");
		mySprite = AnimationPool.getAnimationPool().grass1.new AnimationBitmapSprite(
				1000, 0L);
		// draw never swaps the sprite of a field already burnt, so it is chosen here.
		if (spriteType == BURNTGRASS)
			mySprite = AnimationPool.getAnimationPool().burnt_grass1.new AnimationBitmapSprite(300, 0L);
		frozenSprite = AnimationPool.getAnimationPool().frost.new AnimationBitmapSprite(
				250, r.nextInt(2000));
		plantFlowers();
		paint = new Paint();
	}

	/**
	 * Keys must match those read by the Bundle constructor.
	 */
	public Bundle getBundle() {
		Bundle b = new Bundle();
		b.putInt("level", level);
		b.putInt("column", column);
		b.putDouble("wetness", wetness);
		b.putInt("spriteType", spriteType);
		b.putInt("soughtAfter", soughtAfter);
		b.putInt("soughtAfterWater", soughtAfterWater);
		b.putLong("frozenTill", frozenTill);
		b.putBoolean("onFire", onFire);
		b.putInt("fireType", myFire == null ? 0 : myFire.getType());
		b.putBoolean("visible", visible);
		return b;
	}

	private void plantFlowers() {
		// Each extra flower has a one-in-two chance, giving 0 to 3 flowers per field. The
		// restoring constructor calls this again, so flowers are rerolled rather than restored.
		while (flowers.size() < 3 && r.nextBoolean()) {
			AnimationBitmap ab[] = AnimationPool.getAnimationPool().getFlower();
			// Draw delay is 200 to 299 ms. x and y are fractions of the free space inside the
			// field.
			Flower f = new Flower(ab[0], ab[1], r.nextInt(100) + 200,
					r.nextInt(1000), r.nextDouble(), r.nextDouble());
			flowers.add(f);
		}
	}

	/**
	 * Sizes take effect in draw positions immediately, but the scale matrix is not recomputed once
	 * checked.
	 */
	public void resize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	/**
	 * Returns the paint for this field.
	 * 
	 * @return Return the paint for this field.
	 */
	public Paint getPaint() {
		// Wetness maps to a palette entry by offset 100, so -100 picks the first color and 100 the
		// last; the palettes need 201 entries for that full range. Only the lower bound is clamped
		// in this class, and the cast truncates toward zero, so -0.5 and 0.5 both map to index
		// 100.
		if (!isFrozen())
			paint.setColor(colors[(int) wetness + 100]);
		else
			paint.setColor(frozenColors[(int) wetness + 100]);
		return paint;
	}

	private class Flower {
		private AnimationBitmap.AnimationBitmapSprite orgSprite;
		private AnimationBitmap.AnimationBitmapSprite burntSprite;
		private double x;
		private double y;

		public Flower(AnimationBitmap orgSprite, AnimationBitmap burntSprite,
				int delay, int gameTime, double x, double y) {
			this.orgSprite = orgSprite.new AnimationBitmapSprite(delay, gameTime);
			// Burnt flowers animate at half the speed of the live ones.
			this.burntSprite = burntSprite.new AnimationBitmapSprite(delay * 2,
					gameTime);
			this.x = x;
			this.y = y;
		}

		public void draw(Canvas c, long time) {
			if (spriteType != BURNTGRASS) {
				c.drawBitmap(orgSprite.getBitmap(time), level * width
						+ ScreenVals.PADDING_LEFT
						+ (int) ((width - orgSprite.getWidth()) * x), column
						* height + ScreenVals.PADDING_TOP
						+ (int) ((height - orgSprite.getHeight()) * y), null);
			} else {
				c.drawBitmap(burntSprite.getBitmap(time), level * width
						+ ScreenVals.PADDING_LEFT
						+ (int) ((width - burntSprite.getWidth()) * x), column
						* height + ScreenVals.PADDING_TOP
						+ (int) ((height - burntSprite.getHeight()) * y), null);
			}
		}
	}

	/**
	 * Damages this field and the items lying on it. Each item takes the damage
	 * in turn and passes on what is left; any remainder dries out the field.
	 * 
	 * @param amount
	 *            The amount of damage
	 * @return The wetness of this field after the damage
	 */
	public double damage(double amount) {
		// Each item absorbs part of the damage and returns the rest to the next item. Only the
		// final leftover dries the field, e.g. 30 damage with one item returning 10 lowers wetness
		// by 10.
		for (SpecialItem item : items) {
			amount = item.damage(amount);
		}
		if (amount > 0) {
			wetness = Math.max(wetness - amount, -100);
		}
		return wetness;
	}

	/**
	 * Marks this item for destruction. The item will be removed in this
	 * field's update().
	 * 
	 * @param item
	 *            The item to destroy
	 */
	public synchronized void requestDestruction(SpecialItem item) {
		destructionList.add(item);
	}

	/**
	 * Places a SpecialItem on this field. This performs no checks for already
	 * existing items, please make sure the item is actually allowed to be
	 * placed.
	 * 
	 * @param item
	 *            The item to place
	 */
	public void addItem(SpecialItem item) {
		items.add(item);
	}

	/**
	 * Drains this field by the given amount. The field has a minimum wetness of
	 * -100, so no points over this will be set for this field by this method.
	 * 
	 * @param amount
	 *            The amount to drain
	 */
	public void drain(double amount) {
		wetness = Math.max(wetness - amount, -100);
	}

	/**
	 * Returns the current wetness of this field
	 * 
	 * @return The current wetness of this field
	 */
	public double getWetness() {
		return wetness;
	}

	/**
	 * Checks if this field is on fire
	 * 
	 * @return true if this field has fire on it
	 */
	public boolean onFire() {
		return onFire;
	}

	/**
	 * Whether or not this field contains a coin.
	 * 
	 * @return true if a coin is on this field.
	 */
	public boolean hasCoin() {
		return coinCount > 0;
	}

	/**
	 * Gets a coin from the items on this field, if there is any.
	 * 
	 * @return The coin on this field or null if there isn't one.
	 */
	public Coin getCoin() {
		// Returns the first coin found in the item list. This is separate from coinCount, which
		// hasCoin() uses.
		for (SpecialItem item : items) {
			if (item instanceof Coin) {
				return (Coin) item;
			}
		}
		return null;
	}

	/**
	 * Destroys every building and rock on this field.
	 */
	public void destroyBuildings() {
		// The loop works on a copy of the list, so items that remove themselves when destroyed
		// don't disturb the iteration.
		for (SpecialItem item : new ArrayList<SpecialItem>(items)) {
			if (item instanceof Building || item instanceof Rock) {
				// Double.MAX_VALUE is used as damage large enough to destroy any building or rock.
				item.damage(Double.MAX_VALUE);
			}
		}
	}

	/**
	 * Sets the wetness of this field to the given value. The value should be
	 * between -100 and 100.
	 * 
	 * @param value
	 *            The wetness of this field.
	 */
	public void setWetness(double value) {
		// Only the lower bound -100 is enforced, so values above 100 are stored as given.
		if (value != wetness)
			wetness = Math.max(value, -100);
	}

	/**
	 * Increases the wetness of this object. The wetness can never be set over
	 * 100%
	 * 
	 * @param value
	 *            The amount to increase the wetness with
	 */
	public void increaseWetness(double value) {
		// Only the upper bound 100 is enforced here, so a negative value can push wetness below
		// -100.
		wetness = Math.min(wetness + value, 100);
	}

	/**
	 * Sets the fire on this field. If a fire is already present and a new one
	 * is given, the old fire is gotten rid of first.
	 * 
	 * @param f
	 *            The new fire, or null to clear it.
	 */
	public void setOnFire(Fire f) {
		// The old fire is only removed when it is being replaced. Passing null just forgets it.
		if (myFire != null && f != null)
			myFire.getRidOfFire();
		myFire = f;
		onFire = myFire != null;
	}

	/**
	 * Gets the fire on this field.
	 * 
	 * @return Fire on this field, null if empty
	 */
	public Fire getFire() {
		return myFire;
	}

	/**
	 * Places a coin on this field
	 */
	public void addCoin() {
		coinCount++;
	}

	/**
	 * Removes a coin from this field
	 */
	public void removeCoin() {
		coinCount--;
	}

	/**
	 * Updates this field: removes items marked for destruction and ends an
	 * expired freeze.
	 * 
	 * @param time
	 *            Current game time in milliseconds
	 * @param grid
	 *            The GameGrid that this field is contained in
	 */
	public void update(long time, GameGrid grid) {
		// Items are removed here, under the same lock as requestDestruction, rather than at
		// request time. This is because item damage can request destruction while damage() or
		// another loop is iterating over items.
		synchronized (this) {
			for (SpecialItem item : destructionList) {
				items.remove(item);
			}
			destructionList.clear();
		}
		// A frozenTill of 0 means "not frozen", so the freeze ends on the first update after its
		// deadline. The fire is only unfrozen on that transition, never on later updates.
		if (frozenTill != 0 && frozenTill < time) {
			frozenTill = 0;
			if (myFire != null) {
				myFire.unfreeze(time);
			}
		}
	}

	private void checkMatrix() {
		// Scaling is only set up when the sprite is narrower than the field; otherwise matrix
		// stays null and the bitmap is drawn unscaled. This check runs only once, on the first
		// visible draw, so a later resize() does not rebuild the matrix.
		if (mySprite.getWidth() < width) {
			matrix = new Matrix();
			matrix.setScale((float) width / mySprite.getWidth(),
					(float) height / mySprite.getHeight());
			matrix.postTranslate(level * width + ScreenVals.PADDING_LEFT,
					column * height + ScreenVals.PADDING_TOP);
		}
		checkedMatrix = true;
	}

	public void draw(Canvas c, long time, GameGrid grid) {
		if (visible) {
			if (!checkedMatrix)
				checkMatrix();
			// The last level's rectangle also covers the right padding, so no gap is left at the
			// screen edge.
			if (level == (grid.mLevels - 1)) {
				c.drawRect(level * width + ScreenVals.PADDING_LEFT, column
						* height + ScreenVals.PADDING_TOP, level * width + width
						+ ScreenVals.PADDING_LEFT + ScreenVals.PADDING_RIGHT,
						column * height + height + ScreenVals.PADDING_TOP,
						getPaint());
			} else {
				c.drawRect(level * width + ScreenVals.PADDING_LEFT, column
						* height + ScreenVals.PADDING_TOP, level * width + width
						+ ScreenVals.PADDING_LEFT,
						column * height + height + ScreenVals.PADDING_TOP,
						getPaint());
			}
			// Once the field has dried below 1 it switches to burnt grass for good. Nothing here
			// switches it back, even if the field is wetted again. The type is saved in the
			// Bundle, so restored fields keep it.
			if (wetness < 1 && spriteType != BURNTGRASS) {
				mySprite = AnimationPool.getAnimationPool().burnt_grass1.new AnimationBitmapSprite(
						300, time);
				spriteType = BURNTGRASS;
			}
			if (matrix == null) {
				c.drawBitmap(mySprite.getBitmap(time), level * width
						+ ScreenVals.PADDING_LEFT, column * height
						+ ScreenVals.PADDING_TOP, null);
				if (isFrozen()) {
					c.drawBitmap(frozenSprite.getBitmap(time), level * width
							+ ScreenVals.PADDING_LEFT, column * height
							+ ScreenVals.PADDING_TOP, null);
				}
			} else {
				c.drawBitmap(mySprite.getBitmap(time), matrix,
						AnimationPool.filterPaint);
				if (isFrozen()) {
					c.drawBitmap(frozenSprite.getBitmap(time), matrix,
							AnimationPool.filterPaint);
				}
			}
			for (Flower f : flowers) {
				f.draw(c, time);
			}
		}
	}

	/**
	 * blocked, building, coins and both sought-after flags are reference counts: every true or add
	 * must be paired with a false or remove. An unpaired call can leave the count negative, which
	 * still reads as false.
	 */
	public void setBlocked(boolean value) {
		if (value)
			blockCount++;
		else
			blockCount--;
	}

	public void setVisible(boolean value) {
		visible = value;
	}

	public boolean isVisible() {
		return visible;
	}

	public boolean isBlocked() {
		return blockCount > 0;
	}

	public void setBuilding(boolean value) {
		if (value)
			buildingCount++;
		else
			buildingCount--;
	}

	public boolean hasBuilding() {
		return buildingCount > 0;
	}

	public boolean hasCrops() {
		for (SpecialItem item : items) {
			if (item instanceof Crop) {
				return true;
			}
		}
		return false;
	}

	public Building getBuilding() {
		for (SpecialItem item : items) {
			if (item instanceof Building) {
				return (Building) item;
			}
		}
		return null;
	}

	public void setMarked(boolean value) {
	}

	public void freezeTill(long time) {
		// Only the first freeze reaches the fire; freezing an already frozen field just moves the
		// deadline. A deadline of 0 would leave the field unfrozen.
		if (frozenTill == 0 && myFire != null)
			myFire.freeze(time);
		this.frozenTill = time;
	}

	public boolean isFrozen() {
		return frozenTill != 0;
	}

	/**
	 * Returns the width for this field
	 * 
	 * @return Return the width for this field
	 */
	public int getWidth() {
		return width;
	}

	/**
	 * Returns the height for this field
	 * 
	 * @return Return the height for this field
	 */
	public int getHeight() {
		return height;
	}

	public boolean isSoughtAfter() {
		return soughtAfter > 0;
	}

	public void setSoughtAfter(boolean value) {
		if (value)
			soughtAfter++;
		else
			soughtAfter--;
	}

	public boolean isSoughtAfterWater() {
		return soughtAfterWater > 0;
	}

	public void setSoughtAfterWater(boolean value) {
		if (value)
			soughtAfterWater++;
		else
			soughtAfterWater--;
	}

}

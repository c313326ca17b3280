/*
 * Implements burning fields: each fire tick damages a fixed set of nearby fields. A field whose
 * damage call returns a negative value catches fire of the type of the damage entry that hit it.
 * The five subclasses differ only in sprites, XP reward, type and the pattern that setDamageFields
 * builds once from the base constructor. updatePhysics puts the fire out as soon as its field has
 * any wetness, awards XP and removes it through getRidOfFire. Otherwise it applies damage once per
 * due tick, so freezing, which lengthens the tick, slows the damage.
 */
package net.dranerel.android.helldefencelibrary.items;

import java.util.ArrayList;
import java.util.List;

import net.dranerel.android.helldefencelibrary.AnimationBitmap;
import net.dranerel.android.helldefencelibrary.AnimationPool;
import net.dranerel.android.helldefencelibrary.GameGrid;
import net.dranerel.android.helldefencelibrary.GridField;

/**
 * Fire burning on a field.
 * Subclasses define how damage is distributed to the surroundings of the field.
 */
public abstract class Fire extends SpecialItem {
	
	/**
	 * One damage target: a field, the damage applied to it per tick, and the fire type spread to
	 * it.
	 */
	private static class FieldDamage {
		private GridField mField;
		private double mDamage;
		private GameGrid mGrid;
		private int mFireType;
		
		public FieldDamage(GridField f, double damage, GameGrid g, int fireType) {
			mField = f;
			mDamage = damage;
			mGrid = g;
			mFireType = fireType;
		}
		
		public void doDamage(long time) {
			if (mField.damage(mDamage) < 0  ) {
				// A new fire starts only where there is none or a weaker type, so a stronger fire
				// is never downgraded; the field's wetness is passed to the new fire.
				if ( !mField.onFire() || mField.getFire().getType() < mFireType ) {
					mGrid.addFire(mField, time, mFireType, mField.getWetness());
				}
				
			}
		}
		
	}
	
	public static class Fire0 extends Fire {
		
		public Fire0(int x, int y, long starttime,
				SpecialItemFinishedListener listener, GridField field,
				GameGrid grid) {
			super(x, y, starttime, listener, field, grid, AnimationPool.getAnimationPool().fire0, 
					AnimationPool.getAnimationPool().fire0_frozen, 0.5, 0);
		}

		@Override
		protected void setDamageFields(GameGrid grid) {
			// Damages its own field and the one at the next level, 0.1 each.
			for (int i = 0; i < 2; i++) {
				GridField f = grid.getField(mField.level + i, mField.column);
				if (f != null) {
					damageFields.add(new FieldDamage(f, 0.1, grid, 0));
				}
			}
		}
	}
	
	public static class Fire1 extends Fire {
		
		public Fire1(int x, int y, long starttime,
				SpecialItemFinishedListener listener, GridField field,
				GameGrid grid) {
			super(x, y, starttime, listener, field, grid, AnimationPool.getAnimationPool().fire1, 
					AnimationPool.getAnimationPool().fire1_frozen, 1, 1);
		}

		@Override
		protected void setDamageFields(GameGrid grid) {
			for (int i = 0; i < 2; i++) {
				GridField f = grid.getField(mField.level + i, mField.column);
				if (f != null) {
					damageFields.add(new FieldDamage(f, 0.5, grid, 1));
				}
			}
		}
	}
	
	public static class Fire2 extends Fire {
		
		public Fire2(int x, int y, long starttime,
				SpecialItemFinishedListener listener, GridField field,
				GameGrid grid) {
			super(x, y, starttime, listener, field, grid, AnimationPool.getAnimationPool().fire2, 
					AnimationPool.getAnimationPool().fire2_frozen, 2, 2);
		}

		@Override
		protected void setDamageFields(GameGrid grid) {
			for (int i = 0; i < 2; i++) {
				GridField f = grid.getField(mField.level + i, mField.column);
				if (f != null) {
					damageFields.add(new FieldDamage(f, 0.5, grid, 2));
				}
			}
			// Also sets the two diagonal fields at the next level alight with the weakest type 0.
			for (int j = -1; j < 2; j++) {
				if (j != 0) {
					GridField f = grid.getField(mField.level + 1, mField.column + j);
					if (f != null) {
						damageFields.add(new FieldDamage(f, 0.1, grid, 0));
					}						
				}
			}
		}
	}
	
	public static class Fire3 extends Fire {
		
		public Fire3(int x, int y, long starttime,
				SpecialItemFinishedListener listener, GridField field,
				GameGrid grid) {
			super(x, y, starttime, listener, field, grid, AnimationPool.getAnimationPool().fire3, 
					AnimationPool.getAnimationPool().fire3_frozen, 4, 3);
		}
		
		@Override
		protected void setDamageFields(GameGrid grid) {
			// Covers two levels, its own and the next, across three columns: 0.4 on its own column
			// and 0.2 on each side, up to six fields.
			for (int i = 0; i < 2; i++) {
				for (int j = -1; j < 2; j++) {
					GridField f = grid.getField(mField.level + i, mField.column + j);
					if (f != null) {
						if (j == 0) {
							damageFields.add(new FieldDamage(f, 0.4, grid, 3));
						} else {
							damageFields.add(new FieldDamage(f, 0.2, grid, 3));
						}
					}
				}
			}
		}
		
	}
	
	public static class Fire4 extends Fire {
		
		public Fire4(int x, int y, long starttime,
				SpecialItemFinishedListener listener, GridField field,
				GameGrid grid) {
			super(x, y, starttime, listener, field, grid, AnimationPool.getAnimationPool().fire4, 
					AnimationPool.getAnimationPool().fire4_frozen, 8, 4);
		}
		
		@Override
		protected void setDamageFields(GameGrid grid) {
			// Covers all nine fields around and including its own: 0.6 in the middle column and
			// 0.4 on the sides. Null checks drop fields outside the grid.
			for (int i = -1; i < 2; i++) {
				for (int j = -1; j < 2; j++) {
					GridField f = grid.getField(mField.level + i, mField.column + j);
					if (f != null) {
						if (j == 0) {
							damageFields.add(new FieldDamage(f, 0.6, grid, 4));
						} else {
							damageFields.add(new FieldDamage(f, 0.4, grid, 4));
						}
					}						
				}
			}
		}
		
	}

	
	/**
	 * Tick length in ms: 50 when burning, 100 after freeze and 200 when created on a frozen field.
	 */
	private int speed;
	private int type;

	protected AnimationBitmap.AnimationBitmapSprite normalBitmap, frozenBitmap;
	
	/**
	 * Filled once by setDamageFields during construction.
	 */
	protected List<FieldDamage> damageFields = new ArrayList<FieldDamage>();
	private long nextStep;
	
	private double xpPerKill;
	
	public Fire(int x, int y, long starttime,
			SpecialItemFinishedListener listener, GridField field, GameGrid grid, 
			AnimationBitmap bitmap, AnimationBitmap frozenBitmap, double xpPerKill, int type) {
		super(x, y, listener, 2, field, true);
		normalBitmap = bitmap.new AnimationBitmapSprite(100, starttime);
		this.frozenBitmap = frozenBitmap.new AnimationBitmapSprite(500, starttime);
		if (field.isFrozen()) {
			mySprite = this.frozenBitmap;
			speed = 200;
		} else {
			mySprite = normalBitmap;
			speed = 50;
		}
		// Registers the fire with its field, so the field's onFire and getFire report it.
		mField.setOnFire(this);
		mField.addItem(this);
		nextStep = speed + starttime;
		// Runs from this constructor, so subclass implementations must not depend on type or
		// xpPerKill, which are assigned only afterwards.
		setDamageFields(grid);
		this.xpPerKill = xpPerKill;
		this.type = type;
	}
		
	protected abstract void setDamageFields(GameGrid grid);
	
	public int getType() {
		return type;
	}
	
	public void freeze(long time) {
		mySprite = frozenBitmap;
		speed = 100;
	}
	
	public void unfreeze(long time) {
		mySprite = normalBitmap;
		speed = 50;
	}
	
	@Override
	public void updatePhysics(long gameTime, GameGrid grid) {
		// Any wetness at all puts the fire out: the field's fire reference is cleared first, then
		// XP is dropped at the sprite centre.
		if (mField.getWetness() > 0) {
			mField.setOnFire(null);
			getRidOfFire();
			grid.addXP(x + mySprite.getWidth() / 2, y + mySprite.getHeight() / 2, xpPerKill, gameTime);
		} else if (gameTime >= nextStep) {
			// Ticks due since the last update, at least one; every damage entry is applied once
			// per tick. At speed 50, a Fire1 deals 0.5 × 20 = 10 damage per second to its own
			// field.
			int steps = ((int)(gameTime - nextStep) / speed ) + 1;
			nextStep += speed * steps;
			for (int i = 0; i < steps; i++) {
				for (FieldDamage fd : damageFields) {
					fd.doDamage(gameTime);
				}
			}
		}
	}
	
	/**
	 * Notifies the listener, asks the field to remove this item, then finishes it.
	 */
	public void getRidOfFire() {
		listener.finished(this);
		mField.requestDestruction(this);
		finish();
	}
	
}

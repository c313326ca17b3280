/*
 * Awards online achievements through the Scoreloop manager after a game ends. One lazily created
 * instance builds its list of Achievable entries once, in the constructor. evalAchievements loads
 * the player's achievements, then checks each entry's condition against the GameStats and rewards
 * the ones that match. A reward adds one to an achievement's value and shows a toast when that
 * step completes it, so tiered entries such as defeat1, defeat10 and defeat50 share one condition
 * and advance together. submitScore applies the same step to one fixed achievement outside the
 * list.
 */
package net.dranerel.android.helldefencelibrary;

import android.content.Context;
import android.widget.Toast;

import com.scoreloop.client.android.core.model.Achievement;
import com.scoreloop.client.android.ui.ScoreloopManager;
import com.scoreloop.client.android.ui.ScoreloopManagerSingleton;

import java.util.ArrayList;
import java.util.List;

import net.dranerel.android.helldefencelibrary.items.Chicken;
import net.dranerel.android.helldefencelibrary.items.Donkey;
import net.dranerel.android.helldefencelibrary.items.Druid;
import net.dranerel.android.helldefencelibrary.items.HoseBoy;
import net.dranerel.android.helldefencelibrary.items.RainCloud;
import net.dranerel.android.helldefencelibrary.items.Rock;
import net.dranerel.android.helldefencelibrary.items.Shaman;
import net.dranerel.android.helldefencelibrary.items.WaterBoy;

public class HDAchievements {
	/**
	 * Created on the first call to get and kept afterwards; the achievement list is filled only at
	 * that point.
	 */
	private static HDAchievements instance = null;
	private List<Achievable> hdAchievements  = new ArrayList<Achievable>();

	public static HDAchievements get() {
		if (instance == null) {
			instance = new HDAchievements();
		}
		return instance;
	}

	private HDAchievements() {
		fillAchievements();
	}

	/**
	 * The checks run inside the loadAchievements callback, so achievement values are read only
	 * after the manager has loaded them; stats and c are captured for that later call. Example: a
	 * won game on level 3 at difficulty 2 advances defeat1, defeat10, defeat50, hard5, hard15 and
	 * hard30 by one each.
	 */
	public void evalAchievements(final GameStats stats, final Context c) {
		final ScoreloopManager manager = ScoreloopManagerSingleton.get();
		manager.loadAchievements(new Runnable() {
			@Override
			public void run() {
				for (Achievable a : hdAchievements) {
					if (a.conditionsMet(stats)) {
						a.reward(manager, c);
					}
				}
			}
		});
	}

	/**
	 * Advances the submitscore achievement by one unless it is already achieved, with the same
	 * toast as Achievable.reward, once achievements are loaded.
	 */
	public void submitScore(final Context c) {
		final ScoreloopManager manager = ScoreloopManagerSingleton.get();
		manager.loadAchievements(new Runnable() {
			@Override
			public void run() {
				final Achievement a = manager.getAchievement("net.dranerel.android.helldefence.submitscore");
				if (!a.isAchieved()) {
					a.setValue(a.getValue() + 1);
					if (a.isAchieved()) {
						Toast.makeText(
								c,
								"You've earned the '" + a.getAward().getLocalizedTitle()
										+ "' achievement!",
						Toast.LENGTH_SHORT)
								.show();
					}
				}
			}
		});

	}

	/**
	 * Entries are evaluated in the order they are added; each id is given without the shared
	 * prefix, which setAchId prepends.
	 */
	private void fillAchievements() {
		hdAchievements.add(new Achievable() {
			@Override
			boolean conditionsMet(GameStats stats) {
				return stats.won && stats.levelNum > 0;
			}
		}
				.setAchId("defeat1"));
		hdAchievements.add(new Achievable() {
			@Override
			boolean conditionsMet(GameStats stats) {
				return stats.won && stats.levelNum > 0;
			}
		}
				.setAchId("defeat10"));
		hdAchievements.add(new Achievable() {
			@Override
			boolean conditionsMet(GameStats stats) {
				return stats.won && stats.levelNum > 0;
			}
		}
				.setAchId("defeat50"));
		hdAchievements.add(new Achievable() {
			@Override
			boolean conditionsMet(GameStats stats) {
				return stats.won && stats.difficulty == 2;
			}
		}
				.setAchId("hard5"));
		hdAchievements.add(new Achievable() {
			@Override
			boolean conditionsMet(GameStats stats) {
				return stats.won && stats.difficulty == 2;
			}
		}
				.setAchId("hard15"));
		hdAchievements.add(new Achievable() {
			@Override
			boolean conditionsMet(GameStats stats) {
				return stats.won && stats.difficulty == 2;
			}
		}
				.setAchId("hard30"));
		hdAchievements.add(new Achievable() {
			@Override
			boolean conditionsMet(GameStats stats) {
				return stats.won && stats.getNew(RainCloud.class) == 0;
			}
		}
				.setAchId("nocloud"));
		hdAchievements.add(new Achievable() {
			@Override
			boolean conditionsMet(GameStats stats) {
				// Needs a win on a level above 0 that ends with exactly zero coins.
				return stats.won && stats.coinsAtEnd == 0 && stats.levelNum > 0;
			}
		}
				.setAchId("nocoins"));
		hdAchievements.add(new Achievable() {
			@Override
			boolean conditionsMet(GameStats stats) {
				// Holds only if every grid field has crops; the win is not checked, and a grid
				// with no fields passes.
				for (GridField gf : stats.grid.getGrid()) {
					if (!gf.hasCrops())
						return false;
				}
				return true;
			}
		}
				.setAchId("allcrops"));
		hdAchievements.add(new Achievable() {
			@Override
			boolean conditionsMet(GameStats stats) {
				// Level 1001 with a strict bound: 301 seconds qualifies, 300 does not, and the
				// game's result is not checked.
				return stats.levelNum == 1001 && stats.gameDurationInSeconds > 300;
			}
		}
				.setAchId("small5"));
		hdAchievements.add(new Achievable() {
			@Override
			boolean conditionsMet(GameStats stats) {
				return stats.levelNum == 1001 && stats.gameDurationInSeconds > 600;
			}
		}
				.setAchId("small10"));
		hdAchievements.add(new Achievable() {
			@Override
			boolean conditionsMet(GameStats stats) {
				return stats.levelNum == 1001 && stats.gameDurationInSeconds > 900;
			}
		}
				.setAchId("small15"));
		hdAchievements.add(new Achievable() {
			@Override
			boolean conditionsMet(GameStats stats) {
				return stats.levelNum == 1002 && stats.gameDurationInSeconds > 300;
			}
		}
				.setAchId("medium5"));
		hdAchievements.add(new Achievable() {
			@Override
			boolean conditionsMet(GameStats stats) {
				return stats.levelNum == 1002 && stats.gameDurationInSeconds > 900;
			}
		}
				.setAchId("medium15"));
		hdAchievements.add(new Achievable() {
			@Override
			boolean conditionsMet(GameStats stats) {
				return stats.levelNum == 1002 && stats.gameDurationInSeconds > 1500;
			}
		}
				.setAchId("medium25"));
		hdAchievements.add(new Achievable() {
			@Override
			boolean conditionsMet(GameStats stats) {
				return stats.levelNum == 1003 && stats.gameDurationInSeconds > 300;
			}
		}
				.setAchId("big5"));
		hdAchievements.add(new Achievable() {
			@Override
			boolean conditionsMet(GameStats stats) {
				return stats.levelNum == 1003 && stats.gameDurationInSeconds > 1200;
			}
		}
				.setAchId("big20"));
		hdAchievements.add(new Achievable() {
			@Override
			boolean conditionsMet(GameStats stats) {
				return stats.levelNum == 1003 && stats.gameDurationInSeconds > 1800;
			}
		}
				.setAchId("big30"));
		hdAchievements.add(new Achievable() {
			@Override
			boolean conditionsMet(GameStats stats) {
				return stats.levelNum == 1004 && stats.gameDurationInSeconds > 300;
			}
		}
				.setAchId("massive5"));
		hdAchievements.add(new Achievable() {
			@Override
			boolean conditionsMet(GameStats stats) {
				return stats.levelNum == 1004 && stats.gameDurationInSeconds > 1500;
			}
		}
				.setAchId("massive25"));
		hdAchievements.add(new Achievable() {
			@Override
			boolean conditionsMet(GameStats stats) {
				return stats.levelNum == 1004 && stats.gameDurationInSeconds > 2400;
			}
		}
				.setAchId("massive40"));
		hdAchievements.add(new Achievable() {
			@Override
			boolean conditionsMet(GameStats stats) {
				// Unlike nocloud, this entry also requires level 15 or higher.
				return stats.won && stats.levelNum >= 15 && stats.getNew(RainCloud.class) == 0;
			}
		}
				.setAchId("noclouds"));
		hdAchievements.add(new Achievable() {
			@Override
			boolean conditionsMet(GameStats stats) {
				return stats.won && stats.levelNum >= 15 && stats.getNew(Rock.class) == 0;
			}
		}
				.setAchId("norocks"));
		hdAchievements.add(new Achievable() {
			@Override
			boolean conditionsMet(GameStats stats) {
				return stats.won && stats.levelNum >= 15 && stats.getNew(WaterBoy.class) == 0
						&& stats.getNew(HoseBoy.class) == 0;
			}
		}
				.setAchId("nofireunits"));
		hdAchievements.add(new Achievable() {
			@Override
			boolean conditionsMet(GameStats stats) {
				return stats.won && stats.levelNum >= 15 && stats.getNew(RainCloud.class) == 0
						&& stats.getNew(Rock.class) == 0;
			}
		}
				.setAchId("noobsunits"));
		hdAchievements.add(new Achievable() {
			@Override
			boolean conditionsMet(GameStats stats) {
				// Thresholds are strict and the win is not checked: ending with 1200 coins
				// advances coins500 and coins1000 but not coins2500.
				return stats.coinsAtEnd > 500;
			}
		}
				.setAchId("coins500"));
		hdAchievements.add(new Achievable() {
			@Override
			boolean conditionsMet(GameStats stats) {
				return stats.coinsAtEnd > 1000;
			}
		}
				.setAchId("coins1000"));
		hdAchievements.add(new Achievable() {
			@Override
			boolean conditionsMet(GameStats stats) {
				return stats.coinsAtEnd > 2500;
			}
		}
				.setAchId("coins2500"));
		hdAchievements.add(new Achievable() {
			@Override
			boolean conditionsMet(GameStats stats) {
				// Counts dead units for WaterBoy and HoseBoy but new units for the other six
				// types, and all of them must be zero on a won level of 15 or above.
				return stats.won && stats.levelNum >= 15 && stats.getNew(RainCloud.class) == 0
						&& stats.getNew(Rock.class) == 0 && stats.getDead(WaterBoy.class) == 0
						&& stats.getDead(HoseBoy.class) == 0 && stats.getNew(Druid.class) == 0
						&& stats.getNew(Shaman.class) == 0 && stats.getNew(Chicken.class) == 0
						&& stats.getNew(Donkey.class) == 0;
			}
		}.setAchId("nodeads"));
		
	}

	

	private abstract class Achievable {
		/**
		 * Placed in front of every short id, so defeat1 becomes the full id that the manager looks
		 * up.
		 */
		private final static String prefix = "net.dranerel.android.helldefence.";
		String achid;

		/**
		 * Returns this so each entry can be built and named inside a single add call.
		 */
		Achievable setAchId(String achid) {
			this.achid = prefix + achid;
			return this;
		}

		void reward(ScoreloopManager manager, Context c) {
			Achievement a = manager.getAchievement(achid);
			// An entry that is already achieved is left alone, so its value stops growing once it
			// is complete.
			if (!a.isAchieved()) {
				a.setValue(a.getValue() + 1);
				// isAchieved is read again after the increment and is true only when this step
				// completed it, so the toast appears once.
				if (a.isAchieved()) {
					Toast.makeText(c, "You've earned the '" + a.getAward().getLocalizedTitle() + "' achievement!",
							Toast.LENGTH_SHORT)
							.show();
				}
			}
		}

		abstract boolean conditionsMet(GameStats stats);
	}
}

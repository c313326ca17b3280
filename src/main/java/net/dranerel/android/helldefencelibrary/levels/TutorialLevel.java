/*
 * Runs a scripted tutorial as a state machine keyed on the integer step. Each doLevel call, given
 * the current time and the grid, either shows a help screen and advances, or waits for a player
 * action or a timer first. Progress is read from shared game state (coins, current icon, selection
 * box, the grid's special items and won state), and the tutorial also overwrites coins and the
 * icon bar to steer the player. The fire station and crop field found in one step are kept in
 * fields and used by later steps, so the steps only work in order.
 */
package net.dranerel.android.helldefencelibrary.levels;

import android.content.Context;
import android.os.Bundle;
import android.view.SurfaceHolder;

import java.util.ArrayList;
import java.util.List;

import net.dranerel.android.helldefencelibrary.GameGrid;
import net.dranerel.android.helldefencelibrary.GridField;
import net.dranerel.android.helldefencelibrary.Icon;
import net.dranerel.android.helldefencelibrary.IconBar;
import net.dranerel.android.helldefencelibrary.R;
import net.dranerel.android.helldefencelibrary.SelectionBox;
import net.dranerel.android.helldefencelibrary.items.Building;
import net.dranerel.android.helldefencelibrary.items.Crop;
import net.dranerel.android.helldefencelibrary.items.SpecialItem;
import net.dranerel.android.helldefencelibrary.items.WaterBoy;

public class TutorialLevel extends Level {

	/**
	 * Runs from 0 to 19; getProgress divides it by 19, and from 19 onward doLevel only runs the
	 * final win timer.
	 */
	private int step;
	private IconBar ib;

	public TutorialLevel(int pDifficulty) {
		super(pDifficulty);
	}

	public TutorialLevel(Bundle savedLevel) {
		super(savedLevel);
	}

	@Override
	protected void initialiseValues() {
		waitForNext = 0L;
		winAt = 0L;
		gameDuration = 0L;
		startTime = 0L;
		mCoins = 10;
		mLevels = 6;
		mColumns = 4;
		isWon = false;
		step = 0;
		fireStation = null;
	}

	@Override
	protected void initialiseValues(Bundle savedLevel) {
		gameDuration = 0L;
		startTime = 0L;
		mCoins = 10;
		mLevels = 6;
		mColumns = 4;
	}

	@Override
	public void setUpGrid(GameGrid pGrid) {
	}

	@Override
	@SuppressWarnings("unchecked")
	public void placeItems(GameGrid pGrid) {
		// With the 6 by 4 grid this places the Observatory at getField(4, 2).
		pGrid.addBuildingNow(pGrid.getField(mLevels - 2, mColumns / 2), 100,
				Building.Observatory.class);
	}

	@Override
	public IntroActionThread getIntro(Context context, SurfaceHolder holder) {
		return new IntroActionThread(context, holder);
	}

	private long gameDuration;
	private long startTime;
	private long waitForNext;
	private long winAt;

	private boolean isWon;

	@Override
	public void doLevel(long time, GameGrid pGrid) {
		// startTime is set to 0 by both initialisers, so this equals time itself.
		gameDuration = time - startTime;

		if (step == 0) {
			pGrid.getGame().coins = 10;
			openHelpScreen(
					pGrid,
					"Hello and welcome to HellDefence! This is a quick Tutorial to help you get started!",
					R.drawable.fire04_0001);
			step++;
		} else if (step == 1) {
			openHelpScreen(
					pGrid,
					"Okay, let's get going! Please click on the Observatory! (Hint: It is the building near the middle of the grid)",
					R.drawable.observatory1);
			step++;
		} else if (step == 2) {
			// A non-null selection box is taken as the sign that the Observatory was clicked.
			if (pGrid.getGame().getSelectionBox() != null) {
				openHelpScreen(pGrid,
						"Well done! Now click on the cloud to select it as your current tool.",
						R.drawable.cloud1);
				step++;
			}
		} else if (step == 3) {
			if (pGrid.getGame().currentIcon != null) {
				pGrid.addFire(pGrid.getField(0, 2), time, 0, -20);
				openHelpScreen(
						pGrid,
						"Perfect! Now be careful! A small hellish fire broke loose, put it out with your raincloud by clicking on the fire! (It will cost you 10 coins!)",
						R.drawable.fire00_0001);
				step++;
			}
		} else if (step == 4) {
			// Coins dropping from 10 to 0 signals the cloud was used; waitForNext == 0 means no
			// check is armed yet. Example: coins hit 0 at time 1000, so waitForNext becomes 1500
			// and the grid is checked on the first call at or after 1500.
			if (pGrid.getGame().coins == 0) {
				if (waitForNext == 0) {
					waitForNext = 500 + time;
				} else if (time >= waitForNext) {
					if (pGrid.isWon()) {
						openHelpScreen(
								pGrid,
								"Well done! Now the cloud needs to recharge to be used again. So let's wait a bit..",
								R.drawable.fire00_0003);
						step++;
						// Arms the recharge pause that step 5 waits on.
						waitForNext = 5000 + time;
					} else {
						openHelpScreen(
								pGrid,
								"Oh no that did not work! Have 10 extra coins and try it again! Click on the cheeky fire.",
								R.drawable.cloud2);
						pGrid.getGame().coins = 10;
						// Clearing the timer lets the next spend of the refilled 10 coins re-arm
						// the check.
						waitForNext = 0;
					}
				}
			}
		} else if (step == 5) {
			if (time > waitForNext) {
				pGrid.addFire(pGrid.getField(0, 1), time, 0, -20);
				pGrid.getGame().coins = 10;
				openHelpScreen(
						pGrid,
						"And another fire! Have another 10 coins! You should know what to do! (Hint: as the cloud is still selected, you just need to click onto the fire again!)",
						R.drawable.fire00_0005);
				step++;
				// Step 6 reads 0 as unarmed, so the recharge deadline must not carry over.
				waitForNext = 0;
			}
		} else if (step == 6) {
			if (pGrid.getGame().coins == 0) {
				if (waitForNext == 0) {
					waitForNext = 500 + time;
				} else if (time >= waitForNext) {
					if (pGrid.isWon()) {
						openHelpScreen(pGrid,
								"Hooray! Well done! Time for the next lesson!",
								R.drawable.waterboy_splash_03);
						step++;
					} else {
						openHelpScreen(
								pGrid,
								"Oh no that did not work! Have 10 extra coins and try it again!",
								R.drawable.cloud2);
						pGrid.getGame().coins = 10;
						waitForNext = 0;
					}
				}
			}
		} else if (step == 7) {
			// Replaces the icon bar with one holding only the fire station icon; the field ib is
			// kept so step 8 can compare against its first icon.
			icons.clear();
			icons.add(Icon.FireStationIcon.class);
			ib = new IconBar(pGrid.getGame(), icons);
			pGrid.getGame().setIconBar(ib);
			pGrid.getGame().coins = 75;
			openHelpScreen(
					pGrid,
					"Now it's time to build a new building! In the bar above you can find a Firestation. Click on it to select it.",
					R.drawable.firestation);
			step++;
		} else if (step == 8) {
			// 75 coins is the expected balance here; any other value means coins were spent
			// elsewhere, so the hint repeats and the balance is restored.
			if (pGrid.getGame().coins != 75) {
				openHelpScreen(pGrid,
						"In the bar above you can find a Firestation. Click it!",
						R.drawable.firestation);
				pGrid.getGame().coins = 75;
			}

			// Compares by reference against the icon object in the bar built in step 7.
			if (pGrid.getGame().currentIcon == ib.getIcons().get(0)) {
				openHelpScreen(
						pGrid,
						"Now click on an empty field on the right half of your farm to build a Firestation.",
						R.drawable.firestation);
				step++;
			}
		} else if (step == 9) {
			// Keeps the last FireStation found among the grid's special items.
			for (SpecialItem si : pGrid.getSpecialItems()) {
				if (si instanceof Building.FireStation) {
					fireStation = (Building) si;
				}
			}
			if (fireStation != null) {
				openHelpScreen(
						pGrid,
						"Wonderful! Now click on the Firestation you just have built and select the waterboy!",
						R.drawable.waterboy_drag_left_02);
				List<Class<? extends Icon>> fsList = new ArrayList<Class<? extends Icon>>();
				fsList.add(Icon.WaterBoyIcon.class);
				// The selection box is placed one field width to the right of the station and
				// offers only the waterboy.
				SelectionBox sb = new SelectionBox(fireStation.getX()
						+ pGrid.mFieldWidth, fireStation.getY(), pGrid
						.getGame().getCanvasHeight(), pGrid.getGame(), fsList);
				fireStation.setSelectionBox(sb);
				step++;
				// 15 coins is the balance that steps 10 and 11 treat as untouched.
				pGrid.getGame().coins = 15;
			} else {
				// Coins changed without a station appearing, so fall back to step 8 to re-prompt
				// and restore 75 coins.
				if (pGrid.getGame().coins != 75) {
					step = 8;
				}
			}
		} else if (step == 10) {
			// Compares by reference with the first icon of the box attached in step 9.
			if (pGrid.getGame().currentIcon == fireStation.getSelectionBox().icons
					.get(0)) {
				openHelpScreen(
						pGrid,
						"Now click on an empty field somewhere to make the waterboy run from the right to the left in this row!",
						R.drawable.waterboy_drag_left_02);
				step++;
			} else {
				if (pGrid.getGame().coins != 15) {
					openHelpScreen(pGrid,
							"Click on the Firestation and select the waterboy!",
							R.drawable.waterboy_drag_left_02);
					pGrid.getGame().coins = 15;
				}
			}
		} else if (step == 11) {
			// For each WaterBoy found, fires are lit in rows 0 and 1 of its column so it has
			// something to put out.
			for (SpecialItem si : pGrid.getSpecialItems()) {
				if (si instanceof WaterBoy) {
					openHelpScreen(
							pGrid,
							"Very nice! Now let's observe the waterboy doing his job!",
							R.drawable.waterboy_splash_04);
					pGrid.addFire(pGrid.getField(0, si.getField().column), time,
							0, -10);
					pGrid.addFire(pGrid.getField(1, si.getField().column), time,
							0, -10);
					step++;
				}
			}
			// No waterboy yet but coins spent: return to step 9, which finds the station again,
			// rebuilds its selection box and resets coins to 15.
			if (step == 11) {
				if (pGrid.getGame().coins != 15) {
					step = 9;
				}
			}

		} else if (step == 12) {
			if (pGrid.isWon()) {
				openHelpScreen(
						pGrid,
						"What a helpful guy! Please note, that you need to buy upgrades to unlock the waterboy in the following games!",
						R.drawable.waterboy_splash_05);
				step++;
			}
		} else {
			// Not part of an else chain: after 13 advances, the step 14 block below runs in the
			// same call.
			if (step == 13) {
				openHelpScreen(
						pGrid,
						"So now that you know a bit more about creating buildings and units, it's time to learn how you can collect coins to buy all these helpful things!",
						R.drawable.coin_spin_06);
				step++;
			}

			if (step == 14) {
				icons.clear();
				icons.add(Icon.CropIcon.class);
				// This local ib hides the field ib; only the game keeps the new bar.
				IconBar ib = new IconBar(pGrid.getGame(), icons);
				pGrid.getGame().setIconBar(ib);
				pGrid.getGame().coins = 5;
				openHelpScreen(
						pGrid,
						"Let's start farming then! In the building bar at the top you can now select the crop",
						R.drawable.plot2);
				step++;
			} else if (step == 15) {
				if (pGrid.getGame().currentIcon instanceof Icon.CropIcon) {
					openHelpScreen(
							pGrid,
							"Great! Now find a nice spot in the right half of your farm to place the crops. The greener the ground, the wetter it is and the faster the crops will grow!",
							R.drawable.plot3);
					step++;
				}
			} else if (step == 16) {
				// Coins falling from 5 to 0 means a crop was bought; the last Crop found becomes
				// cropField for step 17.
				if (pGrid.getGame().coins == 0) {
					for (SpecialItem si : pGrid.getSpecialItems()) {
						if (si instanceof Crop) {
							cropField = si.getField();
						}
					}
					openHelpScreen(
							pGrid,
							"Alright. Now we have to wait for a bit to let the crops grow a coin. (This is what they do in our capitalisitc times!) Don't worry, it shouldn't take too long!",
							R.drawable.coin_spin_07);
					step++;
				}
			} else if (step == 17) {
				if (cropField.hasCoin()) {
					openHelpScreen(pGrid,
							"Yeah! A coin has hatched! Click on it to collect it!",
							R.drawable.coin_spin_08);
					step++;
				}
			} else if (step == 18) {
				// Collecting the coin is detected by the balance returning to 5.
				if (pGrid.getGame().coins == 5) {
					openHelpScreen(
							pGrid,
							"Excellent! Now you know how to run a robust farm. "
									+ "Please be aware that crops drain water from the ground. "
									+ "So you need to water them with your clouds "
									+ "when they get too dry. This will make them grow faster too!",
							R.drawable.cloud3);
					step++;
				}
			} else {
				// From step 19 on this runs every call: the first call arms winAt 500 time units
				// ahead, and isWon becomes true once time passes it.
				if (winAt == 0) {
					winAt = 500 + time;
				}
				if (time > winAt) {
					isWon = true;
				}
			}
		}

	}

	private GridField cropField;
	private Building fireStation;
	private List<Class<? extends Icon>> icons = new ArrayList<Class<? extends Icon>>(
			1);

	@Override
	public boolean isWon(GameGrid pGrid) {
		return isWon;
	}

	@Override
	public Bundle getBundle() {
		// Returns an empty bundle, so no tutorial progress is stored.
		return new Bundle();
	}

	@Override
	public int getLevelNumber() {
		return 0;
	}

	@Override
	public long getGameDuration() {
		return gameDuration;
	}

	@Override
	public long getProjectedCompletingSeconds() {
		return 0;
	}

	@Override
	public float getProgress() {
		// Example: step 9 gives about 0.47, and step 19 gives 1.0.
		return ((float) step) / 19;
	}
}

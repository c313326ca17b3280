/*
 * Supplies hint strings in a random order that is fixed when the class is initialised. The list is
 * shuffled once, and getTipp then walks it in a cycle.
 */
package net.dranerel.android.helldefencelibrary;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Tipps {

	private static List<String> tipps = getTipps();
	private static int index = 0;

	private static List<String> getTipps() {

		List<String> tipps = new ArrayList<String>();

		tipps.add("More Farms mean more money mean more units you can produce, or means more shills at the end of a game!");
		tipps.add("Please do not forget to water your Hoseboys. If they have drained all" +
				" the water on the field they are standing on, they cannot fire anymore!");
		tipps.add("Hoseboys on a rock are a very solid combo!");
		tipps.add("One druid alone might be a bit lonely. It's the quantity that make them efficient!");
		tipps.add("Losing against Hell is not as bad as it sounds. At least you take home half of the experience!");
		tipps.add("If you get stuck at a specific level, why not playing some survival games for some extra Shills and fun?");
		tipps.add("The maximal amount of Shills you can get for the coins you have at the end of the game are restricted by the level you're playing.");
		tipps.add("The harder the difficulty, the more Shills you get when first completing it!");
		tipps.add("At the bottom part of the game screen you can find a progress bar so that you can see " +
								"how many more waves of hell you have to endure, cheeky eh?");
		tipps.add("Crops Crops Crops Crops! If you're stuck on a level the solution usually is: more Crops!" +
								" But not always of course.");

		// Shuffled only once, so every tip appears once before any tip repeats.
		Collections.shuffle(tipps);

		return tipps;
	}

	public static String getTipp() {
		// Post-increment then modulo wraps around: with the 10 tips here, the eleventh call uses
		// index 10 % 10 = 0 and repeats the first tip.
		return tipps.get(index++%tipps.size());
	}

}

package net.dranerel.android.helldefencelibrary;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The user's unique data, as player-levels, stars, money, or premium upgrade.
 * Also contains accessors to all upgrades bought by user.
 */
public final class UserData {
	/* Singleton instance */
	private static UserData instance = null; 
	
	/** Persistent storage for all user data, keyed by the unique values below.
	 * 
	 * DO NOT change any of this!
	 */
	private final SharedPreferences settings;
	
	/*
	 * DO NOT change any of these values!
	 */
	private final static String PREFS_NAME = "HellFire";
	
	/* Dataset for upgrades. 
	 * These values will be saved in Preferences using settings.edit().putBoolean();
	 * Any changes done here must AFTER the current version in this app implement a 
	 * workaround for the changing unique id's in Preferences.
	 */
	
	//special values
	public static final String DRUID_SQUIRT 	= "druid squirt";
	public static final String PREMIUM 			= "premium version";
	public static final String HOSEBOY_RANGE2 	= "hoseboy 2 range";
	public static final String HOSEBOY_RANGE3 	= "hoseboy 3 range";
	public static final String HOSEBOY_RANGE4 	= "hoseboy 4 range";
	//waterboy
	public static final String WATERBOY_SPEEDUP1= "waterboy speedup 1";
	public static final String WATERBOY_SPEEDUP2= "waterboy speedup 2";
	public static final String WATERBOY_SPEEDUP3= "waterboy speedup 3";
	//Firestation
	public static final String FIRESTATION_SPEEDUP1	= "firestation speedup 1";
	public static final String FIRESTATION_SPEEDUP2	= "firestation speedup 2";
	public static final String FIRESTATION_SPEEDUP3	= "firestation speedup 3";
	//Rock
	public static final String ROCK_HP1 	= "hard rock 1";
	public static final String ROCK_HP2 	= "hard rock 2";
	public static final String ROCK_HP3 	= "hard rock 3";
	public static final String ROCK_HP4 	= "hard rock 4";
	//Observatory
	public static final String OBSERVATORY_SPEEDUP1	= "observatory speedup 1";
	public static final String OBSERVATORY_SPEEDUP2	= "observatory speedup 2";
	public static final String OBSERVATORY_SPEEDUP3	= "observatory speedup 3";
	//Barn
	public static final String BARN_SPEEDUP1= "barn speedup 1";
	public static final String BARN_SPEEDUP2= "barn speedup 2";
	public static final String BARN_SPEEDUP3= "barn speedup 3";
	//Temple
	public static final String TEMPLE_SPEEDUP1	= "temple speedup 1";
	public static final String TEMPLE_SPEEDUP2	= "temple speedup 2";
	public static final String TEMPLE_SPEEDUP3	= "temple speedup 3";
	//Shaman and druid
	public static final String SHAMAN_RANGE2	= "shaman range 2";
	public static final String SHAMAN_DURATION1	= "shaman duration 1";
	public static final String SHAMAN_DURATION2	= "shaman duration 2";
	public static final String DRUID_SPEEDUP1	= "druid speedup 1";
	public static final String DRUID_SPEEDUP2	= "druid speedup 2";
	public static final String DRUID_SPEEDUP3	= "druid speedup 3";
	//chicken
	public static final String CHICKEN_SPEEDUP1	= "chicken speed up 1";
	public static final String CHICKEN_SPEEDUP2	= "chicken speed up 2";
	public static final String CHICKEN_SPEEDUP3	= "chicken speed up 3";
	public static final String CHICKEN_COLLECTION	= "chicken full collection";
	public static final String EXTRA_CHICKEN	= "extra chicken";
	//donkey
	public static final String DONKEY_SPEEDUP1	= "donkey speed up 1";
	public static final String DONKEY_SPEEDUP2	= "donkey speed up 2";
	public static final String DONKEY_SPEEDUP3	= "donkey speed up 3";
	public static final String DONKEY_CLEVER1	= "smart donkey";
	public static final String DONKEY_CLEVER2	= "genius donkey";
	public static final String EXTRA_DONKEY		= "extra donkey";
	//building ranges
	public static final String BUILDING_RANGE1	= "building range 1";
	public static final String BUILDING_RANGE2	= "building range 2";
	public static final String BUILDING_RANGE3	= "building range 3";
	public static final String BUILDING_SPEEDUP1= "building speedup 1";
	public static final String BUILDING_SPEEDUP2= "building speedup 2";
	public static final String BUILDING_SPEEDUP3= "building speedup 3";
	//more money
	public static final String MORE_MONEY1 = "more money 1";
	public static final String MORE_MONEY2 = "more money 2";
	public static final String MORE_MONEY3 = "more money 3";
	public static final String MORE_MONEY4 = "more money 4";
	public static final String MORE_MONEY5 = "more money 5";
	//eco hoseboy
	public static final String HOSEBOY_ECO1 = "eco hoseboy 1";
	public static final String HOSEBOY_ECO2 = "eco hoseboy 2";
	
	//unlockable buildings. Icons loaded with respective building
	public static final String CROPS		= "crop";
	public static final String OBSERVATORY	= "observatory";
	public static final String FIRESTATION	= "firestation";
	public static final String BARN			= "barn";
	public static final String TEMPLE		= "temple";
	public static final String GRASS		= "grass";
	
	//unlockable icons
	public static final String RAINCLOUD	= "raincloud";
	public static final String ROCK			= "rock";
	
	public static final String WATERBOY		= "waterboy";
	public static final String HOSEBOY		= "hoseboy";
	
	public static final String DRUID		= "druid";
	public static final String SHAMAN		= "shaman";
	
	public static final String CHICKEN		= "chicken";
	public static final String DONKEY		= "donkey";
	
	public static final String OBSERVATORYKEY	= "observatorykey";
	public static final String FIRESTATIONKEY	= "firestationkey";
	public static final String TEMPLEKEY		= "templekey";
	public static final String BARNKEY			= "barnkey";

	/* Dataset for unit-upgrades. These values are loaded from the
	 * boolean upgrade flags in Preferences.
	 */
	public static double waterboy_speedup	= 1.00;
	public static double firestation_speedup= 1.00;
	public static double observatory_speedup= 1.00;
	public static double temple_speedup		= 1.00;
	public static double barn_speedup		= 1.00;
	public static double building_speedup	= 1.00;
	public static double chicken_speedup	= 1.00;
	public static double chicken_pickup		= 0.8;  // 1.0 = full collection
	public static double donkey_speedup		= 1.00;
	public static double druid_speedup		= 1.00;
	public static double druid_castspeed	= 1.00; 
	public static int hoseboy_range			= 1;
	public static int hoseboy_drain			= 10;
	public static int shaman_range			= 1;
	public static int shaman_duration		= 10;
	public static int donkey_waterspillage	= 20;
	public static int druid_squirts			= 1;
	public static int extra_money			= 0;
	public static int extra_viewrange		= 0;
	public static int rock_hp = 250;
	public static boolean extra_chicken		= false;
	public static boolean extra_donkey		= false;
	
	/* Dataset for different iconList. Values are independent from 
	 * preferences and not saved! */
	private Map<String, List<Class<? extends Icon>>> iconList =
			new HashMap<String, List<Class<? extends Icon>>>(10);
	
	/* current game mode */
	private GameMode mode = GameMode.FREE;
	
	/**Singleton-approach*/
	public static UserData getUserData(){
		// initialiseUserData must run first, normally at app start, or every caller fails here.
		if(instance == null)
			throw new RuntimeException("UserData is not initialised yet!");
		return instance;
	}
	
	public static UserData initialiseUserData(Context context, GameMode mode){
		// Later calls ignore their context and mode and return the first instance; use setToMode
		// to change mode.
		if(instance == null)
			instance = new UserData(context, mode);
		return instance;
	}
	
	
	/**
	 * This constructor will update outdated preferences and set the game mode.
	 * @param context
	 * @param mode
	 */
	private UserData(final Context context, final GameMode mode) {
		final int version = HellDefenceMainScreen.getVersion(context);
			
		settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// Missing "initial" defaults to true, so a fresh install writes the starter unlocks;
		// otherwise a stored version that differs from the running one triggers an upgrade pass.
		if(settings.getBoolean("initial", true))
			initialValues(version);
		else	
			//are we outdated? 
			if(settings.getInt("currentVersion", 0) != version){
				//update from version
				HellDefenceMainScreen.upgradeGame(settings.getInt("currentVersion", 0), version, this);
				//set these preferences to the current version
				setToVersion(version);
			}
		
		// Runs on every start, so PREMIUM in preferences always mirrors the mode passed in,
		// overwriting any stored value.
		setToMode(mode);
	}
	
	public void setToMode(GameMode mode) {
		this.mode = mode;
		// Free mode actively clears PREMIUM, so a pro flag does not survive a start in free mode.
		if(mode == GameMode.PRO)
			unlockUpgrade(PREMIUM);
		else lockUpgrade(PREMIUM);
	}

	/**
	 * Tiers are checked lowest to highest, so the last owned tier wins; owning only tier 3 still
	 * yields the tier 3 value. This only raises values from their defaults and never lowers them,
	 * so a reset must restore the defaults separately.
	 */
	private void prepareUnitData(){
		/* load all values from settings into static fields
		 * pay attention to input values
		 */
		if(settings.getBoolean(ROCK_HP1, false))
			rock_hp = 400;
		if(settings.getBoolean(ROCK_HP2, false))
			rock_hp = 650;
		if(settings.getBoolean(ROCK_HP3, false))
			rock_hp = 1000;
		if(settings.getBoolean(ROCK_HP4, false))
			rock_hp = 1500;
		
		//waterboy
		if(settings.getBoolean(WATERBOY_SPEEDUP1, false))
			waterboy_speedup = 1.25;
		if(settings.getBoolean(WATERBOY_SPEEDUP2, false))
			waterboy_speedup = 1.50;
		if(settings.getBoolean(WATERBOY_SPEEDUP3, false))
			waterboy_speedup = 2.00;
		
		//hoseboy
		if(settings.getBoolean(HOSEBOY_RANGE2, false))
			hoseboy_range = 2;
		if(settings.getBoolean(HOSEBOY_RANGE3, false))
			hoseboy_range = 3;
		if(settings.getBoolean(HOSEBOY_RANGE4, false))
			hoseboy_range = 4;
		
		if(settings.getBoolean(HOSEBOY_ECO1, false))
			hoseboy_drain = 6;
		if(settings.getBoolean(HOSEBOY_ECO2, false))
			hoseboy_drain = 3;
		
		//druid
		if(settings.getBoolean(DRUID_SPEEDUP1, false))
		{
			druid_speedup = 1.25;
			druid_castspeed = 1.00;
		}
		if(settings.getBoolean(DRUID_SPEEDUP2, false))
		{
			druid_speedup = 1.5;
			druid_castspeed = 0.80;
		}
		if(settings.getBoolean(DRUID_SPEEDUP3, false))
		{
			druid_speedup = 2.0;
			// Two thirds, pairing with druid_speedup 2.0 just as 0.80 pairs with 1.5.
			druid_castspeed = 2.0 / 3.0;
		}
		
		if(settings.getBoolean(DRUID_SQUIRT, false))
			druid_squirts = 2;
		
		if(settings.getBoolean(SHAMAN_RANGE2, false))
			shaman_range = 2;
		if(settings.getBoolean(SHAMAN_DURATION1, false))
			shaman_duration = 20;
		if(settings.getBoolean(SHAMAN_DURATION2, false))
			shaman_duration = 30;
		
		//chicken
		if(settings.getBoolean(CHICKEN_SPEEDUP1, false))
			chicken_speedup = 1.25;
		if(settings.getBoolean(CHICKEN_SPEEDUP2, false))
			chicken_speedup = 1.5;
		if(settings.getBoolean(CHICKEN_SPEEDUP3, false))
			chicken_speedup = 2.00;
		if(settings.getBoolean(CHICKEN_COLLECTION, false))
			chicken_pickup = 1.00;
		
		//donkey
		if(settings.getBoolean(DONKEY_SPEEDUP1, false))
			donkey_speedup = 1.5;
		if(settings.getBoolean(DONKEY_SPEEDUP2, false))
			donkey_speedup = 2.0;
		if(settings.getBoolean(DONKEY_SPEEDUP3, false))
			donkey_speedup = 4.0;
		
		if(settings.getBoolean(DONKEY_CLEVER1, false))
			donkey_waterspillage = 30;
		if(settings.getBoolean(DONKEY_CLEVER2, false))
			donkey_waterspillage = 40;
		
		//buildings
		if(settings.getBoolean(OBSERVATORY_SPEEDUP1, false))
			observatory_speedup = 1.25;
		if(settings.getBoolean(OBSERVATORY_SPEEDUP2, false))
			observatory_speedup = 1.5;
		if(settings.getBoolean(OBSERVATORY_SPEEDUP3, false))
			observatory_speedup = 2.00;
		
		if(settings.getBoolean(FIRESTATION_SPEEDUP1, false))
			firestation_speedup = 1.25;
		if(settings.getBoolean(FIRESTATION_SPEEDUP2, false))
			firestation_speedup = 1.5;
		if(settings.getBoolean(FIRESTATION_SPEEDUP3, false))
			firestation_speedup = 2.00;
		
		if(settings.getBoolean(TEMPLE_SPEEDUP1, false))
			temple_speedup = 1.25;
		if(settings.getBoolean(TEMPLE_SPEEDUP2, false))
			temple_speedup = 1.5;
		if(settings.getBoolean(TEMPLE_SPEEDUP3, false))
			temple_speedup = 2.00;
		
		if(settings.getBoolean(BARN_SPEEDUP1, false))
			barn_speedup = 1.25;
		if(settings.getBoolean(BARN_SPEEDUP2, false))
			barn_speedup = 1.5;
		if(settings.getBoolean(BARN_SPEEDUP3, false))
			barn_speedup = 2.00;
		
		if(settings.getBoolean(BUILDING_SPEEDUP1, false))
			building_speedup = 1.5;
		if(settings.getBoolean(BUILDING_SPEEDUP2, false))
			building_speedup = 2.0;
		if(settings.getBoolean(BUILDING_SPEEDUP3, false))
			building_speedup = 4.0;
		
		//building view and money
		if(settings.getBoolean(BUILDING_RANGE1, false))
			extra_viewrange = 1;
		if(settings.getBoolean(BUILDING_RANGE2, false))
			extra_viewrange = 2;
		if(settings.getBoolean(BUILDING_RANGE3, false))
			extra_viewrange = 3;

		if(settings.getBoolean(MORE_MONEY1, false))
			extra_money = 10;
		if(settings.getBoolean(MORE_MONEY2, false))
			extra_money = 20;
		if(settings.getBoolean(MORE_MONEY3, false))
			extra_money = 50;
		if(settings.getBoolean(MORE_MONEY4, false))
			extra_money = 100;
		if(settings.getBoolean(MORE_MONEY5, false))
			extra_money = 150;
		
		// Unlike the tiered values these are assigned outright, so they also return to false when
		// the flag is missing.
		extra_chicken = settings.getBoolean(EXTRA_CHICKEN, false);
		extra_donkey = settings.getBoolean(EXTRA_DONKEY, false);
	}
	
	public void setToVersion(final int value){
		// commit() writes synchronously; each setter here stores immediately instead of batching.
		settings.edit().putInt("currentVersion", value).commit();
	}
	
	public boolean isPremium(){
		return mode == GameMode.PRO;
	}
	
	public int getStarsForLevel(final int level){
		return settings.getInt("starsLevel" + level, 0);
	}
	
	public void setStarsForLevel(final int level, final int value){
		settings.edit().putInt("starsLevel" + level, value).commit();
	}
	
	public int getMaxLevel(){
		return settings.getInt("maxLevel", 0);
	}
	
	public void setMaxLevel(final int value){
		settings.edit().putInt("maxLevel", value).commit();
	}
	
	public int getXP(){
		return settings.getInt("xp", 0);
	}
	
	public void addXP(final int points){
		// Read-then-write without locking; concurrent callers can lose an increment.
		settings.edit().putInt("xp", getXP() + points).commit();
	}

	public int getMoney(){
		return settings.getInt("money", 0);
	}
	
	public void addMoney(final int amount){
		settings.edit().putInt("money", getMoney() + amount).commit();
	}
	
	/**
	 * Bar order is fixed by the order of these checks, not by the order of purchase.
	 */
	private void prepareBuildingsBar(){
		/* Crops, FS, Observ, Barn, Temple, Grass */
		final List<Class<? extends Icon>> list = new ArrayList<Class<? extends Icon>>(10);
		if(settings.getBoolean(CROPS, false))
			list.add(Icon.CropIcon.class);
		if(settings.getBoolean(FIRESTATION, false))
			list.add(Icon.FireStationIcon.class);
		if(settings.getBoolean(OBSERVATORY, false))
			list.add(Icon.ObservatoryIcon.class);
		if(settings.getBoolean(BARN, false))
			list.add(Icon.BarnIcon.class);
		if(settings.getBoolean(TEMPLE, false))
			list.add(Icon.TempleIcon.class);
		if(settings.getBoolean(GRASS, false))
			list.add(Icon.GrassIcon.class);
		
		iconList.put("buildings", list);
	}
	
	private void prepareUnitIcons(){
		/* RainCloud, Rocks */
		final List<Class<? extends Icon>> obList = new ArrayList<Class<? extends Icon>>();
				
		if(settings.getBoolean(RAINCLOUD, false))
			obList.add(Icon.RainCloudIcon.class);
		if(settings.getBoolean(ROCK, false))
			obList.add(Icon.RockIcon.class);
			
		iconList.put(OBSERVATORYKEY, obList);
			
		/* WATERBOY, HOSEBOY */
		final List<Class<? extends Icon>> fsList = new ArrayList<Class<? extends Icon>>();
			
		if(settings.getBoolean(WATERBOY, false))
			fsList.add(Icon.WaterBoyIcon.class);
		if(settings.getBoolean(HOSEBOY, false))
			fsList.add(Icon.HoseBoyIcon.class);
			
		iconList.put(FIRESTATIONKEY, fsList);
			
		/* DRUID, SHAMAN */
		final List<Class<? extends Icon>> teList = new ArrayList<Class<? extends Icon>>();
			
		if(settings.getBoolean(DRUID, false))
			teList.add(Icon.DruidIcon.class);
		if(settings.getBoolean(SHAMAN, false))
			teList.add(Icon.ShamanIcon.class);
			
		iconList.put(TEMPLEKEY, teList);
			
		/* CHICKEN, DONKEY */
		final List<Class<? extends Icon>> baList = new ArrayList<Class<? extends Icon>>();
			
		if(settings.getBoolean(CHICKEN, false))
			baList.add(Icon.ChickenIcon.class);
		if(settings.getBoolean(DONKEY, false))
			baList.add(Icon.DonkeyIcon.class);
				
		iconList.put(BARNKEY, baList);
		
	}
		
	public IconBar getBuildingsBar(final GameThread gameThread){
		// Null until loadGameData has run; unlike getBuildingIcons this does not throw.
		return new IconBar(gameThread, iconList.get("buildings"));
	}
	
	/**Fetch a list of icons for a specific building of the users preferences. ONLY useable after
	 * {@link #loadGameData()}.
	 * @param buildingKey
	 * @return a not null list of icons
	 */
	public List<Class<? extends Icon>> getIconsForBuilding(final String buildingKey){
		final List<Class<? extends Icon>> list = iconList.get(buildingKey);
		// A building key with no entry means loadGameData has not run; an entry with no unlocked
		// icons is an empty list, not null.
		if(list == null)
			throw new RuntimeException("Building '" + buildingKey + "' is not loaded yet!");
		return list;
	}
	
	/**Fetch the list of buildings on the building-bar. ONLY useable after
	 * {@link #loadGameData()}.
	 * @return a not null list of icons
	 */
	public List<Class<? extends Icon>> getBuildingIcons(){
		final List<Class<? extends Icon>> list = iconList.get("buildings");
		if(list == null)
			throw new RuntimeException("Buildings are not loaded yet!");
		return list;
	}
	
	/**Check if an upgrade was bought by the user
	 * @param key Unique identifyer of the upgrade, as string
	 * @return True if the user has bought the desired upgrade, false otherwise
	 */
	public boolean gotUpgrade(final String key){
		return settings.getBoolean(key, false);
	}
	
	/**Add an upgrade to this users possessions in Preferences.
	 * @param key Unique identifier of the upgrade
	 */
	public void unlockUpgrade(final String key){
		settings.edit().putBoolean(key, true).commit();
	}
	
	/**This method removes an upgrade from the users ownership.
	 * Please also note that there is no test for the upgrade to be unlocked. If not in the users'
	 * preferences, this method will add the upgrade
	 * @param key Unique identifier of the upgrade which is to be locked again
	 */
	public void lockUpgrade(final String key){
		settings.edit().putBoolean(key,false).commit();
	}
	
	public boolean gotReq(String key){
		return settings.getBoolean(key, false);
	}
	
	/**
	 * @return True if the app already asked for a rating
	 */
	public boolean hasAskedForRating(){
		return settings.getBoolean("askedForRating", false);
	}
	
	/**
	 * Set this in Preferences
	 */
	public void askedForRating(){
		settings.edit().putBoolean("askedForRating", true).commit();
	}
	
	/**
	 * @return True if the upgrade from the free version to the pro version happened
	 */
	public boolean hasUpdatedFromFree(){
		return settings.getBoolean("hasUpdatedFromFree", false);
	}
	
	/**
	 * Set this in Preferences
	 */
	public void updatedFromFree(){
		settings.edit().putBoolean("hasUpdatedFromFree", true).commit();
	}
	
	
	/**
	 * clears all data, as a new player would have.
	 */
	public void resetSettings() {
		// clear() and the "initial" flag are two commits, so an interruption between them leaves
		// empty prefs, which still read "initial" as true by default.
		settings.edit().clear().commit();
		
		//we were just born!
		settings.edit().putBoolean("initial", true).commit();
		 
		// DANGER UGLY-Code!
		waterboy_speedup	= 1.00;
		firestation_speedup	= 1.00; 
		observatory_speedup	= 1.00; 
		temple_speedup		= 1.00;
		barn_speedup		= 1.00; 
		building_speedup	= 1.00; 
		chicken_speedup		= 1.00;
		chicken_pickup		= 0.8;
		donkey_speedup		= 1.00;
		druid_speedup		= 1.00;
		druid_castspeed		= 1.00; 
		hoseboy_range		= 1;
		hoseboy_drain		= 10;
		shaman_range		= 1;
		shaman_duration		= 10;
		donkey_waterspillage= 20;
		druid_squirts		= 1;
		extra_money			= 0;
		extra_viewrange		= 0;
		rock_hp				= 250;
		
		// -1 means no version is written, so the next start sees version 0 and runs the upgrade
		// path from 0.
		initialValues(-1);
	}
	
	/**
	 * Marks setup as done and grants the starter crops, observatory and raincloud in one commit.
	 */
	private void initialValues(int currentVersion) {

		//no longer initial; unlock all initial features
		settings.edit().putBoolean("initial", false)
				.putBoolean(CROPS, true)
				.putBoolean(OBSERVATORY, true)
				.putBoolean(RAINCLOUD, true).commit();
		
		//set to current version
		if(currentVersion != -1)
			setToVersion(currentVersion);
	}
	
	/**
	 * This method will setup the different listings of upgrades, for example,
	 * make the buildings-bar available, and load the unit-enhancements.
	 * DO NOT change while game is running!
	 */
	public void loadGameData(){
		// Order does not matter between these three, but all must run before any getter that reads
		// iconList or the static unit fields.
		prepareBuildingsBar();
		prepareUnitIcons();
		prepareUnitData();
	}

	public static enum GameMode{
		FREE,
		PRO
	}

	public Bundle getPrefsAsBundle() {
		Bundle bundle = new Bundle();
		for(Map.Entry<String,?> entry : settings.getAll().entrySet()){
			// Skipped so that exporting settings never carries the rating prompt state.
			if(entry.getKey().equals("askedForRating"))
			   continue;//ignore!
			
			
			// Only int and boolean values are exported; any other stored type is logged and
			// dropped.
			if(entry.getValue() instanceof Integer)
				bundle.putInt(entry.getKey(), (Integer) entry.getValue());
			else if(entry.getValue() instanceof Boolean)
				bundle.putBoolean(entry.getKey(), (Boolean) entry.getValue());
			else
				Log.w("ABC", "found unknown class: '"+ entry.getValue().getClass() +"' for " + entry.getKey());
		}
		return bundle;
	}

	public void processFreeBundle(Bundle bundle) {
		final SharedPreferences.Editor edit = settings.edit();
		
		// Merges imported values so the local player never loses progress: ints only increase,
		// booleans only go from false to true.
		for(String key : bundle.keySet()){
			//first test for int!
			int intRes = bundle.getInt(key, -11);
			// -11 is the sentinel for "not an int". A boolean entry reads as -11 and falls
			// through, and an int that really equals -11 is treated as a boolean and ignored.
			if(intRes != -11){
				//replace only with bigger value
				if(intRes > settings.getInt(key, Integer.MIN_VALUE))
					edit.putInt(key, intRes);
				else
					Log.d("ABC", String.format("did not replace key '%s' as %d !> %d", key, intRes, settings.getInt(key, Integer.MIN_VALUE)));
			}else{
				//test for true!
				boolean boolRes = bundle.getBoolean(key, false);
				// A false value in the bundle is never written, so an import cannot lock an
				// upgrade.
				if(boolRes)
					//replace only if not already true
					if(!settings.getBoolean(key, false))
						edit.putBoolean(key, true);
					else
						Log.d("ABC", String.format("did not replace key '%s' as %s !> %s", key, boolRes, settings.getBoolean(key, false)));
			}
		}
		
		// All merged keys are written together in one commit.
		edit.commit();
	}
}

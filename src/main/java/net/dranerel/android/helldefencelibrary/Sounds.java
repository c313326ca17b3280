package net.dranerel.android.helldefencelibrary;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.preference.PreferenceManager;

/**
 * Singleton Class for all kinds of sounds
 * 
 * on call to getSounds() always returns the same instance, if it has been
 * initialized before.
 * 
 * 
 */
public class Sounds {

	/**
	 * Singleton class needs to store reference to context in which the class
	 * was instantiated first
	 */
	private Context mContext;

	private boolean mute;

	private AudioManager mAudioManager;
	private SoundPool soundPool;

	public static int COIN;
	public static int CLICK;
	public static int PUT_OUT;
	public static int ERROR;

	private static Sounds instance;

	/**
	 * Singleton class: get the _one_ instance, which must have been created
	 * by initialiseSounds() before
	 */
	public static Sounds getSounds() {
		// Access requires a prior initialiseSounds call.
		if (instance == null)
			throw new NullPointerException("Sound has not been initialsied yet");
		return instance;
	}

	/**
	 * Initialise sound, checks if sound is enabled
	 * 
	 * @param c
	 */
	public static void initialiseSounds(Context c) {
		if (instance == null)
			instance = new Sounds(c);
		// Mute is re-read from preferences on every call, with sound off when the setting has
		// never been stored.
		instance.setMute(!PreferenceManager.getDefaultSharedPreferences(c)
				.getBoolean("sound_enabled", false));
	}

	/**
	 * Singleton class: do not call the constructor. Call initialiseSounds()
	 * and getSounds() instead, that will ensure that there is only one
	 * instance of sound.
	 * 
	 * @param context
	 */
	private Sounds(Context context) {
		mContext = context;
		mAudioManager = (AudioManager) mContext
				.getSystemService(Context.AUDIO_SERVICE);

		// At most 3 sounds play at once; further plays may cut off others.
		soundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);

		// Load the different sounds
		COIN = soundPool.load(mContext, R.raw.coin, 1);
		CLICK = soundPool.load(mContext, R.raw.click, 1);
		PUT_OUT = soundPool.load(mContext, R.raw.put_out, 1);
		ERROR = soundPool.load(mContext, R.raw.error, 1);
	}

	/**
	 * Play the sound with the corresponding ID
	 * 
	 * @param ID
	 */
	public void play(int ID) {
		if (mute)
			return;

		// Volume settings
		float actualVolume = mAudioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		float maxVolume = mAudioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Scales playback by the current music-stream volume, e.g. level 5 of 15 plays at about
		// 0.33.
		float volume = actualVolume / maxVolume;

		// Sound is Played
		soundPool.play(ID, volume, volume, 1, 0, 1f);
	}

	/**
	 * Set mute
	 * 
	 * @param mute
	 */
	public void setMute(boolean mute) {
		this.mute = mute;
	}
}

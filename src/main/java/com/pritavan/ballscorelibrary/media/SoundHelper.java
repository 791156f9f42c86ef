package com.pritavan.ballscorelibrary.media;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

import com.pritavan.ballscorelibrary.R;
import com.pritavan.ballscorelibrary.utils.SettingsHelper;

/**
 * Loads each sound in mSoundArray into a SoundPool once, at construction, and plays it by the
 * public ids below.
 */
public class SoundHelper {

    private static final String TAG = "SoundHelper";

    // The ids of all available sounds.
    public static final int SOUND_HIT_WALL_ID = 1;
    public static final int SOUND_HIT_SLASH_ID = 2;

    // Maps each sound id to its raw resource.
    private final int[][] mSoundArray = {{SOUND_HIT_WALL_ID, R.raw.short_sound_1},
            {SOUND_HIT_SLASH_ID, R.raw.short_sound_2} };

    private final AudioManager mAudioManager;
    private final SoundPool mSoundPool;
    private final SparseIntArray mSoundPoolMap;
    private final Context mContext;

    public SoundHelper(Context context) {
        // AudioManager audio settings for adjusting the volume
        mContext = context;
        mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);

        // Creating a SoundPool of at most 4 sounds playing at a time
        mSoundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
        mSoundPoolMap = new SparseIntArray();

        // Go load all the sounds with the help of the mSoundArray!
        loadAllSoundsToCache();
    }

    // Loads every sound of the mSoundArray into the SoundPool
    private void loadAllSoundsToCache() {
        for(int[] sound : mSoundArray) {
            // Key is our sound id, value is the SoundPool sample id; loading is asynchronous, so a
            // play right after construction may be silent.
            mSoundPoolMap.put(sound[0], mSoundPool.load(mContext, sound[1], 1));
        }
    }

    public void playSound(int soundId) {
        // Ids not listed in mSoundArray are ignored, as is every call while the sound setting is
        // off.
        if(SettingsHelper.isSoundSettingOn(mContext) && isSoundInMap(soundId)) {
            // FloatValue for volume calculation (current volume level divided by maximum volume level)
            float curVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            float maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // Scales playback to the music stream volume, e.g. 6 of 15 gives 0.4; float operands
            // avoid integer division.
            float playVolume = curVolume / maxVolume;

            // this plays the sound!
            mSoundPool.play(mSoundPoolMap.get(soundId), playVolume, playVolume, 1, 0, 1);
        }
    }

    private boolean isSoundInMap(int soundId) {
        boolean isSoundInMap= false;
        for(int[] sound : mSoundArray) {
            if(sound[0] == soundId) {
                isSoundInMap = true;
                break;
            }
        }
        return isSoundInMap;
    }
}

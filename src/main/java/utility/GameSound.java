/*
 * Loads a fixed set of game sound effects into one SoundPool and plays them by sample ID when the
 * sound preference is on. getInstance creates a single shared instance on first call, and its
 * constructor fills the public static ID fields with the IDs returned by load. Callers pass one of
 * those fields to sound(). The fields hold 0 until getInstance has run once, so it must be called
 * before they are used.
 */
package utility;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;

import com.dorlario.okey.R;

public class GameSound {

    /**
     * Each of these IDs stays 0 until the constructor assigns the sample ID that SoundPool.load
     * returns.
     */
    public static int cardPick = 0;
    public static int magicChestFull = 0;
    public static int CoinCollection = 0;
    public static int buttonClick = 0;
    public static int winner = 0;
    public static int PopupOpen = 0;
    public static int LevelUp = 0;
    public static int LeagueUP = 0;
    public static int SpinnerSound = 0;
    private static GameSound gameSound;
    private SoundPool soundPool;

    private GameSound(Context context) {

        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();

        soundPool = (new SoundPool.Builder())
                .setAudioAttributes(audioAttributes)
                .setMaxStreams(12)
                .build();

        cardPick = soundPool.load(context, R.raw.sound_tilethrow_, 1);
        magicChestFull = soundPool.load(context, R.raw.souond_magicboxfull, 1);
        CoinCollection = soundPool.load(context, R.raw.sound_coincollection, 1);
        buttonClick = soundPool.load(context, R.raw.sound_buttonclick, 1);
        winner = soundPool.load(context, R.raw.sound_gamewinner, 1);
        PopupOpen = soundPool.load(context, R.raw.sound_popup_open, 1);
        LevelUp = soundPool.load(context, R.raw.sound_level_up, 1);
        SpinnerSound = soundPool.load(context, R.raw.sound_spiner, 1);
        LeagueUP = soundPool.load(context, R.raw.sound_leagueup, 1);
    }

    /**
     * Only the first call's context is used to load sounds; later calls return the existing
     * instance and ignore their argument.
     */
    public static GameSound getInstance(Context context) {
        if (gameSound == null) {
            gameSound = new GameSound(context);
        }
        return gameSound;
    }

    public void sound(int resourceId) {
        try {
            if (GamePreferences.getSound()) {
                // Plays at full volume on both channels, with priority 1, no looping (0) and
                // normal rate (1).
                soundPool.play(resourceId, 1, 1, 1, 0, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

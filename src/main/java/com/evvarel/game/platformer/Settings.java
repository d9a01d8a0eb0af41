/*
 * Keeps the game's user options in libGDX Preferences under "platformer_settings". The constructor
 * calls load, which on the first run seeds defaults and a random UUID user id and flushes them,
 * then copies every stored value into the fields. Callers change the public fields, and the music
 * volume through its accessors, then call save to write them back and flush.
 */
package com.evvarel.game.platformer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import java.util.UUID;

public class Settings
{
    public boolean borderless;
    public boolean fullscreen;
    public float sfxVolume = .75f;
    private float musicVolume = .5f;
    public boolean useShadows = true;
    public float buttonSize = 230;
    /**
     * Filled from the stored "userid" key, which is written only on the first run because save
     * does not write it.
     */
    public String userid = "";
    public int rateState = 0;

    /**
     * Used here only to ask for the platform when choosing the shadow default.
     */
    private PlatformerGame game;
    private Preferences prefs;


    public Settings(final PlatformerGame game)
    {
        this.game = game;
        prefs = Gdx.app.getPreferences("platformer_settings");
        load();
    }


    public void load()
    {
        // getString returns an empty string for a missing key, so the seeding below is skipped
        // only after an earlier first run has stored "y".
        if (prefs.getString("init").equalsIgnoreCase("y")) System.out.println("Settings already present on this system");
        else
        {
            prefs.putString("init", "y");
            prefs.putString("userid", UUID.randomUUID().toString());
            prefs.putInteger("ratestate", 0);
            prefs.putFloat("sfxVolume", .75f);
            prefs.putFloat("musicVolume", .5f);
            prefs.putFloat("buttonSize", 240);
            prefs.putBoolean("borderless", false);
            prefs.putBoolean("fullscreen", false);
            // Shadows default to on only for the Steam platform.
            if (game.getPlatform() == Globals.PLATFORM_STEAM)
                prefs.putBoolean("useShadows", true);
            else prefs.putBoolean("useShadows", false);

            // Flushing here persists the "init" marker, so the next launch takes the first branch
            // instead of reseeding.
            prefs.flush();
            System.out.println("Setting first start default values");
        }

        // Both branches reach these reads, so the field initialisers above are always replaced by
        // the stored values.
        fullscreen = prefs.getBoolean("fullscreen");
        borderless = prefs.getBoolean("borderless");
        rateState = prefs.getInteger("ratestate");
        sfxVolume = prefs.getFloat("sfxVolume");
        buttonSize = prefs.getFloat("buttonSize");
        musicVolume = prefs.getFloat("musicVolume");
        useShadows = prefs.getBoolean("useShadows");
        userid = prefs.getString("userid");
    }


    public void save()
    {
        prefs.putInteger("ratestate", rateState);
        prefs.putFloat("buttonSize", buttonSize);
        prefs.putFloat("sfxVolume", sfxVolume);
        prefs.putFloat("musicVolume", musicVolume);
        prefs.putBoolean("useShadows", useShadows);
        prefs.putBoolean("borderless", borderless);
        prefs.putBoolean("fullscreen", fullscreen);
        prefs.flush();
    }


    public float getMusicVolume()
    {
        return musicVolume;
    }


    public void setMusicVolume(float value)
    {
        musicVolume = value;
    }

}

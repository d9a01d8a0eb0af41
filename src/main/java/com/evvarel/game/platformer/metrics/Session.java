/*
 * Collects per-session play metrics. The update methods bump counters, each death is stored
 * locally and reported at once through the Reporter, and reportSession sends the accumulated
 * totals. Death times and play time are both measured from startTime, which the constructor sets.
 */
package com.evvarel.game.platformer.metrics;

import com.evvarel.game.platformer.PlatformerGame;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

public class Session {
	
	public String id;
	public long startTime;
	/**
	 * reportSession uses only the count of this list; each entry is already sent when updateDeaths
	 * adds it.
	 */
	public Array<Death> deaths;
	public int lastlevel;
	public int levelscomplete;
	public int newlevels;
	public int videosaccepted;
	public int videosdenied;
	public int gemshopvisits;
	public int gemshopuses;
	public int cashshopvisits;
	public int cashshopuses;
	
	public Reporter reporter;
	
	/**
	 * Initialise metric class for current session
	 * @param id unique identifier
	 */
	public Session(String id, PlatformerGame game) {
        // game must be assigned, since updateDeaths and reportSession read progress from it.
        this.game = game;
		this.id = id;
		reporter = new Reporter(game);
		startTime = System.currentTimeMillis();
		lastlevel = 0;
		levelscomplete = 0;
		newlevels = 0;
		deaths = new Array<Death>();
	}
	
	
	/**
	 * This id is the death id sent as deathid, separate from the session id in this.id; the level
	 * comes from current progress, and time is milliseconds since startTime.
	 */
	public void updateDeaths(Vector2 coord, int id) {
		Death d = new Death(coord,game.progress.level,System.currentTimeMillis()-startTime);
		deaths.add(d);
		reporter.sendDeathReport(this.id, coord.x, coord.y, d.level, d.time, id);
	}
	
	public void updateLastLevel(int level) {
		lastlevel = level;
	}
	
	public void updateNrOfLevelsComplete(boolean newLevel) {
		levelscomplete++;
		if (newLevel) newlevels++;
	}
	
	public void updateGemShopVisits() {
		gemshopvisits++;
	}

    public void updateCashShopVisits() {
        cashshopvisits++;
    }

	
	public void updateGemShopUses() {
		gemshopuses++;
	}

    public void updateCashShopUses() {
        cashshopuses++;
    }

	
	public void updateVideoMetric(boolean accept) { //keep track if video is accepted/declined
		if (accept) videosaccepted++;
		else videosdenied++;
	}
	
	/**
	 * Computes the session play time and death count and sends the session report
	 */
	public void reportSession() {

        // Integer division truncates, so 125900 ms becomes 125 seconds.
        long playtime = (System.currentTimeMillis()-startTime)/1000L; //ms to secs
        int nrdeaths=deaths.size;
		// Lives are read from progress at report time; this class does not count them.
		reporter.sendSessionReport(id, (int) playtime, lastlevel, levelscomplete, newlevels, gemshopvisits, gemshopuses,
				cashshopvisits, cashshopuses, videosdenied, videosaccepted, nrdeaths, game.progress.lives);

	}
	
	
	
		/**
		 * Holds one death: its position, its level, and how many milliseconds into the session it
		 * happened.
		 */
		class Death {
		
		Vector2 pos;
		int level;
		long time;
		
		public Death(Vector2 p, int l, long t) {
			pos = p; 
			level = l;
			time = t;
		}
		
		
	}

    private PlatformerGame game;

}

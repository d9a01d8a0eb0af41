/*
 * Plays a list of internal music files one after another, with a background thread that wakes
 * every sleepTime ms to drive fades and the gap between tracks. The play methods load a track in
 * the calling thread, set the state and call start(). From then on run() raises the volume in
 * FADE_IN, lowers it in FADE_OUT, and once a track has stopped or finished counts up to pauseTime
 * before loading the next one with a fade-in. The current Music, the state and the timers are
 * shared by both threads.
 */
package com.evvarel.game.platformer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;

public class MusicManager implements Runnable {

	private Thread ctrlThread;
	private String[] playList;
	private int currentIndex;
	private Music currentMusic;
	private PlatformerGame game;
	private long pauseTime, pauseTimer, sleepTime, fadeinTime, fadeinTimer, fadeOutTime, fadeOutTimer;
	private boolean running = false;
	private float defaultVolumeLevel;

	private static final int PLAY = 0;
	private static final int FADE_IN = 1;
	private static final int FADE_OUT = 2;
	private static final int STOPPED = 3;
	private int state;

	public MusicManager(PlatformerGame game, long pauseTime, long fadeinTime) {
		this.game = game;
		this.pauseTime = pauseTime;
		this.fadeinTime = fadeinTime;
		currentIndex = 0;
		pauseTimer = 0;
		fadeinTimer = 0;
		fadeOutTimer = 0;
		sleepTime = 3000;
		state = STOPPED;
		ctrlThread = new Thread(this);
	}

	public void randomizeCurrentPlaylist() {
		String[] randomList = new String[playList.length];
		Array<Integer> takenIndices = new Array<Integer>();
		for (int i = 0; i < randomList.length; i++) {
			int nextIndex;
			do {
				// MathUtils.random(int) is inclusive, so indices 0 to length-1 are drawn, and any
				// draw already in takenIndices is drawn again.
				nextIndex = MathUtils.random(playList.length - 1);
			} while (takenIndices.contains(nextIndex, true));
			takenIndices.add(nextIndex);
			randomList[i] = playList[nextIndex];
		}
		playList = randomList;
	}

	public void start() {
		// The running flag lets every play method call start() again, since a Java Thread object
		// may be started only once.
		if (!running) {
			running = true;
			ctrlThread.start();
		}
	}

	private void playNext() {
		pauseTimer = 0;
		currentIndex++;
		if (currentIndex >= playList.length) {
			// Loop
			currentIndex = 0;
		}
		unLoad();
		setCurrentMusic(Gdx.audio.newMusic(Gdx.files.internal(playList[currentIndex])));
		getCurrentMusic().setVolume(game.settings.getMusicVolume());
		state = PLAY;
		getCurrentMusic().play();
		start();
	}

	private void playNextFadeIn() throws Exception {
		pauseTimer = 0;
		currentIndex++;
		if (currentIndex >= playList.length) {
			// Loop
			currentIndex = 0;
		}

		// Example with three tracks: index 2 steps to 3 and wraps to 0; the old track is then
		// stopped here and disposed in setCurrentMusic.
		unLoad();
		setCurrentMusic(Gdx.audio.newMusic(Gdx.files.internal(playList[currentIndex])));

		startFadeIn();
		getCurrentMusic().play();
		start();
	}

	public void updateVolume(float vol) {
		// Fades in run() scale this stored level, not the settings volume used by the non-fading
		// play methods.
		this.defaultVolumeLevel = vol;
		if (this.getCurrentMusic() != null) this.getCurrentMusic().setVolume(vol);
	}

	public void playFirst() {
		reset();
		setCurrentMusic(Gdx.audio.newMusic(Gdx.files.internal(playList[currentIndex])));
		getCurrentMusic().setVolume(game.settings.getMusicVolume());
		state = PLAY;
		getCurrentMusic().play();
		start();
	}

	public void play(int i) {
		// reset() leaves currentIndex at 0 rather than i, so the next track run() advances to is
		// index 1.
		reset();
		setCurrentMusic(Gdx.audio.newMusic(Gdx.files.internal(playList[i])));
		getCurrentMusic().setVolume(game.settings.getMusicVolume());
		state = PLAY;
		getCurrentMusic().play();
		start();
	}

	public void playFirstFadeIn() {
		System.out.println("Play first fade in");
		reset();
		setCurrentMusic(Gdx.audio.newMusic(Gdx.files.internal(playList[currentIndex])));
		startFadeIn();
		getCurrentMusic().play();
		start();
	}

	public void playFirstRandomFadeIn() {
		reset();
		randomizeCurrentPlaylist();
		setCurrentMusic(Gdx.audio.newMusic(Gdx.files.internal(playList[currentIndex])));
		startFadeIn();
		getCurrentMusic().play();
		start();
	}

	private void unLoad() {
		System.out.println("Unload music");
		if (getCurrentMusic() != null) {
			getCurrentMusic().stop();
		}
	}

	public void reset() {
		System.out.println("Reset music");
		if (getCurrentMusic() != null) {
			System.out.println("Stopping music");
			getCurrentMusic().stop();
		}
		pauseTimer = 0;
		currentIndex = 0;
	}

	public String[] getPlayList() {
		return playList;
	}

	public void setPlayList(String[] playList) {
		this.playList = playList;
	}

	public synchronized Music getCurrentMusic() {
		return currentMusic;
	}

	public synchronized void setCurrentMusic(Music newMusic) {
		System.out.println("Set current music");
		// The previous Music is disposed, so a reference taken earlier from getCurrentMusic is not
		// usable after a replacement.
		if (this.currentMusic != null) {
			this.currentMusic.stop();
			this.currentMusic.dispose();
		}
		this.currentMusic = newMusic;
	}

	public float getPauseTime() {
		return pauseTime;
	}

	public void setPauseTime(long pauseTime) {
		this.pauseTime = pauseTime;
	}

	/**
	 * The loop sees running == false only once the current wait ends, up to sleepTime ms later,
	 * and then stops without touching the track.
	 */
	public void dispose() {
		if (getCurrentMusic() != null) {
			getCurrentMusic().stop();
			getCurrentMusic().dispose();
		}
		running = false;
	}

	public synchronized void idle() {
		try {
			// A timed wait releases the lock until sleepTime ms pass or wakeEarly() notifies.
			this.wait(sleepTime);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	public synchronized void wakeEarly() {
		this.notifyAll();
	}

	public void run() {
		while (running) {
			// Sleep
			idle();
			if (!running) break;
			try {
				if (state == STOPPED || !getCurrentMusic().isPlaying()) {
					// Count time
					pauseTimer += sleepTime;
					// check timer
					if (pauseTimer >= pauseTime) {

						// Get next track
						playNextFadeIn();
					}
				} else if (state == FADE_IN) {
					// Fading in values
					fadeinTimer += sleepTime;
					// Example: fadeinTime 2000 at 100 ms ticks takes 20 ticks of 5 percent each;
					// with fadeinTime 0 the division gives infinity, which min clamps to full
					// volume.
					getCurrentMusic().setVolume(defaultVolumeLevel * Math.min(1f, (float) fadeinTimer / fadeinTime));
					if (fadeinTimer >= fadeinTime) {
						state = PLAY;
						sleepTime = 5000;
						fadeinTimer = 0;
					}
				} else if (state == FADE_OUT) {
					fadeOutTimer += sleepTime;
					getCurrentMusic().setVolume(defaultVolumeLevel * Math.max(0f, 1f - (float) fadeOutTimer / fadeOutTime));
					if (fadeOutTimer >= fadeOutTime) {
						getCurrentMusic().setVolume(0f);
						// Reaching STOPPED hands the next tick to the pause branch, which later
						// loads the following track.
						state = STOPPED;
						sleepTime = 5000;
						fadeOutTimer = 0;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void startFadeIn() {
		state = FADE_IN;
		sleepTime = 100;
		// Every caller runs this before play(), so the track starts silent.
		if (this.getCurrentMusic() != null) this.getCurrentMusic().setVolume(0f);
		wakeEarly();
	}

	public void fadeOutCurrent(long fadeOutTime) {
		System.out.println("FO current:" + fadeOutTime);
		// When already stopped there is nothing to fade, so only the gap before the next track
		// restarts.
		if (state == STOPPED) pauseTimer = 0;
		else {
			System.out.println("FO current not stopped");
			state = FADE_OUT;
			sleepTime = 100;
			fadeOutTimer = 0;
			this.fadeOutTime = fadeOutTime;
			// Starts the 100 ms ticks now instead of after the remaining wait, which can be up to
			// 5000 ms.
			wakeEarly();
		}
	}
}

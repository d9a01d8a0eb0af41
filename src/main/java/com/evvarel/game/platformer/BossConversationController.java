package com.evvarel.game.platformer;

import com.evvarel.game.platformer.controller.ControllerManager;
import com.evvarel.game.platformer.gameobjects.Entity;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;

/**
 * Takes the input while a boss talks. A BossSensor's touch sets it up and
 * UIStage.startBossConversation shows the first line once the label is in; each tap shows the
 * next. After the last line UIStage.endBossConversation slides the label out and calls
 * endConversation, which starts the fight.
 */
public class BossConversationController extends InputAdapter {
	// The game's lines are missing, so every start stage shows this many placeholder lines.
	private static final int LINES = 2;

	private PlatformerGame game;
	private int level;
	private int startStage;
	private Entity boss;
	private int line;
	private boolean ending;

	public BossConversationController(PlatformerGame game) {
		this.game = game;
	}

	public void init(int level, int startStage, Entity boss) {
		this.level = level;
		this.startStage = startStage;
		this.boss = boss;
		line = 0;
		ending = false;
	}

	/**
	 * Shows the next line, or after the last one closes the conversation once.
	 */
	public void advance() {
		if (line < LINES) {
			line++;
			game.gameWorldScreen.getUiStage().updateConversation("Boss - level " + level + ", stage " + startStage + ": line " + line + " of " + LINES);
		} else if (!ending) {
			ending = true;
			game.gameWorldScreen.getUiStage().endBossConversation();
		}
	}

	/**
	 * Gives the input back to gameplay and wakes the boss's AI.
	 */
	public void endConversation() {
		Gdx.input.setInputProcessor(game.gameWorldScreen.getGamePlayCtrl());
		if (game.getCtrlManager() != null) game.getCtrlManager().setState(ControllerManager.MOVEMENT);
		boss.getAI().activate();
	}

	// Taps and keys count once the first line is showing.
	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		if (line > 0) advance();
		return true;
	}

	@Override
	public boolean keyDown(int keycode) {
		if (line > 0) advance();
		return true;
	}
}

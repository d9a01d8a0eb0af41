package com.evvarel.game.platformer;

import com.evvarel.game.platformer.controller.ControllerManager;
import com.evvarel.game.platformer.gameobjects.Fairy;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;

/**
 * Takes the input while the player talks to a fairy. The fairy's touch sets it up and
 * UIStage.startConversation shows the first line once the label is in; each tap shows the next.
 * After the last line UIStage.endConversation slides the label out and calls endConversation.
 */
public class ConversationController extends InputAdapter {
	// The game's lines are missing, so every start stage shows this many placeholder lines.
	private static final int LINES = 2;

	protected PlatformerGame game;
	private int level;
	private int startStage;
	private Fairy fairy;
	private int line;
	private boolean ending;

	public ConversationController(PlatformerGame game) {
		this.game = game;
	}

	public void init(int level, int startStage, Fairy fairy) {
		start(level, startStage);
		this.fairy = fairy;
	}

	protected void start(int level, int startStage) {
		this.level = level;
		this.startStage = startStage;
		line = 0;
		ending = false;
	}

	/**
	 * Shows the next line, or after the last one closes the conversation once.
	 */
	public void advance() {
		if (line < LINES) {
			line++;
			game.gameWorldScreen.getUiStage().updateConversation(speaker() + " - level " + level + ", stage " + startStage + ": line " + line + " of " + LINES);
		} else if (!ending) {
			ending = true;
			close();
		}
	}

	protected String speaker() {
		return "Fairy";
	}

	protected void close() {
		game.gameWorldScreen.getUiStage().endConversation();
	}

	/**
	 * Gives the input back to gameplay; the fairy then fades out over its deathMaxTime.
	 */
	public void endConversation() {
		giveBackInput();
		fairy.onDestroy();
	}

	protected void giveBackInput() {
		Gdx.input.setInputProcessor(game.gameWorldScreen.getGamePlayCtrl());
		if (game.getCtrlManager() != null) game.getCtrlManager().setState(ControllerManager.MOVEMENT);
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

package com.evvarel.game.platformer;

import com.evvarel.game.platformer.gameobjects.Entity;

/**
 * Takes the input while a boss talks. A BossSensor's touch sets it up and
 * UIStage.startBossConversation shows the first line once the label is in; each tap shows the
 * next. After the last line UIStage.endBossConversation slides the label out and calls
 * endConversation, which starts the fight.
 */
public class BossConversationController extends ConversationController {
	private Entity boss;

	public BossConversationController(PlatformerGame game) {
		super(game);
	}

	public void init(int level, int startStage, Entity boss) {
		start(level, startStage);
		this.boss = boss;
	}

	@Override
	protected String speaker() {
		return "Boss";
	}

	@Override
	protected void close() {
		game.gameWorldScreen.getUiStage().endBossConversation();
	}

	/**
	 * Gives the input back to gameplay and wakes the boss's AI.
	 */
	@Override
	public void endConversation() {
		giveBackInput();
		boss.getAI().activate();
	}
}

/*
 * Checks QuestManager's rules for which offers a start makes and how the daily quest counts
 * progress, by calling QuestManager directly. restart builds a fresh QuestManager from the
 * platformer_quests preferences, the way a later start would. earlier moves a stored time back so
 * a start behaves as if an hour or a day had passed, and restartWith writes a literal quest record
 * before rebuilding. categories joins the offered quests' categories, where 1, 2 and 3 are the
 * login bonus, video and daily quest.
 */
package com.evvarel.game.platformer.menu;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.evvarel.game.platformer.PlatformerGame;
import com.evvarel.game.platformer.Quest;
import com.evvarel.game.platformer.QuestManager;
import com.evvarel.game.platformer.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Quest days: what a start offers after what was taken before, and how the daily quest completes. */
@RunWith(RobolectricTestRunner.class)
public class QuestRulesTest {

    /**
     * In milliseconds, to match the times stored in the quest preferences.
     */
    private static final long HOUR = 1000L * 60 * 60;
    private static final long DAY = 24 * HOUR;

    /**
     * Once all three offers are collected, none is offered again at once. The video comes back
     * after an hour, and the login bonus and daily quest after a day.
     */
    @Test
    public void collectedOffersComeBackOnlyAfterTheirCooldown() throws Exception {
        PlatformerGame game = TestApp.startToMenu().game();
        QuestManager quests = game.questManager;
        quests.acceptLoginBonus();
        quests.collectLoginBonus();
        quests.acceptDailyVideo();
        quests.completeDailyVideo();
        quests.collectDailyVideo();
        finishDailyQuest(quests);

        // An empty string means this start offers no quest.
        assertEquals("", categories(restart(game)));
        earlier("lastvideo", HOUR);
        assertEquals("2", categories(restart(game)));
        earlier("lastlogin", DAY);
        earlier("lastdaily", DAY);
        assertEquals("123", categories(restart(game)));
    }

    /**
     * A login bonus that was accepted but not collected stays a single COMPLETE entry after
     * restart. Neither it nor the still-open video offer stops a new daily quest once the daily
     * cooldown has passed.
     */
    @Test
    public void anOfferNotYetCollectedStaysSingleAndHoldsNoOtherBack() throws Exception {
        PlatformerGame game = TestApp.startToMenu().game();
        QuestManager quests = game.questManager;
        quests.acceptLoginBonus();
        finishDailyQuest(quests);
        earlier("lastdaily", DAY);

        quests = restart(game);
        assertEquals("123", categories(quests));
        assertEquals(QuestManager.COMPLETE, quests.getQuests().first().state);

        // The video offer, still open, likewise holds back no new daily quest.
        finishDailyQuest(quests);
        earlier("lastdaily", DAY);
        assertEquals("123", categories(restart(game)));
    }

    @Test
    public void dailyQuestCountsOnlyWhileCurrentAndStaysCompleteAfterRestart() throws Exception {
        PlatformerGame game = TestApp.startToMenu().game();
        // An offered bee quest: defeats count only once it is accepted, and only bees.
        QuestManager quests = restartWith(game, "3,15,0,0,3;");
        // The record is offered but not yet accepted, so this bee defeat leaves progress at 0.
        quests.updateEnemyDefeated("bee");
        assertEquals(0, quests.getQuests().first().progress);
        quests = restartWith(game, "3,15,13,1,3;");
        quests.updateEnemyDefeated("ice_mushroom");
        quests.updateEnemyDefeated("bee");
        // Starting from the stored 13, the result of 14 shows that the ice mushroom did not count
        // and the bee did.
        assertEquals(14, quests.getQuests().first().progress);
        quests.updateEnemyDefeated("ice_bee");
        // Read after a restart, so the completion reached by the ice bee must have been saved, not
        // only held in memory.
        assertEquals(QuestManager.COMPLETE, restart(game).getQuests().first().state);

        // Three stars on a level; two stars or more on three levels.
        quests = restartWith(game, "3,1,0,1,0;");
        quests.updateLevelComplete(4, 2);
        assertEquals(QuestManager.CURRENT, quests.getQuests().first().state);
        // Two stars on level 4 left the quest CURRENT; three stars on the same level complete it.
        quests.updateLevelComplete(4, 3);
        assertEquals(QuestManager.COMPLETE, restart(game).getQuests().first().state);
        quests = restartWith(game, "3,3,1,1,1;");
        quests.updateLevelComplete(5, 1);
        quests.updateLevelComplete(6, 2);
        quests = restart(game);
        // The one-star finish on level 5 did not count and the two-star finish on level 6 did. The
        // 2 read after restart shows the count was saved.
        assertEquals(2, quests.getQuests().first().progress);
        assertEquals(QuestManager.CURRENT, quests.getQuests().first().state);
        quests.updateLevelComplete(7, 3);
        assertEquals(QuestManager.COMPLETE, restart(game).getQuests().first().state);
    }

    private static void finishDailyQuest(QuestManager quests) {
        quests.acceptDailyQuest();
        quests.completeDailyQuest();
        quests.collectDailyQuest();
    }

    // A later start of the game: PlatformerGame.load builds a new QuestManager from what is stored.
    private static QuestManager restart(PlatformerGame game) {
        game.questManager = new QuestManager(game);
        return game.questManager;
    }

    /**
     * Flushed before the rebuild so the new QuestManager reads the written record.
     */
    private static QuestManager restartWith(PlatformerGame game, String stored) {
        Preferences prefs = Gdx.app.getPreferences("platformer_quests");
        prefs.putString("quests", stored);
        prefs.flush();
        return restart(game);
    }

    // As if the stored time had been that long ago.
    private static void earlier(String key, long millis) {
        Preferences prefs = Gdx.app.getPreferences("platformer_quests");
        // Subtracts from the stored value, so it relies on the key having been written by an
        // earlier collect or complete call in the test.
        prefs.putLong(key, prefs.getLong(key) - millis);
        prefs.flush();
    }

    /**
     * Categories in list order, for example 123 when login, video and daily are all offered.
     */
    private static String categories(QuestManager quests) {
        String ret = "";
        for (Quest q : quests.getQuests()) {
            ret += q.category;
        }
        return ret;
    }
}

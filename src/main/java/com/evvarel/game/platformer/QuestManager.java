/*
 * Tracks a login bonus, a repeatable video reward and one random daily quest, stores them in
 * libGDX Preferences and pays gems when they are collected. The constructor loads the timestamps
 * and the serialized quest list, then checkForNewQuests adds each offer whose cooldown has passed.
 * A quest goes from AVAILABLE through accept (CURRENT) to COMPLETE, either through the complete
 * methods or through enemy and level events, and collect removes it, stamps the time and adds
 * gems. dailyQuest points at the daily entry inside quests, so updates made through it are written
 * by saveQuests, which rewrites the whole list each time.
 */
package com.evvarel.game.platformer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;

public class QuestManager {

    /**
     * Daily quest subcategories run 0..4. MAX_QUEST_CAT is the exclusive bound for the random
     * pick, and getGoalForCat and getDescForCat map each id.
     */
    public static final int CAT_THREE_STARS_1 = 0;
    public static final int CAT_TWO_STARS_3 = 1;
    public static final int CAT_MUSHROOMS_35 = 2;
    public static final int CAT_BEES_15 = 3;
    public static final int CAT_ANY_75 = 4;
    public static final int MAX_QUEST_CAT = 5;

    /**
     * These states are stored as plain ints in the serialized quest string.
     */
    public static final int AVAILABLE = 0;
    public static final int CURRENT = 1;
    public static final int COMPLETE = 2;

    // cooldowns before a login bonus, daily quest or daily video is offered again
    private long oneDay = 1000 * 60 * 60 * 24;
    /**
     * Both values are in milliseconds so they can be compared with System.currentTimeMillis.
     * 1000*60*60*24 = 86,400,000 still fits in an int before it is widened to long.
     */
    private long oneHour = 1000 * 60 * 60;

    private PlatformerGame game;
    private Preferences prefs;

    /**
     * These hold the times of the last collection in milliseconds. load() reads them and the
     * collect methods overwrite them.
     */
    private long lastLogin = 0;
    private long lastDaily = 0;
    private long lastVideo = 0;

    /**
     * This is the same object as the QUEST_DAILY entry in quests, or null when there is none.
     */
    private Quest dailyQuest = null;
    private Array<Quest> quests;

    /**
     * load must run first, because checkForNewQuests reads the timestamps and the loaded quests to
     * avoid adding duplicates. Offers added here are not saved until the next saveQuests.
     */
    public QuestManager(PlatformerGame game) {
        this.game = game;
        this.quests = new Array<Quest>();
        load();
        checkForNewQuests();
    }

    public void load() {
        prefs = Gdx.app.getPreferences("platformer_quests");
        String q = prefs.getString("init");
        // On first run "init" is unset, so the else branch stamps all three times one day back,
        // which makes every check true at once and shows the offers on first launch.
        if (q.equalsIgnoreCase("y")) {
            System.out.println("Quest prefs already present on this system");
        } else{
            prefs.putString("init", "y");
            prefs.putLong("lastlogin", (System.currentTimeMillis() - oneDay));
            prefs.putLong("lastdaily", (System.currentTimeMillis() - oneDay));
            prefs.putLong("lastvideo", (System.currentTimeMillis() - oneDay));
            prefs.putString("quests", "");
            prefs.flush();
            System.out.println("Setting first quest default values");
        }

        lastLogin = prefs.getLong("lastlogin");
        lastDaily = prefs.getLong("lastdaily");
        lastVideo = prefs.getLong("lastvideo");

        // Parsing appends to quests without clearing it.
        parseQuestString(prefs.getString("quests"));

    }

    /**
     * This dereferences game.mainMenuScreen, so that screen must exist before any quest state is
     * saved.
     */
    public void saveQuests() {
        prefs.putString("quests", getSerializedQuests());
        prefs.flush();
        game.mainMenuScreen.updateButtonGlow();
    }

    /**
     * Each quest becomes "category,goal,progress,state,subCategory;". For example, a CURRENT bee
     * quest at 4 of 15 ends in ",15,4,1,3;", and an empty list gives "".
     */
    private String getSerializedQuests() {
        String ret = "";
        for(int i = 0; i < quests.size; i++) {
            ret += quests.get(i).category;
            ret += "," + quests.get(i).goal;
            ret += "," + quests.get(i).progress;
            ret += "," + quests.get(i).state;
            ret += "," + quests.get(i).subCategory + ";";
        }
        return ret;
    }

    private void parseQuestString(String questString) {
        // An empty string splits into one empty entry with a single field, so the length check
        // skips it. Any entry with fewer than five fields is dropped, and a non-numeric field
        // throws NumberFormatException.
        String[] questEntries = questString.split(";");
        for(int i = 0; i < questEntries.length; i++) {
            Quest q = new Quest();
            String[] fields = questEntries[i].split(",");
            if (fields.length >= 5) {
                q.category = Integer.parseInt(fields[0]);
                q.goal = Integer.parseInt(fields[1]);
                q.progress = Integer.parseInt(fields[2]);
                q.state = Integer.parseInt(fields[3]);
                q.subCategory = Integer.parseInt(fields[4]);
                quests.add(q);
                // This restores the dailyQuest link so event updates reach the loaded quest.
                if (q.category == Globals.QUEST_DAILY) {
                    dailyQuest = q;
                }
            }
        }

    }

    /**
     * If the bonus was collected at 10:00, this becomes true again at 10:00 the next day.
     */
    public boolean checkLoginBonus() {
        return lastLogin <= (System.currentTimeMillis() - oneDay);
    }

    public boolean checkDailyQuest() {
        return lastDaily <= (System.currentTimeMillis() - oneDay);
    }

    public boolean checkDailyVideo() {
        // The video uses the one-hour cooldown rather than one day.
        return lastVideo <= (System.currentTimeMillis() - oneHour);
    }

    /**
     * This only marks the quest COMPLETE and saves, once for each match. Gems and the cooldown
     * stamp wait for collectDailyQuest.
     */
    public void completeDailyQuest() {
        for(Quest q : quests) {
            if (q.category == Globals.QUEST_DAILY) {
                q.state = COMPLETE;
                saveQuests();
            }
        }
    }

    public void completeLoginBonus() {
        for(Quest q : quests) {
            if (q.category == Globals.QUEST_LOGIN) {
                q.state = COMPLETE;
                saveQuests();
            }
        }
    }

    public void completeDailyVideo() {
        for(Quest q : quests) {
            if (q.category == Globals.QUEST_VIDEO) {
                q.state = COMPLETE;
                saveQuests();
            }
        }
    }

    /**
     * The timestamp and the 15 gems are applied even when no daily quest is in the list. Only the
     * first match is removed, and break stops the loop before the shifted indexes are read.
     */
    public void collectDailyQuest() {
        prefs.putLong("lastdaily", (System.currentTimeMillis()));
        prefs.flush();
        lastDaily = prefs.getLong("lastdaily");
        game.progress.gems += 15;
        game.progress.saveProgress();

        for(int i = 0; i < quests.size; i++) {
            if (quests.get(i).category == Globals.QUEST_DAILY) {
                quests.removeIndex(i);
                saveQuests();
                dailyQuest = null;
                break;
            }
        }
    }

    /**
     * This adds 10 gems. The 24h notification is scheduled only when a login quest was actually
     * removed.
     */
    public void collectLoginBonus() {
        prefs.putLong("lastlogin",(System.currentTimeMillis()));
        prefs.flush();
        lastLogin = prefs.getLong("lastlogin");
        game.progress.gems += 10;
        game.progress.saveProgress();

        for(int i = 0; i < quests.size; i++) {
            if (quests.get(i).category == Globals.QUEST_LOGIN) {
                quests.removeIndex(i);
                saveQuests();
                PlatformerGame.getPlatformResolver().schedule24hNotification();
                break;
            }
        }
    }

    /**
     * This adds 15 gems and restarts the one-hour video cooldown.
     */
    public void collectDailyVideo() {
        prefs.putLong("lastvideo",(System.currentTimeMillis()));
        prefs.flush();
        lastVideo = prefs.getLong("lastvideo");
        game.progress.gems += 15;
        game.progress.saveProgress();
        for(int i = 0; i < quests.size; i++) {
            if (quests.get(i).category == Globals.QUEST_VIDEO) {
                quests.removeIndex(i);
                saveQuests();
                break;
            }
        }
    }

    /**
     * This skips CURRENT and goes straight to COMPLETE, because the login quest has goal 0 and no
     * task to track.
     */
    public void acceptLoginBonus() {
        for(Quest q : quests) {
            if (q.category == Globals.QUEST_LOGIN) {
                q.state = COMPLETE;
                saveQuests();
            }
        }
    }

    /**
     * This rebinds dailyQuest so that enemy and level events update this object.
     */
    public void acceptDailyQuest() {
        for(Quest q : quests) {
            if (q.category == Globals.QUEST_DAILY) {
                q.state = CURRENT;
                saveQuests();
                dailyQuest = q;
            }
        }
    }

    public void acceptDailyVideo() {
        for(Quest q : quests) {
            if (q.category == Globals.QUEST_VIDEO) {
                q.state = CURRENT;
                saveQuests();
            }
        }
    }

    /**
     * Counts only while the daily quest is CURRENT. Mushroom and bee kills match by case-sensitive
     * substring of modelName, and any kill counts for CAT_ANY_75. Progress is saved only when the
     * goal is reached, so partial counts stay in memory until some other save. For example, at 14
     * of 15 a bee kill reaches 15, sets COMPLETE and saves, and later kills are ignored.
     */
    public void updateEnemyDefeated(String modelName) {

        if (dailyQuest != null) {
            if (dailyQuest.subCategory == QuestManager.CAT_MUSHROOMS_35 && dailyQuest.state == CURRENT && modelName.contains("mushroom")) {
                dailyQuest.progress++;
                if (dailyQuest.progress >= dailyQuest.goal) {
                    dailyQuest.state = COMPLETE;
                    saveQuests();
                }
            } else if (dailyQuest.subCategory == QuestManager.CAT_BEES_15 && dailyQuest.state == CURRENT && modelName.contains("bee")) {
                dailyQuest.progress++;
                if (dailyQuest.progress >= dailyQuest.goal) {
                    dailyQuest.state = COMPLETE;
                    saveQuests();
                }
            } else if (dailyQuest.subCategory == QuestManager.CAT_ANY_75 && dailyQuest.state == CURRENT) {
                dailyQuest.progress++;
                if (dailyQuest.progress >= dailyQuest.goal) {
                    dailyQuest.state = COMPLETE;
                    saveQuests();
                }
            }
        }
    }

    /**
     * While the daily quest is CURRENT, three stars completes CAT_THREE_STARS_1 at once. Two or more
     * stars adds one toward the goal of 3 for CAT_TWO_STARS_3, and each step is saved.
     */
    public void updateLevelComplete(int level, int stars) {

        if (dailyQuest != null) {
            if (stars == 3 && dailyQuest.subCategory == QuestManager.CAT_THREE_STARS_1 && dailyQuest.state == CURRENT) {
                dailyQuest.state = COMPLETE;
                saveQuests();
            } else if (stars >= 2 && dailyQuest.subCategory == QuestManager.CAT_TWO_STARS_3 && dailyQuest.state == CURRENT) {
                dailyQuest.progress++;
                if (dailyQuest.progress >= dailyQuest.goal) {
                    dailyQuest.state = COMPLETE;
                }
                saveQuests();
            }
        }
    }

    /**
     * The labeled breaks leave an if block when a quest of that category already exists, so each
     * category is offered at most once. The daily block can use return because it is last.
     */
    public void checkForNewQuests() {
        login:
        if (checkLoginBonus()) {
            for(Quest q : quests) {
                if (q.category == Globals.QUEST_LOGIN) break login;
            }
            Quest q = new Quest();
            q.category = Globals.QUEST_LOGIN;
            q.goal = 0;
            q.progress = 0;
            q.state = AVAILABLE;
            q.subCategory = 0;
            quests.add(q);
        }
        video:
        if (game.getPlatform() != Globals.PLATFORM_STEAM && checkDailyVideo()) {
            for(Quest q : quests) {
                if (q.category == Globals.QUEST_VIDEO) break video;
            }
            Quest q = new Quest();
            q.category = Globals.QUEST_VIDEO;
            q.goal = 1;
            q.progress = 0;
            q.state = AVAILABLE;
            q.subCategory = 0;
            quests.add(q);
        }
        if (checkDailyQuest()){
            for(Quest q : quests) {
                if (q.category == Globals.QUEST_DAILY) return;
            }
            Quest q = getNewDailyQuest();
            quests.add(q);
        }
    }

    private Quest getNewDailyQuest() {
        Quest q = new Quest();
        // nextInt(5) yields 0..4, so any of the five subcategories can be chosen.
        q.subCategory = MathUtils.random.nextInt(MAX_QUEST_CAT);
        q.goal = getGoalForCat(q.subCategory);
        q.category = Globals.QUEST_DAILY;
        q.progress = 0;
        q.state = AVAILABLE;
        return q;
    }

    /**
     * The starting value of 1 is overwritten in every branch, and ids outside 0..4 get goal 0.
     */
    private int getGoalForCat(int id) {
        int goal = 1;
        if (id == CAT_MUSHROOMS_35) {
            goal = 35;
        } else if (id == CAT_BEES_15) {
            goal = 15;
        } else if (id == CAT_ANY_75) {
            goal = 75;
        } else if (id == CAT_THREE_STARS_1) {
            goal = 1;
        } else if (id == CAT_TWO_STARS_3) {
            goal = 3;
        } else {
            goal = 0;
        }

        return goal;
    }

    /**
     * Ids outside 0..4 return an empty string.
     */
    public String getDescForCat(int id) {
        String ret = "";

        if (id == CAT_MUSHROOMS_35) {
            ret = "Defeat 35 Mushrooms";
        } else if (id == CAT_BEES_15) {
            ret = "Defeat 15 Bees";
        } else if (id == CAT_ANY_75) {
            ret = "Defeat 75 Enemies";
        } else if (id == CAT_THREE_STARS_1) {
            ret = "Get 3 Stars on a level";
        } else if (id == CAT_TWO_STARS_3) {
            ret = "Get at least 2 Stars on 3 levels";
        }
        return ret;
    }

    public Array<Quest> getQuests() {
        return quests;
    }

    /**
     * This counts COMPLETE quests across all categories, including login and video entries.
     */
    public int getNrCompleted() {
        int nr = 0;
        for(Quest q : quests) {
            if (q.state == COMPLETE) {
                nr++;
            }
        }
        return nr;
    }

    public int getNrAvailable() {
        int nr = 0;
        for(Quest q : quests) {
            if (q.state == AVAILABLE) {
                nr++;
            }
        }
        return nr;
    }
}

/*
 * Keeps a player's save state for one libGDX Preferences slot named "platformer_slot_<n>" and
 * mirrors it into public fields. loadSlot must run first: it opens the slot, writes first-run
 * defaults or a one-time health patch, fills the per-level collected-items map and copies the
 * stored values into fields, and most other methods reuse the Preferences it opened. Gameplay
 * changes fields in memory and saveSlot or saveProgress writes them back, while stars, scores and
 * the selected potion are written through at once. The preset and checkpoint resets overwrite
 * stored keys and then call loadSlot to refresh the fields.
 */
package com.evvarel.game.platformer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Array;

import java.util.HashMap;

public class Progress {
    public int level;
    public int tomes;
    public int weaponLevel;
    public int lives;
    public int health;
    public int gems;
    /**
     * Potion counts indexed by the Globals.POTION_* constants; each index has its own stored key,
     * and selectedPotion picks the entry that getPots() and removePot() use.
     */
    public int[] pots = {0,0,0,0,0};
    public int coins;
    public int maxLevel;
    public int maxHealth;
    /**
     * Sum of the best per-level scores: updateScoreAndAchivForLevel adds improvements and
     * initScoreCheckPoint subtracts cleared ones.
     */
    public int totalScore;
    public int livesUsed;

    //gameplay
    public int levelCoins;
    /**
     * Run values for the level being played; resetNewLevel sets them and nothing here writes them
     * to Preferences.
     */
    public int levelMaxCoins;
    public float levelTime;

    /**
     * Slot number remembered by loadSlot; saveProgress and the reset methods reopen or reload this
     * slot.
     */
    private int slot;
    /**
     * Null until loadSlot or saveSlot runs, so methods that use it directly need one of those
     * called first.
     */
    private Preferences prefs;

    /**
     * Level number to the comma-separated ids of items collected there, matching the
     * "items_<level>" keys; saveSlot writes back only the current level's entry.
     */
    private HashMap<Integer, String> itemsMap = new HashMap<Integer, String>();

    /**
     * Index into pots, persisted as "selectedpotion".
     */
    private int selectedPotion = 0;
    protected float immuneTime = 7f;
    public float speedTime = 7f;
    public float flyTime = 7f;


    public int chapter = 1;


    /**
     * Clears the per-level counters and records maxCoins; Preferences are not touched.
     */
    public void resetNewLevel(int maxCoins){
        System.out.println("Max coins = " + maxCoins);
        levelCoins = 0;
        levelTime = 0f;
        levelMaxCoins = maxCoins;
    }

    public void saveSlot(int slot) {
        // Reopens Preferences for the slot given here, while this.slot keeps the value loadSlot
        // set.
        prefs = Gdx.app.getPreferences("platformer_slot_" + slot);

        prefs.putInteger("weaponlevel", weaponLevel);
        prefs.putInteger("level", level);
        prefs.putInteger("lives", lives);
        prefs.putInteger("health", health);
        prefs.putInteger("maxhealth", maxHealth);
        prefs.putInteger("gems", gems);
        prefs.putInteger("tomes", tomes);
        prefs.putInteger("speedpots", pots[Globals.POTION_SPEED]);
        prefs.putInteger("invulnpots", pots[Globals.POTION_INVULN]);
        prefs.putInteger("flypots", pots[Globals.POTION_FLY]);
        prefs.putInteger("hp1pots", pots[Globals.POTION_HP_1]);
        prefs.putInteger("hp3pots", pots[Globals.POTION_HP_3]);
        prefs.putInteger("coins", coins);
        prefs.putInteger("maxlevel", maxLevel);
        // Only the current level's items string is written; other levels' strings stay as earlier
        // saves left them.
        prefs.putString("items_"+level, itemsMap.get(level));
        prefs.putInteger("selectedpotion", selectedPotion);
        prefs.putInteger("totalscore", totalScore);
        prefs.putInteger("livesused", livesUsed);


        System.out.println("ITEMS= " + itemsMap.get(level));

        // None of the puts above reaches storage until this flush.
        prefs.flush();
    }

    /**
     * Writes a preset state over the open slot and reloads it, relying on prefs and slot from an
     * earlier loadSlot; per-level items, stars and scores are left as stored.
     */
    public void setProgressToFull() {
        prefs.putString("init", "y");

        prefs.putInteger("weaponlevel", 2);
        prefs.putInteger("level", 36);
        prefs.putInteger("lives", 3);
        prefs.putInteger("health", 4);
        prefs.putInteger("maxhealth", 4);
        prefs.putInteger("gems", 0);
        prefs.putInteger("tomes", 0);
        prefs.putInteger("speedpots", 2);
        prefs.putInteger("invulnpots", 2);
        prefs.putInteger("flypots", 2);
        prefs.putInteger("hp1pots", 2);
        prefs.putInteger("hp3pots", 2);
        prefs.putInteger("coins", 0);
        prefs.putInteger("maxlevel", 36);
        prefs.flush();

        // Reloading refills the public fields from the values just written.
        loadSlot(slot);
    }

    public void loadSlot(int slot) {
        this.slot = slot;
        prefs = Gdx.app.getPreferences("platformer_slot_" + slot);
        // A slot counts as set up only when "init" reads "y"; any other stored value takes the
        // first-run branch.
        String shouldInitialize = prefs.getString("init");
        // "patch1" marks a slot that already has the extra health; the first-run branch sets it,
        // so a new slot never takes the patch.
        String patch1 = prefs.getString("patch1");
        if (shouldInitialize.equalsIgnoreCase("y")) {
            System.out.println("Settings for slot " + slot + " already present on this system");
        } else {
            prefs.putString("init", "y");
            prefs.putInteger("weaponlevel", 0);
            prefs.putInteger("level", 0);
            prefs.putInteger("lives", 3);
            prefs.putInteger("health", 4);
            prefs.putInteger("maxhealth", 4);
            prefs.putInteger("gems", 0);
            prefs.putInteger("tomes", 0);
            prefs.putInteger("speedpots", 0);
            prefs.putInteger("invulnpots", 0);
            prefs.putInteger("flypots", 0);
            prefs.putInteger("hp1pots", 0);
            prefs.putInteger("hp3pots", 0);
            prefs.putInteger("coins", 0);
            prefs.putInteger("maxlevel", 0);
            prefs.putInteger("selectedpotion", 0);
            prefs.putInteger("totalscore", 0);
            prefs.putInteger("livesused", 0);
            prefs.putString("patch1", "y");
            // Stars start at -1 and scores at 0 for every main and bonus level; both helpers flush
            // on their own.
            initStars();
            initScore();
            prefs.flush();
            System.out.println("Setting first start default values for slot " + slot);

            //schedule 24h notification
            PlatformerGame.getPlatformResolver().schedule24hNotification();
        }

        // Runs once for a set-up slot without patch1, adding 2 to health and maxhealth (for
        // example 4 and 4 become 6 and 6); setting patch1 stops it from repeating.
        if (shouldInitialize.equalsIgnoreCase("y") && !patch1.equalsIgnoreCase("y")){
            System.out.println("Patching for slot " + slot);
            prefs.putInteger("health", prefs.getInteger("health")+2);
            prefs.putInteger("maxhealth", prefs.getInteger("maxhealth")+2);
            prefs.putString("patch1", "y");
            prefs.flush();
            PlatformerGame.getPlatformResolver().schedule24hNotification();
        }

        // Both setup branches finish before the fields are read, so the fields see the defaults or
        // the patched values.
        initItemsMap();

        weaponLevel = prefs.getInteger("weaponlevel");
        level = prefs.getInteger("level");
        maxLevel = prefs.getInteger("maxlevel");
        lives = prefs.getInteger("lives");
        health = prefs.getInteger("health");
        maxHealth = prefs.getInteger("maxhealth");
        gems = prefs.getInteger("gems");
        tomes = prefs.getInteger("tomes");
        pots[Globals.POTION_SPEED] = prefs.getInteger("speedpots");
        pots[Globals.POTION_INVULN] = prefs.getInteger("invulnpots");
        pots[Globals.POTION_FLY] = prefs.getInteger("flypots");
        pots[Globals.POTION_HP_1] = prefs.getInteger("hp1pots");
        pots[Globals.POTION_HP_3] = prefs.getInteger("hp3pots");
        selectedPotion = prefs.getInteger("selectedpotion");
        coins = prefs.getInteger("coins");
        totalScore = prefs.getInteger("totalscore");
        livesUsed = prefs.getInteger("livesused");
    }

    /**
     * Covers main levels 1 to MAX_LEVEL and bonus levels START_BONUS_MAPS to MAX_BONUS_LEVEL, the
     * same two ranges used for stars and scores.
     */
    private void initItemsMap() {
        for (int i=1; i<= Globals.MAX_LEVEL; i++){
            itemsMap.put(i, prefs.getString("items_"+i));
        }

        for (int i=Globals.START_BONUS_MAPS; i<= Globals.MAX_BONUS_LEVEL; i++){
            itemsMap.put(i, prefs.getString("items_"+i));
        }
    }

    private void initStars(){
        for (int i=1; i<= Globals.MAX_LEVEL; i++){
            prefs.putInteger("stars_"+i, -1);
        }

        for (int i=Globals.START_BONUS_MAPS; i<= Globals.MAX_BONUS_LEVEL; i++){
            prefs.putInteger("stars_"+i, -1);
        }

        prefs.flush();
    }
    private void initScore(){
        for (int i=1; i<= Globals.MAX_LEVEL; i++){
            prefs.putInteger("score_"+i, 0);
        }

        for (int i=Globals.START_BONUS_MAPS; i<= Globals.MAX_BONUS_LEVEL; i++){
            prefs.putInteger("score_"+i, 0);
        }

        prefs.flush();
    }

    /**
     * Blanks item strings from the checkpoint level itself onward, while stars and scores start
     * one level later; bonus levels' items stay as stored, and clearing the map leaves loadSlot to
     * refill it.
     */
    private void initItemsMapCheckPoint(int level) {
        for (int i=level; i<= Globals.MAX_LEVEL; i++){
            prefs.putString("items_"+i, "");
        }

        prefs.flush();

        itemsMap.clear();
    }

    /**
     * Not flushed here; resetProgressToCheckPoint flushes after all three helpers.
     */
    private void initStarsCheckPoint(int level){
        for (int i=level+1; i<= Globals.MAX_LEVEL; i++){
            prefs.putInteger("stars_"+i, -1);
        }

        for (int i=Globals.START_BONUS_MAPS; i<= Globals.MAX_BONUS_LEVEL; i++){
            prefs.putInteger("stars_"+i, -1);
        }
    }

    /**
     * Same ranges as initStarsCheckPoint, so the checkpoint level keeps its score. The cleared
     * scores come off the total.
     */
    private void initScoreCheckPoint(int level){
        for (int i=level+1; i<= Globals.MAX_LEVEL; i++){
            // Works on the in-memory totalScore before loadSlot reloads it: a total of 1000 with
            // cleared scores 200 and 150 becomes 650.
            totalScore -= prefs.getInteger("score_"+i);
            prefs.putInteger("score_"+i, 0);
        }

        for (int i=Globals.START_BONUS_MAPS; i<= Globals.MAX_BONUS_LEVEL; i++){
            totalScore -= prefs.getInteger("score_"+i);
            prefs.putInteger("score_"+i, 0);
        }

        prefs.putInteger("totalscore", totalScore);
        prefs.flush();
    }

    /**
     * Appends id to the current level's string in memory only: an empty entry, then 4, then 7
     * gives "4,7"; saveSlot persists it.
     */
    public void updateItems(int id) {
        String itemsStr = itemsMap.get(level);
        System.out.println("update items id ="+id+", for level="+level + ", str before="+itemsStr);
        if (itemsStr==null || itemsStr.length()<1){
            itemsStr = "" + id;
        }else {
            itemsStr += ","+id;
        }
        itemsMap.put(level, itemsStr);
    }

    public void updateStarsForLevel(int stars, int level){
        // Keeps the best star count: an equal count is rewritten and a lower one is ignored. A
        // fresh level reads -1, so even 0 stars is stored.
        int oldStars = prefs.getInteger("stars_" + level);
        if (oldStars<=stars){
            prefs.putInteger("stars_"+level, stars);
            prefs.flush();
        }
    }

    public void updateScoreAndAchivForLevel(int score, int level){
        // Each of the nine listed levels unlocks its own achievement index, 0 to 8, on every call
        // whatever the score.
        if (level == 1)
            PlatformerGame.getPlatformResolver().unlockAchievement(0);
        else if (level == 5)
            PlatformerGame.getPlatformResolver().unlockAchievement(1);
        else if (level == 9)
            PlatformerGame.getPlatformResolver().unlockAchievement(2);
        else if (level == 13)
            PlatformerGame.getPlatformResolver().unlockAchievement(3);
        else if (level == 21)
            PlatformerGame.getPlatformResolver().unlockAchievement(4);
        else if (level == 25)
            PlatformerGame.getPlatformResolver().unlockAchievement(5);
        else if (level == 29)
            PlatformerGame.getPlatformResolver().unlockAchievement(6);
        else if (level == 33)
            PlatformerGame.getPlatformResolver().unlockAchievement(7);
        else if (level == 37)
            PlatformerGame.getPlatformResolver().unlockAchievement(8);

        int oldScore = prefs.getInteger("score_"+level);
        // Only an improvement is stored. An old score of 300 and a new one of 450 add 150 to
        // totalScore, which is persisted and sent to the leaderboard; a lower or equal score
        // changes nothing.
        if (oldScore<score){
            prefs.putInteger("score_"+level, score);
            totalScore += score-oldScore;
            prefs.putInteger("totalscore", totalScore);
            prefs.flush();
            PlatformerGame.getPlatformResolver().updateHighScore("YOUR_LEADERBOARD_ID", totalScore);
        }
    }

    /**
     * Parses the string built by updateItems back into ids; a missing or empty entry gives an
     * empty Array.
     */
    public Array<Integer> getCollectedItems(int level){
        Array<Integer> ret = new Array<Integer>();
        String itemStr = itemsMap.get(level);
        if (itemStr!=null && itemStr.length()>0){
            String []itemIds = itemStr.split(",");
            for (int i=0; i< itemIds.length; i++){
                ret.add(Integer.parseInt(itemIds[i]));
            }
        }

        return ret;
    }

    public void saveProgress() {
        saveSlot(slot);
    }

    /**
     * Overwrites the slot with a fixed preset and blanks every items string, then reloads the
     * fields; "totalscore" is set to 0 while the per-level stars and score keys are kept.
     */
    public void clearProgress() {
        prefs.putString("init", "y");
        prefs.putInteger("weaponlevel", 3);
        prefs.putInteger("level", 25);
        prefs.putInteger("lives", 4);
        prefs.putInteger("health", 5);
        prefs.putInteger("maxhealth", 5);
        prefs.putInteger("gems", 18);
        prefs.putInteger("tomes", 0);
        prefs.putInteger("speedpots", 0);
        prefs.putInteger("invulnpots", 0);
        prefs.putInteger("flypots", 0);
        prefs.putInteger("hp1pots", 2);
        prefs.putInteger("hp3pots", 2);
        prefs.putInteger("coins", 0);
        prefs.putInteger("maxlevel", 37);
        prefs.putInteger("selectedpotion", 0);
        prefs.putInteger("totalscore", 0);
        prefs.putInteger("livesused", 0);

        for (int i=1; i<= Globals.MAX_LEVEL; i++){
            prefs.putString("items_"+i, "");
        }

        for (int i=Globals.START_BONUS_MAPS; i<= Globals.MAX_BONUS_LEVEL; i++){
            prefs.putString("items_"+i, "");
        }

        prefs.flush();

        loadSlot(slot);
    }

    /**
     * Raises maxLevel to the current level when it is higher, in memory only; levels above
     * MAX_LEVEL never count.
     */
    public void updateMaxLevel() {
        if (level<= Globals.MAX_LEVEL) {
            if (level > maxLevel)
                maxLevel = level;

            System.out.println("LVL COMPLETE, level=" + maxLevel);
        }
    }


    /**
     * Level 13 or below and bonus 501 to 503 give chapter 1; 14 to 25 and bonus 504 to 506 and 510
     * give 2; above 25 up to MAX_LEVEL and 507 to 509 give 3. Any other value above 25 stays at 1.
     */
    public int getChapterForLevel(int currentLevel) {
        int chapter = 1;

        if (currentLevel > 13 && currentLevel != 501
                && currentLevel != 502 && currentLevel != 503) {
            if (currentLevel > 25 && currentLevel != 504
                    && currentLevel != 505 && currentLevel != 506
                        && currentLevel != 510) {
                if (currentLevel <= Globals.MAX_LEVEL || currentLevel == 507
                        || currentLevel == 508 || currentLevel == 509)
                    chapter = 3;
            } else {
                chapter = 2;
            }
        }

        return chapter;
    }

    public int getStarsForLevel(int currentLevel) {
        // Reads key currentLevel+1, so callers pass a zero-based index: 0 reads "stars_1".
        return prefs.getInteger("stars_"+(currentLevel+1));
    }

    public int getScoreForLevel(int currentLevel) {
        System.out.println("Gets score for level " + currentLevel + " =" + prefs.getInteger("score_"+(currentLevel+1)));
        // Uses the same zero-based shift as getStarsForLevel.
        return prefs.getInteger("score_"+(currentLevel+1));
    }

    public int getPots() {
        return pots[selectedPotion];
    }

    public int getPots(int form) {
       return pots[form];
    }

    /**
     * count is added to pots[potId].
     */
    public void addPot(int potId, int count) {
        pots[potId] += count;
    }

    public void removePot(int potFormId) {
        pots[potFormId]--;
    }

    /**
     * Takes one from the selected potion; like addPot it changes memory only until saveSlot.
     */
    public void removePot() {
        pots[selectedPotion]--;
    }

    public int getSelectedPotion(){
        return selectedPotion;
    }

    public void setSelectedPotion(int selectedPotion) {
        // Unlike the potion counts, the choice is written and flushed at once.
        this.selectedPotion = selectedPotion;
        prefs.putInteger("selectedpotion", selectedPotion);
        prefs.flush();
        System.out.println("Selected potion = " + selectedPotion);
    }

    public void updateLivesUsed() {
        // Counted in memory; saveSlot stores it as "livesused" and the checkpoint reset sets it to
        // 0.
        livesUsed++;
    }

    /**
     * Rolls the slot back to the checkpoint at or below maxLevel, with fresh lives, potions and
     * coins and with weapon and health matched to that checkpoint. The helpers must run before
     * loadSlot because initScoreCheckPoint uses the current totalScore; init and patch1 are set so
     * loadSlot takes neither setup branch. Returns the checkpoint level.
     */
    public int resetProgressToCheckPoint() {
        int checkPoint = calculateCheckPoint(maxLevel);
        System.out.println("CHECKPOINT="+checkPoint + ", maxlvl="+maxLevel);
        prefs.putString("init", "y");
        prefs.putString("patch1", "y");
        prefs.putInteger("weaponlevel", getWeaponLevelForCheckPoint(checkPoint));
        prefs.putInteger("level", checkPoint);
        prefs.putInteger("lives", 3);
        prefs.putInteger("health", getHealthForCheckPoint(checkPoint));
        prefs.putInteger("maxhealth", getHealthForCheckPoint(checkPoint));
        prefs.putInteger("gems", 0);
        prefs.putInteger("tomes", 0);
        prefs.putInteger("speedpots", 0);
        prefs.putInteger("invulnpots", 0);
        prefs.putInteger("flypots", 0);
        prefs.putInteger("hp1pots", 0);
        prefs.putInteger("hp3pots", 0);
        prefs.putInteger("coins", 0);
        prefs.putInteger("maxlevel", checkPoint);
        prefs.putInteger("selectedpotion", 0);
        prefs.putInteger("livesused", 0);

        initItemsMapCheckPoint(checkPoint);
        initStarsCheckPoint(checkPoint);
        initScoreCheckPoint(checkPoint);

        prefs.flush();

        loadSlot(slot);

        return checkPoint;
    }

    private int getWeaponLevelForCheckPoint(int checkPoint) {
        // Checkpoints 1 and 5 give 1, checkpoints 9 to 17 give 2, and 21 and above give 3.
        int ret = 1;
        if (checkPoint >= 21)
            ret = 3;
        else if (checkPoint >= 9)
            ret = 2;

        return ret;
    }

    private int getHealthForCheckPoint(int checkPoint) {
        // Checkpoint 1 gives 4, checkpoints 5 to 13 give 5, and 17 and above give 6.
        int ret = 5;
        if (checkPoint >= 17)
            ret = 6;
        else if (checkPoint < 5)
            ret = 4;

        return ret;
    }

    private int calculateCheckPoint(int maxLevel) {
        // Rounds maxLevel down to the nearest of 1, 5, 9 and so on up to 33: 27 becomes 25 and 40
        // becomes 33, while anything below 5, including 0, gives 1.
        int ret = 1;
        if (maxLevel>=33)
            ret = 33;
        else if (maxLevel>=29)
            ret = 29;
        else if (maxLevel>=25)
            ret = 25;
        else if (maxLevel>=21)
            ret = 21;
        else if (maxLevel>=17)
            ret = 17;
        else if (maxLevel>=13)
            ret = 13;
        else if (maxLevel>=9)
            ret = 9;
        else if (maxLevel>=5)
            ret = 5;

        return ret;
    }

}

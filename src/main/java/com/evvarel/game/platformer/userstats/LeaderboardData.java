/*
 * Plain holder for one leaderboard entry: a name, its score and its rank.
 */
package com.evvarel.game.platformer.userstats;

public class LeaderboardData {
    public String name;
    public int score;
    public int rank;
}

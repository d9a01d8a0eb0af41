// Stand-in for Play Games' Games: achievements and leaderboard scores are kept in memory while connected.
package com.google.android.gms.games;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class Games {
    public static final AchievementsApi Achievements = new AchievementsApi();
    public static final LeaderboardsApi Leaderboards = new LeaderboardsApi();

    public static class AchievementsApi {
        private final Set<String> unlocked = ConcurrentHashMap.newKeySet();

        public void unlock(GoogleApiClient client, String achievementId) {
            if (client.isConnected()) unlocked.add(achievementId);
        }

        public Set<String> getUnlocked() {
            return Collections.unmodifiableSet(unlocked);
        }
    }

    public static class LeaderboardsApi {
        private final Map<String, Long> best = new ConcurrentHashMap<>();

        public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
            if (client.isConnected()) best.merge(leaderboardId, score, Math::max);
        }

        /** The best score submitted to the leaderboard, or null if none. */
        public Long getScore(String leaderboardId) {
            return best.get(leaderboardId);
        }
    }
}

/*
 * Connects the game's platform calls to the Android launcher. Purchase and inventory requests go
 * to the launcher, and URLs open through an ACTION_VIEW intent. Achievements and scores go to
 * Google Play Games services only while the launcher's GameHelper reports a signed-in player. The
 * sign-in flag is held here and changes only through its setter.
 */
package com.evvarel.game.platformer;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.games.Games;

/**
 * Android's PlatformResolver: purchases, sign-in, achievements and the leaderboard are handed
 * on to the launcher and its GameHelper.
 */
public class AndroidResolver extends PlatformResolver {

	private AndroidLauncher launcher;
	private boolean signInResolved = false;

	public AndroidResolver(PlatformerGame game, AndroidLauncher launcher, AdRequestHandler adRequestHandler) {
		this.launcher = launcher;
	}

	@Override
	public void requestPurchase(int itemIndex, int itemType) {
		// itemType is not passed on; the launcher gets only the index.
		launcher.requestPurchase(itemIndex);
	}

	@Override
	public void queryInventoryOnStartup() {
		launcher.queryInventoryOnStartup();
	}

	@Override
	public boolean isSignInResolved() {
		return signInResolved;
	}

	@Override
	public void setSignInResolved(boolean resolved) {
		signInResolved = resolved;
	}

	@Override
	public void openURL(String url) {
		launcher.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	@Override
	public boolean getSignedInGPGS() {
		return launcher.getGameHelper().isSignedIn();
	}

	@Override
	public void unlockAchievement(int achievementId) {
		// Without a signed-in player the unlock is dropped, not queued.
		if (getSignedInGPGS())
			Games.Achievements.unlock(launcher.getGameHelper().getApiClient(), "YOUR_ACHIEVEMENT_ID_" + achievementId);
	}

	@Override
	public void updateHighScore(String leaderboardId, int score) {
		if (getSignedInGPGS())
			Games.Leaderboards.submitScore(launcher.getGameHelper().getApiClient(), leaderboardId, score);
	}

	@Override
	public void dispose() {
		launcher = null;
	}
}

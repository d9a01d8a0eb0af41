/*
 * Declares hooks for platform services such as purchases, notifications, URLs, file checks and
 * Google Play Games sign-in, scores and achievements. Each has a default that does nothing or
 * returns a fixed value, so a subclass overrides only what its platform supports.
 */
package com.evvarel.game.platformer;

import java.io.File;

public abstract class PlatformResolver {


	public void schedule24hNotification(){};

	public boolean initPlatform(){
		return true;};

	public void closePlatform(){};

	public void processPurchases(){};

	public void requestPurchaseRestore(){};

	public void openURL(String url){};

	public void dispose(){};

	/**
	 * Without an override, initPlatform succeeds but every file fails verification.
	 */
	public boolean verifyFile(File file, String md5Checksum) {
		return false;
	}

	public void requestPurchase(int itemIndex, int itemType){};

	public String getPlatformId() {
		return "-1";
	}

	public boolean isPlatformRunning(){return false;};

	public String getPlatformName() {
		return "";
	}

	// Google games services
	public boolean getSignedInGPGS(){return false;};

	public void loginGPGS(){};

	public void submitScoreGPGS(int score){};

	public void unlockAchievement(int achievementId){};

	public void updateHighScore(String leaderboardId, int score){};

	public void showLeaderBoard(String tag){};

	public void getLeaderboardGPGS(){};

	public void getAchievementsGPGS(){};

	/**
	 * By default sign-in counts as resolved while getSignedInGPGS reports not signed in.
	 */
	public boolean isSignInResolved() {
		return true;
	}

	public void setSignInResolved(boolean resolved) {};

	public  void setAutoSignIn(boolean autoSignIn){};

	public void updatePlatform(){};

	public void restartPlatform(){};

	public void queryInventoryOnStartup(){};


}

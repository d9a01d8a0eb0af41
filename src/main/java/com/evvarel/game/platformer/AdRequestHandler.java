package com.evvarel.game.platformer;

/**
 * Implemented by the platform launcher; the game asks it for ads.
 */
public interface AdRequestHandler {

	public void showAds(boolean show);

	public void showInterstitialAd();

	public void showVideoAd();
}

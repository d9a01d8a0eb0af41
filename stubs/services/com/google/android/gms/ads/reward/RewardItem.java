// Stand-in for Google Mobile Ads' RewardItem: the game reads nothing from it.
package com.google.android.gms.ads.reward;

public class RewardItem {
}

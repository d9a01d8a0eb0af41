// Stand-in for Google Play in-app billing's Inventory: the purchases the user owns.
package com.evvarel.game.mm.android.google.utils;

import java.util.ArrayList;
import java.util.List;

public class Inventory {
	private final List<Purchase> purchases;

	Inventory(List<Purchase> purchases) {
		this.purchases = new ArrayList<>(purchases);
	}

	public List<Purchase> getAllPurchases() {
		return new ArrayList<>(purchases);
	}
}

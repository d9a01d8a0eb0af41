// Stand-in for Google Play in-app billing's IabBroadcastReceiver: passes purchase-update broadcasts to its listener.
package com.evvarel.game.mm.android.google.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class IabBroadcastReceiver extends BroadcastReceiver {
	public interface IabBroadcastListener {
		void receivedBroadcast();
	}

	private final IabBroadcastListener listener;

	public IabBroadcastReceiver(IabBroadcastListener listener) {
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (listener != null) listener.receivedBroadcast();
	}
}

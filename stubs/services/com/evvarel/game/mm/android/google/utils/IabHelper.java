// Stand-in for Google Play in-app billing's IabHelper: a store that answers at once and, unless a test sets
// paid, turns every purchase down and owns nothing.
package com.evvarel.game.mm.android.google.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class IabHelper {
	static final int BILLING_RESPONSE_RESULT_OK = 0;
	static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
	static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;
	static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

	/** Test hooks, never set by the main code: when paid, purchases go through and land in owned. */
	public static boolean paid;
	public static final List<Purchase> owned = new ArrayList<>();

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	public static class IabAsyncInProgressException extends Exception {
		IabAsyncInProgressException(String message) {
			super(message);
		}
	}

	private boolean debugLog;
	private boolean connected;
	private String asyncOperation;

	public IabHelper(Context context, String base64PublicKey) {
	}

	public void enableDebugLogging(boolean enable) {
		debugLog = enable;
	}

	/**
	 * Calls the listener at once and binds no service, where the sample IabHelper binds the
	 * billing service and answers later.
	 */
	public void startSetup(OnIabSetupFinishedListener listener) {
		connected = true;
		listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
	}

	public boolean isServiceConnected() {
		return connected;
	}

	public void disposeWhenFinished() {
		connected = false;
	}

	synchronized void flagStartAsync(String operation) throws IabAsyncInProgressException {
		if (asyncOperation != null)
			throw new IabAsyncInProgressException("Can't start async operation (" + operation
					+ ") because another async operation (" + asyncOperation + ") is in progress.");
		asyncOperation = operation;
		if (debugLog) Log.d("IabHelper", "Starting async operation: " + operation);
	}

	public synchronized void flagEndAsync() {
		asyncOperation = null;
	}

	/**
	 * Finishes within this call and never checks that setup ran, where the sample helper opens the
	 * Play purchase screen and reports through handleActivityResult.
	 */
	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener,
			String extraData) throws IabAsyncInProgressException {
		flagStartAsync("launchPurchaseFlow");
		IabResult result;
		Purchase purchase = null;
		synchronized (owned) {
			if (!paid) {
				result = new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "User canceled.");
			} else if (findOwned(sku) != null) {
				result = new IabResult(BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED, "Item already owned.");
			} else {
				purchase = new Purchase(sku, extraData);
				owned.add(purchase);
				result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Success.");
			}
		}
		flagEndAsync();
		listener.onIabPurchaseFinished(result, purchase);
	}

	// The purchase flow finishes inside launchPurchaseFlow, so no activity result is awaited.
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/**
	 * This method and queryInventoryAsync run on the caller's thread, where the sample helper
	 * works on a background thread.
	 */
	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener)
			throws IabAsyncInProgressException {
		flagStartAsync("consume");
		boolean removed;
		synchronized (owned) {
			removed = paid && owned.remove(purchase);
		}
		flagEndAsync();
		listener.onConsumeFinished(purchase, removed ? new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume.")
				: new IabResult(BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED, "Item not owned."));
	}

	public void queryInventoryAsync(QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
		flagStartAsync("refresh inventory");
		Inventory inventory;
		synchronized (owned) {
			inventory = new Inventory(paid ? owned : new ArrayList<Purchase>());
		}
		flagEndAsync();
		listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."),
				inventory);
	}

	private static Purchase findOwned(String sku) {
		for (Purchase p : owned)
			if (p.getSku().equals(sku)) return p;
		return null;
	}
}

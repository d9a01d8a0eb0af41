// Stand-in for Google Play in-app billing's Purchase: one bought item, unsigned.
package com.evvarel.game.mm.android.google.utils;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class Purchase {
	private static final AtomicInteger orders = new AtomicInteger();

	private final String sku;
	private final String developerPayload;
	private final String orderId = "order." + orders.incrementAndGet();
	private final String token = UUID.randomUUID().toString();
	private final String originalJson;

	/** Test hook: a purchase a test can put in IabHelper.owned. */
	public Purchase(String sku, String developerPayload) {
		this.sku = sku;
		this.developerPayload = developerPayload;
		originalJson = "{\"orderId\":\"" + orderId + "\",\"productId\":\"" + sku + "\",\"purchaseToken\":\"" + token
				+ "\",\"developerPayload\":\"" + developerPayload + "\"}";
	}

	public String getSku() {
		return sku;
	}

	public String getToken() {
		return token;
	}

	// The stand-in store holds no signing key.
	public String getSignature() {
		return "";
	}

	public String getOrderId() {
		return orderId;
	}

	public String getOriginalJson() {
		return originalJson;
	}

	public String getDeveloperPayload() {
		return developerPayload;
	}
}

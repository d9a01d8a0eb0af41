// Stand-in for the Play Games sample GameHelper: signing in always succeeds; there is no sign-in screen.
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

public class GameHelper {
    public static final int CLIENT_GAMES = 1;

    public interface GameHelperListener {
        void onSignInFailed();

        void onSignInSucceeded();
    }

    private final GoogleApiClient client = new GoogleApiClient();
    private GameHelperListener listener;
    private boolean connectOnStart = true;
    private boolean debugLog;

    /**
     * Both arguments are ignored in this stub.
     */
    public GameHelper(Activity activity, int clientsToUse) {
    }

    public void enableDebugLog(boolean enabled) {
        debugLog = enabled;
    }

    public void setup(GameHelperListener listener) {
        this.listener = listener;
    }

    public void setConnectOnStart(boolean connectOnStart) {
        this.connectOnStart = connectOnStart;
    }

    /**
     * Connects and reports success at once, unlike the real GameHelper, which connects
     * asynchronously and may show sign-in or call onSignInFailed.
     */
    public void onStart(Activity activity) {
        if (!connectOnStart) return;
        client.connect();
        if (debugLog) Log.d("GameHelper", "Signed in.");
        listener.onSignInSucceeded();
    }

    public void onStop() {
        client.disconnect();
    }

    // No sign-in or resolution screen is ever started, so no result is awaited.
    public void onActivityResult(int requestCode, int responseCode, Intent intent) {
    }

    public boolean isSignedIn() {
        return client.isConnected();
    }

    public GoogleApiClient getApiClient() {
        return client;
    }
}

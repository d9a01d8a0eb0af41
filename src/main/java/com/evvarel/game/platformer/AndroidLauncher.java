/*
 * Hosts the libGDX game view under a centered AdMob banner and connects the game to interstitial
 * and rewarded video ads, Google Play Games sign-in and Google Play in-app billing. onCreate
 * builds everything in a fixed order: game, GL view, GameHelper, ads, layout, AndroidResolver, and
 * finally billing setup, whose asynchronous callback sets iabSetupDone and registers a
 * purchases-updated receiver. A purchase runs from requestPurchase through
 * mPurchaseFinishedListener and consumePurchase to mConsumeFinishedListener, which reports the
 * outcome through game.purchaseCurrencyResult. Inventory queries reuse consumePurchase for owned
 * consumables. Lifecycle overrides forward start, stop, pause, resume and destroy to the video ad,
 * Chartboost and GameHelper.
 */
package com.evvarel.game.platformer;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.evvarel.game.mm.android.google.utils.IabBroadcastReceiver;
import com.evvarel.game.mm.android.google.utils.IabHelper;
import com.evvarel.game.mm.android.google.utils.IabResult;
import com.evvarel.game.mm.android.google.utils.Inventory;
import com.evvarel.game.mm.android.google.utils.Purchase;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.chartboost.sdk.Chartboost;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.example.games.basegameutils.GameHelper;

import java.util.List;

/**
 * Acts as the game's ad request handler, as the GameHelper sign-in listener and as the billing
 * broadcast listener, so the game, the resolver and the IAB receiver all call back into this one
 * activity.
 */
public class AndroidLauncher extends AndroidApplication implements IabBroadcastReceiver.IabBroadcastListener, AdRequestHandler,
	    GameHelper.GameHelperListener,View.OnClickListener{

	
	//google keys
	private static final String ADMOB_APP_ID = "YOUR_ADMOB_APP_ID";
	private static final String INTER_AD_UNIT_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";
	/**
	 * Each TEST_UNIT_ID replaces its real counterpart only while testing is true, through the
	 * ternaries in onCreate and loadVideoAd.
	 */
	private static final String INTER_TEST_UNIT_ID = "ca-app-pub-3940256099942544/1033173712";
	private static final String VIDEO_AD_UNIT_ID = "YOUR_VIDEO_AD_UNIT_ID";
	private static final String VIDEO_TEST_UNIT_ID = "ca-app-pub-3940256099942544/5224354917";
	private static final String BANNER_AD_UNIT_ID = "YOUR_BANNER_AD_UNIT_ID";
	private static final String BANNER_TEST_UNIT_ID = "ca-app-pub-3940256099942544/6300978111";
	
	
	//GOOGLE Required Key		
	private static final String GOOGLEKEY = "YOUR_GOOGLE_PLAY_LICENSE_KEY";
	
	
	
	/**
	 * The banner is toggled only through adHandler; it stays visible from onCreate until
	 * showAds(false) is called.
	 */
	protected AdView adView;
    private InterstitialAd interstitialAd;
    private RewardedVideoAd videoAd;
    
    /**
     * Message codes for adHandler; showAds maps true to SHOW_ADS and false to HIDE_ADS.
     */
    private final int SHOW_ADS = 1;
    private final int HIDE_ADS = 0;
    
    /**
     * With testing false, the real unit IDs are used for the interstitial, the video and the
     * banner.
     */
    private boolean testing = false;
    
    /**
     * Created in onCreate after the layout is set, published to the game as its platform resolver,
     * and disposed in onDestroy.
     */
    private AndroidResolver androidResolver;
    private GameHelper gameHelper;
    private Dialog mDialog;
        
    /**
     * Assigned at the start of onCreate; every ad and billing listener below dereferences it.
     */
    PlatformerGame game;
    
    
  //Google IAB Objects
  	IabHelper mHelper;
  	private static final String TAG = "IAB";
  	IabBroadcastReceiver mBroadcastReceiver;
  	/**
  	 * Becomes true only in a successful setup callback; requestPurchase, receivedBroadcast and
  	 * queryInventoryOnStartup silently do nothing while it is false.
  	 */
  	private boolean iabSetupDone = false;
  	
  	// (arbitrary) request code for the purchase flow
  			static final int RC_REQUEST = 10001;
  	
  	/**
  	 * Goes through every owned purchase. A SKU containing CASH_STORE_ITEMS[4] calls
  	 * game.setUseAccel(false), which matters because showInterstitialAd shows an ad only when
  	 * game.shouldUseAccel() is true. Any other SKU is consumed, so leftover consumables are
  	 * credited through mConsumeFinishedListener.
  	 */
  	IabHelper.QueryInventoryFinishedListener
  		mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
  		public void onQueryInventoryFinished(IabResult result,
  				Inventory inventory) {
  			Gdx.app.log(TAG, "Query inventory finished.");

  			// The helper may have been disposed in onDestroy before this asynchronous callback
  			// arrives.
  			if (mHelper == null) return;

  			if (result.isFailure()) {
  				complain("Failed to query inventory: " + result);
  				return;
  			}
  			Gdx.app.log(TAG, "Query inventory was successful. ");
  			List<Purchase> allPurchases = inventory.getAllPurchases();
  			for(Purchase p : allPurchases) {
  				// This uses contains, while the consume listener matches SKUs with equals.
  				if(p.getSku().contains(Globals.CASH_STORE_ITEMS[4])) {
  					Gdx.app.log(TAG, "User bought remove ads");
  					game.setUseAccel(false);
  				}
  				else {
  					Gdx.app.log(TAG, "Consuming purchase");
  					consumePurchase(p);
  				}
  			}
  			}
  	};
  	
  	//Listener that's called when we finish a purchase flow
  	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
  		// Checks run in order: null purchase, disposed helper, failed result, payload check. Each
  		// failure reports false with item index -1 and empty strings, so the game never gets a
  		// token for a failed flow.
  		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
  			Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);
  			if(purchase == null) {
  				game.purchaseCurrencyResult(false,"Purchase is null.",-1,"","","","","");
  				return;
  			}
  			//if we were disposed of in the meantime, quit
  			else if (mHelper == null) {
  				game.purchaseCurrencyResult(false, "Purchase mHelper is null.", -1,"","","","","");
  				return;
  			}
  			else if (result.isFailure()) {
  				Gdx.app.log(TAG, "Purchase isFailure.");
  			    game.purchaseCurrencyResult(false,"Purchase result isFailure.",-1,"","","","","");
  				return;
  			}
  			if(!verifyDeveloperPayload(purchase)) {
  				Gdx.app.log(TAG, "Purchase verification failed.");
  				game.purchaseCurrencyResult(false,"Purchase verification failed!",-1,"","","","","");
  				return;
  			}
  			// Index 4 is left unconsumed so it stays owned and later inventory queries find it
  			// again. Every other SKU is credited only after consumption succeeds.
  			Gdx.app.log(TAG, "Purchase successful. ["+purchase.getSku()+"]");
  			
  			//Check if item was marked as consumable or not
  			if(purchase.getSku().contains(Globals.CASH_STORE_ITEMS[4])) {
  				//user has purchased REMOVE ADS
  				//no need to consume. 
  				game.setUseAccel(false);
  				
  			}else {
  				//is a consumable
  				consumePurchase(purchase);	
  			}
  		}
  	};
  	//Called when consumption is complete
  	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
  		// Maps the consumed SKU to its store index 0 to 3, which is passed as the third argument.
  		// For example, CASH_STORE_ITEMS[2] yields index 2 and the 100 Gems message. An
  		// unrecognized SKU and a failed consume both report false with -1, but they still pass the
  		// token, signature, order id and JSON.
  		public void onConsumeFinished(Purchase purchase, IabResult result) {
  			
  			//we know this is the GEMS product purchase
  			if(result.isSuccess()) {
  				//successfully consumed
  				if(purchase.getSku().equals(Globals.CASH_STORE_ITEMS[0])) {
  					Gdx.app.log(TAG, "Purchase of 25 Gems Consumed.");
  					game.purchaseCurrencyResult(true,"Successfully purchased 25 Gems!",0,
  							purchase.getToken(), purchase.getSignature(), purchase.getOrderId(),GOOGLEKEY, purchase.getOriginalJson());
  				}
  				else if(purchase.getSku().equals(Globals.CASH_STORE_ITEMS[1])) {
  					Gdx.app.log(TAG, "Purchase of 50 Gems Consumed.");
  					game.purchaseCurrencyResult(true,"Successfully purchased 50 Gems!",1,
  							purchase.getToken(), purchase.getSignature(), purchase.getOrderId(),GOOGLEKEY, purchase.getOriginalJson());
  				}
  				else if(purchase.getSku().equals(Globals.CASH_STORE_ITEMS[2])) {
  					Gdx.app.log(TAG, "Purchase of 100 Gems Consumed.");
  					game.purchaseCurrencyResult(true,"Successfully purchased 100 Gems!",2,
  							purchase.getToken(), purchase.getSignature(), purchase.getOrderId(),GOOGLEKEY, purchase.getOriginalJson());
  				}
  				else if(purchase.getSku().equals(Globals.CASH_STORE_ITEMS[3])) {
  					Gdx.app.log(TAG, "Purchase of 250 Gems Consumed.");
  					game.purchaseCurrencyResult(true,"Successfully purchased 250 Gems!",3,
  							purchase.getToken(), purchase.getSignature(), purchase.getOrderId(),GOOGLEKEY, purchase.getOriginalJson());
  				}
  				else {
  					Gdx.app.log(TAG, "Purchase Failed! Unknown item.");
  					game.purchaseCurrencyResult(false,"Purchase Failed! Unknown item.",-1,
  							purchase.getToken(), purchase.getSignature(), purchase.getOrderId(),GOOGLEKEY, purchase.getOriginalJson());
  				}
  	            
  			}
  			else {
  				Gdx.app.log(TAG, "Consume Failed!");
  	            game.purchaseCurrencyResult(false,"Consume failed!",-1,purchase.getToken(),
  	            		purchase.getSignature(),purchase.getOrderId(),GOOGLEKEY, purchase.getOriginalJson());
  			}
  		}
  	};
  	
    /**
     * The order matters: the game must exist before initializeForView and the listeners, and
     * billing starts last, after the resolver has been published.
     */
    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RelativeLayout layout = new RelativeLayout(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        
        //Initialize PlatformerGame with this Activity as its ad request handler
        game = new PlatformerGame(this, 0);
        
        // numSamples 0 requests no multisample anti-aliasing for the GL surface.
        AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
        cfg.numSamples = 0;
        // initializeForView returns the view instead of setting it as content, so it can be
        // layered with the banner in one layout.
        View gameView = initializeForView(game,cfg);
        
        // setup(this) registers this activity as the listener, so onSignInSucceeded or
        // onSignInFailed is called after each connection attempt.
        gameHelper = new GameHelper(this,
                GameHelper.CLIENT_GAMES);
        gameHelper.enableDebugLog(true);
        gameHelper.setup(this);
        
       
        //Add AdListener for interstitial ad
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(testing ? INTER_TEST_UNIT_ID : INTER_AD_UNIT_ID);
        // Reloading in onAdClosed means the next showInterstitialAd call finds a fresh ad; the
        // game is notified only after the new request has been issued.
        interstitialAd.setAdListener(new AdListener() {
          public void onAdLoaded() {
        }
            public void onAdClosed () {
                //when an interstitial ad is closed, we need to request a new one
                System.err.println("Ad closed requesting new ad");
                AdRequest interstitialRequest = new AdRequest.Builder()
            	        .build();
                interstitialAd.loadAd(interstitialRequest);
                game.onAdClosed();
                
            };
    });
        
    //Create a video ad
    videoAd = MobileAds.getRewardedVideoAdInstance(this);
    // The listener preloads a new video after each reward or close, so one is ready for the next
    // showVideoAd.
    videoAd.setRewardedVideoAdListener(new VideoAdListener());
    loadVideoAd();    
       
        
    //Add and ad banner view
    adView = new AdView(this);
    adView.setAdUnitId(testing ? BANNER_TEST_UNIT_ID : BANNER_AD_UNIT_ID);
    adView.setAdSize(AdSize.BANNER);
    // The banner request is sent right away, so the ad can appear as soon as it loads.
    adView.loadAd(new AdRequest.Builder().build());
   
    //Initialize a layout and add game and ad views to it
    layout.addView(gameView);
    // The banner is added after the game view, so it draws on top of it, centered on both axes
    // rather than docked to an edge.
    RelativeLayout.LayoutParams adParams =
        new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT);

    adParams.addRule(RelativeLayout.CENTER_VERTICAL);
    adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
    layout.addView(adView, adParams);
    
    setContentView(layout);
    
    //We need to add an AndroidResolver which will coordinate between our main game class and this Activity
    androidResolver = new AndroidResolver(game, this, this);
    // The resolver is set through a static setter, so game code reaches it through PlatformerGame
    // and not through this instance.
    PlatformerGame.setPlatformResolver(androidResolver);
    
    //Request an interstitial ad to show later
    AdRequest interstitialRequest = new AdRequest.Builder()
    .addTestDevice("YOUR_TEST_DEVICE_ID")
    .build();
    

    // Only this first interstitial request adds the test device; reloads in onAdClosed use a plain
    // request.
    interstitialAd.loadAd(interstitialRequest);
    
    initIAB();
    }
    
    
    //TODO find a way to match logs with the rest of the system.
    private void initIAB() {
    	Gdx.app.log(TAG, "Creating IAB helper.");
    	// The license key is given to IabHelper here and is also passed to the game with each
    	// purchase result.
    	mHelper = new IabHelper(this, GOOGLEKEY);
    	
    	//enable debug logging (for a production application you should set this to be false)
    	mHelper.enableDebugLogging(false);
    	startSetupIAB();
    }
    
    /**
     * Also called from requestPurchase when the billing service is disconnected, so setup can run
     * more than once in an activity's life.
     */
    private void startSetupIAB() {
        Gdx.app.log(TAG, "Starting setup.");
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
            	Gdx.app.log(TAG, "Setup finished.");
            	
            	// On failure iabSetupDone stays false, so later purchase and query calls become
            	// no-ops until a setup succeeds.
            	if(!result.isSuccess()) {
            		//oops, problem
            		complain("Problem setting up in-app billing: " + result);
            		iabSetupDone=false;
            		return;
            	}
            	
            	//have we been disposed in the meantime? if so, quit. 
            	if(mHelper==null) {
            		iabSetupDone = false;
            		return;
            	}
            	
            	mBroadcastReceiver = new IabBroadcastReceiver(AndroidLauncher.this);
            	// Purchases made outside the app trigger this broadcast; the receiver then calls
            	// receivedBroadcast, which queries inventory.
            	IntentFilter broadcastFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
            	registerReceiver(mBroadcastReceiver,broadcastFilter);
            	
            	//IAB is fully set up. 
            	Gdx.app.log(TAG, "Setup successful.");
            	iabSetupDone = true;
            }
        });
    }
    
    
    
    /**
     * Only logs; the game learns about errors only through the purchaseCurrencyResult calls made
     * elsewhere.
     */
    private void complain(String s) {
        Gdx.app.log(TAG, s);
      }
    
    
    
    //Consumes a purchase so the item can be bought again
    protected void consumePurchase(Purchase purchase) {
		// If the service is disconnected, this returns without any result, so the game gets no
		// callback for that purchase.
		if(mHelper.isServiceConnected()) {
			Gdx.app.log(TAG, "Trying to consume: "+ purchase.getOrderId());		
			if(mHelper != null )
				try {
					mHelper.consumeAsync(purchase, mConsumeFinishedListener);
				} catch (Exception ex) {
					// The failure is reported, and flagEndAsync clears the helper's in-progress
					// flag so the next async call is not rejected.
					ex.printStackTrace();
					game.purchaseCurrencyResult(false,"Please retry purchase in a few seconds.",-1,purchase.getToken(),
							purchase.getSignature(),purchase.getOrderId(),GOOGLEKEY, purchase.getOriginalJson());
					//we must end async before calling launchPurchasefrom or it will continuously give IabAsyncInProgressException
					mHelper.flagEndAsync();
				}
		}
	}
    /**
     * The current time in milliseconds is sent as the developer payload, so two launches in the
     * same millisecond get the same string.
     */
    private String getUniqueString() {
      return "" + System.currentTimeMillis();
    }
    
    //platform specific currency purchase request. 
    public void requestPurchase(int itemId) {
        Log.d(TAG, "Launching purchase flow for item id: " + itemId);
       
      	// When disconnected, the player is told to retry, the async flag is cleared and setup
      	// restarts; the purchase itself is not queued.
      	if(!mHelper.isServiceConnected()) {
      		game.purchaseCurrencyResult(false,"Reconnecting to Google Play.\nPlease retry purchase in a few seconds.",-1,"","","",GOOGLEKEY, "");
      		mHelper.flagEndAsync();
      		startSetupIAB();
      	}
      	else
      		try {
      			// If setup has not finished, no flow is launched and the game receives no result.
      			if(mHelper != null && isIABSetupDone())
      				mHelper.launchPurchaseFlow(this, Globals.CASH_STORE_ITEMS[itemId], RC_REQUEST, 
      					mPurchaseFinishedListener, getUniqueString());
      		}
      		catch(IabHelper.IabAsyncInProgressException e) {
      			e.printStackTrace();
      			complain("Error launching purchase flow. Another async operation in progress.");
      			game.purchaseCurrencyResult(false,"Please retry purchase in a few seconds.",-1,"","","",GOOGLEKEY, "");
      			//we must end async before calling launchPurchasefrom or it will continuously give IabAsyncInProgressException
      			mHelper.flagEndAsync();
      		}
    }
    
  //Video Ad inner listener class
    class VideoAdListener implements RewardedVideoAdListener {
   	 /**
   	  * The reward is granted before the next video is requested, so the pending flags are cleared
   	  * before another ad can start.
   	  */
   	 public void onRewarded(RewardItem reward) {
   		 //When done, if user watches video, give them the pending reward
   		 System.out.println("Video Ad Rewarded!");
   		 rewardVideoAd();
   		 loadVideoAd();
   	 }
   	 
   	 public void onRewardedVideoAdLeftApplication() {
   		 
   	 }
   	 
   	 /**
   	  * This reload runs whether or not the user earned the reward.
   	  */
   	 public void onRewardedVideoAdClosed() {
   		 //when a video ad is closed, we need to request a new one
         loadVideoAd();
   	 }
   	 
   	 /**
   	  * The error code is only logged; no retry is scheduled, so showVideoAd will report that no ad
   	  * is loaded.
   	  */
   	 public void onRewardedVideoAdFailedToLoad(int errorCode) {
   		 System.out.println("Ads: Failed to load video ad: "+errorCode);
   	 }
   	 public void onRewardedVideoAdLoaded() {
   		System.out.println("Ads: Succeeded to load video ad");
   	 }
   	 public void onRewardedVideoAdOpened() {
   		 
   	 }
   	          
   	 public void onRewardedVideoStarted() {
   		 
   	 }
    }
    
    /**
     * The daily video takes priority. If both flags are pending, only dailyVideoPending is
     * cleared, and the game-over reward waits for the next video.
     */
    protected void rewardVideoAd() {
     	 if(game.dailyVideoPending) {
     		 //if daily video take action
			 game.questManager.completeDailyVideo();
			 game.dailyVideoPending = false;
     	 }
		 else if(game.gameOverVideoPending) {
			 //if started at gameOverScreen take action
			game.progress.lives++;
			game.gameOverVideoPending = false;
		 }
   }
    
    //Called on game over screen to reward the player for viewing an ad
    protected void rewardGameOverVideoAd() {
    	// This adds a life unconditionally, without checking or clearing gameOverVideoPending.
    	game.progress.lives++;
	}
    
   /**
    * Every video request, test or real, adds the test device.
    */
   private void loadVideoAd() {
   // Load the ad 
    videoAd.loadAd(testing ? VIDEO_TEST_UNIT_ID : VIDEO_AD_UNIT_ID,
   			new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build());
   	
   }
   
   @Override
  	public void onBackPressed(){
      	// Chartboost gets the back press first; the activity closes only when Chartboost did not
      	// handle it.
      	if (!Chartboost.onBackPressed())
      		super.onBackPressed();
      }
    
   @Override
   protected void onDestroy() {
    	Gdx.app.log("SYS", "onDestroy called");
    	super.onDestroy();
    	// Resources are released before System.exit ends the whole process, which otherwise would
    	// keep running after the activity is destroyed.
    	androidResolver.dispose();
    	videoAd.destroy(this);
    	Chartboost.onDestroy(this);
    	mHelper.disposeWhenFinished();
    	
    	System.exit(0);
   }
   
   @Override
   public void exit() {
	   Gdx.app.log("SYS","Exit called");
	   super.exit();
   }
   
   @Override
   protected void onPause () {
	   Gdx.app.log("SYS","onPause called");
	   // The video ad is paused before libGDX pauses the render loop.
	   videoAd.pause(this);
       super.onPause();
       Chartboost.onPause(this);
   }
   
   @Override
   protected void onResume () {
	   Gdx.app.log("SYS","onResume called");
	   videoAd.resume(this);
       super.onResume();
       Chartboost.onResume(this);
   }
   
   //interface implementations
   @Override
   public void showAds (boolean show) {
    // adHandler belongs to the thread that built the activity, its main looper, so setVisibility
    // runs on the UI thread even when the game calls this from its render thread.
    adHandler.sendEmptyMessage(show ? SHOW_ADS : HIDE_ADS);
   }

   @Override
   public void showInterstitialAd () {
    System.out.println("Tyring to show interstital ad, "+game.shouldUseAccel());
     // Does nothing once setUseAccel(false) has been applied after the index-4 purchase.
     if(game.shouldUseAccel()) {
    	 try {
	    runOnUiThread(new Runnable() {
	
	     @Override
	     public void run () {
	      // An unloaded interstitial is only logged; the reload happens in onAdClosed, so an ad
	      // that failed to load is not requested again here.
	      if (interstitialAd.isLoaded()) {
	       interstitialAd.show();
	      } else {
	       System.err.println("No interstitial ad loaded!");
	      }
	     }
	    });
    	 }catch(Exception e) {}
     }
   }

   @Override
   public void showVideoAd() {
   	// Unlike interstitials, videos are not gated by shouldUseAccel, so rewards stay available
   	// after the index-4 purchase.
   	try {
	   	//Show the video ad if one is loaded
	   	runOnUiThread(new Runnable() {
	
	
	   	@Override
	    public void run () {
		       if(videoAd.isLoaded()) {
		        videoAd.show();
		       } else {
		        System.err.println("No Daily Video ad loaded!");
		       }
	    	}
		});
   	}catch(Exception e) {}
   }

   //View.OnClickListner interface implementation
   public void onClick(View v) {}

	//Called once with a broadcast notification
	public void receivedBroadcast() {
		Gdx.app.log(TAG, "Received broadcast notification. Querying inventory.");
		// Like consumePurchase, this silently skips the query when the service is disconnected.
		if(mHelper.isServiceConnected()) {
			try {
				if (mHelper != null && isIABSetupDone()) {
		            mHelper.queryInventoryAsync(mGotInventoryListener);
				}
			} catch (IabHelper.IabAsyncInProgressException e) {
				e.printStackTrace();
				complain("Error querying inventory. Another async operation in progress.");
				mHelper.flagEndAsync();
			}
		}
	}
	
	//Called when we request a query inventory
	public void queryInventoryOnStartup() {
		// The query is posted to the UI thread because the game may call this from its render
		// thread.
		if(mHelper.isServiceConnected()) {
			runOnUiThread(new Runnable() {
			    public void run() {
			      try {
			        if(mHelper != null && isIABSetupDone()) {
			            mHelper.queryInventoryAsync(mGotInventoryListener);
			        }
			      } catch(IabHelper.IabAsyncInProgressException e) {
			        e.printStackTrace();
			        complain("Error querying inventory. Another async operation in progress.");
			        mHelper.flagEndAsync();
			      }
			    }
			  });
		}
	}
	
	//adHandler for show/hiding of banner ads
	protected Handler adHandler = new Handler() {
	 @Override
	 public void handleMessage (Message msg) {
	  // Any other message code is ignored.
	  switch (msg.what) {
	  case SHOW_ADS: {
	   adView.setVisibility(View.VISIBLE);
	   break;
	  }
	  case HIDE_ADS: {
	   adView.setVisibility(View.GONE);
	   break;
	  }
	  }
	 }
	};
	
	public GameHelper getGameHelper() {
	    return gameHelper;
	}
	/**
	 * Failure and success both mark sign-in as resolved, so whatever waits on the resolver can
	 * continue either way.
	 */
	public void onSignInFailed(){
	    System.out.println("GPGS signin failed...");
	    androidResolver.setSignInResolved(true);
	}
	
	public void onSignInSucceeded(){
	    System.out.println("GPGS signin success...");
	    androidResolver.setSignInResolved(true);
	}
	
	@Override
	public void onStart() {
	        super.onStart();
	        Chartboost.onStart(this);
		
			// The flag is reset before connecting, so it reflects only this start's sign-in
			// attempt.
			androidResolver.setSignInResolved(false);
			gameHelper.setConnectOnStart(true);
			gameHelper.onStart(this);
	}
	
	
	boolean verifyDeveloperPayload(Purchase p) {
		p.getDeveloperPayload();
		return true;
	}
	
    /**
     * Only billing results with RC_REQUEST go to mHelper; super and GameHelper never see them.
     * Every other request code goes to both.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //Handle in App Purchase result
    	if(mHelper != null && requestCode == RC_REQUEST) {
  	      mHelper.handleActivityResult(requestCode, resultCode, data);
  	    }
    	else {
	        //Handle Google Game Services Code
	        super.onActivityResult(requestCode, resultCode, data);
	        gameHelper.onActivityResult(requestCode, resultCode, data);
    	}
    }
	
	@Override
	public void onStop() {
	        // The activity is stopped first, then Chartboost and GameHelper are told, so
	        // GameHelper can disconnect the games client.
	        super.onStop();
	        Chartboost.onStop(this);
	        
	        gameHelper.onStop();
	}
	
	private boolean isIABSetupDone() {
		return iabSetupDone;
	}
}

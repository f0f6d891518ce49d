/*
 * Shows banner, interstitial, native and rewarded-video ads for one Activity through the ad SDK.
 * Callers use the static *Static methods, which post message codes to the AdHandler built in
 * initBannerAndInterstitial; the handler runs the matching instance method on its own thread.
 * Native responses are kept in fields and drawn by showNativeView into YfPopupWindow popups placed
 * over bannerContainer, with the layout chosen by the response's material mode. Static fields
 * carry the shared state, so initBannerAndInterstitial must run before any static call. The
 * rewarded video reloads after each close; when it is not ready, an interstitial or a toast is
 * shown instead, depending on Common settings.
 */
package com.jalnedex;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.nativead.NativeAdParams;
import com.vivo.mobilead.nativead.VivoNativeAd;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAd;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAdListener;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

import java.util.List;

/**
 * Lazily created singleton; getInstance has no locking, so it relies on being called from one
 * thread.
 */
public class AdManager {
	/**
	 * Values of Message.what that AdHandler switches on; each one must stay distinct.
	 */
	private static final int SHOW_BANNER = 1009;
	private static final int SHOW_INTERSTITIAL = 1010;
	private static final int CLOSE_BANNER = 1011;
	private static final int SHOW_NATIVEAD = 1013;
	private static final int SHOW_NATIVEAD_HALL = 1014;
	private static final int SHOW_VIDEOAD = 1015;
	private static final int SHOW_NATIVEAD_PARAM = 1016;
	private static final int CLOSE_NATIVEAD_POS = 1017;
	/**
	 * Ad position ids given to the SDK builders; NATIVEAD_ID is shared by all three native loaders
	 * in showNativeParamAd and showNativeAd.
	 */
	private static final String NATIVEAD_ID = "YOUR_NATIVE_AD_POSITION_ID";
	private static final String BANNER_ID = "YOUR_BANNER_AD_POSITION_ID";
	private static final String INSERT_ID = "YOUR_INTERSTITIAL_AD_POSITION_ID";
	private static final String VIDEO_ID = "YOUR_VIDEO_AD_POSITION_ID";
	
    public static final String TAG = "ADManager";
    /**
     * True from the video's onAdShow until onAdFailed or onAdClose.
     */
    public static boolean videoIsShow = false;
	/**
	 * True only between onAdReady and the next requestVideo or close; showVideo plays the ad only
	 * while this is set.
	 */
	public static boolean videoLoadOK = false;
	public static int videoAdClick = 0;
	
    public static int mRawX = 0;
    public static int mRawY = 0;

    /**
     * Single instance returned by getInstance.
     */
    private static AdManager adsManager = null;
    /**
     * Replaced by a new interstitial on every showInsertAd call.
     */
    private UnifiedVivoInterstitialAd institial;
    //数据缓冲
    private VivoNativeAd mBannerNativeAd;
    /**
     * Each native slot keeps its own loader, so a load for one slot does not replace the reference
     * held for another.
     */
    private VivoNativeAd mPosVivoNativeAd;
    private VivoNativeAd mVivoNativeAd;
    private UnifiedVivoBannerAd bannar;
    private UnifiedVivoRewardVideoAd mVideoAD;

    /**
     * Bottom-anchored container added to the Activity content by initBannar; SDK banner views go
     * inside it, and every popup uses it as the anchor for showAtLocation.
     */
    public static FrameLayout bannerContainer;
    /**
     * Context saved by initBannerAndInterstitial; it is cast to Activity in several places, so it
     * must be an Activity.
     */
    public static Context ctx;
    /**
     * First response from the latest full-screen, banner-slot and positioned-slot native loads, in
     * that order.
     */
    private NativeResponse adItem;
    private NativeResponse adBannerItem;
    private NativeResponse adPosItem;
    private View bannerView;
    /**
     * Reset to 0 on each showNativeView call and set to 2 in its material-mode -1 branch.
     */
    private static int adDesplayType;
    
    /**
     * Counts showNativeAd calls; showNativeAd only ever checks it against the value 2.
     */
    private static int nativeAdCnt = 0;
    /**
     * Position and size of the positioned popup, parsed in showNativeParamAd; nativeY already
     * includes MainActivity.BLACK_SIZE.
     */
    private static int nativeX = 0;
    private static int nativeY = 0;
    private static int nativeWidth = 0;
    private static int nativeHeight = 0;
    /**
     * 1 makes showNativeParamAd type 1 show the SDK banner; any other value draws a native ad in a
     * popup instead.
     */
    private static int bannerType = 1;
    /**
     * Created in initBannerAndInterstitial; the static post methods call it directly, so it must
     * not be null when they run.
     */
    private static Handler handler;
    
    /**
     * Top edge of the native banner popup, set in showNativeParamAd and read by showPosBannerNAD.
     */
    private static int bannerY = 0;
    
    private static long nativeTime = 0;
    /**
     * Creates the instance on first use and returns the same one afterwards.
     */
    public static AdManager getInstance(){
    	if(adsManager == null){
    		adsManager = new AdManager();
    	}
    	return adsManager;
    }
    
    /**
     * Sets ctx first because requestVideo casts it to Activity, and creates the handler last.
     * AdHandler binds to the calling thread's Looper, so this must run on a Looper thread,
     * normally the UI thread, which then runs all ad view work.
     */
    public void initBannerAndInterstitial(Context context){
    	ctx = context;
    	initBannar(context);
    	initInsert(context);
    	requestVideo();
    	handler = new AdHandler();
    }
    
    /**
     * Runs each posted request on the handler's thread; SHOW_NATIVEAD and SHOW_NATIVEAD_HALL both
     * lead to the same showNativeAd(ctx, false) call.
     */
    private class AdHandler extends Handler{
    	@Override
    	public void handleMessage(Message msg) {
    		switch (msg.what) {
			case SHOW_BANNER:
				showBannerNativeAd(ctx);
				break;
			case SHOW_NATIVEAD:
				showNativeAd(ctx,false);
				break;
			case SHOW_NATIVEAD_HALL:
				showNativeAd(ctx,false);
				break;
			case SHOW_VIDEOAD:
				showVideo();
				break;
			case SHOW_INTERSTITIAL:
				showInsert(ctx);
				break;
			case CLOSE_BANNER:
				closeBanner();
				break;
			case CLOSE_NATIVEAD_POS:
				closePosNativeAd();
				break;
			case SHOW_NATIVEAD_PARAM:
				// The "param" key must match the one written by showNativeStaticParam.
				Bundle data = msg.getData();
				String param = data.getString("param");
				showNativeParamAd(ctx,param);
				break;
			}
    	}
    }
    
    /**
     * These static entry points can be called from any thread, since they only post a message and
     * the work runs later on the handler's thread.
     */
    public static void showBannerStatic(){
    	Message msg = new Message();
    	msg.what = SHOW_BANNER;
    	handler.sendMessage(msg);
    }
    public static void showInsertStatic(){
    	Message msg = new Message();
    	msg.what = SHOW_INTERSTITIAL;
    	handler.sendMessage(msg);
    }
    public static void showNativeStatic(){
    	Message msg = new Message();
    	msg.what = SHOW_NATIVEAD;
    	handler.sendMessage(msg);
    }
    public static void showNativeStaticHall(){
    	Message msg = new Message();
    	msg.what = SHOW_NATIVEAD_HALL;
    	handler.sendMessage(msg);
    }
    /**
     * The string is passed unchanged to showNativeParamAd, for example "2_100_200_300_150" for a
     * positioned native ad.
     */
    public static void showNativeStaticParam(String param){
    	Message msg = new Message();
    	Bundle data = new Bundle();
    	data.putString("param", param);
    	msg.setData(data);
    	msg.what = SHOW_NATIVEAD_PARAM;
    	handler.sendMessage(msg);
    }
    
    public static void closePosNativeStatic(){
    	Message msg = new Message();
    	msg.what = CLOSE_NATIVEAD_POS;
    	handler.sendMessage(msg);
    }
    public static void showVideoStatic(){
    	Message msg = new Message();
    	msg.what = SHOW_VIDEOAD;
    	handler.sendMessage(msg);
    }
    public static void closeBannerStatic(){
    	Message msg = new Message();
    	msg.what = CLOSE_BANNER;
    	handler.sendMessage(msg);
    }
    
    /**
     * Builds a new rewarded-video object on each call and starts loading it. Because onAdClose
     * calls this method again, a fresh video starts loading right after each one is closed.
     */
    private void requestVideo(){
    	Log.i(TAG, "startRequestVideo");
		videoLoadOK = false;
    	AdParams.Builder builder = new AdParams.Builder(VIDEO_ID);
		mVideoAD = new UnifiedVivoRewardVideoAd((Activity)ctx, builder.build(), new UnifiedVivoRewardVideoAdListener() {

            @Override
            public void onAdReady() {
            	Log.i(TAG, "on Video AdReady");
            	// Only this callback enables playback in showVideo.
            	videoLoadOK = true;
            }
            @Override
            public void onAdFailed(VivoAdError adError) {
                Log.i(TAG, "on Video onAdFailed " + adError.getMsg() + ",code:" + adError.getCode());
				videoIsShow = false;
            }

            @Override
            public void onAdClick() {
                Log.i(TAG, "on Video onAdClick");
            }

            @Override
            public void onAdShow() {
            	Log.i(TAG, "on Video onAdShow");
				videoIsShow = true;
            }

            @Override
            public void onRewardVerify() {

            }

            @Override
            public void onAdClose() {
                Log.i(TAG, "on Video onVideoClose");
				videoLoadOK = false;
				videoIsShow = false;
            	// Starts loading the next video so that a later showVideo can play at once.
            	requestVideo();
            }
        });
        
        mVideoAD.loadAd();
    }

    /**
     * Adds a full-width, wrap-height container centred at the bottom of the Activity content; it
     * stays empty until showBannar or the popups use it.
     */
    public void initBannar(Context context){
    	FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
    			ViewGroup.LayoutParams.MATCH_PARENT,
    			ViewGroup.LayoutParams.WRAP_CONTENT);
    	layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    	
    	bannerContainer = new FrameLayout(context);
    	Log.d(TAG, "on ttad initBanner");
    	((Activity)context).addContentView(bannerContainer, layoutParams);

    	loadBannerAd();
    }
    
    /**
     * Always returns false, so the back press is never consumed here.
     */
    public boolean onBackPressed(){
    	return false;
    }
   

    
    public void onResume(){
    }
    
    public void onPause(){
    }

    /**
     * Has no body; the SDK banner is created only when showBannar is called.
     */
    private void loadBannerAd(){
    }

    /**
     * Dismisses the positioned popup and then closes the banner as well, because positioned ads
     * are shown together with a banner in showNativeParamAd.
     */
    private void closePosNativeAd(){
    	if(posWindow != null){
			// Every dismiss in this class is preceded by setCloseFlag(true).
			posWindow.setCloseFlag(true);
    		posWindow.dismiss();
    	}
    	closeBanner();
    }
    
    /**
     * Hides and empties the container, destroys the SDK banner and dismisses any native banner
     * popup, so both banner kinds disappear.
     */
    public void closeBanner(){
    	Log.d(TAG,"on close banner");
    	if(bannerContainer != null){
    		bannerContainer.setVisibility(View.INVISIBLE);
    	}
    	bannerContainer.removeAllViews();
    	if(bannar != null){
    		bannar.destroy();
    	}
    	if(bannerWindow !=null){
			bannerWindow.setCloseFlag(true);
    		bannerWindow.dismiss();
    	}
    }
    
    /**
     * Destroys the previous SDK banner and empties the container before building a new one, so no
     * more than one banner view is held. loadAd works asynchronously: the container is made
     * visible at once, but the banner view is only added in onAdReady.
     */
    public void showBannar(Context context){
    	Log.d(TAG,"on show banner");
    	if (bannerContainer == null) {
        	Log.d(TAG,"on show banner bannerContainer is null");
            return;
        }
    	if(bannar != null){
    		bannar.destroy();
    	}
    	bannerContainer.removeAllViews();
    	AdParams.Builder builder = new AdParams.Builder(BANNER_ID);
        // Asks the SDK to refresh the banner every 18 seconds.
        builder.setRefreshIntervalSeconds(18);
		bannar = new UnifiedVivoBannerAd((Activity)ctx, builder.build(), new UnifiedVivoBannerAdListener() {

			@Override
			public void onAdReady(@NonNull View view) {
				Log.i(TAG, "onBannerAdReady");
				bannerView = view;
				// A ready SDK banner replaces any native banner popup, so the two never show
				// together from this path.
				if(bannerWindow != null){
					bannerWindow.setCloseFlag(true);
					bannerWindow.dismiss();
				}
				if(bannerView != null){
					bannerContainer.addView(bannerView);
				}
			}

			@Override
			public void onAdShow() {
				Log.i(TAG, "onBannerAdShow");
			}

			@Override
			public void onAdFailed(@NonNull VivoAdError adError) {
				Log.i(TAG, "onBannerAdFailed reason: " + adError.getMsg() + ",code:" + adError.getCode());
			}

			@Override
			public void onAdClose() {
				Log.i(TAG, "onBannerAdClose");
			}

			@Override
			public void onAdClick() {
				Log.i(TAG, "onBannerAdClick");
			}
		});

		bannar.loadAd();

        bannerContainer.setVisibility(View.VISIBLE);
    	Log.d(TAG,"on show banner end");
    }
    
    /**
     * Full-screen requests take the native-ad path.
     */
    public void showInsert(Context context){
    	Log.d(TAG,"on show insert");
    	showNativeAd(context,true);
    }
    
    /**
     * Plays the video only when a load has finished. Otherwise it starts a new load, which
     * replaces mVideoAD, and at once shows a toast if Common.AD_VEDEO_INSERT_TYPE is 2, or an
     * interstitial for any other value.
     */
    public void showVideo(){
        Log.i(TAG, "onShowVideo");
		if(videoLoadOK && mVideoAD != null){
			Log.i(TAG, "mVideoADResponse is notNUll startPlay");
			mVideoAD.showAd((Activity) ctx);
    	}else{
			requestVideo();
			if(Common.AD_VEDEO_INSERT_TYPE == 2){
				Toast.makeText(ctx, Common.NO_AD_TOAST_STR, Toast.LENGTH_SHORT).show();
			}else{
				showInsertAd(ctx); //视频未就绪，展示插屏广告代替视频广告。
			}
    	}
    }

    /**
     * Has no body; interstitials are created per request in showInsertAd.
     */
    public void initInsert(Context context){
    }

	/**
	 * Creates a new interstitial for each request and shows it as soon as its onAdReady callback
	 * arrives, so the ad appears once the load is done, with no separate show call needed.
	 */
	public void showInsertAd(Context context) {
		Log.i(TAG, "showInsertAd");
		AdParams.Builder builder = new AdParams.Builder(INSERT_ID);

		institial = new UnifiedVivoInterstitialAd((Activity)context, builder.build(), new UnifiedVivoInterstitialAdListener() {

			@Override
			public void onAdReady(boolean loadSuccess) {
				Log.i(TAG, "onInsertAdReady");
				if (institial != null) {
					institial.showAd();
				}
			}

			@Override
			public void onAdFailed(VivoAdError adError) {
				Log.i(TAG, "onInsertAdFailed " + adError.getMsg() + ",code:" + adError.getCode());
			}

			@Override
			public void onAdClick() {
				Log.i(TAG, "onInsertAdClick");
			}

			@Override
			public void onAdShow() {
				Log.i(TAG, "onInsertAdShow");

			}

			@Override
			public void onAdClose() {
				Log.i(TAG, "onInsertAdClose");
			}
		});

		institial.loadAd();
	}
    
    /**
     * Reads an underscore-separated string whose first field selects the ad type; any type other
     * than 1 or 2 is ignored. Fields are parsed with Integer.parseInt and Double.parseDouble, so a
     * missing or non-numeric field throws and nothing here catches it.
     */
    public void showNativeParamAd(Context context,String param){
    	Log.d(TAG,"on nativeAdReq");
    	String[] params = param.split("_");
    	if(params == null || params.length <= 0){
    		return ;
    	}
    	int adType = Integer.parseInt(params[0]);
		if(adType == 1){
			if (bannerType == 1){
				showBannar(ctx);
			}else {
				// Only the third field is read for type 1; the cast truncates, so "1_0_812.7"
				// gives 812 plus BLACK_SIZE.
				bannerY = (int) Double.parseDouble(params[2]) + MainActivity.BLACK_SIZE;

				NativeAdParams.Builder builder = new NativeAdParams.Builder(NATIVEAD_ID);
				mBannerNativeAd = new VivoNativeAd((Activity)context, builder.build(), new NativeAdListener() {

					@Override
					public void onADLoaded(List<NativeResponse> adList) {

						if (adList == null || adList.size() <= 0 || adList.get(0) == null) {
							// 无广告源或者广告源解析失败
							return;
						}
						// Only the first response is kept and drawn.
						adBannerItem = adList.get(0);
						showPosBannerNAD();
					}

					@Override
					public void onAdShow(NativeResponse nativeResponse) {
					}

					@Override
					public void onClick(NativeResponse nativeResponse) {
					}

					@Override
					public void onNoAD(AdError errorCode) {
						Log.d(TAG, "showNativeAd onNoAD " + errorCode.getErrorMsg() + ",code:" + errorCode.getErrorCode());
					}
				});

				mBannerNativeAd.loadAd();
			}
		}else if (adType ==2 ){
			// Fields 1 to 4 are x, y, width and height, each truncated by the cast;
			// "2_40.5_300.9_600_400" gives x 40, y 300 plus BLACK_SIZE, width 600 and height 400.
			nativeX = (int)Double.parseDouble(params[1]);
			nativeY = (int)Double.parseDouble(params[2]) + MainActivity.BLACK_SIZE;
			nativeWidth = (int)Double.parseDouble(params[3]);
			nativeHeight = (int)Double.parseDouble(params[4]);


			NativeAdParams.Builder builder = new NativeAdParams.Builder(NATIVEAD_ID);
			mPosVivoNativeAd = new VivoNativeAd((Activity)context, builder.build(), new NativeAdListener() {

				@Override
				public void onADLoaded(List<NativeResponse> adList) {

					if (adList == null || adList.size() <= 0 || adList.get(0) == null) {
						// 无广告源或者广告源解析失败
						return;
					}
					// Only the first response is kept and drawn.
					adPosItem = adList.get(0);
					showPosNAD();
				}

				@Override
				public void onAdShow(NativeResponse nativeResponse) {
				}

				@Override
				public void onClick(NativeResponse nativeResponse) {
				}

				@Override
				public void onNoAD(AdError errorCode) {
					Log.d(TAG, "showNativeAd onNoAD");
				}
			});

			mPosVivoNativeAd.loadAd();

			// The SDK banner is requested right away, without waiting for the positioned ad's
			// result.
			showBannar(ctx);
		}


    }
    
 //-----popup windows-----------   
    private YfPopupWindow bannerWindow;
    /**
     * Each slot holds the popup it shows last, so the next show or close can dismiss it.
     */
    private YfPopupWindow insertWindow;
    private YfPopupWindow posWindow;
    /**
     * Shows the banner-slot response in a full-width popup whose top edge is at bannerY. Its
     * height is 180 unless less room is left below bannerY; with MainActivity.HEIGHT 1920 and
     * bannerY 1800 the height becomes 120, while with bannerY 1000 it stays 180.
     */
    private void showPosBannerNAD(){
    	if(adBannerItem != null){
    		View view = LayoutInflater.from(ctx).inflate(R.layout.native_banners_layout, null);
    		// Asks for hidden navigation and immersive mode on the popup's content view.
    		view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE);
    		int height = 180;
    		int heightDiff = MainActivity.HEIGHT - bannerY;
    		if(heightDiff <=180){
    			height = heightDiff;
    		}
    		Log.d(TAG,"on showNAD4 adBannerItem adType"+adBannerItem.getAdType()+",desc:"+adBannerItem.getDesc()+",iconUrl:"+adBannerItem.getIconUrl()+",imgUrl:"+adBannerItem.getImgUrl()+",title:"+adBannerItem.getTitle()+",appStatus:"+adBannerItem.getAPPStatus()+",diff:"+height+",height:"+MainActivity.HEIGHT+",bannerY:"+bannerY);
    		// The old popup is dismissed before its reference is overwritten.
    		if(bannerWindow != null){
				bannerWindow.setCloseFlag(true);
    			bannerWindow.dismiss();
    		}
    		bannerWindow = new YfPopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, height, true);
    		bannerWindow.setTouchable(true);
    		bannerWindow.setOutsideTouchable(false);
    		bannerWindow.setFocusable(false);
    		// With NO_GRAVITY, x and y are offsets from the window's top-left; bannerContainer
    		// only supplies the window to attach to.
    		bannerWindow.showAtLocation(bannerContainer,Gravity.NO_GRAVITY , 0, bannerY);
    		
    		mBannerAQuery = new AQuery(view);
    		// isBanner 1 lets showNativeView show only the icon row when an icon URL is present.
    		showNativeView(bannerWindow,adBannerItem,view,mBannerAQuery,1);
       		
    	}
    }

    /**
     * Shows the positioned-slot response in a popup sized and placed by the values parsed in
     * showNativeParamAd.
     */
    private void showPosNAD(){
    	if(adPosItem != null){
    		View view = LayoutInflater.from(ctx).inflate(R.layout.native_param_layout, null);
    		view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE);
    		
    		Log.d(TAG,"on showNAD4 adPosItem adType"+adPosItem.getAdType()+",desc:"+adPosItem.getDesc()+",iconUrl:"+adPosItem.getIconUrl()+",imgUrl:"+adPosItem.getImgUrl()+",title:"+adPosItem.getTitle()+",appStatus:"+adPosItem.getAPPStatus());
    		if(posWindow != null){
				posWindow.setCloseFlag(true);
    			posWindow.dismiss();
    		}
    		posWindow = new YfPopupWindow(view, nativeWidth,nativeHeight, true);
    		posWindow.setTouchable(true);
    		posWindow.setOutsideTouchable(false);
    		posWindow.setFocusable(false);
    		posWindow.showAtLocation(bannerContainer,Gravity.NO_GRAVITY , nativeX, nativeY);
    		
    		mPosAQuery = new AQuery(view);
    		// isBanner 2 keeps the icon, title and description row hidden in the image layouts.
    		showNativeView(posWindow,adPosItem,view,mPosAQuery,2);
       		
    	}
    }
    
    protected AQuery mAQuery;
    protected AQuery mBannerAQuery;
    protected AQuery mPosAQuery;
    /**
     * Shows the full-screen response in a popup that fills the window. When isBanner is 1 and a
     * type-2 response has no image URLs, an interstitial is shown instead. Rendering always uses
     * isBanner 0, which keeps the large images.
     */
    private void showNAD(int adType,int isBanner){
    	if(adItem != null){
    		if((adItem.getAdType() == 2) && (adItem.getImgUrl()==null || adItem.getImgUrl().size()==0) && isBanner==1){
    			showInsertAd(ctx);
    			return ;
    		}
    		View view = LayoutInflater.from(ctx).inflate(R.layout.native_insert_layout, null);
    		view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE);
    		
    		Log.d(TAG,"on showNAD4 adItem adType"+adItem.getAdType()+",desc:"+adItem.getDesc()+",iconUrl:"+adItem.getIconUrl()+",imgUrl:"+adItem.getImgUrl()+",title:"+adItem.getTitle()+",appStatus:"+adItem.getAPPStatus());
    		// Unlike the other slots, the previous insertWindow is not dismissed before it is
    		// replaced.
    		insertWindow = new YfPopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
    		insertWindow.setTouchable(true);
    		insertWindow.setOutsideTouchable(false);
    		insertWindow.setFocusable(false);
    		insertWindow.showAtLocation(bannerContainer,Gravity.NO_GRAVITY , 0, 0);
    		
    		mAQuery = new AQuery(view);
    		showNativeView(insertWindow,adItem,view,mAQuery,0);
    	}
    }
    
    /**
     * Fills the inflated layout according to the response's material mode: 4 is video, -1 is icon
     * and text, 1 is multiple images, 2 is a single image, and any other value is the small-image
     * layout. isBanner is 0 for full screen, 1 for the banner popup and 2 for the positioned
     * popup. Each branch except video wires a close button that dismisses the given window, then
     * passes its container to registerView.
     */
    private void showNativeView(final YfPopupWindow nativeWindow,NativeResponse item,View view,AQuery aQuery,int isBanner){
    	adDesplayType = 0;
    	if (item.getMaterialMode() == 4) { // 视频样式
            aQuery.id(R.id.app_video_container).visible();
            aQuery.id(R.id.ad_container).gone();
            aQuery.id(R.id.app_ad_container).gone();

            // The video branch wires no close button.
            VivoNativeAdContainer containerView = view.findViewById(R.id.vn_container);

            showNativeVideo(view,containerView,item,aQuery);

        } else if(item.getMaterialMode() == -1){//未知类型 图标、文字
        	adDesplayType = 2;
        	 aQuery.id(R.id.close_logo_app).clicked(new View.OnClickListener() {
 	    		
 	    		@Override
 	    		public void onClick(View paramView) {
 	    			nativeWindow.setCloseFlag(true);
 	    			nativeWindow.dismiss();
 	    		}
 	    	});
            aQuery.id(R.id.app_video_container).gone();
            aQuery.id(R.id.ad_container).gone();
            aQuery.id(R.id.app_ad_container).visible();

    		// In AQuery's image(url, memCache, fileCache), this skips the memory cache and uses
    		// the file cache.
    		aQuery.id(R.id.img_logo).image(item.getIconUrl(),false,true).getView().setVisibility(View.VISIBLE);
            aQuery.id(R.id.text_name).text(item.getTitle()).getView().setVisibility(View.VISIBLE);
            aQuery.id(R.id.text_desc).text(item.getDesc()).getView().setVisibility(View.VISIBLE);
            
            renderAdLogoAndTag(view.findViewById(R.id.iv_ad_mark_logo),
                    view.findViewById(R.id.tv_ad_mark_text),
                    R.id.iv_ad_mark_logo, item, aQuery);

            VivoNativeAdContainer clickableViews = view.findViewById(R.id.vn_container2);

            item.registerView(clickableViews, null, null);

         } else if(item.getMaterialMode() == 1){ //多图片
        	aQuery.id(R.id.close_logo).clicked(new View.OnClickListener() {
    	    		
    	    		@Override
    	    		public void onClick(View paramView) {
    	    			nativeWindow.setCloseFlag(true);
    	    			nativeWindow.dismiss();
    	    		}
    	    	});
            aQuery.id(R.id.app_video_container).gone();
            aQuery.id(R.id.ad_container).visible();
            aQuery.id(R.id.app_ad_container).gone();

            aQuery.id(R.id.app_info).gone();
            aQuery.id(R.id.app_bg).gone();
        	
            // The empty branch means a banner popup with an icon shows only the icon row; every
            // other case reads image URLs at indexes 0 to 2, so at least three are expected.
            if(isBanner == 1 && !TextUtils.isEmpty(item.getIconUrl())){
            }else{
            	aQuery.id(R.id.ll_multi_image).visible();
            	aQuery.id(R.id.iv_image).image(item.getImgUrl().get(0),false,true);
            	aQuery.id(R.id.iv_image1).image(item.getImgUrl().get(1),false,true);
            	aQuery.id(R.id.iv_image2).image(item.getImgUrl().get(2),false,true);
            }
            
            // The icon row is shown whenever an icon URL exists, except in the positioned popup.
            if(!TextUtils.isEmpty(item.getIconUrl()) && isBanner != 2){
            	aQuery.id(R.id.app_info).visible();
                aQuery.id(R.id.img_logo_web).image(item.getIconUrl(),false,true).getView().setVisibility(View.VISIBLE);
                aQuery.id(R.id.text_name_web).text(item.getTitle()).getView().setVisibility(View.VISIBLE);
                aQuery.id(R.id.text_desc_web).text(item.getDesc()).getView().setVisibility(View.VISIBLE);
            }
            
            renderAdLogoAndTag(view.findViewById(R.id.iv_web_ad_mark_logo),
                    view.findViewById(R.id.tv_web_ad_mark_text),
                    R.id.iv_web_ad_mark_logo, item, aQuery);

            VivoNativeAdContainer clickableViews = view.findViewById(R.id.vn_container3);

            item.registerView(clickableViews, null, null);

        } else if(item.getMaterialMode() == 2){ //单图样式
        	aQuery.id(R.id.close_logo).clicked(new View.OnClickListener() {
    	    		
    	    		@Override
    	    		public void onClick(View paramView) {
    	    			nativeWindow.setCloseFlag(true);
    	    			nativeWindow.dismiss();
    	    		}
    	    	});
            aQuery.id(R.id.app_video_container).gone();
            aQuery.id(R.id.ad_container).visible();
            aQuery.id(R.id.app_ad_container).gone();

            aQuery.id(R.id.ll_multi_image).gone();
            // As in the multi-image branch, a banner popup with an icon skips the large image;
            // otherwise at least one image URL is expected.
            if(isBanner == 1 && !TextUtils.isEmpty(item.getIconUrl())){
            }else{
            	aQuery.id(R.id.app_bg).visible();
            	// app_info is hidden here but can be shown again by the icon block below.
            	aQuery.id(R.id.app_info).gone();
            	aQuery.id(R.id.app_bg).image(item.getImgUrl().get(0),false,true);
            }
            
            if(!TextUtils.isEmpty(item.getIconUrl()) && isBanner != 2){
            	aQuery.id(R.id.app_info).visible();
            	 
                aQuery.id(R.id.img_logo_web).image(item.getIconUrl(),false,true).getView().setVisibility(View.VISIBLE);
                aQuery.id(R.id.text_name_web).text(item.getTitle()).getView().setVisibility(View.VISIBLE);
                aQuery.id(R.id.text_desc_web).text(item.getDesc()).getView().setVisibility(View.VISIBLE);
            }
            

            renderAdLogoAndTag(view.findViewById(R.id.iv_web_ad_mark_logo),
                    view.findViewById(R.id.tv_web_ad_mark_text),
                    R.id.iv_web_ad_mark_logo, item, aQuery);
            VivoNativeAdContainer clickableViews = view.findViewById(R.id.vn_container3);
            item.registerView(clickableViews, null, null);

        }else {//小图片样式
        	 aQuery.id(R.id.close_logo_app).clicked(new View.OnClickListener() {
 	    		
 	    		@Override
 	    		public void onClick(View paramView) {
 	    			nativeWindow.setCloseFlag(true);
 	    			nativeWindow.dismiss();
 	    		}
 	    	});
            aQuery.id(R.id.app_video_container).gone();
            aQuery.id(R.id.ad_container).gone();
            aQuery.id(R.id.app_ad_container).visible();

            // The small-image layout shows the icon and title only and hides the description.
            aQuery.id(R.id.img_logo).image(item.getIconUrl(),false,true).getView().setVisibility(View.VISIBLE);
            aQuery.id(R.id.text_name).text(item.getTitle()).getView().setVisibility(View.VISIBLE);
            aQuery.id(R.id.text_desc).gone();
            
            renderAdLogoAndTag(view.findViewById(R.id.iv_ad_mark_logo),
                    view.findViewById(R.id.tv_ad_mark_text),
                    R.id.iv_ad_mark_logo, item, aQuery);
            VivoNativeAdContainer clickableViews = view.findViewById(R.id.vn_container2);

            item.registerView(clickableViews, null, null);
            
        }
    }

    /**
     * Counts each call; when Common.AD_NATIVE_INSERT_TYPE is 1, only the second call shows an
     * interstitial instead, because the count keeps growing afterwards. For example, calls 1, 3
     * and 4 load native ads, while call 2 does not.
     */
    public void showNativeAd(Context context,boolean isInsert){
		nativeAdCnt ++;
		if(Common.AD_NATIVE_INSERT_TYPE == 1 && nativeAdCnt == 2){
			showInsertAd(ctx);
			return ;
		}
    	Log.d(TAG,"on show nativeAd");

		NativeAdParams.Builder builder = new NativeAdParams.Builder(NATIVEAD_ID);

		mVivoNativeAd = new VivoNativeAd((Activity)context, builder.build(), new NativeAdListener() {
			@Override
			public void onADLoaded(List<NativeResponse> adList) {

				if (adList != null && adList.size() > 0 && adList.get(0) != null) {
					adItem = adList.get(0);
					// Flags 2, 3 and 5 pass the flag through with isBanner 0; flag 6 passes
					// isBanner 1, which enables the interstitial fallback in showNAD; all other
					// flags use 1 and 0.
					if (Common.getAdFlag() == 3 || Common.getAdFlag() == 5 || Common.getAdFlag() == 2) {
						showNAD(Common.getAdFlag(), 0);
					} else if (Common.getAdFlag() == 6) {
						showNAD(1, 1);
					} else {
						showNAD(1, 0);
					}
				} else {
					// 无广告源或者广告源解析失败
					Log.i(TAG,"showNativeAd NOADReturn");
				}
			}

			@Override
			public void onAdShow(NativeResponse nativeResponse) {
				// 广告曝光上报时回调
			}

			@Override
			public void onClick(NativeResponse nativeResponse) {
				// 广告点击的时候回调
			}

			@Override
			public void onNoAD(AdError errorCode) {
				// 依次为错误码、错误信息
				Log.i(TAG, "showNativeAd onNoAD " + errorCode.getErrorCode() + ",msg:" + errorCode.getErrorMsg());
			}
		});

		mVivoNativeAd.loadAd();
    }



    private NativeVideoView videoView;
	/**
	 * Fills the video layout, registers the container, install button and video view with the
	 * response, then starts playback. The media listener only logs.
	 */
	private void showNativeVideo(final View view, final VivoNativeAdContainer clickableViews, NativeResponse item,AQuery aQuery){
    	// videoView keeps only the video view from the latest render.
    	videoView = view.findViewById(R.id.nvv_video);
		Button btnInstall = view.findViewById(R.id.btn_install);
        ((TextView)view.findViewById(R.id.tv_title)).setText(item.getTitle());
		renderAdLogoAndTag(view.findViewById(R.id.iv_video_ad_mark_logo),
				view.findViewById(R.id.tv_video_ad_mark_text),
				R.id.iv_video_ad_mark_logo, item, aQuery);

        item.registerView(clickableViews, null, btnInstall, videoView);

        videoView.start();
        //设置视频播放状态监听
        videoView.setMediaListener(new MediaListener() {
            // 视频开始播放
            @Override
            public void onVideoStart() {
                Log.v(TAG, "onNativeVideoStart");
            }

            // 视频暂停
            @Override
            public void onVideoPause() {
                Log.v(TAG, "onNativeVideoPause");
            }

            // 视频播放中
            @Override
            public void onVideoPlay() {
                Log.v(TAG, "onNativeVideoPlay");
            }

            // 视频缓冲准备完成
            @Override
            public void onVideoCached() {
            }

            // 视频播放错误回调
            @Override
            public void onVideoError(VivoAdError adError) {
                Log.e(TAG, "onVideoError code:" + adError.getCode() + ",msg:" + adError.getMsg());
            }

            // 视频播放结束
            @Override
            public void onVideoCompletion() {
                Log.v(TAG, "onNativeVideoCompletion");
            }
        });
    }
    
    /**
     * Picks the ad mark to show. A bitmap logo comes first; if there is none, the mark image URL
     * is loaded into the view by its id. Otherwise a text label is shown: the mark text, then the
     * tag, then a fixed default label.
     */
    private void renderAdLogoAndTag(ImageView logoImageView, TextView tv, int logoImageViewId, NativeResponse nativeResponse, AQuery aQuery){
        if (nativeResponse.getAdLogo() != null) { // 优先展示logo，没有logo再展示文字
            logoImageView.setVisibility(View.VISIBLE);
            tv.setVisibility(View.GONE);
            logoImageView.setImageBitmap(nativeResponse.getAdLogo());
        } else if (!TextUtils.isEmpty(nativeResponse.getAdMarkUrl())) { // 没有logo时展示标记图片
            tv.setVisibility(View.GONE);
            aQuery.id(logoImageViewId).image(nativeResponse.getAdMarkUrl()).getView().setVisibility(View.VISIBLE);
        } else {
            String adText = "";
            if (!TextUtils.isEmpty(nativeResponse.getAdMarkText())) {
                adText = nativeResponse.getAdMarkText();
            } else if (!TextUtils.isEmpty(nativeResponse.getAdTag())) {
                adText = nativeResponse.getAdTag();
            } else{
                adText = "广告";
            }
            tv.setVisibility(View.VISIBLE);
            logoImageView.setVisibility(View.GONE);
            tv.setText(adText);
        }
    }
    
    /**
     * Shows the SDK banner through showBannar; the context argument is not used, and ctx is passed
     * instead.
     */
    public void showBannerNativeAd(Context context){
		Log.d(TAG,"on show showBannerNativeAd");
    	showBannar(ctx);
    }
}

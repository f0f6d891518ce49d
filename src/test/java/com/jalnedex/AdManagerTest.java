package com.jalnedex;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.androidquery.util.Constants;
import com.vivo.mobilead.StandInAdService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    /**
     * Fills banner, interstitial and video but has no native ads. The other constants each append
     * one native line, with the fields in NativeResponse's order: mode, type, title, description,
     * icon, images, logo colour, mark URL, mark text, tag and status.
     */
    private static final String FILL = "banner=yes\ninterstitial=yes\nvideo=yes\n";
    /**
     * Material mode 4 with ad type 2 and no images; the banner-mode test relies on that last pair.
     */
    private static final String VIDEO_AD = "native=4|2|Clip|Watch|http://ads/icon.png|||||Tag|0\n";
    private static final String ICON_TEXT_AD = "native=-1|1|Puzzle|Fit it|http://ads/icon.png||#FF8800||||0\n";
    private static final String THREE_IMAGE_AD =
            "native=1|2|Farm|Grow|http://ads/icon.png|http://ads/1.jpg http://ads/2.jpg http://ads/3.jpg|||||0\n";
    private static final String ONE_IMAGE_AD = "native=2|2|Sky|Fly||http://ads/big.jpg|||||0\n";
    private static final String ICON_AD = "native=0|1|Word|Spell|http://ads/icon.png||||||0\n";

    private Activity activity;

    /** Robolectric keeps static fields between tests, so AdManager and Common start afresh here. */
    @Before
    public void reset() throws Exception {
        // The lookups throw NoSuchFieldException if AdManager no longer has fields named
        // adsManager or nativeAdCnt.
        Field field = AdManager.class.getDeclaredField("adsManager");
        field.setAccessible(true);
        field.set(null, null);
        // nativeAdCnt must start at 0, because the native-insert test counts requests from the
        // first one.
        field = AdManager.class.getDeclaredField("nativeAdCnt");
        field.setAccessible(true);
        field.set(null, 0);
        Common.AD_VEDEO_INSERT_TYPE = 2;
        Common.AD_NATIVE_INSERT_TYPE = 0;
        Common.AD_FLAG = 0;
    }

    private void start(String inventory) {
        // The inventory goes in before setup(), because onCreate already starts ad loads; the
        // first test finds a video loaded right after start.
        StandInAdService.load(inventory);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    private static void idle() {
        // Runs every task posted to the main looper so far; without it, no load answer or close
        // reaches AdManager.
        shadowOf(getMainLooper()).idle();
    }

    private static PopupWindow popup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The latest popup stays recorded after it is dismissed, so the isShowing check is what
        // lets assertNull(popup()) mean that nothing is open.
        return popup != null && popup.isShowing() ? popup : null;
    }

    private static View view(int id) {
        // Throws NullPointerException when no popup is showing, so call these helpers only after a
        // popup has appeared.
        return popup().getContentView().findViewById(id);
    }

    private static boolean shown(int id) {
        return view(id).isShown();
    }

    private static String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private static Object imageUrl(int id) {
        // Images are compared by the URL stored under Constants.TAG_URL, so no bitmap needs to
        // load.
        return view(id).getTag(Constants.TAG_URL);
    }

    @Test
    public void startAddsTheBannerContainerLoadsAVideoAndHandsOnTheBackPress() {
        start(FILL);
        // The container hangs straight off the activity's content frame from onCreate on.
        assertSame(activity.findViewById(android.R.id.content), AdManager.bannerContainer.getParent());
        assertTrue(AdManager.videoLoadOK);
        assertEquals(activity.getResources().getDisplayMetrics().heightPixels, MainActivity.HEIGHT);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bannerShowsInTheContainerAndCloses() {
        start(FILL);
        AdManager.showBannerStatic();
        idle();
        assertEquals(View.VISIBLE, AdManager.bannerContainer.getVisibility());
        assertEquals("banner YOUR_BANNER_AD_POSITION_ID, refresh 18 s",
                ((TextView) AdManager.bannerContainer.getChildAt(0)).getText().toString());

        AdManager.closeBannerStatic();
        idle();
        // Closing makes the container INVISIBLE rather than GONE, and empties it.
        assertEquals(View.INVISIBLE, AdManager.bannerContainer.getVisibility());
        assertEquals(0, AdManager.bannerContainer.getChildCount());
    }

    @Test
    public void eachMaterialModeDrawsItsOwnContainer() {
        // The service serves these five ads in turn, one per request, so each show call below gets
        // the next one.
        start(FILL + VIDEO_AD + ICON_TEXT_AD + THREE_IMAGE_AD + ONE_IMAGE_AD + ICON_AD);
        AdManager.showNativeStatic();
        idle();
        assertTrue(shown(R.id.app_video_container));
        assertFalse(shown(R.id.ad_container) || shown(R.id.app_ad_container));
        assertEquals("video playing", text(R.id.nvv_video));
        assertEquals("Clip", text(R.id.tv_title));

        // The hall variant also takes the next ad, the mode -1 icon-and-text one, and shows it in
        // the icon layout.
        AdManager.showNativeStaticHall();
        idle();
        assertTrue(shown(R.id.app_ad_container));
        assertFalse(shown(R.id.ad_container) || shown(R.id.app_video_container));
        assertEquals("http://ads/icon.png", imageUrl(R.id.img_logo));
        assertEquals(Arrays.asList("Puzzle", "Fit it"), Arrays.asList(text(R.id.text_name), text(R.id.text_desc)));

        AdManager.showNativeStatic();
        idle();
        // Mode 1 shows the three-image row and app info without the large picture; iv_image2 holds
        // the third URL, so the image views count from 0.
        assertTrue(shown(R.id.ad_container) && shown(R.id.ll_multi_image) && shown(R.id.app_info));
        assertFalse(shown(R.id.app_bg));
        assertEquals("http://ads/3.jpg", imageUrl(R.id.iv_image2));
        assertEquals("Farm", text(R.id.text_name_web));

        AdManager.showNativeStatic();
        idle();
        // Mode 2 shows only its one large image, in app_bg.
        assertTrue(shown(R.id.ad_container) && shown(R.id.app_bg));
        assertFalse(shown(R.id.ll_multi_image) || shown(R.id.app_info));
        assertEquals("http://ads/big.jpg", imageUrl(R.id.app_bg));

        AdManager.showNativeStatic();
        idle();
        // Mode 0 keeps the icon layout's title but hides the description, although ICON_AD has
        // one.
        assertTrue(shown(R.id.app_ad_container) && shown(R.id.text_name));
        assertFalse(shown(R.id.text_desc));
    }

    @Test
    public void thePopupClosesByItsCloseControlOnly() {
        start(FILL + ICON_AD + THREE_IMAGE_AD);
        AdManager.showNativeStatic();
        idle();
        PopupWindow popup = popup();
        // This dismiss comes from outside the close control, so the flag is unset and the popup
        // stays up.
        popup.dismiss();
        assertTrue(popup.isShowing());
        // Each layout has its own close control: close_logo_app on the icon layout and close_logo
        // on the image layout.
        view(R.id.close_logo_app).performClick();
        assertFalse(popup.isShowing());

        AdManager.showNativeStatic();
        idle();
        view(R.id.close_logo).performClick();
        assertNull(popup());
    }

    @Test
    public void theAdMarkIsTheLogoThenTheMarkImageThenTheMarkTextThenTheTagThenTheWordAd() {
        start(FILL + "native=0|1|A||||#FF0000|http://ads/mark.png|Text|Tag|0\n"
                + "native=0|1|B|||||http://ads/mark.png|Text|Tag|0\n"
                + "native=0|1|C||||||Text|Tag|0\n"
                + "native=0|1|D|||||||Tag|0\n"
                + "native=0|1|E||||||||0\n");
        // Expected mark text for ads A to E, where null means the logo image shows instead. A has
        // a logo colour, so its bitmap wins over the mark URL; B falls back to the mark URL as a
        // tag; C to the mark text; D to the tag; and E, with none of these, to the fixed word.
        String[] marks = {null, null, "Text", "Tag", "广告"};
        for (int i = 0; i < marks.length; i++) {
            AdManager.showNativeStatic();
            idle();
            ImageView logo = (ImageView) view(R.id.iv_ad_mark_logo);
            assertEquals(marks[i] == null, logo.isShown());
            assertEquals(marks[i] != null, view(R.id.tv_ad_mark_text).isShown());
            if (marks[i] != null) {
                assertEquals(marks[i], text(R.id.tv_ad_mark_text));
            }
            assertEquals(i == 1 ? "http://ads/mark.png" : null, imageUrl(R.id.iv_ad_mark_logo));
            assertEquals(i == 0, logo.getDrawable() != null);
        }
    }

    @Test
    public void bannerModeShowsAnInterstitialForATypeTwoAdWithNoImages() {
        // Set before start, since the flag is read when the ad is drawn and VIDEO_AD has type 2
        // with an empty image field.
        Common.AD_FLAG = 6;
        start(FILL + VIDEO_AD);
        AdManager.showNativeStatic();
        idle();
        assertNull(popup());
        assertEquals(Arrays.asList("interstitial YOUR_INTERSTITIAL_AD_POSITION_ID"), StandInAdService.shown);
    }

    @Test
    public void theSecondNativeRequestIsAnInterstitialWithNativeInsertTypeOne() {
        // Requests are counted across both calls: the first insert request gives a popup, the
        // second an interstitial, and the third, a plain native request, a popup again.
        Common.AD_NATIVE_INSERT_TYPE = 1;
        start(FILL + ICON_AD);
        AdManager.showInsertStatic();
        idle();
        assertNotNull(popup());
        assertTrue(StandInAdService.shown.isEmpty());
        // Closing the popup first means the next popup() check reflects only what the second
        // request did.
        view(R.id.close_logo_app).performClick();

        AdManager.showInsertStatic();
        idle();
        assertNull(popup());
        assertEquals(Arrays.asList("interstitial YOUR_INTERSTITIAL_AD_POSITION_ID"), StandInAdService.shown);

        AdManager.showNativeStatic();
        idle();
        assertNotNull(popup());
    }

    @Test
    public void thePositionedAdIsPlacedByItsParamWithTheBannerAndClosesWithIt() {
        start(FILL + VIDEO_AD);
        // Set after start, because onCreate resets BLACK_SIZE to 0.
        MainActivity.BLACK_SIZE = 20;
        // The parameter reads type_x_y_width_height. Here the fractions are dropped (10.7 gives
        // 10), and y adds the black bar: 100.9 gives 100, plus 20, which makes 120. The size is
        // 300 by 200, and a banner is shown as well.
        AdManager.showNativeStaticParam("2_10.7_100.9_300_200");
        idle();
        WindowManager.LayoutParams params =
                (WindowManager.LayoutParams) popup().getContentView().getRootView().getLayoutParams();
        assertEquals(Arrays.asList(10, 120, 300, 200),
                Arrays.asList(params.x, params.y, popup().getWidth(), popup().getHeight()));
        assertEquals("Clip", text(R.id.tv_title));
        assertEquals(1, AdManager.bannerContainer.getChildCount());

        // Closes the positioned popup and the banner together.
        AdManager.closePosNativeStatic();
        idle();
        assertNull(popup());
        assertEquals(View.INVISIBLE, AdManager.bannerContainer.getVisibility());
        assertEquals(0, AdManager.bannerContainer.getChildCount());
    }

    @Test
    public void positionedTypeOneIsTheBannerAndAnyOtherTypeNothing() {
        start(FILL + ICON_AD);
        // Type 3 shows neither a popup nor a banner.
        AdManager.showNativeStaticParam("3_0_0_10_10");
        idle();
        assertNull(popup());
        assertEquals(0, AdManager.bannerContainer.getChildCount());

        // Type 1 needs only three parts and shows just the banner.
        AdManager.showNativeStaticParam("1_0_900");
        idle();
        assertNull(popup());
        assertEquals(1, AdManager.bannerContainer.getChildCount());

        AdManager.showNativeStaticParam("x_0_0");
        // The parse runs in a posted task, so the NumberFormatException only surfaces when the
        // looper runs.
        assertThrows(NumberFormatException.class, AdManagerTest::idle);
    }

    @Test
    public void aReadyVideoPlaysAndAnotherLoadsAfterItCloses() {
        start(FILL);
        AdManager.showVideoStatic();
        idle();
        assertEquals(Arrays.asList("reward video YOUR_VIDEO_AD_POSITION_ID"), StandInAdService.shown);
        // After the video closes, another one is loaded, so the flag is true again.
        assertTrue(AdManager.videoLoadOK);
    }

    @Test
    public void aVideoNotReadyGivesTheToastOrAnInterstitial() {
        // Only an interstitial is filled, so the reward video is never ready.
        start("interstitial=yes\n");
        AdManager.showVideoStatic();
        idle();
        assertEquals(Common.NO_AD_TOAST_STR, ShadowToast.getTextOfLatestToast());
        assertTrue(StandInAdService.shown.isEmpty());

        Common.AD_VEDEO_INSERT_TYPE = 1;
        AdManager.showVideoStatic();
        idle();
        assertEquals(Arrays.asList("interstitial YOUR_INTERSTITIAL_AD_POSITION_ID"), StandInAdService.shown);
    }

    @Test
    public void noAdShowsNothing() {
        // FILL has no native lines, so both requests get no ad and no popup opens.
        start(FILL);
        AdManager.showNativeStatic();
        AdManager.showNativeStaticParam("2_0_0_300_200");
        idle();
        assertNull(popup());
    }
}

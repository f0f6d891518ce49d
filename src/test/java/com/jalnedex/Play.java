/*
 * Plays a scripted session for a person to inspect. It reads an inventory file named by -Dads,
 * starts MainActivity, then takes each comma-separated entry of -Dcalls as a Common setting
 * (NAME=value), a tap on a popup view (click:id) or a static AdManager call with one String
 * argument (name:arg) or none. After each entry it drains the main looper so posted ad answers
 * land; failures are printed and the run goes on. At the end it prints the banner container and
 * each popup, saving a PNG of each popup under target/.
 */
package com.jalnedex;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.util.Constants;
import com.vivo.mobilead.StandInAdService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command, which plays the game's part: it starts MainActivity, makes the calls that
 * -Dcalls names on AdManager, and prints what the screen then holds. It asserts nothing and runs
 * only when asked, with -Dtest=Play (see README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Play {
    /**
     * Pairs of an AdManager field holding a popup and the label printed for it; a popup whose root
     * matches insertWindow prints as native_insert_layout.
     */
    private static final String[] POPUPS = {"insertWindow", "native_insert_layout",
            "bannerWindow", "native_banners_layout", "posWindow", "native_param_layout"};

    @Test
    public void play() throws Exception {
        // Sends Android log lines to stdout so they interleave with the call trace.
        ShadowLog.stream = System.out;
        // A missing inventory file throws here, before any activity starts.
        StandInAdService.load(Files.readString(Paths.get(System.getProperty("ads", "stubs/ads.txt"))));
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle("start");
        // An empty -Dcalls splits into one empty entry, which isBlank skips; arguments cannot
        // contain commas.
        for (String call : System.getProperty("calls", "").split(",")) {
            if (call.isBlank()) {
                continue;
            }
            System.out.println("> " + call);
            // The limit of 2 keeps any further colons in the argument;
            // "showNativeStaticParam:2_0_0_300_200" splits into the method name and its argument.
            String[] nameArgument = call.split(":", 2);
            try {
                // The "=" test runs first, so any entry containing "=" is taken as a setting, even
                // one meant as a call argument.
                if (call.contains("=")) { // a setting of Common, as the game sets it
                    String[] nameValue = call.split("=", 2);
                    Field field = Common.class.getField(nameValue[0]);
                    // An int field gets the parsed number, unboxed by Field.set; any other field
                    // is given the raw text, which fails unless the field is a String.
                    field.set(null, field.getType() == int.class ? Integer.valueOf(nameValue[1]) : nameValue[1]);
                } else if (nameArgument[0].equals("click")) { // the user taps a view of a popup
                    click(nameArgument[1], activity);
                } else if (nameArgument.length == 2) {
                    // getMethod finds only public methods whose single parameter is a String.
                    AdManager.class.getMethod(nameArgument[0], String.class).invoke(null, nameArgument[1]);
                } else {
                    AdManager.class.getMethod(call).invoke(null);
                }
            } catch (Throwable e) {
                // Reflective calls wrap the method's own exception, so the cause is unwrapped to
                // show what AdManager threw.
                System.out.println("! " + call + " threw " + (e instanceof InvocationTargetException ? e.getCause() : e));
            }
            // Runs even after a failure, so tasks the entry already posted still execute.
            idle(call);
        }
        printScreen(activity);
    }

    /** Runs the main looper until it is idle; what throws there is printed, and the rest still runs. */
    private static void idle(String call) {
        // idle() stops at the first task that throws; calling it again continues with the tasks
        // still queued until none is left.
        while (true) {
            try {
                shadowOf(getMainLooper()).idle();
                return;
            } catch (Throwable e) {
                System.out.println("! " + call + " threw " + e);
            }
        }
    }

    private static void click(String idName, Activity activity) {
        // An unknown name gives id 0, which matches no view and ends in the "no ... is showing"
        // line.
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        // The first showing match wins, in window-registration order.
        for (View root : popupRoots(activity)) {
            View view = root.findViewById(id);
            if (view != null && view.isShown()) {
                view.performClick();
                return;
            }
        }
        System.out.println("! no " + idName + " is showing");
    }

    private static List<View> popupRoots(Activity activity) {
        List<View> roots = new ArrayList<>();
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            View root = windows.getRootView(name);
            // Every window root except the activity's own decor view counts as a popup.
            if (root != activity.getWindow().getDecorView()) {
                roots.add(root);
            }
        }
        return roots;
    }

    private static void printScreen(Activity activity) throws Exception {
        System.out.println("== screen");
        ViewGroup banner = AdManager.bannerContainer;
        // Anything other than VISIBLE, including the INVISIBLE left by a close, reads as hidden.
        System.out.println("banner container: " + (banner.getVisibility() == View.VISIBLE ? "shown" : "hidden")
                + ", " + banner.getChildCount() + " view(s)");
        printViews(banner, "  ");
        int number = 0;
        for (View root : popupRoots(activity)) {
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) root.getLayoutParams();
            System.out.println("popup " + layoutOf(root) + " at x " + params.x + ", y " + params.y
                    + ", " + root.getWidth() + " x " + root.getHeight());
            printViews(root, "  ");
            // Files are numbered from 1 on each run and overwrite earlier ones; the target
            // directory must already exist, or FileOutputStream throws out of play().
            String png = "target/popup-" + ++number + ".png";
            // createBitmap rejects a zero width or height, so a popup not yet laid out still gets
            // a one-pixel picture.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                    Bitmap.Config.ARGB_8888);
            // The picture has real pixels only because the class runs in native graphics mode.
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("  picture: " + png);
        }
        System.out.println("last toast: " + ShadowToast.getTextOfLatestToast());
        System.out.println("ad service has shown: " + StandInAdService.shown);
    }

    private static String layoutOf(View root) throws Exception {
        for (int i = 0; i < POPUPS.length; i += 2) {
            Field field = AdManager.class.getDeclaredField(POPUPS[i]);
            field.setAccessible(true);
            YfPopupWindow window = (YfPopupWindow) field.get(AdManager.getInstance());
            // Matches a window through the root view of its content; a popup that was replaced in
            // its field while still showing falls through to the fallback label.
            if (window != null && window.getContentView().getRootView() == root) {
                return POPUPS[i + 1];
            }
        }
        return "(an earlier one that AdManager no longer holds)";
    }

    private static void printViews(View view, String indent) {
        // A hidden or gone view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId()) + ": ";
        // A TextView prints its text when it has any. An ImageView prints its tagged URL if it has
        // one, and otherwise prints "bitmap" when it holds a drawable. Views that match none of
        // these print nothing, but their children are still walked.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + id + "\"" + ((TextView) view).getText() + "\"");
        } else if (view instanceof ImageView && view.getTag(Constants.TAG_URL) != null) {
            System.out.println(indent + id + "image " + view.getTag(Constants.TAG_URL));
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            System.out.println(indent + id + "bitmap");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Children keep the same indent, so the view tree is printed flat.
                printViews(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}

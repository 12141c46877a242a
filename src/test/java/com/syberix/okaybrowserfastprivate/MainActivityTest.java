/*
 * Runs MainActivity under Robolectric from its launcher intent and checks its visible behaviour:
 * the home screen, the search bar, the quick buttons, the page callbacks, the bottom bar, the
 * drawer items, the dialogs, the back key, fullscreen video and rotation. The helpers build on one
 * another: launch starts the activity, loaded adds page loads and two history entries on the
 * shadow WebView, tap and select fire clicks and then run the main looper, and frames advances the
 * clock while drawing, so that animations finish before assertions read view state.
 */
package com.syberix.okaybrowserfastprivate;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/**
 * NATIVE graphics makes Bitmap and Canvas draw real pixels, which frames and the saved screenshot
 * rely on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    /**
     * WEATHER is also the last page opened by loaded(), so the search bar text and the shared URL
     * are checked against it.
     */
    private static final String NEWS = "https://duckduckgo.com/?q=news&iar=news&ia=news";
    private static final String WEATHER = "https://duckduckgo.com/?q=weather";
    private static final String DDG = "https://duckduckgo.com/";

    /** Starts the launcher activity that the manifest names, as the launcher does. */
    @SuppressWarnings("unchecked")
    private static ActivityController<MainActivity> launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The class comes from whichever activity the manifest marks as launcher, and setup()
        // takes it through create, start and resume until it is visible. The unchecked cast holds
        // only while that launcher is MainActivity.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return (ActivityController<MainActivity>) Robolectric.buildActivity(launcher, intent).setup();
    }

    private static MainActivity start() throws Exception {
        return launch().get();
    }

    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling runs anything the click handler posted to the main looper, so the assertions that
        // follow see its effects.
        shadowOf(getMainLooper()).idle();
    }

    /** Draws the screen as the display does, frame by frame for a second, so that animations such as the drawer's run. */
    private static Bitmap frames(Activity activity) {
        View screen = activity.getWindow().getDecorView();
        // The decor view must already be laid out, since Bitmap.createBitmap throws for a zero
        // width or height.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // There are 60 steps of 16 ms each, which moves the clock 960 ms, with one draw after each
        // step so that frame-driven animations advance.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(16));
            screen.draw(new Canvas(picture));
        }
        return picture;
    }

    /** Opens the drawer, taps the item and lets the drawer settle. */
    private static void select(Activity activity, int itemId) {
        DrawerLayout drawer = activity.findViewById(R.id.mySwipeLayout);
        // Opening without animation makes the drawer open at once. The item's action is expected
        // to close it, and frames() lets that close run to the end.
        drawer.openDrawer(GravityCompat.START, false);
        NavigationView navigation = activity.findViewById(R.id.nav_view);
        navigation.getMenu().performIdentifierAction(itemId, 0);
        frames(activity);
        // Exit finishes the activity, so the drawer's state is not checked for that item.
        if (itemId != R.id.nav_exit) {
            assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        }
    }

    private static void assertShown(Activity activity, boolean shown, int... ids) {
        for (int id : ids) {
            // The resource entry name is used as the assertion message, so a failure names the
            // view.
            assertEquals(activity.getResources().getResourceEntryName(id), shown,
                    activity.findViewById(id).getVisibility() == View.VISIBLE);
        }
    }

    private static void assertHome(Activity activity) {
        assertShown(activity, true, R.id.searchBar, R.id.buttonNews, R.id.buttonWeather, R.id.buttonDDG);
        assertShown(activity, false, R.id.mWebView);
    }

    /** Starts the app and opens News with its button, then the weather page: both load, and stand in the history. */
    private static MainActivity loaded() throws Exception {
        MainActivity activity = start();
        ShadowWebView web = web(activity);
        // The page-load callbacks are fired once before any tap, so the first load counts as
        // finished.
        web.performSuccessfulPageLoadClientCallbacks();
        tap(activity, R.id.buttonNews);
        // The page is loaded directly rather than through a button, which makes WEATHER the last
        // loaded URL.
        activity.<WebView>findViewById(R.id.mWebView).loadUrl(WEATHER);
        shadowOf(getMainLooper()).idle();
        // The entries are pushed onto the shadow's history so that back has a page to return to,
        // with WEATHER as the newest entry and NEWS behind it.
        web.pushEntryToHistory(NEWS);
        web.pushEntryToHistory(WEATHER);
        return activity;
    }

    private static ShadowWebView web(Activity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.mWebView));
    }

    @Test
    public void startShowsHomeScreen() throws Exception {
        MainActivity activity = start();
        // The application class must be Save, because rotationIsHandedToTheActivity casts to it.
        assertSame(Save.class, activity.getApplication().getClass());
        assertHome(activity);
        assertShown(activity, false, R.id.bottomNav, R.id.backNav, R.id.forwardNav, R.id.refreshNav,
                R.id.homeNav, R.id.searchNav);
        WebView webView = activity.findViewById(R.id.mWebView);
        // With a network present the cache mode stays at the default; compare
        // startOfflineReadsTheCacheFirst.
        assertEquals(WebSettings.LOAD_DEFAULT, webView.getSettings().getCacheMode());

        // The target directory must already exist, or FileOutputStream throws
        // FileNotFoundException.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            frames(activity).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void startOfflineReadsTheCacheFirst() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline to anything that queries
        // connectivity during start().
        shadowOf(connectivity).setActiveNetworkInfo(null);
        WebView webView = start().findViewById(R.id.mWebView);
        assertEquals(WebSettings.LOAD_CACHE_ELSE_NETWORK, webView.getSettings().getCacheMode());
    }

    @Test
    public void searchBarOpensAddressesAndSearches() throws Exception {
        MainActivity activity = start();
        EditText searchBar = activity.findViewById(R.id.searchBar);
        tap(activity, R.id.searchBar);
        assertTrue(searchBar.isFocused());
        InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        assertTrue(shadowOf(keyboard).isSoftInputVisible());

        String[][] typedAndOpened = {
                {"www.example.com", "https://www.example.com"},
                {"https://example.com/a?b=c", "https://example.com/a?b=c"},
                {"cats & dogs", "https://duckduckgo.com/?q=cats%20%26%20dogs"},
        };
        for (String[] pair : typedAndOpened) {
            searchBar.setText(pair[0]);
            // The check runs after ACTION_DOWN alone, so the page must load on key-down and not on
            // key-up.
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
            assertEquals(pair[1], web(activity).getLastLoadedUrl());
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        }
        // A letter key goes into the focused bar as text. "cats & dogs" has 11 characters, so the
        // length becomes 12, and the last loaded URL stays the same, which shows that only Enter
        // loads a page.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_S));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_S));
        assertEquals(typedAndOpened[2][0].length() + 1, searchBar.length());
        assertEquals(typedAndOpened[2][1], web(activity).getLastLoadedUrl());
        assertShown(activity, true, R.id.mWebView);
        assertShown(activity, false, R.id.buttonNews, R.id.buttonWeather, R.id.buttonDDG);
    }

    @Test
    public void quickButtonsOpenTheirPages() throws Exception {
        int[] buttons = {R.id.buttonNews, R.id.buttonWeather, R.id.buttonDDG};
        String[] pages = {NEWS, WEATHER, DDG};
        for (int i = 0; i < buttons.length; i++) {
            // A fresh activity for each button means each tap starts from the home screen.
            MainActivity activity = start();
            tap(activity, buttons[i]);
            assertEquals(pages[i], web(activity).getLastLoadedUrl());
            assertShown(activity, true, R.id.mWebView);
            assertShown(activity, false, R.id.buttonNews, R.id.buttonWeather, R.id.buttonDDG);
        }
    }

    @Test
    public void pageFeedbackShowsProgressAndAddress() throws Exception {
        MainActivity activity = loaded();
        WebView webView = activity.findViewById(R.id.mWebView);
        WebViewClient client = web(activity).getWebViewClient();
        TextView searchBar = activity.findViewById(R.id.searchBar);
        // myLinearLayout is hidden once the loads in loaded() have finished.
        assertShown(activity, false, R.id.myLinearLayout);
        assertEquals(WEATHER, searchBar.getText().toString());

        // Calling the installed client directly should show myLinearLayout and the progress bar,
        // and copy the URL into the search bar.
        client.onPageStarted(webView, DDG, null);
        assertShown(activity, true, R.id.myLinearLayout, R.id.myProgressBar);
        assertEquals(DDG, searchBar.getText().toString());
        WebChromeClient chrome = web(activity).getWebChromeClient();
        chrome.onProgressChanged(webView, 40);
        assertEquals(40, activity.<ProgressBar>findViewById(R.id.myProgressBar).getProgress());
        // A one-element array lets the lambda record the grant, and the assertion requires the
        // prompt to allow the request.
        boolean[] located = {false};
        chrome.onGeolocationPermissionsShowPrompt(DDG, (origin, allow, retain) -> located[0] = allow);
        assertTrue(located[0]);
        // A host-lookup error is expected to step back in history exactly once.
        client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "not found", WEATHER);
        assertEquals(1, web(activity).getGoBackInvocations());
    }

    @Test
    public void bottomBarNavigates() throws Exception {
        MainActivity activity = loaded();
        // The bottom bar starts hidden (see startShowsHomeScreen), and this drawer item shows it.
        select(activity, R.id.nav_bottomNav);
        assertShown(activity, true, R.id.bottomNav, R.id.backNav, R.id.forwardNav, R.id.refreshNav,
                R.id.homeNav, R.id.searchNav);

        tap(activity, R.id.backNav);
        assertEquals(1, web(activity).getGoBackInvocations());
        assertEquals("←", ShadowToast.getTextOfLatestToast());
        tap(activity, R.id.forwardNav);
        assertEquals(1, web(activity).getGoForwardInvocations());
        assertEquals("→", ShadowToast.getTextOfLatestToast());
        tap(activity, R.id.refreshNav);
        assertEquals(1, web(activity).getReloadInvocations());

        // searchNav toggles the bar: the first tap hides it and the second shows it again.
        tap(activity, R.id.searchNav);
        assertShown(activity, false, R.id.searchBar);
        tap(activity, R.id.searchNav);
        assertShown(activity, true, R.id.searchBar);

        // homeNav brings back the home screen but leaves the bottom bar showing.
        tap(activity, R.id.homeNav);
        assertHome(activity);
        assertShown(activity, true, R.id.bottomNav);
    }

    @Test
    public void drawerItemsDoTheirJobs() throws Exception {
        MainActivity activity = loaded();
        // Each select opens the drawer and fires one item, so counts of exactly one show one
        // WebView call per item.
        select(activity, R.id.nav_back);
        select(activity, R.id.nav_forward);
        select(activity, R.id.nav_refresh);
        assertEquals(1, web(activity).getGoBackInvocations());
        assertEquals(1, web(activity).getGoForwardInvocations());
        assertEquals(1, web(activity).getReloadInvocations());

        select(activity, R.id.nav_search);
        assertShown(activity, false, R.id.searchBar);
        select(activity, R.id.nav_bottomNav);
        assertShown(activity, true, R.id.bottomNav);
        // A second select of the same item hides the bar and its buttons again.
        select(activity, R.id.nav_bottomNav);
        assertShown(activity, false, R.id.bottomNav, R.id.backNav);

        select(activity, R.id.nav_share);
        // Each share item starts a chooser that wraps ACTION_SEND. chosen() reads the started
        // activities in order, so the checks must follow the order of the selects.
        Intent shared = chosen(activity, "Share URL");
        assertEquals(WEATHER, shared.getStringExtra(Intent.EXTRA_TEXT));
        select(activity, R.id.nav_share_browser);
        shared = chosen(activity, "Share Browser Lite");
        // The shared text is expected to end with the app's package id.
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.syberix.okaybrowserfastprivate"));
        select(activity, R.id.nav_feedback);
        Intent mail = chosen(activity, "Feedback");
        assertEquals("message/rfc822", mail.getType());
        assertEquals("feedback@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        // nav_home, unlike homeNav, also hides the bottom bar and clears the search bar.
        select(activity, R.id.nav_home);
        assertHome(activity);
        assertShown(activity, false, R.id.bottomNav);
        assertEquals("", activity.<TextView>findViewById(R.id.searchBar).getText().toString());

        select(activity, R.id.nav_exit);
        assertTrue(activity.isFinishing());
    }

    private static Intent chosen(Activity activity, String title) {
        // getNextStartedActivity returns and removes the oldest start that has not yet been read,
        // so each call sees the next chooser.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(title, chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent inner = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, inner.getAction());
        return inner;
    }

    @Test
    public void aboutDialogShowsAndCloses() throws Exception {
        MainActivity activity = start();
        select(activity, R.id.nav_about);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The title view uses the appcompat id because the dialog is an appcompat AlertDialog.
        assertEquals("About", dialog.<TextView>findViewById(android.support.v7.appcompat.R.id.alertTitle).getText().toString());
        assertTrue(dialog.<TextView>findViewById(android.R.id.message).getText().toString().startsWith("Browser Lite is a free"));
        assertEquals("Sure", dialog.getButton(Dialog.BUTTON_POSITIVE).getText().toString());
        // The positive button should dismiss the dialog, and idling processes that dismissal
        // before isShowing is checked.
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void securityScreenRefusesAndCloses() throws Exception {
        MainActivity activity = start();
        select(activity, R.id.nav_security);
        // Robolectric only records the started intent, so the Security screen is built from that
        // intent by hand.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        Security security = Robolectric.buildActivity(Security.class, intent).setup().get();
        View close = security.findViewById(R.id.btn2);
        ((ViewGroup) close.getParent()).getChildAt(0).performClick();
        assertEquals("Can't be disabled right now", ShadowToast.getTextOfLatestToast());
        close.performClick();
        assertTrue(security.isFinishing());
    }

    private static void pressBack(Activity activity) {
        // A down and up pair makes a complete key press, and frames() lets any drawer animation
        // finish.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        frames(activity);
    }

    @Test
    public void systemBackClosesDrawerThenGoesBackThenExits() throws Exception {
        MainActivity activity = loaded();
        DrawerLayout drawer = activity.findViewById(R.id.mySwipeLayout);
        drawer.openDrawer(GravityCompat.START, false);
        // With the drawer open, the first back only closes it and makes no history call.
        pressBack(activity);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals(0, web(activity).getGoBackInvocations());

        // The second back goes back once in the WebView and keeps the activity open.
        pressBack(activity);
        assertEquals(1, web(activity).getGoBackInvocations());
        assertFalse(activity.isFinishing());

        // The third back is expected to finish the activity.
        pressBack(activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fullscreenVideoSwapsLayoutsAndWindowFlags() throws Exception {
        MainActivity activity = start();
        WebChromeClient client = web(activity).getWebChromeClient();
        ViewGroup videoLayout = activity.findViewById(R.id.videoLayout);
        View video = new View(activity);
        boolean[] hidden = {false};
        // The two flags form a mask: flags & mask equals the mask only when both are set, and
        // equals 0 only when both are cleared.
        int fullscreen = WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;

        // The lambda serves as the CustomViewCallback, and hiding must call it so that hidden[0]
        // becomes true.
        client.onShowCustomView(video, () -> hidden[0] = true);
        assertSame(video, videoLayout.getChildAt(0));
        assertShown(activity, true, R.id.videoLayout);
        assertShown(activity, false, R.id.nonVideoLayout);
        assertEquals(fullscreen, activity.getWindow().getAttributes().flags & fullscreen);

        client.onHideCustomView();
        assertEquals(0, videoLayout.getChildCount());
        assertShown(activity, false, R.id.videoLayout);
        assertShown(activity, true, R.id.nonVideoLayout);
        assertEquals(0, activity.getWindow().getAttributes().flags & fullscreen);
        assertTrue(hidden[0]);
    }

    @Test
    public void rotationIsHandedToTheActivity() throws Exception {
        ActivityController<MainActivity> controller = launch();
        MainActivity activity = controller.get();
        // A copy of the current configuration with only the orientation changed, which
        // configurationChange hands to the running activity.
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);
        // The test expects Save.nextCount() to read 1 after this single configuration change.
        assertEquals(1, ((Save) activity.getApplication()).nextCount());
    }
}

/*
 * Runs a browser built around one WebView, with a home screen of three shortcut buttons, a
 * search/address bar, a side drawer menu and an optional bottom bar of navigation buttons.
 * onCreate looks up every view, configures the WebView and attaches all listeners. The UI switches
 * between a home state (WebView gone, shortcuts visible) and a browsing state (WebView visible,
 * shortcuts gone). WebViewClient page events keep the search bar and myCurrentUrl in step with the
 * loaded page. myCurrentUrl is then used by the share item and when back closes the drawer.
 */
package com.syberix.okaybrowserfastprivate;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.GeolocationPermissions;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener{

    String myCurrentUrl;
    SwipeRefreshLayout mySwipeLayout;
    LinearLayout superLinearLayout;
    /**
     * Set to true after a history step back, then reset to false 3000 ms later by a posted
     * Runnable.
     */
    boolean twice=false;
    ProgressBar superProgressBar;
    EditText searchBar;
    WebView superWebView;
    /**
     * Looked up under the mySwipeLayout id; it is closed after most drawer actions.
     */
    private DrawerLayout drawer;
    private VideoEnabledWebView webView;
    Button backNav,forwardNav,refreshNav,homeNav,searchNav,buttonNews,buttonWeather,buttonDDG;
    LinearLayout bottomNav;
    private final static int FILECHOOSER_RESULTCODE=1;
    FrameLayout mFullscreenContainer;
    private VideoEnabledWebChromeClient webChromeClient;

    public ValueCallback<Uri[]> uploadMessage;
    public static final int REQUEST_SELECT_FILE = 100;
    private ValueCallback<Uri> mUploadMessage;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        superLinearLayout=findViewById(R.id.myLinearLayout);
        superProgressBar=findViewById(R.id.myProgressBar);
        superWebView=findViewById(R.id.mWebView);
        // The DrawerLayout is looked up by the mySwipeLayout id, not by a drawer id.
        drawer=findViewById(R.id.mySwipeLayout);
        mFullscreenContainer=findViewById(R.id.mFullscreenContainer);
        // getSettings returns this WebView's own settings object, so the calls on webSettings
        // below change the same WebView as the superWebView.getSettings() calls.
        final WebSettings webSettings= superWebView.getSettings();
        searchBar=findViewById(R.id.searchBar);
        superWebView=findViewById(R.id.mWebView);
        backNav=findViewById(R.id.backNav);
        forwardNav=findViewById(R.id.forwardNav);
        refreshNav=findViewById(R.id.refreshNav);
        homeNav=findViewById(R.id.homeNav);
        bottomNav=findViewById(R.id.bottomNav);
        searchNav=findViewById(R.id.searchNav);
        buttonNews=findViewById(R.id.buttonNews);
        buttonWeather=findViewById(R.id.buttonWeather);
        buttonDDG=findViewById(R.id.buttonDDG);
        View nonVideoLayout=findViewById(R.id.nonVideoLayout);
        // The WebView starts hidden and appears only when a shortcut button or Enter in the search
        // bar loads a page.
        superWebView.setVisibility(View.GONE);



        NavigationView navigationView=findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // Caps the app cache at 5 * 1024 * 1024 = 5,242,880 bytes, stored under the app's private
        // cache directory.
        superWebView.getSettings().setAppCacheMaxSize( 5 * 1024 * 1024 ); // 5MB
        superWebView.getSettings().setAppCachePath( getApplicationContext().getCacheDir().getAbsolutePath() );
        superWebView.getSettings().setAllowFileAccess( true );
        superWebView.getSettings().setAppCacheEnabled( true );
        superWebView.getSettings().setJavaScriptEnabled( true );
        superWebView.getSettings().setCacheMode( WebSettings.LOAD_DEFAULT );
        // When offline, LOAD_CACHE_ELSE_NETWORK serves cached copies even if they are stale.
        // Connectivity is checked only once, at creation.
        if ( !isNetworkAvailable() ) { // loading offline
            superWebView.getSettings().setCacheMode( WebSettings.LOAD_CACHE_ELSE_NETWORK );
        }

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
            superWebView.getSettings().setAllowFileAccessFromFileURLs(true);
        }

        // A 0 to 100 scale matches the percentage that onProgressChanged reports.
        superProgressBar.setMax(100);
        superProgressBar.setVisibility(View.INVISIBLE);

        // Initial home state: the search bar and the three shortcuts are shown, and the bottom bar
        // with its buttons is hidden.
        searchBar.setVisibility(View.VISIBLE);
        searchBar.setText(myCurrentUrl);
        backNav.setVisibility(View.GONE);
        forwardNav.setVisibility(View.GONE);
        refreshNav.setVisibility(View.GONE);
        homeNav.setVisibility(View.GONE);
        bottomNav.setVisibility(View.GONE);
        searchNav.setVisibility(View.GONE);
        buttonNews.setVisibility(View.VISIBLE);
        buttonWeather.setVisibility(View.VISIBLE);
        buttonDDG.setVisibility(View.VISIBLE);

        registerForContextMenu(superWebView);

        superWebView.getSettings().setJavaScriptEnabled(true);
        superWebView.getSettings().setBuiltInZoomControls(true);
        superWebView.getSettings().setDisplayZoomControls(false);
        superWebView.getSettings().setAppCacheEnabled(true);
        superWebView.getSettings().setAllowFileAccess(true);
        superWebView.getSettings().setUseWideViewPort(true);
        superWebView.getSettings().setLoadWithOverviewMode(true);
        superWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
        superWebView.getSettings().setLoadsImagesAutomatically(true);
        superWebView.getSettings().setDomStorageEnabled(true);
        superWebView.getSettings().setSupportZoom(true);
        superWebView.getSettings().setGeolocationEnabled(true);
        superWebView.getSettings().setSavePassword(true);
        superWebView.getSettings().getSavePassword();
        superWebView.setWebChromeClient(new MyChrome());


        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setGeolocationEnabled(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportMultipleWindows(true);

        superWebView.setLayerType(View.LAYER_TYPE_HARDWARE,null);
        superWebView.setWebViewClient(new WebViewClient(){
            // Mirrors the requested URL in the search bar and shows the progress bar. Returning
            // the superclass result leaves the load to the WebView itself.
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                searchBar.setText(request.getUrl().toString());
                superProgressBar.setVisibility(View.VISIBLE);
                return super.shouldOverrideUrlLoading(view,request);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // On a load error the WebView steps back one entry in its history.
                superWebView.goBack();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // superLinearLayout is visible while a page loads and hidden again in
                // onPageFinished.
                superLinearLayout.setVisibility(View.VISIBLE);
                super.onPageStarted(view, url, favicon);
                searchBar.setText(url);
                superProgressBar.setVisibility(View.VISIBLE);

            }

            @Override
            public void onPageFinished(WebView view, String url) {

                superLinearLayout.setVisibility(View.GONE);
                super.onPageFinished(view, url);
                // The only place myCurrentUrl is updated, so it always holds the last fully loaded
                // URL rather than the one being loaded.
                myCurrentUrl=url;
                searchBar.setText(myCurrentUrl);
            }
        });

        final WebChromeClient pageChromeClient = new WebChromeClient()
        {
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback){
                // Grants geolocation to every origin that asks; the final false means the grant is
                // not remembered across prompts.
                callback.invoke(origin,true,false);
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public void onPermissionRequest(PermissionRequest request)
            {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // Grants every resource the page requests, without asking the user.
                    request.grant(request.getResources());
                }
            }

            public void onProgressChanged(WebView view, int progress)
            {
                super.onProgressChanged(view, progress);
                // Progress arrives as a 0 to 100 value, matching the setMax(100) above.
                superProgressBar.setProgress(progress);

                superProgressBar.setVisibility(View.VISIBLE);

            }

        };
        // pageChromeClient is kept as a final local so the video-capable client created below can
        // forward calls to it.
        superWebView.setWebChromeClient(pageChromeClient);

        searchBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                searchBar.requestFocus();
                // Tapping the bar focuses it and asks for the soft keyboard explicitly, in case
                // focus alone does not bring it up.
                InputMethodManager mgr = (InputMethodManager) getSystemService(MainActivity.INPUT_METHOD_SERVICE);
                mgr.showSoftInput(searchBar,InputMethodManager.SHOW_IMPLICIT);
            }
        });

        backNav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                superWebView.goBack();
                Toast.makeText(MainActivity.this, "←", Toast.LENGTH_SHORT).show();
            }
        });

        forwardNav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                superWebView.goForward();
                Toast.makeText(MainActivity.this, "→", Toast.LENGTH_SHORT).show();
            }
        });

        refreshNav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                superWebView.reload();
            }
        });

        searchNav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSearchPress();
            }
        });

        // Unlike the drawer's home item, this button keeps the bottom bar and its buttons visible
        // while returning to the home state.
        homeNav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                searchBar.setVisibility(View.VISIBLE);
                searchBar.setText("");
                backNav.setVisibility(View.VISIBLE);
                forwardNav.setVisibility(View.VISIBLE);
                refreshNav.setVisibility(View.VISIBLE);
                homeNav.setVisibility(View.VISIBLE);
                bottomNav.setVisibility(View.VISIBLE);
                searchNav.setVisibility(View.VISIBLE);
                superWebView.setVisibility(View.GONE);
                buttonNews.setVisibility(View.VISIBLE);
                buttonWeather.setVisibility(View.VISIBLE);
                buttonDDG.setVisibility(View.VISIBLE);
            }
        });

        buttonNews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each shortcut loads a fixed search URL and then switches to the browsing state
                // by showing the WebView and hiding all three shortcut buttons.
                superWebView.loadUrl("https://duckduckgo.com/?q=news&iar=news&ia=news");
                superWebView.setVisibility(View.VISIBLE);
                buttonNews.setVisibility(View.GONE);
                buttonWeather.setVisibility(View.GONE);
                buttonDDG.setVisibility(View.GONE);
            }
        });

        buttonWeather.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                superWebView.loadUrl("https://duckduckgo.com/?q=weather");
                superWebView.setVisibility(View.VISIBLE);
                buttonNews.setVisibility(View.GONE);
                buttonWeather.setVisibility(View.GONE);
                buttonDDG.setVisibility(View.GONE);
            }
        });

        buttonDDG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                superWebView.loadUrl("https://duckduckgo.com/");
                superWebView.setVisibility(View.VISIBLE);
                buttonNews.setVisibility(View.GONE);
                buttonWeather.setVisibility(View.GONE);
                buttonDDG.setVisibility(View.GONE);
            }
        });

        searchBar.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of Enter or D-pad center submits. The key-up of the same key
                // falls into the else branch below.
                if(event.getAction()==KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER)){
                    superWebView.setVisibility(View.VISIBLE);
                    buttonNews.setVisibility(View.GONE);
                    buttonWeather.setVisibility(View.GONE);
                    buttonDDG.setVisibility(View.GONE);
                }
                else{
                    // For any other key event the keyboard is hidden and false is returned, so the
                    // EditText still handles the key itself.
                    searchBar.requestFocus();
                    InputMethodManager mgr = (InputMethodManager) getSystemService(MainActivity.INPUT_METHOD_SERVICE);
                    mgr.hideSoftInputFromWindow(searchBar.getWindowToken(), 0);
                    return false;
                }
                if(searchBar.getText().toString().startsWith("www.")){
                    superWebView.loadUrl("https://"+searchBar.getText().toString());
                }
                else{
                    searchBar.requestFocus();
                    InputMethodManager mgr = (InputMethodManager) getSystemService(MainActivity.INPUT_METHOD_SERVICE);
                    mgr.hideSoftInputFromWindow(searchBar.getWindowToken(), 0);
                    if(searchBar.getText().toString().startsWith("https://")){
                        superWebView.loadUrl(searchBar.getText().toString());
                    }
                    else{
                        // Uri.encode escapes the query. For example, "cats & dogs" becomes
                        // "cats%20%26%20dogs", so spaces and '&' cannot split the query string.
                        superWebView.loadUrl("https://duckduckgo.com/?q="+Uri.encode(searchBar.getText().toString()));
                        searchBar.requestFocus();
                        mgr.hideSoftInputFromWindow(searchBar.getWindowToken(), 0);
                    }
                }
                // Returning true consumes the Enter key-down, so the EditText does not also act on
                // it.
                return true;
            }
        });


        superWebView = findViewById(R.id.mWebView);

        ViewGroup videoLayout=findViewById(R.id.videoLayout);

        webChromeClient = new VideoEnabledWebChromeClient(nonVideoLayout, videoLayout, superWebView)
        {
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback){
                pageChromeClient.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public void onPermissionRequest(PermissionRequest request){
                pageChromeClient.onPermissionRequest(request);
            }

            @Override
            public void onProgressChanged(WebView view, int progress){
                pageChromeClient.onProgressChanged(view, progress);
            }
        };

        webChromeClient.setOnToggledFullscreen(new VideoEnabledWebChromeClient.ToggledFullscreenCallback() {
            @Override
            public void toggledFullscreen(boolean fullscreen) {
                // Entering fullscreen ORs in the fullscreen and keep-screen-on flags and dims the
                // system bars. Leaving clears only those two flags with AND-NOT, so other window
                // flags are untouched.
                if (fullscreen) {
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getWindow().setAttributes(attrs);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
                    }
                } else {
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getWindow().setAttributes(attrs);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                    }
                }

            }
        });

        // A WebView uses only the chrome client set last, so this call replaces MyChrome and
        // pageChromeClient.
        superWebView.setWebChromeClient(webChromeClient);


    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem)
    {
        // Every case except nav_exit and default closes the drawer after acting. Returning true
        // marks the tapped item as selected.
        switch (menuItem.getItemId()){

            case R.id.nav_refresh:{
                superWebView.reload();
                drawer.closeDrawer(GravityCompat.START);
                break;
            }
            case R.id.nav_back:{
                superWebView.goBack();
                // Each back selection also registers the search bar for a context menu.
                registerForContextMenu(searchBar);
                drawer.closeDrawer(GravityCompat.START);
                break;
            }
            case R.id.nav_forward:{
                superWebView.goForward();
                drawer.closeDrawer(GravityCompat.START);
                break;
            }
            case R.id.nav_search:{
                onSearchPress();
                drawer.closeDrawer(GravityCompat.START);
                break;
            }
            case R.id.nav_about:{
                openDialog();
                drawer.closeDrawer(GravityCompat.START);
                break;
            }
            case R.id.nav_exit:{
                finish();
                break;
            }
            // The message/rfc822 type narrows the chooser to apps that handle email, prefilled
            // with recipient, subject and body.
            case R.id.nav_feedback:{
                Intent intent = new Intent(Intent.ACTION_SEND);

                String to = "feedback@mail.example";
                intent.setData(Uri.parse("Email"));
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
                intent.putExtra(Intent.EXTRA_SUBJECT,"Feedback");
                intent.putExtra(Intent.EXTRA_TEXT,"Please enter your own opinion and honest feedback: ");
                intent.setType("message/rfc822");
                startActivity(Intent.createChooser(intent, "Feedback"));
                drawer.closeDrawer(GravityCompat.START);
                break;
            }
            case R.id.nav_share:{

                Intent shareUrl =new Intent(Intent.ACTION_SEND);
                shareUrl.setType("text/plain");
                // Shares the last fully loaded URL, which is null if no page has finished loading
                // yet.
                shareUrl.putExtra(Intent.EXTRA_TEXT,myCurrentUrl);
                startActivity(Intent.createChooser(shareUrl, "Share URL"));

                drawer.closeDrawer(GravityCompat.START);
                break;
            }
            case R.id.nav_home:{
                // This is a full reset to the home state: it also hides the bottom bar and clears
                // the search bar, unlike the homeNav button.
                searchBar.setVisibility(View.VISIBLE);
                backNav.setVisibility(View.GONE);
                forwardNav.setVisibility(View.GONE);
                refreshNav.setVisibility(View.GONE);
                homeNav.setVisibility(View.GONE);
                bottomNav.setVisibility(View.GONE);
                searchNav.setVisibility(View.GONE);
                superWebView.setVisibility(View.GONE);
                buttonNews.setVisibility(View.VISIBLE);
                buttonWeather.setVisibility(View.VISIBLE);
                buttonDDG.setVisibility(View.VISIBLE);
                searchBar.setText("");
                drawer.closeDrawer(GravityCompat.START);
                break;
            }
            case R.id.nav_share_browser:{
                Intent shareBrowser =new Intent(Intent.ACTION_SEND);
                shareBrowser.setType("text/plain");
                shareBrowser.putExtra(Intent.EXTRA_TEXT,"https://play.google.com/store/apps/details?id=com.syberix.okaybrowserfastprivate");
                startActivity(Intent.createChooser(shareBrowser, "Share Browser Lite"));
                drawer.closeDrawer(GravityCompat.START);
                break;
            }
            case R.id.nav_bottomNav:{
                onBottomNavPress();
                drawer.closeDrawer(GravityCompat.START);
                break;
            }
            case R.id.nav_security:{
                // Opens the Security screen as a separate activity on top of this one.
                Intent intent=new Intent(this,Security.class);
                startActivity(intent);
                drawer.closeDrawer(GravityCompat.START);
                break;
            }

            default:break;
        }
        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);

        String orientation;
        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            orientation = "ORIENTATION_Portrait\n";
        } else {
            orientation = "ORIENTATION_LANDSCAPE\n";
        }
        // Calling nextCount advances the app-wide counter once per configuration change. The cast
        // only succeeds if Save is the app's Application class.
        String txt = orientation + "onConfigurationChanged() was called" + ((Save) getApplicationContext()).nextCount() + "times";

    }

    /**
     * Adds nothing beyond the default WebChromeClient behaviour.
     */
    private class MyChrome extends WebChromeClient
    {

        public MyChrome() {

        }
    }

    @Override
    public void onBackPressed() {
        // The drawer is checked first, so back closes an open drawer instead of navigating.
        if(drawer.isDrawerOpen(GravityCompat.START)){
            drawer.closeDrawer(GravityCompat.START);
            // Restores the bar to the last finished page URL, discarding any text typed while the
            // drawer was open.
            searchBar.setText(myCurrentUrl);
        }
        else if(superWebView.canGoBack())
        {

            superWebView.goBack();
            // Opens a 3000 ms window during which twice stays true after a back step.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    twice=false;
                }
            },3000);
            twice=true;

        }
        else{
            // With no history left, back closes the activity.
            finish();
        }
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService( Context.CONNECTIVITY_SERVICE );
        // With no active network, getActiveNetworkInfo returns null and the method reports false.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public void openDialog(){
        AboutDialog aboutDialog=new AboutDialog();
        // The "About" string is the fragment tag used to find the dialog in the fragment manager.
        aboutDialog.show(getSupportFragmentManager(),"About");
    }

    public void onSearchPress(){
        // isShown is true only when the bar and all its ancestors are visible, so a hidden parent
        // makes this branch show the bar.
        if(searchBar.isShown()){
            searchBar.setVisibility(View.GONE);
        }
        else {
            searchBar.setVisibility(View.VISIBLE);
        }
    }

    public void onBottomNavPress(){
        // Hides or shows the bar and its five buttons together, so they never end up in mixed
        // states through this toggle; the test uses isShown, so it depends on ancestor visibility
        // too.
        if(bottomNav.isShown()){
            backNav.setVisibility(View.GONE);
            forwardNav.setVisibility(View.GONE);
            refreshNav.setVisibility(View.GONE);
            homeNav.setVisibility(View.GONE);
            searchNav.setVisibility(View.GONE);
            bottomNav.setVisibility(View.GONE);
        }
        else
        {
            backNav.setVisibility(View.VISIBLE);
            forwardNav.setVisibility(View.VISIBLE);
            refreshNav.setVisibility(View.VISIBLE);
            searchNav.setVisibility(View.VISIBLE);
            homeNav.setVisibility( View.VISIBLE);
            bottomNav.setVisibility(View.VISIBLE);
        }
    }

}

/*
 * Swaps the page layout for a fullscreen video view when the WebView asks to show custom content,
 * and swaps it back when the WebView asks to hide it. onShowCustomView keeps the view and its
 * callback so that onHideCustomView can remove that view and tell the WebView it is hidden. The
 * listener set through setOnToggledFullscreen hears each switch.
 */
package com.syberix.okaybrowserfastprivate;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class VideoEnabledWebChromeClient extends WebChromeClient {

    public interface ToggledFullscreenCallback {
        void toggledFullscreen(boolean fullscreen);
    }

    private final View nonVideoLayout;
    private final ViewGroup videoLayout;
    private View videoView;
    private CustomViewCallback videoViewCallback;
    private ToggledFullscreenCallback toggledFullscreenCallback;

    public VideoEnabledWebChromeClient(View nonVideoLayout, ViewGroup videoLayout, WebView webView) {
        this.nonVideoLayout = nonVideoLayout;
        this.videoLayout = videoLayout;
    }

    /**
     * Set this before the WebView shows or hides custom content, since both overrides call the
     * listener without a null check.
     */
    public void setOnToggledFullscreen(ToggledFullscreenCallback callback) {
        toggledFullscreenCallback = callback;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        videoView = view;
        videoViewCallback = callback;
        videoLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        videoLayout.setVisibility(View.VISIBLE);
        // INVISIBLE keeps the page laid out underneath, while the video layout is set to GONE when
        // hidden, so it takes no space.
        nonVideoLayout.setVisibility(View.INVISIBLE);
        toggledFullscreenCallback.toggledFullscreen(true);
    }

    @Override
    public void onHideCustomView() {
        videoLayout.removeView(videoView);
        videoLayout.setVisibility(View.GONE);
        nonVideoLayout.setVisibility(View.VISIBLE);
        videoView = null;
        // Needs an earlier onShowCustomView, which stored this callback.
        videoViewCallback.onCustomViewHidden();
        toggledFullscreenCallback.toggledFullscreen(false);
    }
}

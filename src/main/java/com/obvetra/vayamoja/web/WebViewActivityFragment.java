/*
 * Shows one web page whose URL and title arrive as fragment arguments. onCreateView inflates and
 * binds the views, turns on JavaScript, sets the activity title and installs a WebViewClient
 * before loading the URL. The client shows the progress bar while a page loads and reports load
 * errors as an alert crouton. Links containing the site's base URL stay in the WebView, and any
 * other link is handed to an external app. onDestroyView unbinds the views.
 */
package com.obvetra.vayamoja.web;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.obvetra.vayamoja.BaseFragment;
import com.obvetra.vayamoja.R;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

public class WebViewActivityFragment extends BaseFragment {

    /**
     * Argument keys, also used by WebViewActivity to read the same extras from its intent.
     */
    public static final String WEBURL = "WEBURL";
    public static final String WEBURLTITLE = "WEBURLTITLE";

    @InjectView(R.id.wvGeneric)
    WebView wvGeneric;
    @InjectView(R.id.pbWebview)
    ProgressBar pbWebview;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_web_view, container, false);
        // wvGeneric and pbWebview are null until this runs, so it must precede any use of them
        // below.
        ButterKnife.inject(this, rootView);

        WebSettings webSettings = wvGeneric.getSettings();
        webSettings.setJavaScriptEnabled(true);
        wvGeneric.setWebChromeClient(new WebChromeClient());

        String webUrl = getArguments().getString(WEBURL);
        String webTitle = getArguments().getString(WEBURLTITLE);
        getActivity().setTitle(webTitle);

        // Set webview chrome client
        wvGeneric.setWebChromeClient(new WebChromeClient() {
        });
        wvGeneric.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Each callback acts only while isActive() is true, so it does not reach the
                // activity or the views when that check fails.
                if (isActive()) {
                    Crouton.showText(getActivity(), description, Style.ALERT);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // switch progress indicator to active
                if (isActive()) {
                    // The bar stays visible from page start until onPageFinished hides it.
                    pbWebview.setVisibility(ProgressBar.VISIBLE);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (isActive()) {
                    pbWebview.setVisibility(ProgressBar.INVISIBLE);
                }
            }

            /**
             * Keeps links to the app's website inside the WebView and opens all others externally.
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // This is a substring test: a URL containing base_website_url anywhere, including
                // in its query, loads here.
                if (url.contains(getString(R.string.base_website_url))) {
                    view.loadUrl(url);
                } else {
                    // Other URLs become an ACTION_VIEW intent, so the system picks an app for the
                    // link's scheme.
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(i);
                    } catch (ActivityNotFoundException ex) {
                        // Reached when no installed app handles the link's scheme.
                        Crouton.makeText(getActivity(), "No app can open this link", Style.ALERT).show();
                    }
                }
                // Returning true in both branches stops the WebView's own default navigation.
                // In-site links still load because of the explicit loadUrl above.
                return true;
            }
        });

        // The initial load comes after the client is installed, so its start and finish callbacks
        // drive the progress bar.
        wvGeneric.loadUrl(webUrl);
        return rootView;
    }

    /**
     * Builds a mailto SENDTO intent that has a fixed subject, the body text, and emailAddresses as
     * the single recipient entry. It is shown through a chooser, and a crouton appears if no app
     * can handle it.
     */
    protected void showEmailClient(String msgBody, String emailAddresses) {
        Intent email = new Intent(Intent.ACTION_SENDTO);
        email.setType("message/rfc822");
        email.setData(Uri.parse("mailto:"));
        email.putExtra(Intent.EXTRA_EMAIL, new String[]{emailAddresses});
        email.putExtra(Intent.EXTRA_SUBJECT, "VayaMoja");
        email.putExtra(Intent.EXTRA_TEXT, msgBody);
        try {
            startActivity(Intent.createChooser(email, "Send Email"));
        } catch (ActivityNotFoundException ex) {
            Crouton.makeText(getActivity(), "No email client available", Style.ALERT).show();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields once the view hierarchy is gone, matching the binding done
        // in onCreateView.
        ButterKnife.reset(this);
    }
}

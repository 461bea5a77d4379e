/*
 * Builds the page from its arguments. newInstance stores a url, and the intro variant also stores
 * the HTML body. initView then loads the url when there is one and otherwise renders the stored
 * HTML.
 */
package com.eldatia.jsjk.app.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.eldatia.jsjk.app.R;
import com.eldatia.jsjk.app.model.IntroBean;

/** A web page: an address, or an intro's HTML. */
public class WebFragment extends BaseFragment {
    public WebView webView;

    public static WebFragment newInstance(String url) {
        WebFragment fragment = new WebFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    public static WebFragment newInstance(IntroBean intro) {
        // An intro without html leaves both arguments null.
        WebFragment fragment = newInstance(intro.html == null ? null : intro.html.url);
        fragment.requireArguments().putString("html", intro.html == null ? null : intro.html.body_content);
        return fragment;
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_web;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        webView = requireView().findViewById(R.id.webView);
        // JavaScript is on, and a plain WebViewClient keeps followed links inside this WebView
        // instead of handing them to another app.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        String url = requireArguments().getString("url");
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        } else {
            webView.loadDataWithBaseURL(null, String.valueOf(requireArguments().getString("html")), "text/html", "utf-8", null);
        }
    }
}

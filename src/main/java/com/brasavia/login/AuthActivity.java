/*
 * Shows a login web page in a WebView and swaps in an error layout when loading fails. onCreate
 * binds the views, hides the error layout, sends taps on the refresh text to onClick, configures
 * the WebView and then loads the fixed page URL. A load error reported by the WebViewClient, or a
 * page title containing 404, makes the error layout visible. A title containing the
 * connection-success text hides it again. Tapping refresh only reloads the same URL, so the error
 * layout stays visible until such a title arrives.
 */
package com.brasavia.login;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.drabelia.mkbase.utils.ActivityUtils;

public class AuthActivity extends AppCompatActivity implements View.OnClickListener {


    private View loadErrorLayout;
    private WebView webView;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_auth );
        ActivityUtils.setup( this );
        loadErrorLayout = findViewById( R.id.layout_load_error );
        TextView tvRefresh = findViewById( R.id.tv_refresh );
        webView = findViewById( R.id.mWebView );
        // Starts hidden so the error layout appears only after a failure callback.
        loadErrorLayout.setVisibility( View.GONE );
        tvRefresh.setOnClickListener( this );
        initWebView( webView );
        loadHomePage();
    }

    private void initWebView( WebView wv ) {
        // Returning false leaves long presses unconsumed, so the WebView's default long-press
        // handling still runs.
        wv.setOnLongClickListener( new View.OnLongClickListener() {
            @Override
            public boolean onLongClick( View view ) {
                return false;
            }
        } );
        // With no cache, every load, including a refresh, goes to the network, so a failure shows
        // as an error rather than a stored copy.
        wv.getSettings().setCacheMode( WebSettings.LOAD_NO_CACHE );
        wv.getSettings().setJavaScriptEnabled( true );
        wv.setWebViewClient( new WebViewClient() {
            @Override
            public void onReceivedError( WebView view, int errorCode, String description, String failingUrl ) {
                super.onReceivedError( view, errorCode, description, failingUrl );
                showLoadError();
            }

            @Override
            public void onReceivedError( WebView view, WebResourceRequest request, WebResourceError error ) {
                super.onReceivedError( view, request, error );
                // Only main-frame failures count, so a failing subresource such as an image leaves
                // the page on screen.
                if (request.isForMainFrame()) {
                    showLoadError();
                }
            }
        } );
        wv.setWebChromeClient( new WebChromeClient() {
            @Override
            public void onProgressChanged( WebView view, int newProgress ) {
            }

            @Override
            public void onReceivedTitle( WebView view, String title ) {
                super.onReceivedTitle( view, title );
                if (title.contains( "404" )) {
                    showLoadError();
                } else if (title.contains( "网络连接成功" )) {
                    loadErrorLayout.setVisibility( View.GONE );
                }
            }
        } );
    }

    private void loadHomePage() {
        webView.loadUrl( "https://fs.example/Android/studentclient/login/classPad/index.html" );
    }


    @Override
    public void onClick( View v ) {
        loadHomePage();
    }

    private void showLoadError() {
        loadErrorLayout.setVisibility( View.VISIBLE );
    }


}

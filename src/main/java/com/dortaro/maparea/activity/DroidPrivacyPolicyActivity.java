/*
 * Shows the privacy policy in a full-screen WebView. When AppStatus reports the device online it
 * loads the remote page; otherwise it loads the copy packaged in the app's assets. A
 * non-cancelable progress dialog is shown before each load, and the WebViewClient dismisses it
 * once the page finishes, or it is dismissed at once if loadUrl throws. The back button just
 * defers to the standard back handling.
 */
package com.dortaro.maparea.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.Toast;

import com.dortaro.maparea.R;
import com.dortaro.maparea.utils.AppStatus;

public class DroidPrivacyPolicyActivity extends Activity {

    ImageButton back;
    WebView web;
    ProgressDialog progrees;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen hides the status bar, and keep-screen-on stops the display from sleeping
        // while the policy is read.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_privacy_policy);
        progrees = new ProgressDialog(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        progrees.setMessage("Please wait...");
        // Not cancelable, so back or an outside touch can't close it; only onPageFinished or a
        // failed loadUrl dismisses it.
        progrees.setCancelable(false);
        back = (ImageButton) findViewById(R.id.ivbtn_back);
        web = (WebView) findViewById(R.id.webView1);
        back.setOnClickListener(new BackClickListener());
        web.getSettings().setJavaScriptEnabled(true);

        web.setWebViewClient(new WebViewClient() {
            // Load errors only raise a short toast with the WebView's description; the progress
            // dialog is left for onPageFinished to close.
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Toast.makeText(DroidPrivacyPolicyActivity.this, description, Toast.LENGTH_SHORT).show();
            }

            public void onPageFinished(WebView view, String url) {
                progrees.dismiss();
                super.onPageFinished(view, url);
            }
        });
        if (AppStatus.getInstance(getApplicationContext()).isOnline(getApplicationContext())) {
            progrees.show();

            try {
                web.loadUrl("http://policyhost.example/Privacy_Policy.html");
            } catch (Exception e) {
                progrees.dismiss();
            }

        } else {
            // Offline: fall back to the bundled copy of the policy
            progrees.show();
            try {
                web.loadUrl("file:///android_asset/Privacypolicy.html");
            } catch (Exception e) {
                progrees.dismiss();
            }

            // The toast tells the user why the bundled copy is shown instead of the online page.
            Toast.makeText(getApplicationContext(), "Please connect to internet! ", Toast.LENGTH_SHORT).show();
        }
    }

    class BackClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            onBackPressed();

        }
    }


}

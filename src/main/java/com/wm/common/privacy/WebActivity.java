/*
 * Builds its screen in code, with a title above a WebView in a vertical layout, then loads the URL
 * taken from the starting intent.
 */
package com.wm.common.privacy;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shows the page at the "webUrl" extra under the "title" extra.
 */
public class WebActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(getIntent().getStringExtra("title"));
        title.setTextSize(20);
        title.setPadding(24, 24, 24, 24);
        WebView webView = new WebView(this);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(title);
        // A height of 0 with weight 1 lets the WebView take all the height the title leaves.
        root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        // The page loads only after the view is in the content, and the title never comes from the
        // page.
        webView.loadUrl(getIntent().getStringExtra("webUrl"));
    }
}

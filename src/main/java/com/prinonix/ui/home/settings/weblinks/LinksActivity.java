/*
 * Page viewer that takes a title and a URL from its launching intent, shows the title in its own
 * toolbar, loads the URL into a WebView, and closes when the toolbar arrow is tapped.
 */
package com.prinonix.ui.home.settings.weblinks;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinonix.R;

public class LinksActivity extends AppCompatActivity {
    /**
     * Intent extra keys; callers such as the settings screen must use these same constants when
     * putting the title and URL.
     */
    public static String URL_ACT_LINK = "url", TITLE_ACT_LINK = "activity";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_links);

        // Either extra may be absent, in which case getStringExtra gives null.
        String mTitle = getIntent().getStringExtra(TITLE_ACT_LINK);
        String mUrl = getIntent().getStringExtra(URL_ACT_LINK);

        Toolbar toolbar = findViewById(R.id.tool_act_links);
        TextView tvMainTittle = toolbar.findViewById(R.id.tv_act_links_title);
        tvMainTittle.setText(mTitle);

        ImageView arrowActLinks = findViewById(R.id.iv_act_links_title);
        arrowActLinks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing returns to whatever screen launched this one.
                finish();
            }
        });


        WebView webView = findViewById(R.id.wv_links);
        webView.loadUrl(mUrl);
    }
}

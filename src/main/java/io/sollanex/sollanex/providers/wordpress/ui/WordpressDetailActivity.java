/*
 * Shows the post passed in the "postitem" extra: its title above a WebView that holds its HTML
 * content, under a Toolbar titled with the "title" extra. The back arrow finishes the screen
 * through DetailActivity.
 */
package io.sollanex.sollanex.providers.wordpress.ui;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.widget.TextView;

import io.sollanex.sollanex.R;
import io.sollanex.sollanex.providers.wordpress.PostItem;
import io.sollanex.sollanex.util.DetailActivity;
import io.sollanex.sollanex.util.HtmlFormat;

/**
 * 文章详情：标题和HTML内容，由列表的 "postitem"、"title" 传入
 */
public class WordpressDetailActivity extends DetailActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_essay_detail);
        // The extra must be present, since post is dereferenced below without a check.
        PostItem post = (PostItem) getIntent().getSerializableExtra("postitem");

        mToolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ((TextView) findViewById(R.id.title_tv)).setText(post.getTitle());
        WebView detailWV = (WebView) findViewById(R.id.detailWV);
        // "apiurl" serves as the base for relative links and images; HtmlFormat wraps the content
        // in a body that scales images, and the "<html>" tags close the page around it.
        detailWV.loadDataWithBaseURL(getIntent().getStringExtra("apiurl"),
                "<html>" + HtmlFormat.getNewContent(post.getContent()) + "</html>", "text/html", "UTF-8", null);
    }
}

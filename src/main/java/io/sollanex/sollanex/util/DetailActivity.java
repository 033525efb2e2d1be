package io.sollanex.sollanex.util;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

/**
 * 详情页的基类，子类设置mToolbar
 */
public class DetailActivity extends AppCompatActivity {
    protected Toolbar mToolbar;
}

/*
 * Makes the Toolbar's up arrow finish the screen; subclasses assign mToolbar and set it as the
 * action bar themselves in onCreate.
 */
package io.sollanex.sollanex.util;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

/**
 * 详情页的基类，子类设置mToolbar；返回按钮关闭页面
 */
public class DetailActivity extends AppCompatActivity {
    protected Toolbar mToolbar;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow's id; any other item goes to the default handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

/*
 * Hosts the main screen: a Toolbar whose drawer toggle opens a list of navigation entries, each of
 * which swaps a fragment into the container. The entries' texts fill the drawer list in navItems
 * order, so a drawer position is also an index into navItems. A tap, or the first start, calls
 * menuItemClicked with that position. menuItemClicked builds the fragment from the entry's class,
 * hands it the entry's data array under FRAGMENT_DATA, replaces the container's content, sets the
 * title and closes the drawer.
 */
package io.sollanex.sollanex;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import io.sollanex.sollanex.drawer.MenuItemCallback;
import io.sollanex.sollanex.drawer.NavItem;
import io.sollanex.sollanex.providers.brand.BrandFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 启动页：Toolbar加侧滑菜单，菜单项切换首页新闻列表和品牌目录
 */
public class MainActivity extends AppCompatActivity implements MenuItemCallback {
    /**
     * Key of the fragment arguments' string array: element 0 the list's address, element 1 a
     * category id or "".
     */
    public static final String FRAGMENT_DATA = "transaction_data";

    private DrawerLayout drawerLayout;
    /**
     * Entry 0 gives MainFragment the post list address plus an empty category id; "品牌" passes no
     * data, so its fragment receives an empty array.
     */
    private final List<NavItem> navItems = Arrays.asList(
            new NavItem("首页", MainFragment.class,
                    "http://cn.site.example/wp-json/wp/v2/posts/?per_page=10&_embed=1&page=", ""),
            new NavItem("品牌", BrandFragment.class));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(toolbar);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer);
        // The toggle draws the drawer icon in the Toolbar and, once added as a drawer listener,
        // keeps that icon in step with the drawer; syncState sets its initial look.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        ListView drawerList = (ListView) findViewById(R.id.drawer_list);
        List<String> names = new ArrayList<>();
        for (NavItem item : navItems) {
            names.add(item.getText());
        }
        drawerList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                menuItemClicked(navItems, position, true);
            }
        });

        // Only on a fresh start: after a restore, the fragment manager brings the shown fragment
        // back itself, and another replace would rebuild it.
        if (savedInstanceState == null) {
            menuItemClicked(navItems, 0, false);
        }
    }

    @Override
    public void menuItemClicked(List<NavItem> navItemList, int newPosition, boolean fromTap) {
        NavItem item = navItemList.get(newPosition);
        // Fragment.instantiate creates the fragment by reflection, so each entry's class needs a
        // public no-argument constructor.
        Fragment fragment = Fragment.instantiate(this, item.getFragment().getName());
        Bundle args = new Bundle();
        args.putStringArray(FRAGMENT_DATA, item.getData());
        fragment.setArguments(args);
        // replace drops whatever fragment the container held, so only one section is shown at a
        // time.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        getSupportActionBar().setTitle(item.getText());
        drawerLayout.closeDrawers();
    }
}

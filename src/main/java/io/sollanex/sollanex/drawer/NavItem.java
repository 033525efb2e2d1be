package io.sollanex.sollanex.drawer;

import android.support.v4.app.Fragment;

/**
 * One drawer entry: its text, the fragment it shows and that fragment's data.
 */
public class NavItem {
    private final String text;
    private final Class<? extends Fragment> fragment;
    private final String[] data;

    public NavItem(String text, Class<? extends Fragment> fragment, String... data) {
        this.text = text;
        this.fragment = fragment;
        this.data = data;
    }

    public String getText() {
        return text;
    }

    public Class<? extends Fragment> getFragment() {
        return fragment;
    }

    public String[] getData() {
        return data;
    }
}

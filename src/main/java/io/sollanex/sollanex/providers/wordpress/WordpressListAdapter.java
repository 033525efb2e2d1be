package io.sollanex.sollanex.providers.wordpress;

import android.content.Context;

import io.sollanex.sollanex.MainAdapter;

import java.util.ArrayList;

/**
 * The WordPress post list adapter: {@link MainAdapter} under the provider's name.
 */
public class WordpressListAdapter extends MainAdapter {
    public WordpressListAdapter(Context context, ArrayList<PostItem> data) {
        super(context, data);
    }
}

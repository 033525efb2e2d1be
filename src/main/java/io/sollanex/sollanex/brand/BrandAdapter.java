/*
 * Feeds the brand list view from a List of BrandBean that setData replaces as a whole. A row shows
 * its initial only when it is the first row with that initial, which getFirstLetterPosition finds.
 * The same lookup lets a letter index jump to a group. Each initial forms one group only when the
 * list is sorted by initial. A tap on a name opens BrandDetailActivity with the brand's name and
 * id.
 */
package io.sollanex.sollanex.brand;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import io.sollanex.sollanex.R;
import io.sollanex.sollanex.bean.BrandBean;
import io.sollanex.sollanex.providers.brand.BrandDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 品牌列表：每个首字母的第一行上方显示该字母，点击打开品牌文章
 */
public class BrandAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Starts empty, so getCount is 0 until setData is called.
     */
    private List<BrandBean> brandList = new ArrayList<>();

    public BrandAdapter(Context context) {
        this.context = context;
    }

    /**
     * The list is kept by reference; changing it later without calling setData again leaves the
     * view unrefreshed.
     */
    public void setData(List<BrandBean> brandList) {
        this.brandList = brandList;
        notifyDataSetChanged();
    }

    /**
     * The first row with this initial, else -1.
     */
    public int getFirstLetterPosition(String letter) {
        // The scan calls equals on each brand's initial, so every brand needs a non-null initial.
        for (int i = 0; i < brandList.size(); i++) {
            if (brandList.get(i).getFirstLetter().equals(letter)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getCount() {
        return brandList.size();
    }

    @Override
    public Object getItem(int position) {
        return brandList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_brand, parent, false);
        }
        final BrandBean brand = brandList.get(position);
        TextView letterTv = (TextView) convertView.findViewById(R.id.letter_tv);
        TextView nameTv = (TextView) convertView.findViewById(R.id.name_tv);
        letterTv.setText(brand.getFirstLetter());
        // Example: with initials A, A, B, the letter shows on rows 0 and 2 only, because row 1's
        // lookup returns 0. Each bind scans from the top up to its group's first row.
        letterTv.setVisibility(getFirstLetterPosition(brand.getFirstLetter()) == position ? View.VISIBLE : View.GONE);
        nameTv.setText(brand.getName());
        // The listener is set again on every bind, so a recycled row opens the brand it currently
        // shows.
        nameTv.setOnClickListener(v -> {
            Intent intent = new Intent(context, BrandDetailActivity.class);
            // The keys "title" and "id" must match the ones BrandDetailActivity reads.
            intent.putExtra("title", brand.getName());
            intent.putExtra("id", brand.getId());
            context.startActivity(intent);
        });
        return convertView;
    }
}

/*
 * Feeds a RecyclerView with brand articles. Each row shows the date, a bold title read from the
 * title JSON's "rendered" field, and a preview image fetched asynchronously by media id and loaded
 * with Picasso. A tap passes the item's id, rendered content and title to the listener set through
 * setOnItemClickListener.
 */
package io.sollanex.sollanex.brand;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.squareup.okhttp.Request;
import com.squareup.picasso.Picasso;

import io.sollanex.sollanex.R;
import io.sollanex.sollanex.bean.BrandContentBean;
import io.sollanex.sollanex.net.NetUtil;
import io.sollanex.sollanex.net.OkHttpClientManager;

import java.util.ArrayList;
import java.util.List;

public class BrandContentAdapter extends RecyclerView.Adapter<BrandContentAdapter.ContentViewHolder>{
    /**
     * Replaced by the constructor's list reference, so later changes to the caller's list show up
     * in getItemCount.
     */
    private List<BrandContentBean> contentBeanList = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;
    /**
     * Must be set before any row is tapped, because onClick calls it without a null check.
     */
    private OnItemClickListener onItemClickListener;

    public BrandContentAdapter(Context context, List<BrandContentBean> contentBeanList) {
        this.context = context;
        this.contentBeanList = contentBeanList;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public ContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ContentViewHolder(inflater.inflate(R.layout.item_brand_detail,parent,false));
    }

    @Override
    public void onBindViewHolder(final ContentViewHolder holder, final int position) {
        holder.date_tv.setText(contentBeanList.get(position).getDate());

        // getTitle() yields an object whose toString is JSON. The parsed object is kept final so
        // that the click listener reuses it.
        final JSONObject titleObject = JSON.parseObject(contentBeanList.get(position).getTitle().toString());

        holder.title_tv.setText(titleObject.getString("rendered"));
        holder.title_tv.getPaint().setFakeBoldText(true); //设置粗体

        // The request URL is IMAGE_URL followed by the featured media id, e.g. media 42 gives
        // IMAGE_URL + "42".
        OkHttpClientManager.getAsyn(NetUtil.IMAGE_URL+contentBeanList.get(position).getFeatured_media(), new OkHttpClientManager.ResultCallback<String>() {
            // On failure nothing is set, so preIv keeps whatever it showed before.
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                // The row may have been reused for another item meanwhile.
                if (holder.getAdapterPosition() != position) return;
                JSONObject imageObject = JSON.parseObject(response);
                // The media JSON holds the image address under guid.rendered.
                JSONObject guidObject = imageObject.getJSONObject("guid");
                Log.d("image_url------>",guidObject.getString("rendered"));

                Picasso.with(context).load(guidObject.getString("rendered")).into(holder.preIv);
            }
        });

        holder.item_brand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Content is parsed only on tap, using the position captured at bind time.
                JSONObject contentObject = JSON.parseObject(contentBeanList.get(position).getContent().toString());
                onItemClickListener.onItemClick(contentBeanList.get(position).getId(),
                        contentObject.getString("rendered"),titleObject.getString("rendered"));

            }
        });
    }

    @Override
    public int getItemCount() {
        return contentBeanList.size();
    }

    public class ContentViewHolder extends RecyclerView.ViewHolder{
        ImageView preIv;
        LinearLayout item_brand;
        TextView title_tv, date_tv;
        /**
         * Views are looked up once per holder and reused on every bind.
         */
        public ContentViewHolder(View itemView) {
            super(itemView);
            preIv = (ImageView) itemView.findViewById(R.id.preIV);
            title_tv = (TextView) itemView.findViewById(R.id.title_tv);
            date_tv = (TextView) itemView.findViewById(R.id.date_tv);
            item_brand = (LinearLayout) itemView.findViewById(R.id.item_brand);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener{
        void onItemClick(String id, String content, String title);
    }
}

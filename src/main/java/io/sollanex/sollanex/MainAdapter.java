/*
 * Binds a list of PostItem objects to rows showing the title, a relative date and an optional
 * thumbnail loaded with Picasso. Row taps are forwarded to a listener set from outside. The
 * adapter keeps the list passed to its constructor by reference, so the owner changes that list
 * and then notifies the adapter.
 */
package io.sollanex.sollanex;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import io.sollanex.sollanex.providers.wordpress.PostItem;

import java.util.ArrayList;

public class MainAdapter extends RecyclerView.Adapter<MainAdapter.MainViewHolder>{
    private LayoutInflater inflater;
    public class MainViewHolder extends RecyclerView.ViewHolder{
        ImageView imageView;
        TextView headlineView;
        TextView reportedDateView;
        FrameLayout item_news;

        public MainViewHolder(View itemView) {
            super(itemView);
            headlineView = (TextView) itemView.findViewById(R.id.title);
            reportedDateView = (TextView) itemView.findViewById(R.id.date);
            imageView = (ImageView) itemView.findViewById(R.id.thumbImage);
            item_news = (FrameLayout) itemView.findViewById(R.id.item_news);
        }
    }
    private Context context;
    /**
     * Replaced in the constructor by the caller's list; the adapter works on that same list.
     */
    private ArrayList<PostItem> posts = new ArrayList<>();

    public MainAdapter(Context context, ArrayList<PostItem> data){
        this.context= context;
        this.posts = data;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.fragment_wordpress_list_row,parent,false);
        return new MainViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MainViewHolder holder, final int position) {
        final PostItem item = posts.get(position);
        // Clears any image left in a recycled row before this item's thumbnail, if any, is loaded.
        holder.imageView.setImageBitmap(null);
        String headline = item.getTitle();
        holder.headlineView.setText(headline);

        // Only a dated item gets its date text and thumbnail set here.
        if (item.getDate() != null) {
            // show the reported date
            holder.reportedDateView.setVisibility(View.VISIBLE);
            // Gives relative text down to seconds, such as "5 minutes ago"; items older than one
            // week show an absolute date instead, in abbreviated form.
            holder.reportedDateView.setText(DateUtils.getRelativeDateTimeString(
                    context,
                    item.getDate().getTime(),
                    DateUtils.SECOND_IN_MILLIS,
                    DateUtils.WEEK_IN_MILLIS,
                    DateUtils.FORMAT_ABBREV_ALL
            ));

            // add the thumbnail image if specified

            holder.imageView.setVisibility(View.GONE);
            // The image is hidden first and shown only for a non-empty URL; fit() scales the load
            // to the ImageView's measured size.
            final String thumbnailUrl = item.getThumbnailCandidate();
            if (thumbnailUrl != null && !thumbnailUrl.equals("")){
                holder.imageView.setVisibility(View.VISIBLE);
                Picasso.with(context)
                        .load(thumbnailUrl)
                        .fit()
                        .centerInside()
                        .into(holder.imageView);
            }
        }
        //点击处理
        holder.item_news.setOnClickListener((v)->{
            // Uses the position captured at bind time. setOnItemClickListener must be called
            // before any row is tapped.
            onItemClickListener.onItemClick(posts.get(position),position);
        });
    }

    @Override
    public int getItemCount() {
        return posts.size();
    }

    // 自定义的监听器接口
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(PostItem item, int position);
    }

    // 为item设置监听事件需要操作的方法
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}

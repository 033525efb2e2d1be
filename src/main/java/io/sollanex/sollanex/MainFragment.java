/*
 * Shows a pull-to-refresh, load-more list of posts fetched page by page from a REST posts
 * endpoint, for the home list, for one category or for a search. getNewsList appends presentPage
 * to listUrl and posts the reply to a main-thread handler as message 1 (data) or 2 (no more pages,
 * or failure). For message 1, parsePostsFromJson and itemFromJsonObject turn the JSON into
 * PostItems, and onGetSuccess appends them to the posts list that MainAdapter shares. Each trigger
 * sets isRefresh, initStatus, presentPage and listUrl before its request, and the handler reads
 * them when the reply arrives. The home list's first page is cached through SPUtils so it appears
 * at once on the next start.
 */
package io.sollanex.sollanex;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SearchView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import io.sollanex.sollanex.net.HttpManager;
import io.sollanex.sollanex.providers.wordpress.PostItem;
import io.sollanex.sollanex.providers.wordpress.WordpressListAdapter;
import io.sollanex.sollanex.providers.wordpress.api.providers.RestApiProvider;
import io.sollanex.sollanex.providers.wordpress.ui.WordpressDetailActivity;
import io.sollanex.sollanex.util.SPUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class MainFragment extends Fragment{
    private WordpressListAdapter adapter = null;
    private ArrayList<PostItem> posts = new ArrayList<>();
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;

    private int total_counter = 100;
    private int mCurrentCounter = 0;
    /**
     * 1 makes the next data reply replace the list; 0 makes it append.
     */
    private int initStatus = 0;
    /**
     * True for a refresh or a new search; decides whether a reply ends the pull-to-refresh or
     * updates the load-more footer.
     */
    private boolean isRefresh = true;
    /**
     * One-based page number that getNewsList appends to listUrl.
     */
    private int presentPage = 1;
    /**
     * Posts whose id equals this are left out of the list.
     */
    public Long ignoreId = 0L;

    /**
     * The trailing "page=" receives the page number; the category and search setups replace this
     * prefix.
     */
    private String listUrl = "http://cn.site.example/wp-json/wp/v2/posts/?per_page=10&_embed=1&page=";
    private MainAdapter mainAdapter;
    private String queryInfo;

    private LRecyclerView news_rv;
    private ProgressBar progressBar;
    private String baseurl = " http://cn.site.example/wp-json/wp/v2/";

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        news_rv = (LRecyclerView) view.findViewById(R.id.news_rv);
        progressBar = (ProgressBar)view.findViewById(R.id.progressBar);
        setHasOptionsMenu(true);

        // Cached JSON of the home list's first page, or empty if nothing is stored yet.
        String listData = (String) SPUtils.get(getActivity(), "essayList", "");

        Log.d("essayList------->",listData);

        // args[0] is only logged; a non-empty args[1] is a category id that switches the fragment
        // to that category's posts.
        String args[] = getArguments().getStringArray(MainActivity.FRAGMENT_DATA);
        Log.d("first_url----->",args[0]);
        mainAdapter = new MainAdapter(getActivity(), posts);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mainAdapter);
        news_rv.setAdapter(mLRecyclerViewAdapter);

        boolean categoryList = args.length > 1 && !args[1].equals("");
        if(TextUtils.isEmpty(listData)){
            progressBar.setVisibility(View.VISIBLE);
            // 分类列表只请求分类，否则先返回的首页会被后返回的分类结果覆盖，或反之
            if (!categoryList) getNewsList();
        }else {
            // Cached data is shown without a request; a new fetch happens only on refresh,
            // load-more or search.
            parsePostsFromJson(listData);
        }

        if(categoryList) {
            listUrl = getCategoryPosts(args[1]);
            Log.d("category_url------>",listUrl);
            // initStatus 1 makes the handler clear the list before adding the category result, so
            // cached items are not mixed with it.
            initStatus = 1;
            getNewsList();
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        news_rv.setLayoutManager(linearLayoutManager);

        news_rv.setRefreshProgressStyle(22);
        news_rv.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);

        news_rv.setLoadingMoreProgressStyle(22);
        news_rv.setHeaderViewColor(R.color.gray, R.color.black, R.color.white);
        news_rv.setFooterViewColor(R.color.gray, R.color.black, android.R.color.white);
        news_rv.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");
        news_rv.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Resets to page 1 of the current listUrl, so a refresh after a search or category
                // fetch reloads that list, not the home list.
                isRefresh=true;
                posts.clear();
                mLRecyclerViewAdapter.notifyDataSetChanged();
                mCurrentCounter = 0;
                presentPage = 1;
                initStatus = 0;
                getNewsList();
            }
        });

        news_rv.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                isRefresh=false;
                // The page number goes up before fetching, and initStatus 0 makes the handler
                // append rather than clear.
                presentPage=presentPage+1;
                initStatus = 0;
                getNewsList();

            }
        });
        mainAdapter.setOnItemClickListener(new MainAdapter.OnItemClickListener(){

            @Override
            public void onItemClick(PostItem postItem, int position) {
                // Slider items do not open a detail page.
                if (!postItem.getPostType().equals(PostItem.PostType.SLIDER)) {
                    Intent intent = new Intent(getActivity(), WordpressDetailActivity.class);
                    intent.putExtra("postitem", postItem);
                    intent.putExtra("title", "首页");
                    intent.putExtra("apiurl", "https://cn.site.example/wp-json/wp/v2/");
                    startActivity(intent);
                }

            }
        });
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.refresh_menu, menu);
        final SearchView searchView = new SearchView(getActivity());
        searchView.setQueryHint(getResources().getString(R.string.search_hint));


        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                try {
                    // Encodes the query for the URL, for example "a b" becomes "a+b"; UTF-8 is a
                    // charset every Java runtime must support.
                    queryInfo = URLEncoder.encode(query,"UTF-8");
                } catch (UnsupportedEncodingException e) {
                }
                searchView.clearFocus();

                // Clears the list and resets paging, then fetches page 1 of the search results.
                isRefresh=true;
                posts.clear();
                mLRecyclerViewAdapter.notifyDataSetChanged();
                mCurrentCounter = 0;
                presentPage = 1;
                listUrl = getSearchPosts(queryInfo);
                progressBar.setVisibility(View.VISIBLE);
                getNewsList();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });

        searchView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener(){
            @Override
            public void onViewDetachedFromWindow(View arg0) {
            }
            @Override
            public void onViewAttachedToWindow(View v) {
            }
        });

        // The search view collapses into this menu item and expands when the item is tapped.
        menu.add(R.string.search)
                .setIcon(R.drawable.ic_action_search)
                .setActionView(searchView)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
    }

    /**
     * Sends one GET request and hands the reply to the handler as a Message. The UI is changed
     * only on the handler's thread, whatever thread HttpManager calls back on.
     */
    private void getNewsList(){


        //拼接后的Url处理方式，Get方法
        String url = listUrl + presentPage;
        Log.d("push_url---->",url);
        //参数(有些情况下可能没有参数)，可有可无。根据自己的需要决定是否添加参数
        Map<String, String> params = new HashMap<String, String>();
        HttpManager.getInstance().getByParams(url, params, new HttpManager.OnBackListener() {
            @Override
            public void onSuccess(String msg) throws JSONException {
                Message message = handler.obtainMessage();
                // The server answers a page past the end with a message containing this text; such
                // a reply is treated as no more data (2), not as posts (1).
                if(!msg.contains("请求的页码大于总页数。")) {
                    message.what = 1;
                }else{
                    message.what = 2;
                }
                message.obj = msg;
                handler.sendMessage(message);
            }

            @Override
            public void onFailed(String msg) {
                Log.d("Info_error------>",msg);
                Message message = handler.obtainMessage();
                // A failed request is handled the same way as running out of pages.
                message.what = 2;
                message.obj = msg;
                handler.sendMessage(message);
            }
        });

    }

    /**
     * For example, category "7" gives a URL ending in "categories=7&page=", and getNewsList
     * appends the page number.
     */
    private String getCategoryPosts(String categoryInfo) {
        return baseurl + "posts/?per_page=10&_embed=1&categories=" + categoryInfo + "&page=";
    }

    private String getSearchPosts(String queryInfo) {
        return baseurl + "posts/?per_page=10&_embed=1&search=" + queryInfo + "&page=";
    }

    /**
     * Created without an explicit looper, so it is bound to the thread that builds the fragment.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==1){
                if(initStatus == 1) {
                    posts.clear();
                    mLRecyclerViewAdapter.notifyDataSetChanged();
                }
                // 缓存首页第一页，下次启动时立即显示
                if (presentPage == 1 && listUrl.endsWith("&_embed=1&page=")) SPUtils.put(news_rv.getContext(), "essayList", msg.obj.toString());
                parsePostsFromJson(msg.obj.toString());

            }else if(msg.what ==2){
                Log.d("Info_more------>","stop");
                // With no data, a refresh empties the list and ends the pull indicator, while a
                // load-more switches the footer to its "no more" state.
                if(isRefresh){
                    posts.clear();
                    mLRecyclerViewAdapter.notifyDataSetChanged();
                    news_rv.refreshComplete(presentPage);
                }else {
                    news_rv.setNoMore(true);
                }
            }

            // Hides the first-load spinner after every reply.
            progressBar.setVisibility(View.GONE);

        }
    };

    /**
     * If parsing yields null, nothing is added and onGetSuccess is not called.
     */
    private void parsePostsFromJson(String msg) {
        //返回信息处理方式，json字符串
        JSONArray postArray = JSON.parseArray(msg);
        if (postArray != null) {
            ArrayList<PostItem> listData = new ArrayList<>();
            for (int i = 0; i < postArray.size(); i++) {
                JSONObject postObject = postArray.getJSONObject(i);
                PostItem postItem = itemFromJsonObject(postObject);
                if(!postItem.getId().equals(ignoreId)){
                    listData.add(postItem);
                }
            }
            // Counts every parsed post, including any skipped because its id matched ignoreId.
            mCurrentCounter = postArray.size() + mCurrentCounter;
            onGetSuccess(listData);
        }
    }

    /**
     * Maps one post object to a PostItem. _embedded must hold at least one author, or reading it
     * throws. A date that fails to parse leaves the date unset, so MainAdapter skips both the date
     * and the thumbnail for that row.
     */
    public PostItem itemFromJsonObject(JSONObject object) {
        PostItem item = new PostItem(PostItem.PostType.REST);
        item.setId(object.getLong("id"));
        item.setAuthor(object.getJSONObject("_embedded").getJSONArray("author").getJSONObject(0).getString("name"));
        try {
            Date date = RestApiProvider.REST_DATE_FORMAT.parse(object.getString("date"));
            item.setDate(date);


        } catch (ParseException e) {
            // Ignored
        }
        // Titles arrive as HTML; fromHtml turns entities such as &amp; into plain text.
        item.setTitle(Html.fromHtml(object.getJSONObject("title").getString("rendered")).toString());
        item.setUrl(object.getString("link"));
        item.setContent(object.getJSONObject("content").getString("rendered"));
        if(object.getJSONObject("_embedded").containsKey("replies") && object.getJSONObject("_embedded").getJSONArray("replies") != null){
            // The count is the size of the first inner replies array; for example, [[c1,c2,c3]]
            // gives 3.
            item.setCommentCount((long) object.getJSONObject("_embedded").getJSONArray("replies").getJSONArray(0).size());
        }else{
            item.setCommentCount(0L);
        }
        Log.d("_embeddeds----->", object.getJSONObject("_embedded").toString());
        // Image URLs are set only when the first featured media item is an image. The featured
        // image prefers the large size over full, and the thumbnail uses the medium size.
        if (object.getJSONObject("_embedded").containsKey("wp:featuredmedia") && object.getJSONObject("_embedded").getJSONArray("wp:featuredmedia").size() > 0) {
            if (object.getJSONObject("_embedded").getJSONArray("wp:featuredmedia").getJSONObject(0).getString("media_type").equals("image")) {
                JSONObject media = object.getJSONObject("_embedded").getJSONArray("wp:featuredmedia").getJSONObject(0).getJSONObject("media_details").getJSONObject("sizes");
                if (media.containsKey("large")) {
                    item.setFeaturedImageUrl(media.getJSONObject("large").getString("source_url"));
                } else {
                    item.setFeaturedImageUrl(media.getJSONObject("full").getString("source_url"));
                }
                item.setThumbnailUrl(media.getJSONObject("medium").getString("source_url"));
            }
        }
        JSONArray tag = object.getJSONArray("tags");
        if (tag != null) {
            if (tag.size() > 0) {
                // Only the first tag id is kept, stored as a string.
                Long id = tag.getLong(0);
                item.setTag(Long.toString(id));
            }
        }
        return item;
    }

    /**
     * A refresh ends the pull indicator, and a load-more sets the no-more state to false so more
     * pages can be requested. New items are then appended to the list MainAdapter shares, and both
     * adapters are told to redraw.
     */
    public void onGetSuccess(List<PostItem> listData) {
        if(isRefresh){
            news_rv.refreshComplete(presentPage);
        }else {
            news_rv.setNoMore(false);
        }

        posts.addAll(listData);
        mainAdapter.notifyDataSetChanged();
        mLRecyclerViewAdapter.notifyDataSetChanged();

    }
}

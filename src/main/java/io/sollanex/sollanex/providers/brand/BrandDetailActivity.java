/*
 * Shows the posts of one brand category, whose id and title come from the launching intent. Posts
 * cached under a key built from that id are shown at once, then a GET for the same category
 * replaces them. Both the cached text and the network reply go through parseDatas, which fills the
 * list the adapter shares and writes any non-empty array back to the cache. Tapping a post opens
 * ShowBrandEssayActivity with its content, its title and an address to share.
 */
package io.sollanex.sollanex.providers.brand;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.squareup.okhttp.Request;

import io.sollanex.sollanex.R;
import io.sollanex.sollanex.bean.BrandContentBean;
import io.sollanex.sollanex.brand.BrandContentAdapter;
import io.sollanex.sollanex.net.OkHttpClientManager;
import io.sollanex.sollanex.util.DetailActivity;
import io.sollanex.sollanex.util.SPUtils;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *   Brand详情对应Activity
 */
public class BrandDetailActivity extends DetailActivity {

    private HttpURLConnection conn; //网络连接
    RecyclerView content_rv; //展示数据的RecyclerView
    /**
     * The adapter is handed this same list, so the shown rows change by adding to or clearing it
     * and then calling notifyDataSetChanged.
     */
    private List<BrandContentBean> contentBeanList = new ArrayList<>();
    BrandContentAdapter contentAdapter; //RecyclerView的Adapter

    ProgressDialog prDialog; //进度框

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand_detail);

        mToolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        content_rv= (RecyclerView) findViewById(R.id.content_rv);
        // The cache key is the prefix plus the intent's id, e.g. id "12" reads "brand_datas12"; an
        // empty string means nothing has been cached yet for this category.
        String brand_datas = SPUtils.get(this,"brand_datas"+getIntent().getStringExtra("id"),"").toString();


        content_rv.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is attached before the cached text is parsed, so parseDatas has something to
        // notify.
        contentAdapter = new BrandContentAdapter(this,contentBeanList);
        content_rv.setAdapter(contentAdapter);
        // Cached posts appear before the network answers; if the request then fails they stay on
        // screen and only the error toast is added.
        if(!TextUtils.isEmpty(brand_datas)){
            parseDatas(brand_datas);
        }

        Bundle bundle = getIntent().getExtras(); //获取上个页面传递的参数
        String title = bundle.getString("title");  // 标题
        String id = bundle.getString("id");  //id

        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle(title);
        getSupportActionBar().setDisplayShowHomeEnabled( true );
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        contentAdapter.setOnItemClickListener(new BrandContentAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String id, String content, String title) {
                Intent intent = new Intent(BrandDetailActivity.this,ShowBrandEssayActivity.class);
                intent.putExtra("content",content); //内容
                intent.putExtra("title",title); //标题
                // The share address is the site's archive path followed by the tapped post's id.
                intent.putExtra("url","http://cn.brandnews.example/archives/"+id);  //用于分享的url
                startActivity(intent);
            }
        });

        Map<String,String> map = new HashMap<>();
        // The category id becomes the query parameter that limits the returned posts to this
        // brand.
        map.put("categories",id);

        OkHttpClientManager.getAsyn("http://cn.brandnews.example/wp-json/wp/v2/posts/", map, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                Toast.makeText(BrandDetailActivity.this, "网络异常，请检查您的网络设置", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                // Clearing first keeps the cached rows from being doubled when the fresh array is
                // appended; if the reply is an empty array the list stays empty and only the
                // no-data toast shows.
                contentBeanList.clear();
                contentAdapter.notifyDataSetChanged();
                Log.d("brand_detail------->",response);
                parseDatas(response); //解析网络或本地数据
            }
        });
    }

    //解析数据
    private void parseDatas(String datas){
        // Expects a top-level JSON array; only a non-empty array overwrites the cache, so an empty
        // reply never erases posts cached earlier.
        JSONArray contentArray = JSON.parseArray(datas);
        if(contentArray.size()>0){
            SPUtils.put(BrandDetailActivity.this,"brand_datas"+getIntent().getStringExtra("id"),datas);
            for (int i = 0; i < contentArray.size(); i++) {
                JSONObject contentObject = JSON.parseObject(contentArray.get(i).toString());
                BrandContentBean brandContentBean = new BrandContentBean();
                brandContentBean.setDate(contentObject.getString("date"));
                // title and content are stored as raw JSON values, not strings, and left to the
                // bean to handle.
                brandContentBean.setTitle(contentObject.get("title"));
                brandContentBean.setId(contentObject.getString("id"));
                brandContentBean.setFeatured_media(contentObject.getString("featured_media"));
                brandContentBean.setContent(contentObject.get("content"));
                contentBeanList.add(brandContentBean);
            }
            contentAdapter.notifyDataSetChanged();
        } else{
            Toast.makeText(BrandDetailActivity.this,"暂无数据",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Items other than home and share go to the parent class.
        switch (item.getItemId()) {
            //响应ActionBar返回按钮
            case android.R.id.home: {
                // The toolbar's up button just finishes this screen and returns to the previous
                // one.
                finish();
                return true;
            }
            // TODO: 分享
            case R.id.menu_share:
            {
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}

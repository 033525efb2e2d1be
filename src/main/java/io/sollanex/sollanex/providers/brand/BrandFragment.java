/*
 * Lists brands from the bundled brands.json asset in letter sections, with a sidebar for jumping
 * and a search box for filtering. The asset is read into one string with its spaces removed, and
 * each entry of its "tabs" array becomes a BrandBean holding the title, the "arguments" value and
 * an index letter. The list is sorted with CompareSort and handed to BrandAdapter. Sidebar
 * callbacks move the ListView to the first row of a letter, and search text re-reads the asset and
 * rebuilds the same list from the matching titles.
 */
package io.sollanex.sollanex.providers.brand;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import io.sollanex.sollanex.R;
import io.sollanex.sollanex.bean.BrandBean;
import io.sollanex.sollanex.brand.BrandAdapter;
import io.sollanex.sollanex.brand.ChineseToEnglish;
import io.sollanex.sollanex.brand.CompareSort;
import io.sollanex.sollanex.brand.SideBarView;
import io.sollanex.sollanex.providers.wordpress.api.WordpressGetTaskInfo;
import io.sollanex.sollanex.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Brand对应Fragment
 */

public class BrandFragment extends Fragment implements SideBarView.LetterSelectListener {

    private ScrollView scrollView;
    private WordpressGetTaskInfo mInfo;
    private ListView brandListView = null;
    private SideBarView sidebar;
    private Activity mAct;
    private String[] arguments;
    private BrandAdapter brandAdapter;
    /**
     * Filled by setDatas at start, then cleared and refilled by showSearchResult; the adapter is
     * handed this same list each time.
     */
    private List<BrandBean> brandList = new ArrayList<>();

    private String urlSession;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated root is a ScrollView that holds both the list and the sidebar.
        scrollView = (ScrollView) inflater.inflate(R.layout.fragment_brand, container, false);
        sidebar = (SideBarView) scrollView.findViewById(R.id.sidebarview);

        brandListView = (ListView)scrollView.findViewById(R.id.listview);

        // 启用选项菜单
        setHasOptionsMenu(true);

        brandAdapter = new BrandAdapter(getActivity());
        String brand_data=getJsonFromFile(getActivity(),"brands.json");
        Log.d("brand_data----->",brand_data);
        // Every entry is parsed before sorting, so CompareSort orders the whole list at once and
        // the adapter's letter positions follow that order.
        setDatas(brand_data);

        //排序
        Collections.sort(brandList,new CompareSort());
        brandAdapter.setData(brandList);

        brandListView.setAdapter(brandAdapter);
        sidebar.setOnLetterSelectListen(this);

        return scrollView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // mAct is what onCreateOptionsMenu builds the SearchView with, so it relies on this having
        // run first.
        mAct = getActivity();
    }


    private void setDatas(String datas){

        // Spaces are removed from the whole text before parsing, titles included, so a title
        // "Brand X" is stored and shown as "BrandX".
        JSONObject obj = JSON.parseObject(datas.replace(" ", ""));
        JSONArray array = obj.getJSONArray("tabs");

        for (int i = 0; i < array.size(); i++) {
            BrandBean brandBean=new BrandBean();
            JSONObject objTemp = JSON.parseObject(array.get(i).toString());

            brandBean.setName(objTemp.getString("title"));
            brandBean.setId(objTemp.getString("arguments"));

            // The first character of the spelling picks the section: a result starting with "a"
            // gives "A", one starting with a digit or symbol gives "#"; an empty result drops the
            // entry from the list entirely.
            String pinyin=ChineseToEnglish.getFirstSpell(objTemp.getString("title"));
            if(pinyin.length()>0){
                String first=  pinyin.substring(0,1).toUpperCase();
                if(first.matches("[A-Z]")){
                    brandBean.setFirstLetter(first);
                }else{
                    brandBean.setFirstLetter("#");
                }
                brandList.add(brandBean);
            }

        }

    }

    /**
     * 从Asset中读取文本内容
     * @param mContext
     * @param fileName
     * @return
     */
    private String getJsonFromFile(Context mContext, String fileName){
        BufferedReader bfr = null;
        AssetManager am = mContext.getAssets();
        StringBuilder sb = new StringBuilder();
        try {
            // Lines are appended with no separator between them; the JSON is parsed the same
            // without its line breaks.
            bfr = new BufferedReader(new InputStreamReader(am.open(fileName)));
            String line= null;
            while((line=bfr.readLine())!=null){
                sb.append(line);
            }
            bfr.close();
        } catch (IOException e) {
            e.printStackTrace();
            // On a read failure any partial text is dropped, so callers get an empty string rather
            // than half a file.
            sb.delete(0,sb.length());
        }

        return sb.toString().trim();
    }


    @Override
    public void onLetterSelected(String letter) {
        // 选中的字母
        setListviewPosition(letter);
    }

    @Override
    public void onLetterChanged(String letter) {
        // 字母改变
        setListviewPosition(letter);
    }

    @Override
    public void onLetterReleased(String letter) {}

    private void setListviewPosition(String letter){
        // -1 means no brand has that letter, and the list then stays where it is.
        int position = brandAdapter.getFirstLetterPosition(letter);
        if (position != -1) {
            brandListView.setSelection(position);
        }
    }



    // 显示搜索按钮
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater){
        //创建搜索组件
        SearchView searchView = new SearchView(mAct);
        searchView.setQueryHint(getResources().getString(R.string.search_hint));
        // Submitting drops focus from the box and returns true to mark the submit handled; each
        // text change also filters at once and returns false so the view's default handling still
        // runs.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchView.clearFocus();

                showSearchResult(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                showSearchResult(newText);
                return false;
            }
        });

        searchView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });

        // The item is built in code with the SearchView as its action view, so it expands inside
        // the toolbar when room allows.
        MenuItem searchItem = menu.add(R.string.search_brand);
        searchItem.setIcon(R.drawable.ic_action_search);
        searchItem.setActionView(searchView);
        //有空间时显示，可折叠展开
        searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
    }

    private void showSearchResult(String searchStr){
        // Filtering starts from the full asset, not the current list, so deleting characters
        // widens the results again; an empty query matches every title because contains("") is
        // true.
        brandList.clear();
        JSONObject obj = JSON.parseObject(getJsonFromFile(getActivity(),"brands.json").replace(" ", ""));
        JSONArray array = obj.getJSONArray("tabs");

        for (int i = 0; i < array.size(); i++) {
            JSONObject objTemp = JSON.parseObject(array.get(i).toString());
            // The match is a case-sensitive substring test against the space-stripped title.
            if(objTemp.getString("title").contains(searchStr)){
                BrandBean brandBean=new BrandBean();
                brandBean.setName(objTemp.getString("title"));
                brandBean.setId(objTemp.getString("arguments"));

                String pinyin=ChineseToEnglish.getFirstSpell(objTemp.getString("title"));
                if(pinyin.length()>0){
                    String first=  pinyin.substring(0,1).toUpperCase();
                    if(first.matches("[A-Z]")){
                        brandBean.setFirstLetter(first);
                    }else{
                        brandBean.setFirstLetter("#");
                    }
                    brandList.add(brandBean);
                }
            }

        }
        // Results are sorted and handed over the same way as the first load, so the sidebar's
        // letter lookup works on the filtered list too.
        Collections.sort(brandList,new CompareSort());
        brandAdapter.setData(brandList);
        brandAdapter.notifyDataSetChanged();
    }
}

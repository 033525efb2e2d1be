/*
 * Shows one brand article passed in the intent extras: the title goes to a bold TextView and the
 * HTML content, wrapped with a word-wrap style, into a WebView. A long press on an image stores
 * its address in saveImgUrl and offers to view it in ShowImgActivity or save it, the save running
 * in the SaveImage background task. The share menu item opens a two-choice sheet whose answer goes
 * to shareWeb, which sends the url and title extras as a web page through the WX API. The same
 * extras bundle feeds both the page and the shared link.
 */
package io.sollanex.sollanex.providers.brand;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextPaint;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.sollanex.sollanex.ActionSheetDialog;
import io.sollanex.sollanex.R;
import io.sollanex.sollanex.providers.wordpress.ui.ShowImgActivity;
import io.sollanex.sollanex.util.DetailActivity;
import io.sollanex.sollanex.util.HtmlFormat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;

/**
 *   Brand中文章详情对应Activity
 */
public class ShowBrandEssayActivity extends DetailActivity {

    /**
     * Registered in onCreate and then used by shareWeb to send its request.
     */
    public IWXAPI api;
    /**
     * Kept from onCreate so shareWeb can read the url and title extras later.
     */
    private Bundle bundle;
    /**
     * Holds the address of the last long-pressed image; written by the long-press handler and read
     * by both the view and the save actions.
     */
    private String saveImgUrl="";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_essay_detail);

        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        // The app is registered before any sendReq call is made from the share sheet.
        api.registerApp("YOUR_WECHAT_APP_ID");

        bundle = getIntent().getExtras(); //获取上个页面传递的参数

        String content = bundle.getString("content");  // 内容
        Log.d("shareId----->",bundle.getString("url"));

        mToolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        TextView title_tv = (TextView) findViewById(R.id.title_tv);
        TextPaint tp = title_tv.getPaint();  //// 设置标题粗体
        tp.setFakeBoldText(true);
        title_tv.setText(bundle.getString("title"));  //标题

        setSupportActionBar(mToolbar);
        // The toolbar shows a fixed back label; the article title appears in title_tv instead.
        getSupportActionBar().setTitle("返回");
        getSupportActionBar().setDisplayShowHomeEnabled( true );
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // 设置WebView属性
        WebView detailWV = (WebView) findViewById(R.id.detailWV);
        detailWV.setScrollContainer(false);


        WebSettings webSettings = detailWV.getSettings();
        webSettings.setBlockNetworkImage(false);// 允许加载网络图片
        //兼容 http https，5.0以上开启混合模式加载
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From API 21 on, http resources inside an https page are blocked unless this mode is
            // set; older versions allow them by default.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        //设置 缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //开启 Application Caches 功能
        webSettings.setAppCacheEnabled(true);
        //允许访问文件
        webSettings.setAllowFileAccess(true);
        // 允许js运行window.open
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//设置 缓存模式
        // 开启 DOM storage API 功能
        webSettings.setDomStorageEnabled(true);
        //开启 database storage API 功能
        webSettings.setDatabaseEnabled(true);
        //开启 Geolocation 功能
        webSettings.setGeolocationEnabled(true);

        detailWV.setOnTouchListener(listener);
        detailWV.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The hit test reports what lay under the last touch point; only an image leads to
                // the view/save sheet.
                WebView.HitTestResult result = ((WebView)v).getHitTestResult();
                boolean handled = false;
                if (null == result) {
                    return false;
                }
                int type = result.getType();

                // Any recognised hit type, image or not, counts as handled and consumes the long
                // press; only UNKNOWN_TYPE lets it pass on.
                if (type != WebView.HitTestResult.UNKNOWN_TYPE) {
                    switch (type) {
                        case WebView.HitTestResult.IMAGE_TYPE: // 处理长按图片的菜单项
                            // For an image hit, getExtra holds the image's address, which the
                            // sheet actions then read.
                            saveImgUrl = result.getExtra();
                            showSavePicView();
                            break;
                        default:
                            break;
                    }
                    handled = true;
                }
                return handled;
            }
        });

        //获取解析HTML
        String css = "<style type=\"text/css\">body {word-wrap:break-word;}</style>";
        // The style makes long unbroken words wrap instead of widening the page; the body is
        // HtmlFormat's rewrite of the raw content.
        String indexHtml =  "<html><header>" + css + "</header>"+ HtmlFormat.getNewContent(content)+"</html>";
        // With a null base URL the string is loaded directly as UTF-8 HTML, and the empty history
        // URL is what goes into history.
        detailWV.loadDataWithBaseURL(null, indexHtml, "text/html", "UTF-8","");

    }



    private void showSavePicView() {
        ActionSheetDialog sheetDialog = ActionSheetDialog.newBuilder(ShowBrandEssayActivity.this)
                .addItem("查看")
                .addItem("保存")
                .setOnSheetItemClickListener(new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        // Index 0 is the first added item, view, which opens the image address in
                        // ShowImgActivity; 1 is save.
                        switch(which){
                            case 0:
                                Intent intent = new Intent(ShowBrandEssayActivity.this, ShowImgActivity.class);
                                intent.putExtra("info", saveImgUrl);
                                startActivity(intent);
                                break;
                            case 1:
                                // Saving downloads over the network, so it runs in the background
                                // task rather than on the UI thread.
                                new SaveImage().execute();
                                break;
                        }
                    }
                }).build();
        sheetDialog.show();

    }

    /**
     * Reads the touch point and returns false, so every touch still goes on to the WebView's own
     * handling.
     */
    View.OnTouchListener listener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            return false;
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The inflated menu supplies the menu_share item handled below.
        getMenuInflater().inflate(R.menu.wordpress_detail_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            //响应ActionBar返回按钮
            case android.R.id.home: {
                finish();
                return true;
            }
            case R.id.menu_share:
            {
                // Sharing goes through a sheet so the user picks the destination before anything
                // is sent.
                showShareDialog();
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void showShareDialog() {
        final ActionSheetDialog sheetDialog = ActionSheetDialog.newBuilder(ShowBrandEssayActivity.this)
                .addItem("微信")
                .addItem("朋友圈")
                .setOnSheetItemClickListener(new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        // Index 0 sends to a single chat, index 1 to the timeline.
                        switch(which){
                            case 0:
                                shareWeb(0);
                                break;
                            case 1:
                                shareWeb(1);
                                break;

                        }

                    }
                }).build();
        sheetDialog.show();
    }

    private void shareWeb(int flag){
        WXWebpageObject webpage = new WXWebpageObject();
        // The shared link is the url extra, which BrandDetailActivity builds from the post id.
        webpage.webpageUrl = bundle.getString("url");
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = bundle.getString("title");
        // The app icon is decoded as the message thumbnail.
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
        msg.setThumbImage(thumb);

        SendMessageToWX.Req req =  new SendMessageToWX.Req();
        // The current time in milliseconds serves as the request's transaction id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // Any flag other than 0 picks the timeline scene.
        req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
    }
    private class SaveImage extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            String result;

            try {
                // Files go to the Download folder on external storage, which is created first if
                // missing.
                String savePath = Environment.getExternalStorageDirectory()
                        .toString();
                File fileDir = new File(savePath + "/Download");
                if (!fileDir.exists()) {
                    fileDir.mkdirs();
                }

                // 扩展名取自地址路径的最后一段，不含查询参数
                URL url = new URL(saveImgUrl);
                String path = url.getPath();
                int i = path.lastIndexOf(".");
                String ext = i > path.lastIndexOf("/") ? path.substring(i) : "";
                long time = new Date().getTime();
                // The file name is the current millisecond time plus that extension.
                File file = new File(savePath + "/Download/" + time + ext);
                File parentDir = file.getCanonicalFile().getParentFile();
                // The canonical parent must be exactly the Download folder; a name resolving
                // anywhere else is refused before any request is made.
                if (parentDir == null || !parentDir.equals(fileDir.getCanonicalFile())) {
                    throw new IOException("Invalid file name: " + time + ext);
                }
                HttpURLConnection conn = (HttpURLConnection) url
                        .openConnection();
                conn.setRequestMethod("GET");
                // 20 × 1000 gives a 20000 ms connect timeout.
                conn.setConnectTimeout(20 * 1000);
                InputStream inStream = null;
                // 通过输入流获得图片数据
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK)
                    inStream = conn.getInputStream();
                else
                    throw new IOException(conn.getResponseCode() + " " + conn.getResponseMessage());

                // Copies in 4096-byte chunks until read returns -1 at the end of the stream.
                byte[] buffer = new byte[1024 * 4];
                int len = 0;
                FileOutputStream outStream = new FileOutputStream(file);
                while ((len = inStream.read(buffer)) != -1) {
                    outStream.write(buffer, 0, len);
                }
                outStream.close();
                inStream.close();
                conn.disconnect();
                result = "图片已保存至：" + file.getAbsolutePath();
                // 把文件插入到系统图库
                Intent scanIntent = new Intent(
                        "android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                scanIntent.setData(Uri.fromFile(file));
                ShowBrandEssayActivity.this.sendBroadcast(scanIntent);
            } catch (Exception e) {
                // Every failure, from a malformed address to an I/O error, ends as a message
                // string rather than a crash.
                result = "保存失败！" + e.getLocalizedMessage();
            }

            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the UI thread and shows whichever message doInBackground returned, success
            // or failure.
            Toast.makeText(ShowBrandEssayActivity.this, result, Toast.LENGTH_LONG).show();
        }

    }
}

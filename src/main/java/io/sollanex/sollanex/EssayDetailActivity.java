/*
 * Shows one essay page in a WebView loaded from the "url" intent extra, and lets a long press on
 * an image open a two-item sheet to view or save that image. The long-press handler stores the
 * image address in saveImgUrl, which both the view choice and the SaveImage task read later. The
 * sheet is shown only after that field is set. SaveImage downloads the image off the main thread
 * into the Download folder of external storage, asks the media scanner to index it, and reports
 * the saved path or the error in a toast.
 */
package io.sollanex.sollanex;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import io.sollanex.sollanex.providers.wordpress.ui.ShowImgActivity;
import io.sollanex.sollanex.util.DetailActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;

public class EssayDetailActivity extends DetailActivity {
    /**
     * Address of the most recently long-pressed image; read by the sheet's view choice and by
     * SaveImage, and overwritten by each new image long press.
     */
    private String saveImgUrl = "";

    View.OnTouchListener listener = new View.OnTouchListener() { //读取触摸点坐标，不消费事件
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            final int x = (int) event.getX();
            final int y = (int) event.getY();
            // Returning false leaves every touch to the WebView, so its own scrolling and the
            // long-click handler set below still run.
            return false;
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_essay_detail);
        // The caller must supply extras with a "url" string; that value is loaded at the end of
        // onCreate.
        Bundle bundle = getIntent().getExtras();
        String url = bundle.getString("url");

        mToolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("返回");
        getSupportActionBar().setDisplayShowHomeEnabled(true); //显示图标
        // The up arrow this enables arrives in onOptionsItemSelected as android.R.id.home, which
        // finishes the activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true); //添加返回按钮

        WebView detailWV = (WebView) findViewById(R.id.detailWV);

        //webSetting配置
        WebSettings webSettings = detailWV.getSettings();
        webSettings.setBlockNetworkImage(false); //加载网络图片
        // Mixed-content mode exists only from API 21, so older versions skip it; on newer ones it
        // lets an https page load http images.
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAppCacheEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setGeolocationEnabled(true);

        detailWV.setOnTouchListener(listener);

        detailWV.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                boolean handled = false;
                // The hit test describes what lay under the finger at the long press; for
                // IMAGE_TYPE its extra holds the image address.
                WebView.HitTestResult result = ((WebView) v).getHitTestResult();
                if (null == result)
                    return false;
                int type = result.getType();
                switch (type) {
                    case WebView.HitTestResult.IMAGE_TYPE: // 长按图片
                        saveImgUrl = result.getExtra();
                        showSavePicView();
                        handled = true;
                        break;
                    // Unknown targets return false so the long press is not consumed and default
                    // long-click handling can still run.
                    case WebView.HitTestResult.UNKNOWN_TYPE:
                        handled = false;
                        break;
                    // Every other hit type is consumed without any action.
                    default:
                        handled = true;
                        break;
                }
                return handled;
            }
        });

        detailWV.loadUrl(url);

    }

    /**
     * Builds a two-item sheet: index 0 opens ShowImgActivity with the address in the "info" extra,
     * and index 1 starts a download. Both read saveImgUrl when the item is tapped, not when the
     * sheet is built.
     */
    private void showSavePicView() {
        ActionSheetDialog sheetDialog = ActionSheetDialog.newBuilder(this)
                .addItem("查看")
                .addItem("保存")
                .setOnSheetItemClickListener(new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        switch (which) {
                            case 0: // 查看
                                Intent intent = new Intent(EssayDetailActivity.this,ShowImgActivity.class);
                                intent.putExtra("info",saveImgUrl);
                                startActivity(intent);
                                break;
                            case 1: // 保存
                                // A new task is made for each save, because an AsyncTask instance
                                // can be executed only once.
                                new SaveImage().execute();
                                break;
                            default:
                                break;
                        }
                    }
                }).build();
        sheetDialog.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        // Starts true so the home case returns true; only the default branch can make it false, by
        // taking the parent's answer.
        boolean itemHandled = true;
        // respond to menu item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;

            case R.id.menu_share:

                break;

            default:
                itemHandled &= super.onOptionsItemSelected(item);
                break;
        }

        return itemHandled;
    }

    /**
     * Downloads saveImgUrl on a background thread and returns a message string for onPostExecute.
     * Any exception, including a malformed URL or a failed connection, is caught and turned into
     * the failure message.
     */
    private class SaveImage extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            String result;
            try {
                // If the Download folder cannot be made, opening the output file throws and the
                // catch reports it.
                String sdCard = Environment.getExternalStorageDirectory().toString();
                File file = new File(sdCard + "/Download");
                if (!file.exists()) {
                    file.mkdirs();
                }
                // The extension is everything from the last "." in the URL's last path segment. For
                // ".../photo.jpg?w=300" that is ".jpg"; a last segment with no "." gives none.
                URL url = new URL(saveImgUrl);
                String path = url.getPath();
                int idx = path.lastIndexOf(".");
                String ext = idx > path.lastIndexOf("/") ? path.substring(idx) : "";
                //new一个文件对象用来保存图片，保存在Download目录
                File imageFile = new File(sdCard + "/Download/" +
                        new Date().getTime() + ext);
                InputStream inputStream = null;
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                //超时响应时间为20秒
                conn.setConnectTimeout(20 * 1000);
                //通过输入流获取图片数据
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    inputStream = conn.getInputStream();
                } else {
                    // Any other response fails before the file is made; the catch reports it.
                    throw new IOException(conn.getResponseCode() + " " + conn.getResponseMessage());
                }
                //创建一个Buffer
                byte[] buffer = new byte[4096];
                //创建输出流
                FileOutputStream outStream = new FileOutputStream(imageFile);
                //每次读取的长度，如果为-1，代表全部读取完毕
                int len = 0;
                //从输入流把数据读取到buffer里
                while ((len = inputStream.read(buffer)) != -1) {
                    //把buffer中读到的len个字节写入输出流
                    outStream.write(buffer, 0, len);
                }
                //关闭输出流
                outStream.close();
                inputStream.close();
                conn.disconnect();
                result = "图片已保存至：" + imageFile.getAbsolutePath();
                // The broadcast asks the media scanner to index the new file so the media store
                // picks up the saved image.
                Intent scanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                scanIntent.setData(Uri.fromFile(imageFile));
                sendBroadcast(scanIntent);
                return result;
            } catch (Exception e) {
                result = "保存失败！" + e.getLocalizedMessage();
            }
            // Reached only after an exception, carrying the failure text.
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread, so the toast can show the message returned by
            // doInBackground.
            Toast.makeText(EssayDetailActivity.this, result, Toast.LENGTH_LONG).show();
        }
    }
}

/*
 * Handles JPush broadcasts by action. Registration ids, rich-push callbacks and connection changes
 * are only logged. A received notification raises a badge count kept in SPUtils under "msgCount",
 * and an opened notification lowers that count, reads a "link" from the push's extra JSON and
 * opens EssayDetailActivity on it. Any exception from a branch is caught and logged with the
 * intent's action.
 */
package io.sollanex.sollanex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import io.sollanex.sollanex.util.SPUtils;

import me.leolin.shortcutbadger.ShortcutBadger;

public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "JIGUANG-Example";

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Bundle bundle = intent.getExtras();
            if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
                String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
                Logger.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

            } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
                // 自定义消息暂不处理

            } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
                Logger.d(TAG, "[MyReceiver] 接收到推送下来的通知");
                // The stored value is cast to int, with 0 passed as the default for a missing key;
                // e.g. stored 2 shows badge 3 and saves 3.
                int msgCount = (int) SPUtils.get(context, "msgCount", 0);
                ShortcutBadger.applyCount(context, msgCount+1);
                SPUtils.put(context, "msgCount", msgCount + 1);

            } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
                //点击通知后推送数减一
                Logger.d(TAG, "[MyReceiver] 用户点击打开了通知");
                // Same count in reverse: stored 3 shows badge 2 and saves 2.
                int msgCount = (int) SPUtils.get(context, "msgCount", 0);
                ShortcutBadger.applyCount(context, msgCount-1);
                SPUtils.put(context,"msgCount",msgCount-1);

                Log.d("push+json---->",bundle.getString(JPushInterface.EXTRA_EXTRA));
                JSONObject dataObject = JSON.parseObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                String post_id = dataObject.getString("post_id");
                String link = dataObject.getString("link").replaceAll("\\\\","");
                Log.d("push_link---->",link);

                //打开文章详情页
                Intent detailIntent = new Intent(context,EssayDetailActivity.class);
                detailIntent.putExtra("url",link);
                // NEW_TASK is needed because this Context is not an Activity; CLEAR_TOP reuses a
                // detail screen already on the stack.
                detailIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(detailIntent);

            } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
                Logger.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

            } else if(JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
                boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
                Logger.w(TAG, "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
            } else {
                Logger.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e){
            Logger.w(TAG, "[MyReceiver] " + intent.getAction() + " failed: " + e);
        }
    }


}

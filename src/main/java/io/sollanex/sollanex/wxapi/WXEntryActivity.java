/*
 * Activity that receives WeChat's result callback after a share. onCreate creates the WeChat API
 * object and passes the launching intent to handleIntent with this activity as the handler. The
 * SDK then calls onReq or onResp. onResp turns the response error code into a short toast. Only
 * success and user cancel finish the activity; the other codes leave it open.
 */
package io.sollanex.sollanex.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信的回调类，必须在io.sollanex.fmnii包名中的wxapi包中
 * 处理微信分享之后的回调
 */
public class WXEntryActivity   extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // 创建MWXAPI
        IWXAPI wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        // 微信将回调结果信息通过 intent 带回给第三方应用
        wxApi.handleIntent(getIntent(), this);
    }

    /**
     * Requests sent from WeChat are ignored.
     */
    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {

        // The activity's outcome depends only on errCode; no other field of the response is read.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                showToast("认证被否决");
                break;
            case BaseResp.ErrCode.ERR_COMM:
                showToast("一般错误");
                break;
            case BaseResp.ErrCode.ERR_OK:
                showToast("分享成功");
                // Success closes this callback screen, as does the user-cancel branch below.
                finish();
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                showToast("不支持错误");
                break;
            case BaseResp.ErrCode.ERR_SENT_FAILED:
                showToast("分享失败");
                break;

            case BaseResp.ErrCode.ERR_USER_CANCEL:
                showToast("分享取消");
                finish();
                break;
            default:
                // Unknown codes have the numeric code added to the end of the message.
                showToast("其他不可名状的情况" + baseResp.errCode);
                break;
        }
    }


    /**
     * Shows a short toast using this activity as its context.
     */
    private void showToast(String error) {
        Toast.makeText(WXEntryActivity.this,error,Toast.LENGTH_SHORT).show();
    }
}

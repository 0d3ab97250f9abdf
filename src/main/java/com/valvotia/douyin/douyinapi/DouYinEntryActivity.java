package com.valvotia.douyin.douyinapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;
import com.bytedance.sdk.open.aweme.share.Share;
import com.bytedance.sdk.open.douyin.ShareToContact;
import com.bytedance.sdk.open.douyin.model.OpenRecord;
import com.valvotia.douyin.DouYinManager;

/**
 * Started by the DouYin app with its answer to a request. Hands the answer to the SDK, routes the
 * response to the JS callback of its kind of request, and finishes.
 */
public class DouYinEntryActivity extends Activity implements IApiEventHandler {

    /**
     * The DouYin app starts this activity only to deliver an answer, so it shows nothing and lives
     * for onCreate alone.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DouYinManager.getInstance().handleIntent(getIntent(), this);
        // Finishes even when the intent carries no response, as with an empty Intent, so this
        // activity never stays open.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // A response of any other type is dropped, and no JS callback is made.
        if (resp instanceof Authorization.Response) {
            DouYinManager.getInstance().onAuthCallback((Authorization.Response) resp);
        } else if (resp instanceof Share.Response) {
            DouYinManager.getInstance().onShareCallback((Share.Response) resp);
        } else if (resp instanceof ShareToContact.Response) {
            DouYinManager.getInstance().onContactCallback((ShareToContact.Response) resp);
        } else if (resp instanceof OpenRecord.Response) {
            DouYinManager.getInstance().onRecordCallback((OpenRecord.Response) resp);
        }
    }

    /**
     * An answer without a response calls nothing back; onCreate still finishes.
     */
    @Override
    public void onErrorIntent(Intent intent) {
    }
}

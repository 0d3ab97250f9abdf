/*
 * Drives DouYinModule under Robolectric as JS would, with DouYinApp's package installed on the
 * page's PackageManager, and checks both what the SDK puts in each request Intent and what reaches
 * the JS callback. setUp clears the DouYinManager singleton and FileProvider's root cache, so each
 * test starts uninitialised with its own files directory. Most tests then call installAndInit
 * before any request. answerRequest takes the Intent that the module started, has DouYinApp.answer
 * build the reply, and starts DouYinEntryActivity with it. Callback results collect in received,
 * in order.
 */
package com.valvotia.douyin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bytedance.sdk.open.aweme.base.ImageObject;
import com.bytedance.sdk.open.aweme.base.MediaContent;
import com.bytedance.sdk.open.aweme.base.MixObject;
import com.bytedance.sdk.open.aweme.base.VideoObject;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;
import com.bytedance.sdk.open.douyin.model.ContactHtmlObject;
import com.valvotia.douyin.douyinapi.DouYinEntryActivity;
import com.valvotia.douyin.util.ConvertUtil;

import douyinapp.DouYinApp;
import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** JS call -> DouYinModule -> DouYinManager -> SDK -> DouYin app -> DouYinEntryActivity -> JS callback. */
@RunWith(RobolectricTestRunner.class)
public class DouYinModuleTest {

    /**
     * Hosts the module; its shadow records each Intent the SDK starts, which is how tests see
     * requests.
     */
    private Activity page;
    private DouYinModule module;
    private String files;
    /**
     * Every value given to callback, in call order; lastCallback reads the newest.
     */
    private final List<Object> received = new ArrayList<>();
    private final UniJSCallback callback = received::add;

    @Before
    public void setUp() throws Exception {
        // Statics outlive a test, and each test has its own files: start before initWithKey, with
        // FileProvider's cache of roots empty.
        Field instance = DouYinManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        page = Robolectric.buildActivity(Activity.class).setup().get();
        module = new DouYinModule();
        // Both fields get the same instance; nothingIsSentBeforeInitOrWithoutAnActivity replaces
        // only mWXSDKInstance to take the Activity away.
        module.mUniSDKInstance = module.mWXSDKInstance = new UniSDKInstance(page);
        files = page.getFilesDir() + "/";
    }

    /**
     * Installs the package before initWithKey; each kind named is left out of the app's
     * activities, so only the checks and requests for those kinds fail. "awk1" is the key the
     * tests expect in requests.
     */
    private void installAndInit(String... missingKinds) {
        shadowOf(page.getPackageManager()).installPackage(DouYinApp.packageInfo(missingKinds));
        module.initWithKey("awk1");
    }

    /** Has the DouYin app answer the request that was sent, and returns that request. */
    private Intent answerRequest() {
        // Pops the oldest started Intent; a test that sent nothing gets null here and fails in
        // DouYinApp.answer.
        Intent request = shadowOf(page).getNextStartedActivity();
        // Creating the entry activity runs onCreate, which hands the reply to the SDK and
        // finishes, so the activity must be finishing even before any callback check.
        Activity entry = Robolectric.buildActivity(DouYinEntryActivity.class, DouYinApp.answer(request)).create().get();
        assertTrue(entry.isFinishing());
        return request;
    }

    /**
     * Throws IndexOutOfBoundsException when no callback has arrived, since received.size() - 1 is
     * then -1.
     */
    private JSONObject lastCallback() {
        return (JSONObject) received.get(received.size() - 1);
    }

    @Test
    public void initWithKeyGivesRequestsTheFirstKey() {
        installAndInit();
        module.initWithKey("other");
        module.authorize(null, callback);
        assertEquals("awk1", answerRequest().getStringExtra("clientKey"));
    }

    @Test
    public void authorizeAnswersWithCodeStateScopesAndExtras() {
        installAndInit();
        module.authorize(JSON.parseObject("{scope:'user_info',state:'s1',extras:{n:1}}"), callback);
        answerRequest();
        JSONObject answer = lastCallback();
        // The SDK reads errorCode with a default of -1, so 0 here shows that the answer carried
        // it.
        assertEquals(0, answer.get("errorCode"));
        assertEquals("s1", answer.get("state"));
        assertEquals("user_info", answer.get("grantedPermissions"));
        assertNotNull(answer.get("authCode"));
        assertEquals(1, answer.getJSONObject("extras").get("n"));
    }

    @Test
    public void shareSendsReadableUrisAndAnswers() {
        installAndInit();
        module.share(JSON.parseObject("{imagePaths:['" + files + "a.jpg'],state:'s2'}"), callback);
        MediaContent media = (MediaContent) answerRequest().getSerializableExtra("mediaContent");
        assertEquals(Arrays.asList("content://com.valvotia.douyin.douyinfileprovider/files/a.jpg"),
                ((ImageObject) media.mMediaObject).mImagePaths);
        assertEquals("s2", lastCallback().get("state"));
        // shareVideo takes the path as its own argument, outside the params object.
        module.shareVideo(files + "b.mp4", JSON.parseObject("{state:'s3'}"), callback);
        assertTrue(((MediaContent) answerRequest().getSerializableExtra("mediaContent")).mMediaObject instanceof VideoObject);
        assertEquals("s3", lastCallback().get("state"));
    }

    @Test
    public void shareToContactsSendsHtmlObjectAndAnswers() {
        installAndInit();
        // The nested htmlObject must arrive as a ContactHtmlObject whose title is "T".
        module.shareToContacts(JSON.parseObject("{htmlObject:{title:'T'},state:'c1'}"), callback);
        assertEquals("T", ((ContactHtmlObject) answerRequest().getSerializableExtra("htmlObject")).title);
        assertEquals(0, lastCallback().get("errorCode"));
        assertEquals("c1", lastCallback().get("state"));
    }

    @Test
    public void openRecordPageSendsSceneAndAnswers() {
        installAndInit();
        module.openRecordPage(JSON.parseObject("{state:'r1',targetSceneType:2,extras:{x:true}}"), callback);
        // The default of -1 tells a missing extra apart from the scene type 2 that was asked for.
        assertEquals(2, answerRequest().getIntExtra("targetSceneType", -1));
        assertEquals("r1", lastCallback().get("state"));
        assertEquals(true, lastCallback().getJSONObject("extras").get("x"));
    }

    @Test
    public void capabilityChecksFollowTheInstalledApp() {
        // Every kind but PUBLISH is installed, so only the publish check is false.
        installAndInit(DouYinOpenApi.PUBLISH);
        assertTrue(module.isAppInstalled(null));
        assertTrue(module.isAppSupportAuthorization(callback));
        assertTrue(module.isAppSupportShare(null));
        assertTrue(module.isAppSupportShareToContacts());
        assertTrue(module.isSupportOpenRecordPage());
        assertFalse(module.isAppSupportShareToPublish());
        module.isAppSupportMixShare(null);
        module.isAppSupportMixShare(callback);
        assertEquals(Arrays.asList(true, true), received);
    }

    @Test
    public void fileUrisComeFromThePluginsProvider() {
        // No install or init here: getting a content URI needs neither.
        module.getFileUri(files + "a.jpg", callback);
        // A path in the cache directory maps to the provider's "cache/" root.
        module.getFileUriList(Arrays.asList(files + "a.jpg", page.getCacheDir() + "/b.mp4"), callback);
        String authority = "content://com.valvotia.douyin.douyinfileprovider/";
        assertEquals(authority + "files/a.jpg", received.get(0));
        assertEquals(Arrays.asList(authority + "files/a.jpg", authority + "cache/b.mp4"), received.get(1));
    }

    @Test
    public void nothingIsSentBeforeInitOrWithoutAnActivity() {
        shadowOf(page.getPackageManager()).installPackage(DouYinApp.packageInfo());
        // The package is installed and the key is set, but the instance holds the Application, not
        // an Activity, so no request may start, no callback may fire, and the checks give false.
        module.mWXSDKInstance = new UniSDKInstance(page.getApplication());
        module.initWithKey("awk1");
        module.authorize(null, callback);
        module.share(JSON.parseObject("{state:'s'}"), callback);
        module.openRecordPage(null, callback);
        assertFalse(module.isAppInstalled(null));
        assertFalse(module.isSupportOpenRecordPage());
        assertNull(shadowOf(page).getNextStartedActivity());
        assertTrue(received.isEmpty());
    }

    @Test
    public void requestsWithoutParamsOrAnswersWithoutResponse() {
        installAndInit();
        // Null params start nothing; an Intent with no "kind" goes to onErrorIntent, which is
        // empty in DouYinEntryActivity, so the activity still finishes but received stays empty.
        module.shareToContacts(null, callback);
        assertNull(shadowOf(page).getNextStartedActivity());
        Activity entry = Robolectric.buildActivity(DouYinEntryActivity.class, new Intent()).create().get();
        assertTrue(entry.isFinishing());
        assertTrue(received.isEmpty());
    }

    /**
     * Reads the media straight from the started Intent without answering it; "_doc/" is replaced
     * as in DouYinExample.
     */
    private Serializable sharedMedia(String params) {
        module.share(JSON.parseObject(params.replace("_doc/", files)), callback);
        return ((MediaContent) shadowOf(page).getNextStartedActivity().getSerializableExtra("mediaContent")).mMediaObject;
    }

    @Test
    public void shareTakesImagesThenVideosThenMixedPaths() {
        installAndInit();
        // Non-empty imagePaths win over videoPaths.
        assertTrue(sharedMedia("{imagePaths:['_doc/a'],videoPaths:['_doc/b']}") instanceof ImageObject);
        // Empty imagePaths fall through to videoPaths, before paths.
        assertTrue(sharedMedia("{imagePaths:[],videoPaths:['_doc/b'],paths:['_doc/c']}") instanceof VideoObject);
        // paths are used only when imagePaths and videoPaths give nothing, and they yield a
        // MixObject.
        assertTrue(sharedMedia("{videoPaths:[],paths:['_doc/c']}") instanceof MixObject);
    }

    @Test
    public void shareToPublishOnlyWhenTheAppSupportsIt() {
        String params = "{imagePaths:['" + files + "a.jpg'],shareToPublish:true}";
        installAndInit(DouYinOpenApi.PUBLISH);
        module.share(JSON.parseObject(params), callback);
        // The default of true proves that the request asked for false explicitly, because PUBLISH
        // is missing even though the params ask for true.
        assertFalse(shadowOf(page).getNextStartedActivity().getBooleanExtra("shareToPublish", true));
        // Reinstalling the full package changes the answer for the same module without a new init,
        // because the support checks query the PackageManager on each call.
        shadowOf(page.getPackageManager()).installPackage(DouYinApp.packageInfo());
        module.share(JSON.parseObject(params), callback);
        assertTrue(shadowOf(page).getNextStartedActivity().getBooleanExtra("shareToPublish", false));
    }

    @Test
    public void convertUtilKeepsTypesBothWays() {
        // 5000000000 exceeds an int, so it must arrive as a Long, and 1.5 is a Number that is
        // neither Integer nor Long, so it must arrive as a double.
        JSONObject extras = JSON.parseObject("{s:'a',i:1,l:5000000000,d:1.5,b:true,o:{x:'y'}}");
        Bundle bundle = ConvertUtil.convertToBundle(extras);
        assertEquals(1, bundle.getInt("i"));
        assertEquals(5000000000L, bundle.getLong("l"));
        assertEquals(1.5, bundle.getDouble("d"), 0);
        assertEquals("y", bundle.getBundle("o").getString("x"));
        JSONObject back = ConvertUtil.convertBundle(bundle);
        assertEquals("a", back.get("s"));
        assertEquals(true, back.get("b"));
        assertEquals("y", back.getJSONObject("o").get("x"));
        assertNull(ConvertUtil.convertToBundle(null));
        assertNull(ConvertUtil.convertBundle(null));
    }
}

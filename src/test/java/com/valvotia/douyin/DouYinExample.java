package com.valvotia.douyin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.valvotia.douyin.douyinapi.DouYinEntryActivity;

import douyinapp.DouYinApp;
import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Plays the uni-app runtime on Android (Robolectric): loads DouYinModule into a page's Activity and
 * makes the JS calls in the file that -Dcalls names, one a line, as a JSON array of the method's name
 * and its arguments. "_doc/" in a line stands for the app's files directory, as in uni-app. Each
 * request that reaches the DouYin app stand-in is answered through DouYinEntryActivity.
 * Run: mvn -q test -Dtest=DouYinExample -Dcalls=example/calls.jsonl
 */
@RunWith(RobolectricTestRunner.class)
public class DouYinExample {

    @Test
    public void run() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // Without the DouYin package installed, every capability check is false and no request is
        // sent.
        shadowOf(page.getPackageManager()).installPackage(DouYinApp.packageInfo());
        DouYinModule module = new DouYinModule();
        // Both fields point at the page, so the module gets an Activity whichever one it reads.
        module.mUniSDKInstance = module.mWXSDKInstance = new UniSDKInstance(page);
        // The trailing slash makes "_doc/a.jpg" become ".../files/a.jpg".
        String doc = page.getFilesDir().getAbsolutePath() + "/";

        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            if (line.isBlank()) {
                continue;
            }
            System.out.println(line);
            // Replaced before parsing, so every "_doc/" inside a string argument becomes an
            // absolute path.
            JSONArray call = JSON.parseArray(line.replace("_doc/", doc));
            Method method = findMethod(call.getString(0));
            Type[] types = method.getGenericParameterTypes();
            Object[] args = new Object[types.length];
            // next walks the line's arguments from index 1, while i walks the parameters. A
            // UniJSCallback parameter takes no argument from the line, and missing trailing
            // arguments are null. For example, ["shareVideo","_doc/b.mp4",{state:'s3'}] fills the
            // path, the object and a printing callback.
            for (int i = 0, next = 1; i < types.length; i++) {
                if (types[i] == UniJSCallback.class) {
                    args[i] = (UniJSCallback) data -> System.out.println("  callback: " + JSON.toJSONString(data));
                } else {
                    // Converts to the parameter's generic type, so a JSON array can fill a
                    // List<String>.
                    args[i] = next < call.size() ? call.getObject(next++, types[i]) : null;
                }
            }
            Object result = method.invoke(module, args);
            if (method.getReturnType() != void.class) {
                System.out.println("  returns: " + result);
            }
            Intent request;
            // Answers every started request before the next line runs, so its callbacks print
            // under the call that caused them.
            while ((request = shadowOf(page).getNextStartedActivity()) != null) {
                System.out.println("  sent to " + request.getComponent().getClassName());
                Robolectric.buildActivity(DouYinEntryActivity.class, DouYinApp.answer(request)).create();
            }
        }
    }

    /**
     * Only methods JS can call are found. Among overloads, whichever getMethods lists first wins,
     * and that order is unspecified.
     */
    private static Method findMethod(String name) {
        for (Method method : DouYinModule.class.getMethods()) {
            if (method.getName().equals(name) && method.isAnnotationPresent(UniJSMethod.class)) {
                return method;
            }
        }
        throw new IllegalArgumentException("no @UniJSMethod " + name);
    }
}

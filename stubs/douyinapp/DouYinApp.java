/*
 * Stand-in for the DouYin app, another program that is not rebuilt here: how the PackageManager
 * describes it, and the answer that it sends back for a request of the open SDK stand-in.
 */
package douyinapp;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class DouYinApp {

    /** The installed app with an activity for each kind of request, except the kinds given. */
    public static PackageInfo packageInfo(String... missingKinds) {
        PackageInfo info = new PackageInfo();
        info.packageName = DouYinOpenApi.APP_PACKAGE;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        List<ActivityInfo> activities = new ArrayList<>();
        for (String kind : new String[] {DouYinOpenApi.AUTH, DouYinOpenApi.SHARE, DouYinOpenApi.MIX_SHARE,
                DouYinOpenApi.PUBLISH, DouYinOpenApi.CONTACTS, DouYinOpenApi.RECORD}) {
            if (!Arrays.asList(missingKinds).contains(kind)) {
                ActivityInfo activity = new ActivityInfo();
                activity.packageName = info.packageName;
                activity.name = info.packageName + "." + kind;
                activity.applicationInfo = info.applicationInfo;
                activity.exported = true;
                activities.add(activity);
            }
        }
        info.activities = activities.toArray(new ActivityInfo[0]);
        return info;
    }

    /**
     * The app's answer to a request: success, with the request's state and extras back, to the
     * caller's entry activity; an authorization also gets a new auth code and its scopes granted.
     */
    public static Intent answer(Intent request) {
        String kind = request.getComponent().getClassName().substring(DouYinOpenApi.APP_PACKAGE.length() + 1);
        Intent answer = new Intent()
                .setClassName(request.getStringExtra("callerPackage"), request.getStringExtra("callerLocalEntry"))
                .putExtra("kind", kind)
                .putExtra("errorCode", 0)
                .putExtra("state", request.getStringExtra("state"))
                .putExtra("extras", request.getBundleExtra("extras"));
        if (DouYinOpenApi.AUTH.equals(kind)) {
            List<String> scopes = new ArrayList<>();
            for (String key : new String[] {"scope", "optionalScope0", "optionalScope1"}) {
                if (request.getStringExtra(key) != null) {
                    scopes.add(request.getStringExtra(key));
                }
            }
            answer.putExtra("authCode", UUID.randomUUID().toString())
                    .putExtra("grantedPermissions", String.join(",", scopes));
        }
        return answer;
    }
}

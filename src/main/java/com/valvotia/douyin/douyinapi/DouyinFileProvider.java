package com.valvotia.douyin.douyinapi;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * The plugin's own FileProvider (declared in the manifest with res/xml/douyin_file_paths.xml), so
 * that the DouYin app can read the files that are shared from Android 11 on.
 */
public class DouyinFileProvider extends FileProvider {

    public static final String AUTHORITY = "com.valvotia.douyin.douyinfileprovider";

    private static final String DOUYIN_PACKAGE = "com.ss.android.ugc.aweme";

    /** The file's content URI, readable by the DouYin app. */
    public static String getFileUri(Context context, String path) {
        // Throws IllegalArgumentException for a file outside the roots in douyin_file_paths.xml.
        Uri uri = getUriForFile(context, AUTHORITY, new File(path));
        // Grants read access only, and only to the DouYin app's package.
        context.grantUriPermission(DOUYIN_PACKAGE, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return uri.toString();
    }
}

// Stand-in for MMKV (com.tencent:mmkv, native only): initialize() sets up and returns the root
// directory as the real one does; the app stores its values through SharedPreferences helpers.
package com.tencent.mmkv;

import android.content.Context;

import java.io.File;

public class MMKV {
    private static String rootDir;

    public static String initialize(Context context) {
        File dir = new File(context.getFilesDir(), "mmkv");
        // Unlike MMKV, this loads no native library.
        dir.mkdirs();
        rootDir = dir.getAbsolutePath();
        return rootDir;
    }
}

// Stand-in for iFlytek MSC ResourceUtil: names a resource file for the engine's *_res_path parameters (no registry serves it).
package com.iflytek.cloud.util;

import android.content.Context;

public class ResourceUtil {

    public enum RESOURCE_TYPE {
        assets
    }

    /**
     * "type|path", e.g. "assets|ivw/123.jet".
     */
    public static String generateResourcePath(Context context, RESOURCE_TYPE type, String path) {
        return type.name() + "|" + path;
    }
}

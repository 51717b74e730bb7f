/*
 * Resolves layout and view ids at run time from their names, using Resources.getIdentifier in the
 * context's own package.
 */
package com.dalvilix.utils;

import android.content.Context;

public class ResourceUtils {
    /**
     * Looks resources up by name in the context's package, so the code needs no R class.
     */
    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    private static int getIdentifier(Context context, String name, String type) {
        // getIdentifier returns 0 when no resource of that name and type exists, so callers get 0
        // rather than an exception.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}

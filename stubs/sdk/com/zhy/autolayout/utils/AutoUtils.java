// Stand-in for AutoLayout's AutoUtils (a small working replacement): sizes scale against a design size declared in the manifest; this app declares none, so a view keeps the sizes of its layout.
package com.zhy.autolayout.utils;

import android.view.View;

public final class AutoUtils {

    private AutoUtils() {
    }

    public static void autoSize(View view) {
    }
}

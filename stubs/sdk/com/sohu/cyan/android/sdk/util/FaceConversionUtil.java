// Stand-in for the Sohu Changyan SDK's FaceConversionUtil (comments, working replacement): there are no face pictures, so a comment's text stays as written.
package com.sohu.cyan.android.sdk.util;

import android.content.Context;
import android.text.SpannableString;

public final class FaceConversionUtil {

    private FaceConversionUtil() {
    }

    public static SpannableString getExpressionString(String text, Context context) {
        return new SpannableString(text);
    }
}

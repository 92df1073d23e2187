/*
 * Reports true when the given text is null or has zero length.
 */
package com.solbetix.library.gsymweb3j.androidsupport;

import org.jetbrains.annotations.Nullable;

public class TextUtils {
    public static boolean isEmpty(@Nullable CharSequence str) {
        return str == null || str.length() == 0;
    }
}

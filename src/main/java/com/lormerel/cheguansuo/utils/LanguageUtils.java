/*
 * Returns the default locale's language code, for example "zh" or "en".
 */
package com.lormerel.cheguansuo.utils;

import java.util.Locale;

public class LanguageUtils {
    public static String currentLanguage() {
        return Locale.getDefault().getLanguage();
    }
}

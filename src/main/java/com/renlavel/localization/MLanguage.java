/*
 * Shared static language-selection state; only the two locale fields start non-empty.
 */
package com.renlavel.localization;

import java.util.Locale;

public class MLanguage {
    /**
     * Set once at class load, e.g. "en" and "US" give "en_US".
     */
    public static String device_locale = Locale.getDefault().getLanguage()+"_"+Locale.getDefault().getCountry();
    public static String selectedLanguage = device_locale;
    public static String  selectedLanguageFontFile = "";
    public static String  selectedLanguageShortCodeFile = "";
    public static int selectedLanguageVersion=0;
    public static String selectedLanguageFileUrl = "";
}

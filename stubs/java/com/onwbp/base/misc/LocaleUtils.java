// Stands in for the host platform: locale formatting.
package com.onwbp.base.misc;

import java.util.Locale;

public final class LocaleUtils
{
    private LocaleUtils()
    {
    }

    /** The XML Schema form of a locale, for example "en-US". */
    public static String xsFormat(final Locale aLocale)
    {
        return aLocale.toLanguageTag();
    }
}

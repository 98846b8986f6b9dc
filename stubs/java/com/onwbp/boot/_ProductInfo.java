// Stands in for the host platform: product and vendor information.
package com.onwbp.boot;

import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;

public final class _ProductInfo
{
    private _ProductInfo()
    {
    }

    public static String getProductVendor()
    {
        return "Valbenia";
    }

    public static String getProductVendorURL()
    {
        return "https://www.valbenia.com";
    }

    public static String getProductVendorAndName(final For aFor)
    {
        return getProductVendor() + " data services";
    }

    public static String getProductFullVersion()
    {
        return "1.0";
    }

    public static String getCurrentTime()
    {
        return OffsetDateTime.now().format(DateTimeFormatter.ISO_OFFSET_DATE_TIME);
    }
}

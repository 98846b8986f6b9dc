// Stands in for the host platform: string checks.
package com.onwbp.base.misc;

public final class StringUtils
{
    private StringUtils()
    {
    }

    public static boolean isEmpty(final String aString)
    {
        return aString == null || aString.isEmpty();
    }

    public static boolean isNotEmpty(final String aString)
    {
        return !isEmpty(aString);
    }
}

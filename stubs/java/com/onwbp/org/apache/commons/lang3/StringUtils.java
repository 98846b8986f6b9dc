// Stands in for the host platform's shaded commons-lang3: hands on to commons-lang3.
package com.onwbp.org.apache.commons.lang3;

public final class StringUtils
{
    private StringUtils()
    {
    }

    public static boolean isEmpty(final CharSequence aSequence)
    {
        return org.apache.commons.lang3.StringUtils.isEmpty(aSequence);
    }
}

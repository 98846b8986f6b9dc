// Stands in for the host platform: an access level (read-write, read-only or hidden).
package com.valbenia.service;

public enum AccessPermission
{
    READ_WRITE, READ_ONLY, HIDDEN;

    public boolean isHidden()
    {
        return this == HIDDEN;
    }

    /** Parses "read-write", "read-only" or "hidden". */
    public static AccessPermission parse(final String aValue)
    {
        return valueOf(aValue.toUpperCase().replace('-', '_'));
    }
}

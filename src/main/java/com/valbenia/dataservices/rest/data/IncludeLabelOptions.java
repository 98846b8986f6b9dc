package com.valbenia.dataservices.rest.data;

/**
 * Which labels a response includes: "yes" (the default), "no" or "all".
 */
public enum IncludeLabelOptions
{
    YES, NO, ALL;

    /** A null or empty value gives the default, YES. */
    public static IncludeLabelOptions parseFromStringValue(final String aValue)
    {
        // Case-insensitive: "all" or "All" gives ALL. Any other non-empty text makes valueOf throw
        // IllegalArgumentException.
        return aValue == null || aValue.isEmpty() ? YES : valueOf(aValue.toUpperCase());
    }
}

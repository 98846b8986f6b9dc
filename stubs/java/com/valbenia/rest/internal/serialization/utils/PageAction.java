// Stands in for the host platform: the moves between pages of a selection.
package com.valbenia.rest.internal.serialization.utils;

public enum PageAction
{
    FIRST("first"), PREVIOUS("previous"), NEXT("next"), LAST("last");

    private final String webName;

    PageAction(final String aWebName)
    {
        this.webName = aWebName;
    }

    public String getWebName()
    {
        return this.webName;
    }

    /** Parses a web name; used by JAX-RS for query parameters. */
    public static PageAction fromString(final String aWebName)
    {
        for (final PageAction action : values())
        {
            if (action.webName.equals(aWebName))
            {
                return action;
            }
        }
        throw new IllegalArgumentException("Unknown page action: " + aWebName);
    }
}

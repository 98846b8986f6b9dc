package com.valbenia.dataservices.rest;

/**
 * Versions of the built-in data services categories.
 */
public enum DrcCategoryVersion
{
    /**
     * The only version; URIs must name it exactly as "v1".
     */
    V1("v1");

    private final String webName;

    DrcCategoryVersion(final String aWebName)
    {
        this.webName = aWebName;
    }

    public String getWebName()
    {
        return this.webName;
    }
}

// Stands in for the host platform: the categories of the built-in services that URIs are built for.
package com.valbenia.rest.util;

public enum CategoryURIBuilder
{
    DATA_V1("data", "v1");

    private final String category;
    private final String version;

    CategoryURIBuilder(final String aCategory, final String aVersion)
    {
        this.category = aCategory;
        this.version = aVersion;
    }

    public String getCategory()
    {
        return this.category;
    }

    public String getVersion()
    {
        return this.version;
    }
}

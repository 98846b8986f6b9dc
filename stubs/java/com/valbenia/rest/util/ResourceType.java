// Stands in for the host platform: the kinds of a module's web resources, by folder.
package com.valbenia.rest.util;

public enum ResourceType
{
    HTML("html"), IMAGE("images");

    private final String folder;

    ResourceType(final String aFolder)
    {
        this.folder = aFolder;
    }

    public String getFolder()
    {
        return this.folder;
    }
}

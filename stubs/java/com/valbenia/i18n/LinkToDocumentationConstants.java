// Stands in for the host platform: constants for building links to the documentation.
package com.valbenia.i18n;

/**
 * Constants used to build links to the product documentation.
 */
public final class LinkToDocumentationConstants
{
    /** Folder that holds the advanced documentation pages. */
    public static final String ADVANCED_FOLDER = "advanced/";

    private LinkToDocumentationConstants()
    {
    }
}

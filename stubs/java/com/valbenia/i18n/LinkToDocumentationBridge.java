// Stands in for the host platform: access to the parts of a documentation link.
package com.valbenia.i18n;

/**
 * Gives access to the path and anchor of a {@link LinkToDocumentation}.
 */
public final class LinkToDocumentationBridge
{
    private LinkToDocumentationBridge()
    {
    }

    /** Returns the path of the linked page, relative to the documentation folder. */
    public static String getPathInDoc(final LinkToDocumentation aLink)
    {
        return aLink.getPathInDoc();
    }

    /** Returns whether the link points to an anchor inside its page. */
    public static boolean hasAnchor(final LinkToDocumentation aLink)
    {
        return aLink.getAnchor() != null;
    }

    /** Returns the anchor of the link, or {@code null} if there is none. */
    public static String getAnchor(final LinkToDocumentation aLink)
    {
        return aLink.getAnchor();
    }
}

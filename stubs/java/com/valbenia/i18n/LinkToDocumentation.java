// Stands in for the host platform: a link to a page of the documentation.
package com.valbenia.i18n;

/**
 * A link to a documentation page, with an optional anchor inside that page.
 */
public final class LinkToDocumentation
{
    private final String pathInDoc;
    private final String anchor;

    /**
     * Creates a link to a documentation page.
     *
     * @param aPathInDoc the path of the page, relative to the documentation folder
     * @param anAnchor the anchor in the page, or {@code null} if there is none
     */
    LinkToDocumentation(final String aPathInDoc, final String anAnchor)
    {
        this.pathInDoc = aPathInDoc;
        this.anchor = anAnchor;
    }

    /** Returns the path of the page, relative to the documentation folder. */
    String getPathInDoc()
    {
        return this.pathInDoc;
    }

    /** Returns the anchor in the page, or {@code null} if there is none. */
    String getAnchor()
    {
        return this.anchor;
    }

    @Override
    public String toString()
    {
        return this.anchor == null ? this.pathInDoc : this.pathInDoc + "#" + this.anchor;
    }
}

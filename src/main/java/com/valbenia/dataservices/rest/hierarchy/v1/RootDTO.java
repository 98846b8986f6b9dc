package com.valbenia.dataservices.rest.hierarchy.v1;

/**
 * A hierarchy: {"label", "viewPublication", "table", "details", "members", "orphans"}; "members"
 * links to its top members, "orphans" to its orphans of level 0 (null when it has none).
 */
public final class RootDTO
{
    public String label;
    public String viewPublication;
    public String table;
    public String details;
    public String members;
    /**
     * Null when the hierarchy has no orphans of level 0; members is always a link.
     */
    public String orphans;
}

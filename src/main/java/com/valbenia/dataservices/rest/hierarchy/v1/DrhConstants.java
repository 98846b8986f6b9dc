package com.valbenia.dataservices.rest.hierarchy.v1;

/**
 * Constants of the hierarchy services.
 */
public final class DrhConstants
{
    private DrhConstants()
    {
    }

    /**
     * The kind of request that a hierarchy service answers.
     */
    public enum RequestType
    {
        REQUEST_GET_ROOT,
        REQUEST_GET_MEMBER_PAGE,
        REQUEST_GET_MEMBER_COLLECTION,
        /**
         * A member page whose first index is chosen so that the page holds the member named by
         * pageContains.
         */
        REQUEST_GET_MEMBER_CONTAINING_PAGE,
        REQUEST_GET_MEMBER_CHILDREN_COUNT,
        REQUEST_GET_MEMBER_INSTANCE,
        REQUEST_DELETE,
        REQUEST_UPDATE
    }
}

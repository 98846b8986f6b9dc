package com.valbenia.dataservices.rest.data.v1;

import com.valbenia.rest.internal.dto.StandardOnlyRequestDTO;

/**
 * The optional body of a lock: the standard parts only. The lock itself belongs to the current
 * user; how long to wait for it is a query parameter.
 */
public final class LockDataspaceRequestDTO extends StandardOnlyRequestDTO
{
    /** The request, or an empty one when the body is absent. */
    public static LockDataspaceRequestDTO from(final LockDataspaceRequestDTO aRequestOrNull)
    {
        // Callers can pass an absent body straight through and never need to check for null
        // afterwards.
        return aRequestOrNull == null ? new LockDataspaceRequestDTO() : aRequestOrNull;
    }
}

/*
 * Wraps one count in an object, made through the static factory.
 */
package com.valbenia.dataservices.rest.dto.v1;

/**
 * A count: {"count": n}.
 */
public final class CountDTO
{
    public int count;

    public static CountDTO to(final int aCount)
    {
        final CountDTO dto = new CountDTO();
        dto.count = aCount;
        return dto;
    }
}

// Stands in for the host platform's shaded Guava: hands on to Guava.
package com.onwbp.com.google.common.collect;

import java.util.List;

public final class ImmutableList
{
    private ImmutableList()
    {
    }

    @SafeVarargs
    public static <E> List<E> of(final E... anElements)
    {
        return com.google.common.collect.ImmutableList.copyOf(anElements);
    }
}

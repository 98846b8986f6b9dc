// Stands in for the host platform's shaded Guava: hands on to Guava.
package com.onwbp.com.google.common.collect;

public final class ImmutableSet
{
    private ImmutableSet()
    {
    }

    public static <E> com.google.common.collect.ImmutableSet.Builder<E> builder()
    {
        return com.google.common.collect.ImmutableSet.builder();
    }
}

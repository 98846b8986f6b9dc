// Stands in for the host platform's shaded Guava: hands on to Guava.
package com.onwbp.com.google.common.collect;

public final class ImmutableMap
{
    private ImmutableMap()
    {
    }

    public static <K, V> Builder<K, V> builder()
    {
        return new Builder<>();
    }

    public static final class Builder<K, V> extends com.google.common.collect.ImmutableMap.Builder<K, V>
    {
    }
}

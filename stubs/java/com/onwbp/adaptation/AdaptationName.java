// Stands in for the host platform: the name of a dataset.
package com.onwbp.adaptation;

public final class AdaptationName
{
    private final String name;

    private AdaptationName(final String aName)
    {
        this.name = aName;
    }

    public static AdaptationName forName(final String aName)
    {
        return new AdaptationName(aName);
    }

    public String getStringName()
    {
        return this.name;
    }

    @Override
    public String toString()
    {
        return this.name;
    }
}

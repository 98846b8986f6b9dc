// Stands in for the host platform: the key of a dataspace (B…) or a snapshot (V…).
package com.valbenia.instance;

public abstract class HomeKey
{
    private final String name;

    HomeKey(final String aName)
    {
        if (aName == null || aName.isEmpty())
        {
            throw new IllegalArgumentException("A home key needs a name.");
        }
        this.name = aName;
    }

    /** Parses "B<name>" as a dataspace key and "V<name>" as a snapshot key. */
    public static HomeKey parse(final String aFormat)
    {
        if (aFormat != null && aFormat.length() > 1)
        {
            if (aFormat.charAt(0) == 'B')
            {
                return BranchKey.forBranchName(aFormat.substring(1));
            }
            if (aFormat.charAt(0) == 'V')
            {
                return VersionKey.forVersionName(aFormat.substring(1));
            }
        }
        throw new IllegalArgumentException("Invalid dataspace or snapshot key '" + aFormat + "'.");
    }

    public abstract boolean isBranch();

    public final String format()
    {
        return (isBranch() ? "B" : "V") + this.name;
    }

    @Override
    public final boolean equals(final Object anObject)
    {
        return anObject instanceof HomeKey && ((HomeKey) anObject).format().equals(format());
    }

    @Override
    public final int hashCode()
    {
        return format().hashCode();
    }

    @Override
    public final String toString()
    {
        return format();
    }
}

// Stands in for the host platform: the key of a snapshot.
package com.valbenia.instance;

public final class VersionKey extends HomeKey
{
    private VersionKey(final String aName)
    {
        super(aName);
    }

    public static VersionKey forVersionName(final String aName)
    {
        return new VersionKey(aName);
    }

    @Override
    public boolean isBranch()
    {
        return false;
    }
}

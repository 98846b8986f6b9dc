// Stands in for the host platform: the key of a dataspace.
package com.valbenia.instance;

public final class BranchKey extends HomeKey
{
    private BranchKey(final String aName)
    {
        super(aName);
    }

    public static BranchKey forBranchName(final String aName)
    {
        return new BranchKey(aName);
    }

    @Override
    public boolean isBranch()
    {
        return true;
    }
}

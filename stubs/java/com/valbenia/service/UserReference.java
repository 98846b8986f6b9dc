// Stands in for the host platform: a reference to a user of the directory.
package com.valbenia.service;

public final class UserReference
{
    private final String userId;

    private UserReference(final String aUserId)
    {
        this.userId = aUserId;
    }

    public static UserReference forUser(final String aUserId)
    {
        return new UserReference(aUserId);
    }

    public String getUserId()
    {
        return this.userId;
    }

    public String getLabel()
    {
        return this.userId;
    }
}

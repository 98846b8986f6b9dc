// Stands in for the host platform: the session of a user authenticated against the directory.
package com.onwbp.adaptation;

import com.valbenia.service.SessionPermissions;
import com.valbenia.service.UserReference;
import com.valbenia.service.directory.DirectoryDefault;

import java.util.Locale;

public final class RootSessionImpl extends SessionImpl
{
    private final DirectoryDefault.User user;

    public RootSessionImpl(final DirectoryDefault.User aUser, final Locale aLocale)
    {
        super(aLocale);
        this.user = aUser;
    }

    @Override
    public UserReference getUserReference()
    {
        return UserReference.forUser(this.user.getLogin());
    }

    public boolean isUserAdministrator()
    {
        return this.user.isAdministrator();
    }

    public SessionPermissionsImpl getPermissionsImpl()
    {
        return new SessionPermissionsImpl(this.user);
    }

    @Override
    public SessionPermissions getPermissions()
    {
        return getPermissionsImpl();
    }
}

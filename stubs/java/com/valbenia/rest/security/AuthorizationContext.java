// Stands in for the host platform: what an authorization rule is given.
package com.valbenia.rest.security;

import com.valbenia.service.Session;

public final class AuthorizationContext
{
    private final Session session;

    public AuthorizationContext(final Session aSession)
    {
        this.session = aSession;
    }

    public Session getSession()
    {
        return this.session;
    }
}

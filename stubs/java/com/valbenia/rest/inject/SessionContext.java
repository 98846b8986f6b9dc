// Stands in for the host platform: the session and URIs of the current request.
package com.valbenia.rest.inject;

import com.valbenia.rest.util.URIInfoUtility;
import com.valbenia.service.Session;

import java.util.Locale;

public final class SessionContext
{
    private final Session session;
    private final URIInfoUtility uriInfoUtility;

    public SessionContext(final Session aSession, final URIInfoUtility aURIInfoUtility)
    {
        this.session = aSession;
        this.uriInfoUtility = aURIInfoUtility;
    }

    public Session getSession()
    {
        return this.session;
    }

    public Locale getLocale()
    {
        return this.session.getLocale();
    }

    public URIInfoUtility getURIInfoUtility()
    {
        return this.uriInfoUtility;
    }
}

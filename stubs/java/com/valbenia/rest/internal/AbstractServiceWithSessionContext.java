// Stands in for the host platform: gives a resource the session and URIs of its request.
package com.valbenia.rest.internal;

import com.onwbp.adaptation.Repository;
import com.valbenia.rest.inject.SessionContext;
import com.valbenia.rest.internal.security.SecurityContextImpl;
import com.valbenia.rest.internal.util.ContextHelper;
import com.valbenia.rest.util.URIInfoUtility;
import com.valbenia.service.Session;

import java.net.URI;

import javax.ws.rs.core.Context;
import javax.ws.rs.core.SecurityContext;
import javax.ws.rs.core.UriInfo;

public abstract class AbstractServiceWithSessionContext
{
    @Context
    private UriInfo uriInfo;

    protected SessionContext getSessionContext()
    {
        return new SessionContext(getSession(), getURIInfoUtility());
    }

    protected Session getSession()
    {
        return ((SecurityContextImpl) ContextHelper.getFromRootContext(SecurityContext.class)).getSession();
    }

    protected Repository getRepository()
    {
        return Repository.getDefault();
    }

    protected URIInfoUtility getURIInfoUtility()
    {
        return new URIInfoUtility(this.uriInfo);
    }

    /** The URI that the client asked for. */
    protected URI getURIOriginalRequest()
    {
        return this.uriInfo.getRequestUri();
    }
}

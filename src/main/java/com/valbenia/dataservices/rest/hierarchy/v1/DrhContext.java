/*
 * Carries the parts of one hierarchy request from the resource layer to the procedure as an
 * immutable value. Every field is final and set once in the constructor, and only getters read
 * them afterwards. The original request path is accepted but not stored.
 */
package com.valbenia.dataservices.rest.hierarchy.v1;

import com.valbenia.dataservices.rest.data.DrhParameters;
import com.valbenia.dataservices.rest.hierarchy.v1.DrhConstants.RequestType;
import com.valbenia.rest.inject.SessionContext;

import java.net.URI;

/**
 * What a hierarchy request names: its session, dataspace, dataset, view, parameters and kind.
 */
public final class DrhContext
{
    private final SessionContext sessionContext;
    private final String dataspace;
    private final String dataset;
    /**
     * The procedure compares this with "viewPublication"; with any other value it searches no
     * table, so the view lookup ends in a 404.
     */
    private final String viewKeyType;
    private final String viewPublication;
    private final URI viewPublicationURI;
    /**
     * The procedure casts this to its SelectHierarchyBeanParam type, so any other implementation
     * throws a ClassCastException there.
     */
    private final DrhParameters parameters;
    /**
     * Decides whether the procedure's paging looks for the page that holds a given member instead
     * of the requested page.
     */
    private final RequestType requestType;

    /**
     * @param aViewPublicationURI the URI of the hierarchy, that the members' links extend
     * @param anOriginalRequestPath not kept: the procedure reads the request's URI from the session context
     */
    public DrhContext(
        final SessionContext aSessionContext,
        final String aDataspace,
        final String aDataset,
        final String aViewKeyType,
        final String aViewPublication,
        final URI aViewPublicationURI,
        final DrhParameters aParameters,
        final RequestType aRequestType,
        final String anOriginalRequestPath)
    {
        this.sessionContext = aSessionContext;
        this.dataspace = aDataspace;
        this.dataset = aDataset;
        this.viewKeyType = aViewKeyType;
        this.viewPublication = aViewPublication;
        this.viewPublicationURI = aViewPublicationURI;
        this.parameters = aParameters;
        this.requestType = aRequestType;
    }

    public SessionContext getSessionContext()
    {
        return this.sessionContext;
    }

    public String getDataspace()
    {
        return this.dataspace;
    }

    public String getDataset()
    {
        return this.dataset;
    }

    public String getViewKeyType()
    {
        return this.viewKeyType;
    }

    public String getViewPublication()
    {
        return this.viewPublication;
    }

    public URI getViewPublicationURI()
    {
        return this.viewPublicationURI;
    }

    public DrhParameters getParameters()
    {
        return this.parameters;
    }

    public RequestType getRequestType()
    {
        return this.requestType;
    }
}

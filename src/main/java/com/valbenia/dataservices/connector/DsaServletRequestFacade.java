package com.valbenia.dataservices.connector;

import com.onwbp.front.ConnectorLayer;
import com.valbenia.rest.util.URIInfoUtility;

import javax.servlet.http.HttpServletRequest;

/**
 * The servlet request of a data services call, with the layer it came through and its URIs.
 */
public final class DsaServletRequestFacade
{
    private final URIInfoUtility uriInfoUtility;

    public DsaServletRequestFacade(final HttpServletRequest aRequest, final ConnectorLayer aConnectorLayer, final URIInfoUtility aURIInfoUtility)
    {
        this.uriInfoUtility = aURIInfoUtility;
    }

    /**
     * The engine takes both the request URI and the base URI of the built-in services from here.
     */
    public URIInfoUtility getURIInfoUtility()
    {
        return this.uriInfoUtility;
    }
}

// Stands in for the host platform: builds URIs from the request being answered.
package com.valbenia.rest.util;

import java.net.URI;

import javax.ws.rs.core.UriBuilder;
import javax.ws.rs.core.UriInfo;

public final class URIInfoUtility
{
    /** The application path of the built-in services. */
    public static final String BUILTIN_PATH = "rest2";

    private final UriInfo uriInfo;

    public URIInfoUtility(final UriInfo aUriInfo)
    {
        this.uriInfo = aUriInfo;
    }

    public UriInfo getUriInfo()
    {
        return this.uriInfo;
    }

    /** The server's root: scheme, host and port. */
    public UriBuilder createBuilderForServer()
    {
        return UriBuilder.fromUri(this.uriInfo.getBaseUri()).replacePath(null).replaceQuery(null);
    }

    /** The base of the application that answers the request. */
    public UriBuilder createBuilderForRESTApplication()
    {
        return this.uriInfo.getBaseUriBuilder();
    }

    public URI getBaseURIForBuiltin()
    {
        return createBuilderForServer().path(BUILTIN_PATH).build();
    }

    public URIBuilderForBuiltin createBuilderForBuiltin(final CategoryURIBuilder aCategory)
    {
        return createBuilderForBuiltin(aCategory, false);
    }

    /** With the request's query parameters kept, when asked. */
    public URIBuilderForBuiltin createBuilderForBuiltin(final CategoryURIBuilder aCategory, final boolean isWithQueryParameters)
    {
        final UriBuilder builder = createBuilderForServer().path(BUILTIN_PATH).path(aCategory.getCategory()).path(aCategory.getVersion());
        if (isWithQueryParameters)
        {
            builder.replaceQuery(this.uriInfo.getRequestUri().getRawQuery());
        }
        return new URIBuilderForBuiltin(builder);
    }

    /** Server-relative URIs of a module's web resources. */
    public ResourceURIBuilder createBuilderForResource(final String aModuleName)
    {
        return new ResourceURIBuilder(aModuleName);
    }

    public static final class ResourceURIBuilder
    {
        private final String moduleName;

        ResourceURIBuilder(final String aModuleName)
        {
            this.moduleName = aModuleName;
        }

        public UriBuilder fromResource(final ResourceType aType, final String aPath)
        {
            return UriBuilder.fromPath("/").path(this.moduleName).path(aType.getFolder()).path(aPath);
        }
    }
}

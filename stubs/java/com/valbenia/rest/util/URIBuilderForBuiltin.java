// Stands in for the host platform: builds URIs of the built-in services for a dataspace.
package com.valbenia.rest.util;

import com.valbenia.instance.HomeKey;

import java.net.URI;

import javax.ws.rs.core.UriBuilder;

public final class URIBuilderForBuiltin
{
    private final UriBuilder builder;
    private String extendedAction;

    URIBuilderForBuiltin(final UriBuilder aBuilder)
    {
        this.builder = aBuilder;
    }

    public URIBuilderForBuiltin extendedAction(final String anAction)
    {
        this.extendedAction = anAction;
        return this;
    }

    public URI buildForDataspace(final HomeKey aKey)
    {
        return this.builder.clone()
            .path(aKey.format() + (this.extendedAction == null ? "" : ":" + this.extendedAction))
            .build();
    }

    public URI build()
    {
        return this.builder.clone().build();
    }
}

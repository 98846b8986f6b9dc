// Stands in for the host platform: reaches the objects of the request being processed on this thread.
package com.valbenia.rest.internal.util;

import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.core.SecurityContext;

public final class ContextHelper
{
    private static final ThreadLocal<ContainerRequestContext> CURRENT = new ThreadLocal<>();

    private ContextHelper()
    {
    }

    public static void setCurrentRequest(final ContainerRequestContext aRequestContext)
    {
        CURRENT.set(aRequestContext);
    }

    /** The request's {@link SecurityContext}, or null. */
    public static <T> T getFromRootContext(final Class<T> aClass)
    {
        final ContainerRequestContext request = CURRENT.get();
        return request == null ? null : aClass.cast(request.getSecurityContext());
    }
}

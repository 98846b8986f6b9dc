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

    /** The request's object of that class, or null. */
    public static <T> T getFromRootContext(final Class<T> aClass)
    {
        final ContainerRequestContext request = CURRENT.get();
        if (request == null)
        {
            return null;
        }
        if (aClass == SecurityContext.class)
        {
            return aClass.cast(request.getSecurityContext());
        }
        return aClass.cast(request.getProperty(aClass.getName()));
    }
}

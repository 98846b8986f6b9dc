// Stands in for the host platform: reads what the toolkit keeps in a security context.
package com.valbenia.rest.internal.security;

import com.valbenia.rest.internal.util.ContextHelper;
import com.valbenia.token.TokenType;

import javax.ws.rs.core.SecurityContext;

public final class SecurityContextBridge
{
    private SecurityContextBridge()
    {
    }

    /** The kind of token that authenticated the request, or null if not authenticated by the toolkit. */
    public static TokenType getAuthTokenType(final SecurityContext aSecurityContext)
    {
        // An injected context is a proxy: the request's own context is read instead.
        final SecurityContext context = aSecurityContext instanceof SecurityContextImpl
            ? aSecurityContext
            : ContextHelper.getFromRootContext(SecurityContext.class);
        return context instanceof SecurityContextImpl ? ((SecurityContextImpl) context).getTokenType() : null;
    }
}

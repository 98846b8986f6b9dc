// Stands in for the host platform: the security context of an authenticated request, holding its session.
package com.valbenia.rest.internal.security;

import com.onwbp.adaptation.SessionImpl;
import com.valbenia.rest.internal.dto.ProcedureContextDTO;
import com.valbenia.token.TokenType;

import java.security.Principal;

import javax.ws.rs.core.SecurityContext;

public final class SecurityContextImpl implements SecurityContext
{
    private final SessionImpl session;
    private final TokenType tokenType;
    private final boolean secure;

    public SecurityContextImpl(final SessionImpl aSession, final TokenType aTokenType, final boolean isSecure)
    {
        this.session = aSession;
        this.tokenType = aTokenType;
        this.secure = isSecure;
    }

    public SessionImpl getSession()
    {
        return this.session;
    }

    TokenType getTokenType()
    {
        return this.tokenType;
    }

    /** Applies a request's procedure context to the session. */
    public void updateSession(final ProcedureContextDTO aProcedureContext)
    {
        this.session.setTrackingInfo(aProcedureContext.trackingInformation);
    }

    @Override
    public Principal getUserPrincipal()
    {
        return () -> this.session.getUserReference().getUserId();
    }

    @Override
    public boolean isUserInRole(final String aRole)
    {
        return false;
    }

    @Override
    public boolean isSecure()
    {
        return this.secure;
    }

    @Override
    public String getAuthenticationScheme()
    {
        return BASIC_AUTH;
    }
}

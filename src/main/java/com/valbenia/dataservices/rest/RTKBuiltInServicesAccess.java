/*
 * Authorization rule for the built-in REST services. Sessions authenticated with a UI token pass
 * at once. Other sessions pass only when their profile's global permission on the data services
 * REST connector is not hidden; otherwise the rule returns a forbidden outcome whose message names
 * the user.
 */
package com.valbenia.dataservices.rest;

import com.onwbp.adaptation.RootSessionImpl;
import com.onwbp.adaptation.SessionPermissionsImpl;
import com.onwbp.base.text.UserMessageRef;
import com.valbenia.i18n.RestExecutionMessages;
import com.valbenia.rest.internal.security.SecurityContextBridge;
import com.valbenia.rest.security.AuthorizationContext;
import com.valbenia.rest.security.AuthorizationOutcome;
import com.valbenia.rest.security.AuthorizationRule;
import com.valbenia.service.AccessPermission;
import com.valbenia.service.UserReference;
import com.valbenia.token.TokenType;

import javax.ws.rs.core.Context;
import javax.ws.rs.core.SecurityContext;

public final class RTKBuiltInServicesAccess implements AuthorizationRule
{
    @Context
    private SecurityContext securityContext;

    @Override
    public AuthorizationOutcome check(AuthorizationContext aContext)
    {
        // The cast assumes the session in the context is a RootSessionImpl; any other type fails
        // with ClassCastException.
        RootSessionImpl _session = (RootSessionImpl) aContext.getSession();

        // --- Check global data services REST permission ---

        if (TokenType.UI == SecurityContextBridge.getAuthTokenType(securityContext))
        {
            // always allow sessions authenticated with a UI token
            return AuthorizationOutcome.getAuthorized();
        }
        
        SessionPermissionsImpl _permissions = _session.getPermissionsImpl();

        AccessPermission _accessRightKey = _permissions.getGlobalPermissionToDataServicesRESTConnector();
        // Only a hidden permission denies access; every other value of the permission falls
        // through to the authorized outcome.
        if (_accessRightKey.isHidden())
        {
            UserReference _userReference = _session.getUserReference();
            UserMessageRef _errorMessage =
                RestExecutionMessages.get_Error_Forbidden_ProfileGlobalPermissions(_userReference.getLabel());
            return AuthorizationOutcome.createForbidden(_errorMessage);
        }

        // --- Finally, authorize ---
        return AuthorizationOutcome.getAuthorized();
    }
}

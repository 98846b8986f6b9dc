/*
 * Authorization rule for the OpenAPI services: it returns forbidden, with a message naming the
 * user's label, when the session's global permission for REST OpenAPI services is hidden, and
 * authorizes otherwise.
 */
package com.valbenia.dataservices.rest.openapi.v1;

import com.onwbp.adaptation.RootSessionImpl;
import com.valbenia.i18n.RestExecutionMessages;
import com.valbenia.rest.security.AuthorizationContext;
import com.valbenia.rest.security.AuthorizationOutcome;
import com.valbenia.rest.security.AuthorizationRule;

public final class RTKBuiltInOpenAPIAccess implements AuthorizationRule {

    @Override
    public AuthorizationOutcome check(final AuthorizationContext aContext) {
        // Throws ClassCastException if the context session is not a RootSessionImpl.
        final RootSessionImpl session = (RootSessionImpl) aContext.getSession();
        if (session.getPermissionsImpl().getGlobalPermissionToRESTOpenAPIServices().isHidden()) {
            return AuthorizationOutcome.createForbidden(RestExecutionMessages
                    .get_Error_Forbidden_ProfileGlobalPermissions_OpenApi(session.getUserReference().getLabel()));
        }
        return AuthorizationOutcome.getAuthorized();
    }
}

// Stands in for the host platform: the outcome of an authorization rule.
package com.valbenia.rest.security;

import com.onwbp.base.text.UserMessage;

public final class AuthorizationOutcome
{
    private static final AuthorizationOutcome AUTHORIZED = new AuthorizationOutcome(null);

    private final UserMessage forbiddenMessage;

    private AuthorizationOutcome(final UserMessage aForbiddenMessage)
    {
        this.forbiddenMessage = aForbiddenMessage;
    }

    public static AuthorizationOutcome getAuthorized()
    {
        return AUTHORIZED;
    }

    public static AuthorizationOutcome createForbidden(final UserMessage aMessage)
    {
        return new AuthorizationOutcome(aMessage);
    }

    public boolean isAuthorized()
    {
        return this.forbiddenMessage == null;
    }

    public UserMessage getForbiddenMessage()
    {
        return this.forbiddenMessage;
    }
}

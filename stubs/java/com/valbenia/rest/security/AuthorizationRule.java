// Stands in for the host platform: a rule that authorizes a call.
package com.valbenia.rest.security;

public interface AuthorizationRule
{
    AuthorizationOutcome check(AuthorizationContext aContext);
}

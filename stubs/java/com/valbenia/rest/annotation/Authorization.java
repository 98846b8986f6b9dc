// Stands in for the host platform: names the rule that authorizes calls to a resource or operation.
package com.valbenia.rest.annotation;

import com.valbenia.rest.security.AuthorizationRule;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface Authorization
{
    Class<? extends AuthorizationRule> value();
}

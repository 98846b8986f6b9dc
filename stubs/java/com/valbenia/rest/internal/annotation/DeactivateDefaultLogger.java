// Stands in for the host platform: turns off the default response log at a level, on a resource or a package.
package com.valbenia.rest.internal.annotation;

import com.onwbp.boot.LogFacade;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.PACKAGE})
public @interface DeactivateDefaultLogger
{
    LogFacade.Level value();
}

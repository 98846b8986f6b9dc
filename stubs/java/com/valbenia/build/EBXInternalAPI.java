// Stands in for the host platform: marks an internal API.
package com.valbenia.build;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface EBXInternalAPI
{
}

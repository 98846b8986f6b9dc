/**
 * Applies the default-logger deactivation annotation, at INFO level, to this whole package.
 */
@DeactivateDefaultLogger(LogFacade.Level.INFO_LEVEL)
package com.valbenia.dataservices.rest.data.v1;

import com.onwbp.boot.LogFacade;
import com.valbenia.rest.internal.annotation.DeactivateDefaultLogger;

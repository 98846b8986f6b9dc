/**
 * Marks the history v1 REST package with DeactivateDefaultLogger at INFO_LEVEL.
 */
@DeactivateDefaultLogger(LogFacade.Level.INFO_LEVEL)
package com.valbenia.dataservices.rest.history.v1;

import com.onwbp.boot.LogFacade;
import com.valbenia.rest.internal.annotation.DeactivateDefaultLogger;

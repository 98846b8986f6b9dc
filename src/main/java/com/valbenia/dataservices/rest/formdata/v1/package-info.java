/**
 * Marks the form-data package with DeactivateDefaultLogger at INFO level.
 */
@DeactivateDefaultLogger(LogFacade.Level.INFO_LEVEL)
package com.valbenia.dataservices.rest.formdata.v1;

import com.onwbp.boot.LogFacade;
import com.valbenia.rest.internal.annotation.DeactivateDefaultLogger;

// Stands in for the host platform: chooses the log level of a response from its status.
package com.valbenia.rest.internal.util;

import com.onwbp.boot.LogFacade;

import javax.ws.rs.core.Response;

@FunctionalInterface
public interface LogLevelForFamily
{
    /** The level, or null to leave it to the toolkit. */
    LogFacade.Level getLevel(Response.Status.Family aFamily, int aStatusCode);
}

// Stands in for the host platform: the log, on java.util.logging.
package com.onwbp.boot;

import java.util.logging.Logger;

public final class LogFacade
{
    public enum Level
    {
        DEBUG_LEVEL(java.util.logging.Level.FINE),
        INFO_LEVEL(java.util.logging.Level.INFO),
        WARN_LEVEL(java.util.logging.Level.WARNING),
        ERROR_LEVEL(java.util.logging.Level.SEVERE);

        private final java.util.logging.Level julLevel;

        Level(final java.util.logging.Level aJulLevel)
        {
            this.julLevel = aJulLevel;
        }
    }

    public String getDataServicesCategory()
    {
        return "dataServices";
    }

    public void log(final String aCategory, final Level aLevel, final String aMessage)
    {
        Logger.getLogger(aCategory).log(aLevel.julLevel, aMessage);
    }

    public void kernelError(final String aMessage)
    {
        log("kernel", Level.ERROR_LEVEL, aMessage);
    }
}

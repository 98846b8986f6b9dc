// Stands in for the host platform: the virtual machine's log, properties and localization.
package com.onwbp.boot;

import java.util.Locale;

public final class VM
{
    public static final LogFacade log = new LogFacade();
    public static final Properties properties = new Properties();
    private static final Localization LOCALIZATION = new Localization();

    private VM()
    {
    }

    public static Localization getLocalization()
    {
        return LOCALIZATION;
    }

    public static final class Properties
    {
        private final DirectoryProperties directoryProperties = new DirectoryProperties();

        public DirectoryProperties getDirectoryProperties()
        {
            return this.directoryProperties;
        }
    }

    /** No factory class is configured: the default directory is used. */
    public static final class DirectoryProperties
    {
        public String getFactoryClassName()
        {
            return System.getProperty("directory.factory");
        }
    }

    public static final class Localization
    {
        public Locale getDefaultLocale()
        {
            return Locale.ENGLISH;
        }
    }
}

// Stands in for the host platform: keeps the licence key that installation then checks.
package com.onwbp.boot;

public final class WizardProperties_LicenseWriter
{
    private static String savedLicenseKey;

    private WizardProperties_LicenseWriter()
    {
    }

    public static synchronized void saveLicenseKey(final String aLicenseKey)
    {
        savedLicenseKey = aLicenseKey;
    }

    /** Returns the saved key, if any, and forgets it. */
    public static synchronized String takeSavedLicenseKey()
    {
        final String key = savedLicenseKey;
        savedLicenseKey = null;
        return key;
    }
}

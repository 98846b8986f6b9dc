// Stands in for the host platform: a licence key that the licence check refuses.
package com.onwbp.boot;

public final class InvalidLicenseException extends BootException
{
    public InvalidLicenseException(final String aMessage)
    {
        super(aMessage);
    }
}

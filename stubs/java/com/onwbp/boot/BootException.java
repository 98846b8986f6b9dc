// Stands in for the host platform: a failure of the repository's boot or installation.
package com.onwbp.boot;

public class BootException extends Exception
{
    public BootException(final String aMessage)
    {
        super(aMessage);
    }
}

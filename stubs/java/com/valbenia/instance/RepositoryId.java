// Stands in for the host platform: a repository identifier, a 48-bit number written in hexadecimal.
package com.valbenia.instance;

import com.onwbp.boot.BootException;

import java.security.SecureRandom;

public final class RepositoryId
{
    public static final String PATTERN = "[0-9a-fA-F]{12}";
    private static final long MAX_VALUE = (1L << 48) - 1;
    private static final SecureRandom RANDOM = new SecureRandom();

    private final long value;

    private RepositoryId(final long aValue)
    {
        this.value = aValue;
    }

    public static RepositoryId createRandomly()
    {
        return new RepositoryId(1 + (RANDOM.nextLong() >>> 17) % MAX_VALUE);
    }

    /** @throws NumberFormatException when the string is not hexadecimal */
    public static RepositoryId parseHexString(final String aHexString)
    {
        return new RepositoryId(Long.parseLong(aHexString, 16));
    }

    /** @throws BootException when the value is out of the identifiers' range */
    public void checkValidity() throws BootException
    {
        if (this.value <= 0 || this.value > MAX_VALUE)
        {
            throw new BootException("The identifier must be a non-zero number of at most 48 bits, as " + PATTERN + ".");
        }
    }

    public String formatToHexString()
    {
        return String.format("%012x", this.value);
    }
}

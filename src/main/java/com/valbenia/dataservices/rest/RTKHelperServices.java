package com.valbenia.dataservices.rest;

import com.valbenia.schema.Path;

/**
 * Helpers shared by the built-in services.
 */
public final class RTKHelperServices
{
    private RTKHelperServices()
    {
    }

    /** The absolute path of a path given in a URI from the dataset's root ("root/Product" gives "/root/Product"). */
    public static Path buildRootPath(final String aPathInDataset)
    {
        // Any number of leading slashes is collapsed into one, so "//root/Product" also gives
        // "/root/Product" and an empty string gives "/".
        return Path.parse("/" + aPathInDataset.replaceAll("^/+", ""));
    }
}

// Stands in for the host platform: a dataspace or a snapshot, as seen by its callers.
package com.onwbp.adaptation;

import com.valbenia.instance.HomeKey;

import java.time.LocalDateTime;

public abstract class AdaptationHome
{
    public abstract HomeKey getKey();

    public abstract AdaptationHome getParent();

    public abstract String getLabel();

    public abstract String getDescription();

    public abstract String getOwner();

    public abstract String getCreator();

    public abstract LocalDateTime getCreationDate();

    public abstract boolean isOpen();

    /** The user that holds the dataspace's lock, or null. */
    public abstract String getLockOwner();
}

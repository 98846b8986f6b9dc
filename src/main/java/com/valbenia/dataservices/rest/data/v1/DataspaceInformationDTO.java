/*
 * Copies a dataspace or snapshot's properties into flat strings and one flag for JSON output,
 * deriving the kind, status and lock from the home's current state.
 */
package com.valbenia.dataservices.rest.data.v1;

import com.onwbp.adaptation.AdaptationHome;
import com.valbenia.dataservices.rest.json.exportz.DrjResponseHelper;

import java.time.LocalDateTime;

/**
 * The information on a dataspace or a snapshot: keys, kind, documentation, users, creation date,
 * status and lock.
 */
public final class DataspaceInformationDTO
{
    /**
     * These are package-visible, so the selection procedure matches administration records against
     * the same kind and status strings.
     */
    static final String KIND_DATASPACE = "dataspace";
    static final String KIND_SNAPSHOT = "snapshot";
    static final String STATUS_OPEN = "open";
    static final String STATUS_CLOSED = "closed";

    public String key;
    public String parent;
    public String kind;
    public String label;
    public String description;
    public String owner;
    public String creator;
    public String creationDate;
    public String status;
    public boolean locked;
    public String lockOwner;

    public static DataspaceInformationDTO to(final AdaptationHome aHome)
    {
        final DataspaceInformationDTO dto = new DataspaceInformationDTO();
        dto.key = aHome.getKey().format();
        // A home without a parent gives a null parent key.
        dto.parent = aHome.getParent() == null ? null : aHome.getParent().getKey().format();
        // A branch key is a dataspace; any other key is a snapshot.
        dto.kind = aHome.getKey().isBranch() ? KIND_DATASPACE : KIND_SNAPSHOT;
        dto.label = aHome.getLabel();
        dto.description = aHome.getDescription();
        dto.owner = aHome.getOwner();
        dto.creator = aHome.getCreator();
        dto.creationDate = formatDate(aHome.getCreationDate());
        dto.status = aHome.isOpen() ? STATUS_OPEN : STATUS_CLOSED;
        dto.lockOwner = aHome.getLockOwner();
        // The flag is derived from the owner, so locked is true exactly when lockOwner is set.
        dto.locked = dto.lockOwner != null;
        return dto;
    }

    /** The date as the data services write it, to the millisecond; null for null. */
    static String formatDate(final LocalDateTime aDateOrNull)
    {
        // DataspacesDTO also calls this, so single lookups and selection pages write dates alike.
        return aDateOrNull == null ? null : DrjResponseHelper.toJsonValue(aDateOrNull).getAsString();
    }
}

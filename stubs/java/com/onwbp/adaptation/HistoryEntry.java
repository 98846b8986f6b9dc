// Stands in for the host platform: one change of a table record kept in its dataspace's history.
package com.onwbp.adaptation;

import com.valbenia.schema.SchemaNode;

import java.time.LocalDateTime;
import java.util.LinkedHashMap;
import java.util.Map;

public final class HistoryEntry
{
    public enum Operation
    {
        CREATE("C"), UPDATE("U"), DELETE("D");

        private final String code;

        Operation(final String aCode)
        {
            this.code = aCode;
        }

        public String getCode()
        {
            return this.code;
        }
    }

    private final Operation operation;
    private final LocalDateTime time = LocalDateTime.now();
    private final String user;
    private final String trackingInfo;
    private final AdaptationTable table;
    private final String primaryKey;
    private final Map<SchemaNode, Object> values = new LinkedHashMap<>();

    HistoryEntry(final Operation anOperation, final String aUser, final String aTrackingInfo, final AdaptationTable aTable, final String aPrimaryKey, final Adaptation aRecord)
    {
        this.operation = anOperation;
        this.user = aUser;
        this.trackingInfo = aTrackingInfo;
        this.table = aTable;
        this.primaryKey = aPrimaryKey;
        for (final SchemaNode field : aTable.getTableOccurrenceRootNode().getNodeChildren())
        {
            this.values.put(field, aRecord.get(field));
        }
    }

    public Operation getOperation()
    {
        return this.operation;
    }

    public LocalDateTime getTime()
    {
        return this.time;
    }

    public String getUser()
    {
        return this.user;
    }

    public String getTrackingInfo()
    {
        return this.trackingInfo;
    }

    public AdaptationTable getTable()
    {
        return this.table;
    }

    public String getPrimaryKey()
    {
        return this.primaryKey;
    }

    /** The record's values after the change (before it, for a deletion). */
    public Map<SchemaNode, Object> getValues()
    {
        return this.values;
    }
}

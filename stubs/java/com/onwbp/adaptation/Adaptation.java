// Stands in for the host platform: a record of a table, or (as CfContent) a dataset.
package com.onwbp.adaptation;

import com.valbenia.schema.Path;
import com.valbenia.schema.SchemaNode;

import java.time.LocalDateTime;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

public class Adaptation
{
    private final SchemaNode schemaNode;
    private final AdaptationTable table;
    private final Map<String, Object> values = new LinkedHashMap<>();
    private LocalDateTime creationDate;
    private String creationUser;
    private LocalDateTime lastUpdateDate;
    private String lastUpdateUser;

    Adaptation(final SchemaNode aSchemaNode, final AdaptationTable aTable)
    {
        this.schemaNode = aSchemaNode;
        this.table = aTable;
    }

    /** The record's occurrence root node, or the dataset's root node. */
    public SchemaNode getSchemaNode()
    {
        return this.schemaNode;
    }

    /** The table of a record; null for a dataset. */
    public AdaptationTable getContainerTable()
    {
        return this.table;
    }

    public Object get(final SchemaNode aNode)
    {
        return this.values.get(aNode.getPathInSchema().format());
    }

    /** The value at a path relative to the record or dataset root ("./name"). */
    public Object get(final Path aRelativePath)
    {
        final SchemaNode node = this.schemaNode.getNode(aRelativePath);
        return node == null ? null : get(node);
    }

    public void set(final SchemaNode aNode, final Object aValue)
    {
        this.values.put(aNode.getPathInSchema().format(), aValue);
    }

    /** The primary key's values, formatted and joined by '|'. */
    public String getPrimaryKeyString()
    {
        return this.schemaNode.getTablePrimaryKeyNodes().stream()
            .map(node -> node.formatValue(get(node)))
            .collect(Collectors.joining("|"));
    }

    /** The first field that is a string and not in the primary key, else the primary key. */
    public String getLabel(final Locale aLocale)
    {
        for (final SchemaNode child : this.schemaNode.getNodeChildren())
        {
            if (child.isTerminalValue() && child.getFacetOnTableReference() == null
                && "string".equals(child.getXsTypeName().getNameWithoutPrefix())
                && !this.schemaNode.getTablePrimaryKeyNodes().contains(child) && get(child) != null)
            {
                return (String) get(child);
            }
        }
        return getPrimaryKeyString();
    }

    Map<String, Object> getValues()
    {
        return this.values;
    }

    void copyFrom(final Adaptation aSource)
    {
        this.values.putAll(aSource.values);
        this.creationDate = aSource.creationDate;
        this.creationUser = aSource.creationUser;
        this.lastUpdateDate = aSource.lastUpdateDate;
        this.lastUpdateUser = aSource.lastUpdateUser;
    }

    void touch(final String aUser, final boolean isCreation)
    {
        final LocalDateTime now = LocalDateTime.now();
        if (isCreation)
        {
            this.creationDate = now;
            this.creationUser = aUser;
        }
        this.lastUpdateDate = now;
        this.lastUpdateUser = aUser;
    }

    public LocalDateTime getCreationDate()
    {
        return this.creationDate;
    }

    public String getCreationUser()
    {
        return this.creationUser;
    }

    public LocalDateTime getLastUpdateDate()
    {
        return this.lastUpdateDate;
    }

    public String getLastUpdateUser()
    {
        return this.lastUpdateUser;
    }
}

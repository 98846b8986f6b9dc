// Stands in for the host platform: a view declared on a table (tabular with a filter, or hierarchy).
package com.valbenia.rest.internal.serialization.utils;

import com.valbenia.schema.Path;

public final class TableViewDefinition
{
    public enum ViewType
    {
        SIMPLE_TABULAR("tabular"), HIERARCHY("hierarchy");

        private final String webName;

        ViewType(final String aWebName)
        {
            this.webName = aWebName;
        }

        public String format()
        {
            return this.webName;
        }
    }

    private final String name;
    private final String label;
    private final ViewType viewType;
    private final boolean published;
    private final String filter;
    private final Path parentField;

    public TableViewDefinition(final String aName, final String aLabel, final ViewType aViewType, final boolean isPublished, final String aFilter, final Path aParentField)
    {
        this.name = aName;
        this.label = aLabel;
        this.viewType = aViewType;
        this.published = isPublished;
        this.filter = aFilter;
        this.parentField = aParentField;
    }

    public String getName()
    {
        return this.name;
    }

    public String getLabel()
    {
        return this.label;
    }

    public ViewType getViewType()
    {
        return this.viewType;
    }

    public boolean isPublished()
    {
        return this.published;
    }

    /** The predicate of a tabular view, or null. */
    public String getFilter()
    {
        return this.filter;
    }

    /** The foreign key field, relative to the record, that places a member of a hierarchy under its parent. */
    public Path getParentField()
    {
        return this.parentField;
    }
}

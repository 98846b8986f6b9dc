// Stands in for the host platform: a node of a data model (group, table, table occurrence or field).
package com.valbenia.schema;

import java.util.List;
import java.util.Locale;

public interface SchemaNode
{
    boolean isTableNode();

    boolean isTableOccurrenceNode();

    /** A group, a table or a table occurrence: a node that holds other nodes. */
    boolean isComplex();

    boolean isAssociationNode();

    boolean isSelectNode();

    /** A field holding a value. */
    boolean isTerminalValue();

    Path getPathInSchema();

    SchemaNode getParent();

    List<SchemaNode> getNodeChildren();

    /** The node at a path relative to this one, or null. */
    SchemaNode getNode(Path aRelativePath);

    /** For a table node: its occurrence root node. */
    SchemaNode getTableOccurrenceRootNode();

    /** For a table node or its occurrence root: the primary key fields. */
    List<SchemaNode> getTablePrimaryKeyNodes();

    int getMinOccurs();

    int getMaxOccurs();

    XsTypeName getXsTypeName();

    Object getDefaultValue();

    String getLabel(Locale aLocale);

    String getDescription(Locale aLocale);

    LengthFacet getFacetMaxLength();

    LengthFacet getFacetMinLength();

    PatternFacet getFacetPattern();

    EnumerationFacet getFacetEnumeration();

    TableRefFacet getFacetOnTableReference();

    /** Converts a value given as text or as a JSON-like object to this field's type. */
    Object parseValue(Object aValue) throws IllegalArgumentException;

    /** Formats a value of this field's type as text. */
    String formatValue(Object aValue);

    final class XsTypeName
    {
        private final String name;

        public XsTypeName(final String aName)
        {
            this.name = aName;
        }

        public String getNameWithoutPrefix()
        {
            return this.name;
        }
    }

    final class LengthFacet
    {
        private final Integer value;

        public LengthFacet(final Integer aValue)
        {
            this.value = aValue;
        }

        public Integer getValue()
        {
            return this.value;
        }
    }

    final class PatternFacet
    {
        private final String pattern;

        public PatternFacet(final String aPattern)
        {
            this.pattern = aPattern;
        }

        public String getPatternString()
        {
            return this.pattern;
        }
    }

    final class EnumerationFacet
    {
        private final List<Object> values;

        public EnumerationFacet(final List<Object> aValues)
        {
            this.values = aValues;
        }

        /** The values are listed in the model, not computed from data. */
        public boolean isEnumerationStatic()
        {
            return true;
        }

        public List<Object> getValues()
        {
            return this.values;
        }
    }

    final class TableRefFacet
    {
        private final Path tablePath;

        public TableRefFacet(final Path aTablePath)
        {
            this.tablePath = aTablePath;
        }

        public Path getTablePath()
        {
            return this.tablePath;
        }
    }
}

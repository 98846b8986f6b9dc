// Stands in for the host platform: the one implementation of a data model's node.
package com.onwbp.base.schema.definition;

import com.valbenia.rest.internal.serialization.utils.TableViewDefinition;
import com.valbenia.schema.Path;
import com.valbenia.schema.SchemaNode;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public final class TNode implements SchemaNode
{
    public enum Kind
    {
        GROUP, TABLE, OCCURRENCE, FIELD
    }

    private final Kind kind;
    private final String name;
    private final TNode parent;
    private final List<SchemaNode> children = new ArrayList<>();
    private final List<SchemaNode> primaryKeyNodes = new ArrayList<>();
    private final List<TableViewDefinition> views = new ArrayList<>();
    private TNode occurrenceRoot;
    private String type = "string";
    private int minOccurs;
    private int maxOccurs = 1;
    private Object defaultValue;
    private String label;
    private String description;
    private LengthFacet maxLength;
    private LengthFacet minLength;
    private PatternFacet pattern;
    private EnumerationFacet enumeration;
    private TableRefFacet tableReference;

    public TNode(final Kind aKind, final String aName, final TNode aParent)
    {
        this.kind = aKind;
        this.name = aName;
        this.parent = aParent;
        if (aParent != null)
        {
            (aParent.kind == Kind.TABLE ? aParent.occurrenceRoot : aParent).children.add(this);
        }
        if (aKind == Kind.TABLE)
        {
            this.occurrenceRoot = new TNode(Kind.OCCURRENCE, aName, null, this);
        }
    }

    private TNode(final Kind aKind, final String aName, final TNode aParent, final TNode aTable)
    {
        this(aKind, aName, aParent);
        this.occurrenceRoot = aTable;
    }

    // --- definition ---

    public void define(final String aType, final int aMinOccurs, final Object aDefaultValue)
    {
        this.type = aType;
        this.minOccurs = aMinOccurs;
        this.defaultValue = aDefaultValue == null ? null : parseValue(aDefaultValue);
    }

    public void setDocumentation(final String aLabel, final String aDescription)
    {
        this.label = aLabel;
        this.description = aDescription;
    }

    public void setFacets(final Integer aMinLength, final Integer aMaxLength, final String aPattern, final List<Object> anEnumeration, final Path aTableReference)
    {
        this.minLength = aMinLength == null ? null : new LengthFacet(aMinLength);
        this.maxLength = aMaxLength == null ? null : new LengthFacet(aMaxLength);
        this.pattern = aPattern == null ? null : new PatternFacet(aPattern);
        this.enumeration = anEnumeration == null ? null : new EnumerationFacet(anEnumeration);
        this.tableReference = aTableReference == null ? null : new TableRefFacet(aTableReference);
    }

    public void addPrimaryKeyNode(final SchemaNode aNode)
    {
        this.primaryKeyNodes.add(aNode);
    }

    public void addView(final TableViewDefinition aView)
    {
        this.views.add(aView);
    }

    // --- reading ---

    /** No node of this schema is hidden. */
    public boolean isHidden()
    {
        return false;
    }

    public boolean isAboveTerminalNode()
    {
        return this.kind == Kind.GROUP;
    }

    /** The node's type, which names its element. */
    public TNode getType()
    {
        return this;
    }

    /** The table node that this occurrence or table node belongs to. */
    public TNode getTableNode()
    {
        return this.kind == Kind.OCCURRENCE ? this.occurrenceRoot : this.kind == Kind.TABLE ? this : null;
    }

    public List<TableViewDefinition> getViews()
    {
        return Collections.unmodifiableList(getTableNode().views);
    }

    public Path getElementName()
    {
        return Path.parse(this.name);
    }

    @Override
    public boolean isTableNode()
    {
        return this.kind == Kind.TABLE;
    }

    @Override
    public boolean isTableOccurrenceNode()
    {
        return this.kind == Kind.OCCURRENCE;
    }

    @Override
    public boolean isComplex()
    {
        return this.kind != Kind.FIELD;
    }

    @Override
    public boolean isAssociationNode()
    {
        return false;
    }

    @Override
    public boolean isSelectNode()
    {
        return false;
    }

    @Override
    public boolean isTerminalValue()
    {
        return this.kind == Kind.FIELD;
    }

    @Override
    public Path getPathInSchema()
    {
        if (this.kind == Kind.OCCURRENCE)
        {
            return this.occurrenceRoot.getPathInSchema();
        }
        return this.parent == null ? Path.ROOT.add(this.name) : this.parent.getPathInSchema().add(this.name);
    }

    @Override
    public SchemaNode getParent()
    {
        return this.parent;
    }

    @Override
    public List<SchemaNode> getNodeChildren()
    {
        return Collections.unmodifiableList(this.kind == Kind.TABLE ? this.occurrenceRoot.children : this.children);
    }

    @Override
    public SchemaNode getNode(final Path aRelativePath)
    {
        SchemaNode node = this;
        for (final String step : aRelativePath.getSteps())
        {
            final SchemaNode current = node;
            node = current.getNodeChildren().stream()
                .filter(child -> ((TNode) child).name.equals(step))
                .findFirst()
                .orElse(null);
            if (node == null)
            {
                return null;
            }
        }
        return node;
    }

    @Override
    public SchemaNode getTableOccurrenceRootNode()
    {
        return this.kind == Kind.TABLE ? this.occurrenceRoot : this.kind == Kind.OCCURRENCE ? this : null;
    }

    @Override
    public List<SchemaNode> getTablePrimaryKeyNodes()
    {
        return Collections.unmodifiableList(getTableNode().primaryKeyNodes);
    }

    @Override
    public int getMinOccurs()
    {
        return this.minOccurs;
    }

    @Override
    public int getMaxOccurs()
    {
        return this.maxOccurs;
    }

    @Override
    public XsTypeName getXsTypeName()
    {
        return new XsTypeName(this.type);
    }

    @Override
    public Object getDefaultValue()
    {
        return this.defaultValue;
    }

    @Override
    public String getLabel(final Locale aLocale)
    {
        return this.label != null ? this.label : this.name;
    }

    @Override
    public String getDescription(final Locale aLocale)
    {
        return this.description;
    }

    @Override
    public LengthFacet getFacetMaxLength()
    {
        return this.maxLength;
    }

    @Override
    public LengthFacet getFacetMinLength()
    {
        return this.minLength;
    }

    @Override
    public PatternFacet getFacetPattern()
    {
        return this.pattern;
    }

    @Override
    public EnumerationFacet getFacetEnumeration()
    {
        return this.enumeration;
    }

    @Override
    public TableRefFacet getFacetOnTableReference()
    {
        return this.tableReference;
    }

    @Override
    public Object parseValue(final Object aValue)
    {
        if (aValue == null)
        {
            return null;
        }
        if (this.tableReference != null)
        {
            return String.valueOf(aValue);
        }
        final String text = aValue instanceof BigDecimal ? ((BigDecimal) aValue).toPlainString() : String.valueOf(aValue);
        switch (this.type)
        {
            case "int":
            case "integer":
                return Integer.valueOf(text);
            case "decimal":
                return new BigDecimal(text);
            case "boolean":
                if (!"true".equals(text) && !"false".equals(text))
                {
                    throw new IllegalArgumentException(text);
                }
                return Boolean.valueOf(text);
            case "date":
                return LocalDate.parse(text);
            case "dateTime":
                return LocalDateTime.parse(text);
            default:
                if (!(aValue instanceof String))
                {
                    throw new IllegalArgumentException(text);
                }
                return text;
        }
    }

    @Override
    public String formatValue(final Object aValue)
    {
        return aValue instanceof BigDecimal ? ((BigDecimal) aValue).toPlainString() : String.valueOf(aValue);
    }

    @Override
    public String toString()
    {
        return getPathInSchema().format();
    }
}

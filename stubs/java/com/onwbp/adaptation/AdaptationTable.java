// Stands in for the host platform: a table of a dataset, its records, selections, validation and writes.
package com.onwbp.adaptation;

import com.onwbp.base.text.UserMessage;
import com.valbenia.i18n.RestExecutionMessages;
import com.valbenia.schema.Path;
import com.valbenia.schema.SchemaNode;

import java.time.DateTimeException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public final class AdaptationTable
{
    private static final Pattern TOKEN = Pattern.compile("\\s*('(?:[^']|'')*'|<=|>=|!=|=|<|>|[^\\s=<>!']+)");

    private final CfContent dataset;
    private final SchemaNode tableNode;
    private final Map<String, Adaptation> records = new LinkedHashMap<>();

    AdaptationTable(final CfContent aDataset, final SchemaNode aTableNode)
    {
        this.dataset = aDataset;
        this.tableNode = aTableNode;
    }

    public CfContent getContainerAdaptation()
    {
        return this.dataset;
    }

    public SchemaNode getTableNode()
    {
        return this.tableNode;
    }

    public SchemaNode getTableOccurrenceRootNode()
    {
        return this.tableNode.getTableOccurrenceRootNode();
    }

    public Path getTablePath()
    {
        return this.tableNode.getPathInSchema();
    }

    /** A new record, not yet in the table, holding the fields' default values. */
    public Adaptation newRecord()
    {
        final Adaptation record = new Adaptation(getTableOccurrenceRootNode(), this);
        for (final SchemaNode field : getTableOccurrenceRootNode().getNodeChildren())
        {
            if (field.isTerminalValue())
            {
                record.set(field, field.getDefaultValue());
            }
        }
        return record;
    }

    /** A copy of a record of this table, to change before an update. */
    public Adaptation copyOf(final Adaptation aRecord)
    {
        final Adaptation copy = new Adaptation(getTableOccurrenceRootNode(), this);
        copy.copyFrom(aRecord);
        return copy;
    }

    public Adaptation lookupAdaptationByPrimaryKey(final String aPrimaryKey)
    {
        return this.records.get(aPrimaryKey);
    }

    /** The records that match the predicate (all where it is empty), ordered by primary key. */
    public List<Adaptation> selectOccurrences(final String aPredicateOrNull)
    {
        final Predicate<Adaptation> predicate = parsePredicate(aPredicateOrNull);
        final List<SchemaNode> keys = getTableOccurrenceRootNode().getTablePrimaryKeyNodes();
        Comparator<Adaptation> order = (a, b) -> 0;
        for (final SchemaNode key : keys)
        {
            order = order.thenComparing(record -> (Comparable) record.get(key), Comparator.nullsFirst(Comparator.naturalOrder()));
        }
        return this.records.values().stream().filter(predicate).sorted(order).collect(Collectors.toList());
    }

    // --- writes ---

    public void insert(final Adaptation aRecord, final String aUser, final String aTrackingInfo)
    {
        this.dataset.getHome().checkWritable(aUser);
        final String key = aRecord.getPrimaryKeyString();
        if (this.records.containsKey(key))
        {
            throw new OperationException(RestExecutionMessages.get_Error_Conflict_RecordExists(key));
        }
        aRecord.touch(aUser, true);
        this.records.put(key, aRecord);
        this.dataset.getHome().addHistory(new HistoryEntry(HistoryEntry.Operation.CREATE, aUser, aTrackingInfo, this, key, aRecord));
    }

    public void update(final Adaptation aRecord, final String aUser, final String aTrackingInfo)
    {
        this.dataset.getHome().checkWritable(aUser);
        final String key = aRecord.getPrimaryKeyString();
        final Adaptation stored = this.records.get(key);
        if (stored == null)
        {
            throw new OperationException(RestExecutionMessages.get_Error_NotFound_Record(key));
        }
        stored.copyFrom(aRecord);
        stored.touch(aUser, false);
        this.dataset.getHome().addHistory(new HistoryEntry(HistoryEntry.Operation.UPDATE, aUser, aTrackingInfo, this, key, stored));
    }

    public void delete(final Adaptation aRecord, final String aUser, final String aTrackingInfo)
    {
        this.dataset.getHome().checkWritable(aUser);
        final String key = aRecord.getPrimaryKeyString();
        this.dataset.getHome().addHistory(new HistoryEntry(HistoryEntry.Operation.DELETE, aUser, aTrackingInfo, this, key, this.records.remove(key)));
    }

    /** Adds a record as loaded, with no history. */
    void load(final Adaptation aRecord, final String aUser)
    {
        aRecord.touch(aUser, true);
        this.records.put(aRecord.getPrimaryKeyString(), aRecord);
    }

    void clear()
    {
        this.records.clear();
    }

    void copyTo(final AdaptationTable aTarget)
    {
        aTarget.records.clear();
        this.records.forEach((key, record) -> aTarget.records.put(key, aTarget.copyOf(record)));
    }

    // --- validation ---

    /** Checks mandatory fields, lengths, patterns, enumerations and foreign keys. */
    public List<ValidationMessage> validate(final Adaptation aRecord)
    {
        final List<ValidationMessage> messages = new ArrayList<>();
        validateNode(aRecord, aRecord.getSchemaNode(), this.dataset, messages);
        return messages;
    }

    static void validateNode(final Adaptation aRecord, final SchemaNode aNode, final CfContent aDataset, final List<ValidationMessage> aMessages)
    {
        for (final SchemaNode field : aNode.getNodeChildren())
        {
            if (field.isTableNode())
            {
                continue;
            }
            if (!field.isTerminalValue())
            {
                validateNode(aRecord, field, aDataset, aMessages);
                continue;
            }
            final Object value = aRecord.get(field);
            final String name = field.getPathInSchema().getLastStep().format();
            final UserMessage message = checkField(field, value, name, aDataset);
            if (message != null)
            {
                aMessages.add(new ValidationMessage(field, message));
            }
        }
    }

    private static UserMessage checkField(final SchemaNode aField, final Object aValue, final String aName, final CfContent aDataset)
    {
        if (aValue == null)
        {
            return aField.getMinOccurs() > 0 ? RestExecutionMessages.get_Validation_Mandatory(aName) : null;
        }
        final String text = aField.formatValue(aValue);
        if (aField.getFacetMaxLength() != null && text.length() > aField.getFacetMaxLength().getValue())
        {
            return RestExecutionMessages.get_Validation_MaxLength(aName, aField.getFacetMaxLength().getValue());
        }
        if (aField.getFacetMinLength() != null && text.length() < aField.getFacetMinLength().getValue())
        {
            return RestExecutionMessages.get_Validation_MinLength(aName, aField.getFacetMinLength().getValue());
        }
        if (aField.getFacetPattern() != null && !text.matches(aField.getFacetPattern().getPatternString()))
        {
            return RestExecutionMessages.get_Validation_Pattern(aName, aField.getFacetPattern().getPatternString());
        }
        if (aField.getFacetEnumeration() != null && !aField.getFacetEnumeration().getValues().contains(aValue))
        {
            return RestExecutionMessages.get_Validation_Enumeration(aName, aField.getFacetEnumeration().getValues());
        }
        if (aField.getFacetOnTableReference() != null
            && aDataset.getTable(aField.getFacetOnTableReference().getTablePath()).lookupAdaptationByPrimaryKey(text) == null)
        {
            return RestExecutionMessages.get_Validation_ForeignKey(aName, text);
        }
        return null;
    }

    // --- predicates ---

    /**
     * Parses comparisons of "./field" with a literal (= != < > <= >=), joined by "and" / "or"
     * ("and" binds first).
     */
    public Predicate<Adaptation> parsePredicate(final String aPredicateOrNull)
    {
        if (aPredicateOrNull == null || aPredicateOrNull.trim().isEmpty())
        {
            return record -> true;
        }
        final List<String> tokens = new ArrayList<>();
        final Matcher matcher = TOKEN.matcher(aPredicateOrNull);
        int end = 0;
        while (matcher.find() && matcher.start() == end)
        {
            tokens.add(matcher.group(1));
            end = matcher.end();
        }
        if (!aPredicateOrNull.substring(end).trim().isEmpty() || tokens.size() % 4 != 3)
        {
            throw new IllegalArgumentException("Invalid predicate: " + aPredicateOrNull);
        }
        Predicate<Adaptation> any = null;
        Predicate<Adaptation> all = null;
        for (int i = 0; i < tokens.size(); i += 4)
        {
            final Predicate<Adaptation> comparison = parseComparison(tokens.get(i), tokens.get(i + 1), tokens.get(i + 2));
            all = all == null ? comparison : all.and(comparison);
            final String joiner = i + 3 < tokens.size() ? tokens.get(i + 3) : "or";
            if ("or".equals(joiner))
            {
                any = any == null ? all : any.or(all);
                all = null;
            }
            else if (!"and".equals(joiner))
            {
                throw new IllegalArgumentException("Invalid predicate: " + aPredicateOrNull);
            }
        }
        return any;
    }

    private Predicate<Adaptation> parseComparison(final String aPath, final String anOperator, final String aLiteral)
    {
        final SchemaNode field = getTableOccurrenceRootNode().getNode(Path.parse(aPath));
        if (field == null || !field.isTerminalValue() || !aPath.startsWith("./"))
        {
            throw new IllegalArgumentException("Unknown field in predicate: " + aPath);
        }
        final String text = aLiteral.startsWith("'") ? aLiteral.substring(1, aLiteral.length() - 1).replace("''", "'") : aLiteral;
        final Comparable literal;
        try
        {
            literal = (Comparable) field.parseValue(text);
        }
        catch (final DateTimeException ex)
        {
            throw new IllegalArgumentException(ex.getMessage(), ex);
        }
        return record -> {
            final Comparable value = (Comparable) record.get(field);
            if (value == null)
            {
                return "!=".equals(anOperator);
            }
            final int comparison = value.compareTo(literal);
            switch (anOperator)
            {
                case "=":
                    return comparison == 0;
                case "!=":
                    return comparison != 0;
                case "<":
                    return comparison < 0;
                case ">":
                    return comparison > 0;
                case "<=":
                    return comparison <= 0;
                case ">=":
                    return comparison >= 0;
                default:
                    throw new IllegalArgumentException("Invalid operator: " + anOperator);
            }
        };
    }
}

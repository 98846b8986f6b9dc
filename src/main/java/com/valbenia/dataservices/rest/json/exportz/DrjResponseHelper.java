package com.valbenia.dataservices.rest.json.exportz;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.onwbp.adaptation.Adaptation;
import com.valbenia.dataservices.connector.DsaServletResponseFacade;
import com.valbenia.schema.Path;
import com.valbenia.schema.SchemaNode;

import java.net.URI;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

import javax.ws.rs.core.UriBuilder;

/**
 * Writes the JSON of the data services: records, nodes and values, extended or compact.
 */
public final class DrjResponseHelper
{
    /**
     * Always three fraction digits and no offset or zone, so a whole minute still prints :00.000.
     */
    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS");
    /**
     * serializeNulls keeps JsonNull members, such as an unset creationUser, in the text instead of
     * dropping them; without HTML escaping, characters like < and = stay as they are.
     */
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    /**
     * Same settings, pretty-printed, for responses that ask for indentation.
     */
    private static final Gson GSON_INDENT = new GsonBuilder().disableHtmlEscaping().serializeNulls().setPrettyPrinting().create();

    /**
     * Static helpers only; never instantiated.
     */
    private DrjResponseHelper()
    {
    }

    /** The entity of the response: its JSON body as text, or null when it has none. */
    public static Object getResponseContext(final DsaServletResponseFacade aResponse)
    {
        final JsonElement body = aResponse.getBody();
        if (body == null)
        {
            return null;
        }
        // A body of JsonNull is not Java null, so it is written as the text null rather than
        // giving no entity.
        return (aResponse.isIndent() ? GSON_INDENT : GSON).toJson(body);
    }

    /** The URI of a record: the dataset's URI, the table's path, then the primary key. */
    public static URI toRecordURI(final URI aDatasetURI, final Path aTablePath, final String aPrimaryKey)
    {
        // segment, unlike path, encodes a slash in the key, so the key stays one segment. For
        // example, dataset .../Catalog, table /root/Product and key 3 give
        // .../Catalog/root/Product/3.
        return UriBuilder.fromUri(aDatasetURI).path(aTablePath.format()).segment(aPrimaryKey).build();
    }

    /**
     * Maps a value to JSON: null to JsonNull, numbers and booleans as JSON types, a LocalDateTime
     * by DATE_TIME.
     */
    public static JsonElement toJsonValue(final Object aValue)
    {
        if (aValue == null)
        {
            return JsonNull.INSTANCE;
        }
        if (aValue instanceof Number)
        {
            return new JsonPrimitive((Number) aValue);
        }
        if (aValue instanceof Boolean)
        {
            return new JsonPrimitive((Boolean) aValue);
        }
        if (aValue instanceof LocalDateTime)
        {
            return new JsonPrimitive(DATE_TIME.format((LocalDateTime) aValue));
        }
        // Any other type, including date or time types other than LocalDateTime, falls back to
        // toString().
        return new JsonPrimitive(aValue.toString());
    }

    /** A record: its fields in compact form, or its label, details, dates, users and content in extended form. */
    public static JsonObject toRecord(final Adaptation aRecord, final boolean isCompact, final URI aDatasetURI, final Locale aLocale)
    {
        // The content is built in both forms; the compact form returns it bare, with no label,
        // details, dates or users.
        final JsonObject content = toContent(aRecord, aRecord.getSchemaNode(), isCompact, aDatasetURI).getAsJsonObject();
        if (isCompact)
        {
            return content;
        }
        final JsonObject record = new JsonObject();
        record.addProperty("label", aRecord.getLabel(aLocale));
        // The record's own table gives the path of its details link.
        record.addProperty("details", toRecordURI(aDatasetURI, aRecord.getContainerTable().getTablePath(), aRecord.getPrimaryKeyString()).toString());
        record.add("creationDate", toJsonValue(aRecord.getCreationDate()));
        record.add("creationUser", toJsonValue(aRecord.getCreationUser()));
        record.add("lastUpdateDate", toJsonValue(aRecord.getLastUpdateDate()));
        record.add("lastUpdateUser", toJsonValue(aRecord.getLastUpdateUser()));
        record.add("content", content);
        return record;
    }

    /**
     * The content of a complex node: each child by name. A field is its value (extended: {"content":
     * value}, with "label" for an enumeration and "details" for a reference), a group its own content
     * (extended: {"content": {…}}), a table {"details": uri}.
     */
    public static JsonElement toContent(final Adaptation aHolder, final SchemaNode aNode, final boolean isCompact, final URI aDatasetURI)
    {
        final JsonObject content = new JsonObject();
        for (final SchemaNode child : aNode.getNodeChildren())
        {
            // Keys are the last path step only, so each child is named relative to its parent.
            content.add(child.getPathInSchema().getLastStep().format(), toNode(aHolder, child, isCompact, aDatasetURI));
        }
        return content;
    }

    /** One node of a record or dataset, as {@link #toContent} writes it. */
    public static JsonElement toNode(final Adaptation aHolder, final SchemaNode aNode, final boolean isCompact, final URI aDatasetURI)
    {
        // A table is linked, never expanded in place, so a dataset's content does not carry its
        // records.
        if (aNode.isTableNode())
        {
            final JsonObject table = new JsonObject();
            // No key segment here: the link points at the table itself.
            table.addProperty("details", UriBuilder.fromUri(aDatasetURI).path(aNode.getPathInSchema().format()).build().toString());
            return table;
        }
        if (!aNode.isTerminalValue())
        {
            // A group recurses with the same holder, so its fields are read from the same record
            // or dataset.
            final JsonElement content = toContent(aHolder, aNode, isCompact, aDatasetURI);
            return isCompact ? content : wrap(content);
        }
        // An unset field is null here and is written as JSON null, not omitted.
        final Object value = aHolder.get(aNode);
        if (isCompact)
        {
            return toJsonValue(value);
        }
        final JsonObject field = wrap(toJsonValue(value));
        // Label and details are added only for a set value; an unset field stays {"content":
        // null}.
        if (aNode.getFacetEnumeration() != null && value != null)
        {
            field.addProperty("label", aNode.formatValue(value));
        }
        if (aNode.getFacetOnTableReference() != null && value != null)
        {
            // The reference's formatted value is used as the target record's primary key.
            field.addProperty("details", toRecordURI(aDatasetURI, aNode.getFacetOnTableReference().getTablePath(), aNode.formatValue(value)).toString());
        }
        return field;
    }

    /**
     * In the extended form every field and group sits under "content".
     */
    private static JsonObject wrap(final JsonElement aContent)
    {
        final JsonObject object = new JsonObject();
        object.add("content", aContent);
        return object;
    }
}

/*
 * Turns a schema node's structure into MicroProfile OpenAPI schema models, keyed by name, for the
 * data-service request and response payloads. createSchemaMap fills a shared ordered map with
 * fixed schemas, then calls feedRootSchema once for the response (data categories only) and once
 * for the request. feedRootSchema relies on feedInnerComplexSchemasAndGetFirstLevelContent, which
 * walks the visible children recursively, stores a named schema for each complex child in the same
 * map and points properties at it by reference. createContentNode adds cardinality, facets and,
 * outside compact categories, a content envelope. Names are the use name plus the node path with
 * each '/' turned into '_'.
 */
package com.valbenia.dataservices.rest.openapi.v1;

import com.onwbp.base.schema.definition.TNode;
import com.onwbp.com.google.common.collect.ImmutableMap;
import com.onwbp.org.apache.commons.lang3.StringUtils;
import com.valbenia.dataservices.rest.DrcCategory;
import com.valbenia.dataservices.rest.openapi.v1.DsrConstants.SchemaUse;
import com.valbenia.i18n.OpenApiMessages;
import com.valbenia.rest.internal.serialization.utils.NodePermissionsHelper;
import com.valbenia.rest.internal.serialization.utils.OpenApiURLHelper;
import com.valbenia.schema.Path;
import com.valbenia.schema.SchemaNode;
import com.valbenia.service.Session;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.microprofile.openapi.OASFactory;
import org.eclipse.microprofile.openapi.models.media.Schema;
import org.eclipse.microprofile.openapi.models.media.Schema.SchemaType;

/**
 * Schema factory for EBX REST OpenAPI services.
 */
final class DsrSchemaFactory {

    /**
     * Compiled as a literal so the slash is matched as plain text, not as a regex.
     */
    private static final Pattern SEPARATOR_PATTERN = Pattern.compile("/", Pattern.LITERAL);

    private static final String DATE_TIME_FORMAT = "date-time";

    private static final String DATE_FORMAT = "date";

    private static final String SCHEMA_NAME_SEPARATOR = "_";

    private DsrSchemaFactory() {
        // static only
    }

    /**
     * Each supplier builds a new schema on every call, so a caller can change what it gets without
     * touching other fields.
     */
    private static final Supplier<? extends Schema> DATE_SUPPLIER = () -> create(SchemaType.STRING)
            .pattern("^\\d{4}-\\d{2}-\\d{2}$")
            .description(OpenApiMessages.get_OpenApi_Type_Description_Date()
                    .formatMessage(DsrConstants.DEFAULT_MESSAGES_LOCALE))
            .example("2015-04-13")
            .format(DATE_FORMAT);

    private static final Supplier<? extends Schema> TIME_SUPPLIER = () -> create(SchemaType.STRING)
            .pattern("^\\d{2}:\\d{2}:\\d{2}.\\d{3}$")
            .description(OpenApiMessages.get_OpenApi_Type_Description_Time()
                    .formatMessage(DsrConstants.DEFAULT_MESSAGES_LOCALE))
            .example("11:55:00.000")
            .format(DATE_TIME_FORMAT);

    private static final Supplier<? extends Schema> DATE_TIME_SUPPLIER = () -> create(SchemaType.STRING)
            .pattern("^\\d{4}-\\d{2}-\\d{2}T\\d{2}:\\d{2}:\\d{2}.\\d{3}$")
            .description(OpenApiMessages.get_OpenApi_Type_Description_DateTime()
                    .formatMessage(DsrConstants.DEFAULT_MESSAGES_LOCALE))
            .example("2015-04-13T11:55:00.000")
            .format(DATE_TIME_FORMAT);

    private static final Supplier<? extends Schema> URI_SUPPLIER = () -> create(SchemaType.STRING)
            .example("http[s]://<host>[:<port>]/ebx-dataservices/rest...")
            .format("uri");

    /**
     * These are shared instances: within this class they are only attached as property values and
     * never modified, so one instance can back many properties.
     */
    static final Schema SIMPLE_BOOLEAN = create(SchemaType.BOOLEAN);

    static final Schema SIMPLE_INTEGER = create(SchemaType.INTEGER);

    static final Schema SIMPLE_URI = URI_SUPPLIER.get();

    static final Schema LABEL = createStringWithExample("A label");

    private static final Schema USER = createStringWithExample("A userId");

    private static final Schema SIMPLE_DATE_TIME = DATE_TIME_SUPPLIER.get();

    /**
     * Maps a type name, as returned by getXsTypeName without its prefix, to a supplier rather than
     * to a schema. createContentNode writes title, default, facets and enumerations onto the
     * schema it receives, so a fresh instance per lookup keeps those values from leaking between
     * fields of the same type.
     */
    private static final Map<String, Supplier<? extends Schema>> TYPES_BINDING = ImmutableMap.<String, Supplier<? extends Schema>> builder()
            .put("string", () -> createStringWithExample("Lorem ipsum..."))
            .put("Name", () -> createStringWithExample("A Name"))
            .put("html",
                    () -> createStringWithExample("<p>A HTML tag can thus be written without trouble</p>").format("html"))
            .put("email", () -> create(SchemaType.STRING).format("email"))
            .put("text", () -> createStringWithExample("Lorem ipsum dolor sit amet..."))
            .put("locale", () -> createStringWithExample("en-EN").format("locale"))
            .put("boolean", () -> create(SchemaType.BOOLEAN))
            .put("decimal", () -> create(SchemaType.NUMBER).format("double").example(20.001))
            .put("date", DATE_SUPPLIER)
            .put("time", TIME_SUPPLIER)
            .put("dateTime", DATE_TIME_SUPPLIER)
            .put("anyURI", () -> createStringWithExample("https://en.wikipedia.org/wiki/Ren\u00e9_Descartes").format("uri"))
            .put("int", () -> create(SchemaType.INTEGER).format("int32"))
            .put("integer", () -> create(SchemaType.INTEGER).format("int32"))
            .put("resource", () -> createStringWithExample("ebx-tutorial:ext-images:frontpages/Bach.jpg"))
            .put("color", () -> createStringWithExample("#F6E0E0"))
            .put("datasetName", () -> createStringWithExample("ebx-tutorial"))
            .put("dataspaceKey", () -> createStringWithExample("Bebx-tutorial"))
            .put("password", () -> createStringWithExample("password").format("password"))
            .build();

    /**
     * Table-reference fields always become a string with the example foreign_key, whatever their
     * declared type; otherwise the type name is looked up, and the default supplier is called only
     * when the name is not bound.
     */
    private static Schema createSchemaOrDefault(final SchemaNode aSchemaNode,
            final Supplier<? extends Schema> aDefaultSchema) {

        if (aSchemaNode.getFacetOnTableReference() != null) {
            return createStringWithExample("foreign_key");
        }

        final Schema schema = createSchemaOrNull(aSchemaNode.getXsTypeName().getNameWithoutPrefix());
        return schema != null ? schema : aDefaultSchema.get();
    }

    /**
     * Returns a new schema for a bound name, or null for any unbound name.
     */
    static Schema createSchemaOrNull(final String anXSTypeName) {
        return TYPES_BINDING.containsKey(anXSTypeName) ? TYPES_BINDING.get(anXSTypeName).get() : null;
    }

    static Schema createString() {
        return create(SchemaType.STRING);
    }

    static Schema createStringWithExample(final String anExample) {
        return create(SchemaType.STRING).example(anExample);
    }

    static Schema create(final SchemaType aSchemaType) {
        return OASFactory.createSchema().type(aSchemaType);
    }

    static Schema createRef(final String aTypeName) {
        return OASFactory.createSchema().ref(aTypeName);
    }

    /**
     * The reference target is the name that createSchemaName gives for this use and path.
     */
    static Schema createRef(final SchemaUse aSchemaUse, final Path aNodePath) {
        return createRef(createSchemaName(aSchemaUse, aNodePath));
    }

    /**
     * Replaces every '/' in the formatted path with '_', so a path that formats as /a/b gives
     * _a_b; quoteReplacement keeps the replacement from being read as a group reference.
     */
    private static String getTypeName(final Path aNodePath) {
        if (aNodePath == null) {
            throw new IllegalArgumentException("The node path must not be null.");
        }
        return SEPARATOR_PATTERN.matcher(aNodePath.format()).replaceAll(Matcher.quoteReplacement(SCHEMA_NAME_SEPARATOR));
    }

    /**
     * The null check runs first, so getTypeName, which throws on null, is reached only with a
     * path. A null path, or one that yields an empty name, gives the bare use name; use name N
     * with path /a/b gives N_a_b.
     */
    private static String createSchemaName(final SchemaUse aSchemaUse, final Path aNodePath) {
        if (aSchemaUse == null) {
            throw new IllegalArgumentException("The schema type can not be null.");
        }

        if (aNodePath == null || StringUtils.isEmpty(getTypeName(aNodePath))) {
            return aSchemaUse.getName();
        }

        return aSchemaUse.getName() + getTypeName(aNodePath);
    }

    /**
     * Always uses the request name, so both feedRootSchema passes for the same node write to one
     * key and the request pass, which runs last, keeps its schema. With request name N and path
     * /a, the result is N_a_ followed by the optimistic-locking constant.
     */
    static String createOptimisticLockingName(final Path aNodePath) {
        return new StringBuilder().append(createSchemaName(SchemaUse.REQUEST, aNodePath))
                .append(SCHEMA_NAME_SEPARATOR)
                .append(DsrConstants.Schemas.OPTIMISTIC_LOCKING)
                .toString();
    }

    /**
     * The LinkedHashMap keeps insertion order, so the response message comes first and the request
     * schemas come last. Only DATA and DATA_COMPACT add the count schema and the response pass,
     * and validation is added only when the category is not compact. Every other category gets
     * just the response message and the request schemas.
     */
    static Map<String, Schema> createSchemaMap(final SchemaNode aSchemaNode, final Session aSession,
            final DrcCategory aCategory) {
        final Map<String, Schema> schemasMap = new LinkedHashMap<>(3);

        schemasMap.put(DsrConstants.Schemas.RESPONSE_MESSAGE, DsrConstants.Schemas.RESPONSE_MESSAGE_SCHEMA);

        final Path nodePath = aSchemaNode.getPathInSchema();
        if (DrcCategory.DATA == aCategory || DrcCategory.DATA_COMPACT == aCategory) {
            schemasMap.put(DsrConstants.Schemas.COUNT, DsrConstants.Schemas.COUNT_SCHEMA);

            if (!aCategory.isCompact()) {
                schemasMap.put(DsrConstants.Schemas.VALIDATION, DsrConstants.Schemas.VALIDATION_SCHEMA);
            }

            feedRootSchema(aCategory, aSchemaNode, aSession, schemasMap, SchemaUse.RESPONSE);
            // Add data read-service root schema
            if (aSchemaNode.isTableOccurrenceNode()) {
                // For a table occurrence node, the bare response name gets a page wrapper whose
                // rows reference the per-node response schema that feedRootSchema stored just
                // above.
                schemasMap.put(SchemaUse.RESPONSE.getName(),
                        create(SchemaType.OBJECT).addProperty("pagination", DsrConstants.Schemas.PAGINATION_SCHEMA)
                                .addProperty("rows",
                                        create(SchemaType.ARRAY).items(createRef(SchemaUse.RESPONSE, nodePath)))
                                .addProperty("sortCriteria", DsrConstants.Schemas.SORT_CRITERIA_SCHEMA));
            }
        }

        // Runs for every category, after the response pass, so its entries win on shared keys such
        // as the optimistic-locking name.
        feedRootSchema(aCategory, aSchemaNode, aSession, schemasMap, SchemaUse.REQUEST);

        return schemasMap;
    }

    /**
     * Stores the root schema under the node's use-specific name and, outside compact categories,
     * an optimistic-locking schema holding label, content and lastUpdateDate.
     */
    private static void feedRootSchema(final DrcCategory aCategory, final SchemaNode aSchemaNode, final Session aSession,
            final Map<String, Schema> aSchemasMemory, final SchemaUse aSchemaUse) {

        final Schema contentSchema = feedInnerComplexSchemasAndGetFirstLevelContent(aCategory, aSchemaNode, aSession,
                aSchemasMemory, aSchemaUse);

        final String rootSchemaName = createSchemaName(aSchemaUse, aSchemaNode.getPathInSchema());
        // Build root schema
        if (aSchemaNode.isTableOccurrenceNode()) {
            final Schema rootSchema;
            // A compact table row is the bare content object; otherwise the content is wrapped
            // with record metadata: label, details link, creation and update dates, and users.
            if (aCategory.isCompact()) {
                rootSchema = contentSchema;
            }
            else {
                rootSchema = create(SchemaType.OBJECT);
                rootSchema.addProperty("label", LABEL);
                rootSchema.addProperty("details", SIMPLE_URI);
                rootSchema.addProperty("creationDate", SIMPLE_DATE_TIME);
                rootSchema.addProperty("creationUser", USER);
                rootSchema.addProperty("lastUpdateDate", SIMPLE_DATE_TIME);
                rootSchema.addProperty("lastUpdateUser", USER);
                rootSchema.addProperty("content", contentSchema);
            }
            aSchemasMemory.put(rootSchemaName, rootSchema);
        }
        else {
            // For a non-table node, the inner walk has already stored its content under this same
            // name, and this put replaces that entry with the wrapped version.
            aSchemasMemory.put(rootSchemaName,
                    createContentNode(aCategory, contentSchema, aSchemaNode, aSession, aSchemaUse));
        }

        if (!aCategory.isCompact()) {
            final Schema optimisticLockingSchema = create(SchemaType.OBJECT);
            optimisticLockingSchema.addProperty("label", LABEL);
            optimisticLockingSchema.addProperty("content", contentSchema);
            optimisticLockingSchema.addProperty("lastUpdateDate", SIMPLE_DATE_TIME);
            aSchemasMemory.put(createOptimisticLockingName(aSchemaNode.getPathInSchema()), optimisticLockingSchema);
        }
    }

    /**
     * Builds the object schema for a node's first-level children and, as it recurses into complex
     * children, adds their named schemas to the shared map. It returns the content object so that
     * callers can wrap it. Only children visible for the given use become fields, and the required
     * list holds only the names whose minOccurs is above zero.
     */
    private static Schema feedInnerComplexSchemasAndGetFirstLevelContent(final DrcCategory aCategory,
            final SchemaNode aSchemaNode, final Session aSession, final Map<String, Schema> schemasMemory,
            final SchemaUse aSchemaUse) {
        final Schema contentSchema = create(SchemaType.OBJECT);

        // List of required fields into nested content object
        final List<String> requiredFields = new ArrayList<>();
        for (final SchemaNode childNode : aSchemaNode.getNodeChildren()) {
            // filter out children which are hidden or read-only node
            final TNode childTNode = (TNode) childNode;
            // The cast assumes that every child is a TNode; any other node type fails with
            // ClassCastException.
            if (isHidden(childTNode, aSchemaUse)) {
                continue;
            }

            final String childName = childNode.getPathInSchema().getLastStep().format();
            // In responses, associations and selections appear only as a details link outside
            // compact categories and are left out entirely in compact ones; they are never marked
            // required.
            if (SchemaUse.RESPONSE == aSchemaUse && (childNode.isAssociationNode() || childNode.isSelectNode())) {
                if (!aCategory.isCompact()) {
                    contentSchema.addProperty(childName,
                            create(SchemaType.OBJECT).addProperty("details", SIMPLE_URI));
                }
            }
            // Add ref schema
            else {
                if (childNode.isComplex()) {
                    // Only generate new schema if the complex field type hasnt been processed before
                    final String childTypeName = childTNode.getType().getElementName().format();
                    // Recursion is skipped when the map already has a key equal to the child's
                    // type element name; the property still references the name built from the
                    // child's own path.
                    if (!schemasMemory.containsKey(childTypeName)) {
                        schemasMemory.put(createSchemaName(aSchemaUse, childNode.getPathInSchema()),
                                feedInnerComplexSchemasAndGetFirstLevelContent(aCategory, childTNode, aSession,
                                        schemasMemory, aSchemaUse));
                    }
                    contentSchema.addProperty(childName,
                            createContentNode(aCategory, createRef(aSchemaUse, childTNode.getPathInSchema()), childNode,
                                    aSession, aSchemaUse));
                }
                else {
                    // A simple field gets its bound type schema, or a plain string when the type
                    // name is not bound.
                    contentSchema.addProperty(childName,
                            createContentNode(aCategory,
                                    createSchemaOrDefault(childNode, () -> create(SchemaType.STRING)), childNode,
                                    aSession, aSchemaUse));
                }

                if (childNode.getMinOccurs() > 0) {
                    requiredFields.add(childName);
                }
            }
        }
        if (!requiredFields.isEmpty()) {
            contentSchema.setRequired(requiredFields);
        }

        // Table occurrence content is not stored here, because feedRootSchema stores the root,
        // wrapped or bare, under that name.
        if (!aSchemaNode.isTableOccurrenceNode()) {
            schemasMemory.put(createSchemaName(aSchemaUse, aSchemaNode.getPathInSchema()), contentSchema);
        }
        return contentSchema;
    }

    /**
     * Wraps a field schema with cardinality, facets, labels and enumerations. It returns the
     * result bare in compact categories and inside a content object otherwise, and it changes the
     * given schema whenever that schema becomes the content.
     */
    private static Schema createContentNode(final DrcCategory aCategory, final Schema aSchema,
            final SchemaNode aSchemaNode, final Session aSession, final SchemaUse aSchemaUse) {
        final Schema contentSchema;
        // A node whose maxOccurs is above one becomes an array; for example, minOccurs 1 and
        // maxOccurs 3 yield minItems 1 and maxItems 3 below, and the facets then apply to the
        // array itself.
        if (aSchemaNode.getMaxOccurs() > 1) {
            contentSchema = create(SchemaType.ARRAY);
            if (aCategory.isCompact()) {
                contentSchema.items(aSchema);
            }
            else {
                contentSchema.items(create(SchemaType.OBJECT).addProperty("content", aSchema));
            }
        }
        else {
            // Only single-valued enumerated nodes in compact responses use the key, label and
            // details object.
            if (aCategory.isCompact() && aSchemaNode.getFacetEnumeration() != null
                    && SchemaUse.RESPONSE.equals(aSchemaUse)) {
                // Compact response of enumerated simple node description + enumeration info
                contentSchema = create(SchemaType.OBJECT).addProperty("key", aSchema)
                        .addProperty("label", LABEL)
                        .addProperty("details", SIMPLE_URI);
            }
            else {
                contentSchema = aSchema;
            }
        }
        // Node properties go onto contentSchema, so in the compact enumeration case they sit on
        // the key-label-details object rather than on the key schema.
        contentSchema.defaultValue(aSchemaNode.getDefaultValue());
        if (aSchemaNode.getFacetMaxLength() != null) {
            contentSchema.setMaxLength(aSchemaNode.getFacetMaxLength().getValue());
        }
        if (aSchemaNode.getFacetMinLength() != null) {
            contentSchema.setMinLength(aSchemaNode.getFacetMinLength().getValue());
        }
        contentSchema.setMaxItems(aSchemaNode.getMaxOccurs());
        contentSchema.setMinItems(aSchemaNode.getMinOccurs());
        contentSchema.setTitle(aSchemaNode.getLabel(aSession.getLocale()));
        contentSchema.setDescription(aSchemaNode.getDescription(aSession.getLocale()));
        if (aSchemaNode.getFacetPattern() != null) {
            contentSchema.setPattern(aSchemaNode.getFacetPattern().getPatternString());
        }
        // Only static enumerations are listed, and non-string values are dropped, so an
        // enumeration of numbers adds no entries.
        if (aSchemaNode.getFacetEnumeration() != null && aSchemaNode.getFacetEnumeration().isEnumerationStatic()) {
            aSchemaNode.getFacetEnumeration()
                    .getValues()
                    .stream()
                    // Only string values are documented as enumeration values.
                    .filter(value -> value instanceof String)
                    .forEach(contentSchema::addEnumeration);
        }
        final Schema resultSchema;
        if (aCategory.isCompact()) {
            resultSchema = contentSchema;
        }
        else {
            // Outside compact categories every field is a content envelope. Response envelopes
            // also reference the shared validation schema, and they add a label and selector link
            // for enumerations or a details link for table references.
            resultSchema = create(SchemaType.OBJECT).addProperty("content", contentSchema);
            // Add validation, label and associated selector. Unecessary information for request.
            if (SchemaUse.RESPONSE == aSchemaUse) {
                resultSchema.addProperty("validation", createRef(DsrConstants.Schemas.VALIDATION));
                if (aSchemaNode.getFacetEnumeration() != null) {
                    resultSchema.addProperty("label", LABEL);
                    resultSchema.addProperty("selector", SIMPLE_URI);
                }
                if (aSchemaNode.getFacetOnTableReference() != null) {
                    resultSchema.addProperty("details", SIMPLE_URI);
                }
            }
        }
        return resultSchema;
    }

    /*
    Tells whether a node is left out of the schema for the given use
     */
    private static boolean isHidden(final TNode aTNode, final SchemaUse aSchemaUse) {
        // A group-like node is hidden only when none of its children is visible, checked
        // recursively, so a group with no children is hidden.
        if (aTNode.isAboveTerminalNode()) {
            return !hasAnyNotHiddenChild(aTNode, aSchemaUse);
        }
        if (aSchemaUse == SchemaUse.REQUEST) {
            return OpenApiURLHelper.isNodeHiddenInRequest(aTNode)
                    || NodePermissionsHelper.isWritingIgnored("dataServices", null, aTNode);
        }
        return OpenApiURLHelper.isNodeHiddenInResponse(aTNode);
    }

    /**
     * Stops at the first visible child and returns false when there are no children.
     */
    private static boolean hasAnyNotHiddenChild(final SchemaNode aSchemaNode, final SchemaUse schemaUse) {
        for (final SchemaNode child : aSchemaNode.getNodeChildren()) {
            if (!isHidden((TNode) child, schemaUse)) {
                return true;
            }
        }
        return false;
    }
}

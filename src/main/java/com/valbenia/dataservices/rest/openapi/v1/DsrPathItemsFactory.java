/*
 * Builds the OpenAPI path items that document the REST data endpoints for one table or one dataset
 * node, keyed by the URL template each item describes. Both public entry points take a category
 * (data or form data, full or compact) and add only the operations that category supports. They
 * share the same helpers: getPathOf builds the URL template, prependCommonParamsToList puts the
 * dataspace and dataset path parameters in front of the operation's own parameters, and the
 * response and request-body helpers wrap schemas as JSON content. Every operation is tagged with
 * the node's formatted path and carries the same security requirement.
 */
package com.valbenia.dataservices.rest.openapi.v1;

import static com.valbenia.dataservices.rest.openapi.v1.DsrConstants.Security.SECURITY_REQUIREMENT;
import static com.valbenia.dataservices.rest.openapi.v1.DsrOpenApiHelper.createHtmlDocumentationWithLink;
import static com.valbenia.dataservices.rest.openapi.v1.DsrSchemaFactory.create;
import static com.valbenia.dataservices.rest.openapi.v1.DsrSchemaFactory.createOptimisticLockingName;
import static com.valbenia.dataservices.rest.openapi.v1.DsrSchemaFactory.createRef;
import static com.valbenia.i18n.OpenApiMessages.get_OpenApi_Data_Operation_Count;
import static com.valbenia.i18n.OpenApiMessages.get_OpenApi_Data_Operation_Delete;
import static com.valbenia.i18n.OpenApiMessages.get_OpenApi_Data_Operation_Insert;
import static com.valbenia.i18n.OpenApiMessages.get_OpenApi_Data_Operation_PrepareForCreation;
import static com.valbenia.i18n.OpenApiMessages.get_OpenApi_Data_Operation_PrepareForDuplication;
import static com.valbenia.i18n.OpenApiMessages.get_OpenApi_Data_Operation_PublishedViews;
import static com.valbenia.i18n.OpenApiMessages.get_OpenApi_Data_Operation_Select;
import static com.valbenia.i18n.OpenApiMessages.get_OpenApi_Data_Operation_Select_Single;
import static com.valbenia.i18n.OpenApiMessages.get_OpenApi_Data_Operation_Update;
import static com.valbenia.i18n.OpenApiMessages.get_OpenApi_Data_Response_Default_Success;
import static com.valbenia.i18n.OpenApiMessages.get_OpenApi_FormData_Operation_Insert;
import static com.valbenia.i18n.OpenApiMessages.get_OpenApi_FormData_Operation_Update;
import static org.eclipse.microprofile.openapi.OASFactory.createAPIResponse;
import static org.eclipse.microprofile.openapi.OASFactory.createAPIResponses;
import static org.eclipse.microprofile.openapi.OASFactory.createContent;
import static org.eclipse.microprofile.openapi.OASFactory.createMediaType;
import static org.eclipse.microprofile.openapi.OASFactory.createOperation;
import static org.eclipse.microprofile.openapi.OASFactory.createParameter;
import static org.eclipse.microprofile.openapi.OASFactory.createPathItem;
import static org.eclipse.microprofile.openapi.OASFactory.createRequestBody;

import com.onwbp.adaptation.AdaptationName;
import com.onwbp.base.misc.StringUtils;
import com.onwbp.com.google.common.collect.ImmutableMap;
import com.valbenia.dataservices.rest.DrcCategory;
import com.valbenia.dataservices.rest.DrcCategoryVersion;
import com.valbenia.dataservices.rest.openapi.v1.DsrConstants.Parameters;
import com.valbenia.dataservices.rest.openapi.v1.DsrConstants.Parameters.InPath;
import com.valbenia.dataservices.rest.openapi.v1.DsrConstants.PathParams;
import com.valbenia.dataservices.rest.openapi.v1.DsrConstants.Responses;
import com.valbenia.dataservices.rest.openapi.v1.DsrConstants.SchemaUse;
import com.valbenia.dataservices.rest.openapi.v1.DsrConstants.Schemas;
import com.valbenia.i18n.LinksToDocumentation;
import com.valbenia.instance.HomeKey;
import com.valbenia.rest.inject.SessionContext;
import com.valbenia.schema.Path;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.function.Predicate;

import org.eclipse.microprofile.openapi.models.PathItem;
import org.eclipse.microprofile.openapi.models.media.Schema;
import org.eclipse.microprofile.openapi.models.media.Schema.SchemaType;
import org.eclipse.microprofile.openapi.models.parameters.Parameter;
import org.eclipse.microprofile.openapi.models.parameters.Parameter.In;
import org.eclipse.microprofile.openapi.models.parameters.RequestBody;
import org.eclipse.microprofile.openapi.models.responses.APIResponse;
import org.eclipse.microprofile.openapi.models.responses.APIResponses;

/**
 * Stateless holder of static factory methods; the results depend only on the arguments, the shared
 * constants in DsrConstants and the session locale.
 */
final class DsrPathItemsFactory
{

    /**
     * Not instantiable; every member is static.
     */
    private DsrPathItemsFactory() {}

    /**
     * Returns URL template to PathItem for a table. DATA and DATA_COMPACT get list select and
     * insert, single-record select, update and delete by primary key, count, and both prepare
     * operations; the non-compact variant also gets published views. FORM_DATA and
     * FORM_DATA_COMPACT get only form insert and form update by primary key. Any other category
     * yields an empty map. aCategory, aCategoryVersion and aSessionContext are dereferenced while
     * building, so they must be set whenever a branch runs.
     */
    static Map<String, PathItem> createPathItemsForTable(final HomeKey aDataspaceKey,
                                                         final AdaptationName aDatasetName,
                                                         final Path aTablePath,
                                                         final DrcCategory aCategory,
                                                         final DrcCategoryVersion aCategoryVersion,
                                                         final SessionContext aSessionContext)
    {
        // Validated before anything is built, so a bad call fails with a clear message rather than
        // a NullPointerException deep inside a builder chain.
        if (aDataspaceKey == null)
            throw new IllegalArgumentException("The dataspace key must not be null.");
        if (aDatasetName == null)
            throw new IllegalArgumentException("The dataset name must not be null.");
        if (aTablePath == null)
            throw new IllegalArgumentException("The table path must not be null.");

        // LinkedHashMap keeps insertion order, so the paths come out in the order they are put
        // below, which fixes their order in the generated document.
        final Map<String, PathItem> result = new LinkedHashMap<>();

        // The two branches below are independent if-blocks, not if/else, because a category
        // matches at most one of them.
        if (aCategory == DrcCategory.DATA || aCategory == DrcCategory.DATA_COMPACT)
        {
            // Collection path with no action and no path parameters, for example
            // "/{C}/{V}/{dataspace}/{dataset}" followed by the formatted table path, where C and V
            // are the category and version web names. GET documents a multi-record select and POST
            // documents an insert whose body references the table's REQUEST schema.
            result.put(getPathOf(aCategory, aCategoryVersion, aTablePath, null),
            	       createPathItem()
                           .GET(createOperation()
                                    .tags(getTags(aTablePath))
                                    .addSecurityRequirement(SECURITY_REQUIREMENT)
                                    .description(createHtmlDocumentationWithLink(get_OpenApi_Data_Operation_Select(), aSessionContext, LinksToDocumentation.DATA_SERVICES.DATASERVICES_REST_V1_SELECTOPERATION, "Select operation"))
                                    .parameters(prependCommonParamsToList(aCategory, Parameters.SELECT_MULTIPLE_RECORDS, aDataspaceKey, aDatasetName))
                                    .responses(createResponseFrom(Responses.SELECT)))
                            .POST(createOperation()
                                      .tags(getTags(aTablePath))
                                      .addSecurityRequirement(SECURITY_REQUIREMENT)
                                      .description(createHtmlDocumentationWithLink(get_OpenApi_Data_Operation_Insert(), aSessionContext, LinksToDocumentation.DATA_SERVICES.DATASERVICES_REST_V1_INSERT, "Insert operation"))
                                      .parameters(prependCommonParamsToList(aCategory, Parameters.INSERT, aDataspaceKey, aDatasetName))
                                      .responses(createResponseFrom(Responses.INSERT))
                                      .requestBody(createRequestBodyForRef(createRef(SchemaUse.REQUEST, aTablePath)))));

            // Same path with "/{primaryKey}" appended. GET returns a single record, so its OK
            // response is swapped for the table's RESPONSE schema. PUT's body depends on
            // compactness (see createRequestBodyForPut), and DELETE reuses the common DELETE
            // responses unchanged.
            result.put(getPathOf(aCategory, aCategoryVersion, aTablePath, null, "primaryKey"),
            	       createPathItem()
            	           .GET(createOperation()
                                    .tags(getTags(aTablePath))
                                    .addSecurityRequirement(SECURITY_REQUIREMENT)
                                    .description(createHtmlDocumentationWithLink(get_OpenApi_Data_Operation_Select_Single(), aSessionContext, LinksToDocumentation.DATA_SERVICES.DATASERVICES_REST_V1_SELECTOPERATION, "Select operation"))
                                    .parameters(prependCommonParamsToList(aCategory, Parameters.SELECT_MONO_RECORD_WITH_PK, aDataspaceKey, aDatasetName))
                                    .responses(replaceOkResponseWithSchema(Responses.SELECT, createRef(SchemaUse.RESPONSE, aTablePath), aSessionContext)))
           	               .PUT(createOperation()
                                    .tags(getTags(aTablePath))
                                    .addSecurityRequirement(SECURITY_REQUIREMENT)
                                    .description(createHtmlDocumentationWithLink(get_OpenApi_Data_Operation_Update(), aSessionContext, LinksToDocumentation.DATA_SERVICES.DATASERVICES_REST_V1_UPDATE, "Update operation"))
                                    .parameters(prependCommonParamsToList(aCategory, Parameters.UPDATE_WITH_PK, aDataspaceKey, aDatasetName))
                                    .responses(createResponseFrom(Responses.UPDATE))
                                    .requestBody(createRequestBodyForPut(aCategory, aTablePath)))
                               .DELETE(createOperation()
                                           .tags(getTags(aTablePath))
                                           .addSecurityRequirement(SECURITY_REQUIREMENT)
                                           .description(createHtmlDocumentationWithLink(get_OpenApi_Data_Operation_Delete(), aSessionContext, LinksToDocumentation.DATA_SERVICES.DATASERVICES_REST_V1_DELETEOPERATION, "Delete operation"))
                                           .parameters(prependCommonParamsToList(aCategory, Parameters.DELETE, aDataspaceKey, aDatasetName))
                                           .responses(createResponseFrom(Responses.DELETE))));

            // The action is appended after a colon, giving ".../table:count"; the count item is
            // shared with dataset nodes through getGetCountPathItem.
            result.put(getPathOf(aCategory, aCategoryVersion, aTablePath, "count"),
                       getGetCountPathItem(aCategory, aDataspaceKey, aDatasetName, aTablePath, aSessionContext));

            // The OK response uses the REQUEST schema, not the RESPONSE schema, so the prepared
            // record has the same shape a client would send back in an insert.
            result.put(getPathOf(aCategory, aCategoryVersion, aTablePath, "prepareForCreation"),
                       createPathItem()
                           .GET(createOperation()
                                    .tags(getTags(aTablePath))
                                    .addSecurityRequirement(SECURITY_REQUIREMENT)
                                    .description(createHtmlDocumentationWithLink(get_OpenApi_Data_Operation_PrepareForCreation(), aSessionContext, LinksToDocumentation.DATA_SERVICES.DATASERVICES_REST_V1_PREPAREOPERATION, "Prepare for creation operation"))
                                    .parameters(prependCommonParamsToList(aCategory, Parameters.PREPARE_CREATION, aDataspaceKey, aDatasetName))
                                    .responses(replaceOkResponseWithSchema(Responses.PREPARE, createRef(SchemaUse.REQUEST, aTablePath), aSessionContext))));

            // Path parameters are appended before the action, so this key ends in
            // "/{primaryKey}:prepareForDuplication".
            result.put(getPathOf(aCategory, aCategoryVersion, aTablePath, "prepareForDuplication", "primaryKey"),
                       createPathItem()
                           .GET(createOperation()
                                    .tags(getTags(aTablePath))
                                    .addSecurityRequirement(SECURITY_REQUIREMENT)
                                    .description(createHtmlDocumentationWithLink(get_OpenApi_Data_Operation_PrepareForDuplication(), aSessionContext, LinksToDocumentation.DATA_SERVICES.DATASERVICES_REST_V1_PREPAREOPERATION, "Prepare for duplication operation"))
                                    .parameters(prependCommonParamsToList(aCategory, Parameters.PREPARE_DUPLICATION, aDataspaceKey, aDatasetName))
                                    .responses(replaceOkResponseWithSchema(Responses.PREPARE, createRef(SchemaUse.REQUEST, aTablePath), aSessionContext))));

            // Published views are documented only for the non-compact data category; DATA_COMPACT
            // skips this path entirely.
            if (!aCategory.isCompact())
                result.put(getPathOf(aCategory, aCategoryVersion, aTablePath, "publishedViews"),
                           createPathItem()
                               .GET(createOperation()
                                        .tags(getTags(aTablePath))
                                        .addSecurityRequirement(SECURITY_REQUIREMENT)
                                        .description(createHtmlDocumentationWithLink(get_OpenApi_Data_Operation_PublishedViews(), aSessionContext, LinksToDocumentation.DATA_SERVICES.DATASERVICES_REST_V1_LOOKUPVIEWS, "Look up table views operation"))
                                        .parameters(prependCommonParamsToList(aCategory, Parameters.PUBLISHED_VIEWS, aDataspaceKey, aDatasetName))
                                        .responses(replaceOkResponseWithSchema(Responses.VIEWS, Schemas.VIEWS_SCHEMA, aSessionContext))));
        }

        // Form-data endpoints offer writes only: no GET, count, delete or prepare paths are
        // registered for these categories.
        if (aCategory == DrcCategory.FORM_DATA || aCategory == DrcCategory.FORM_DATA_COMPACT)
        {
            // Uses the same base path key as the data insert, but with a single POST whose
            // responses come from FORM_INSERT.
            result.put(getPathOf(aCategory, aCategoryVersion, aTablePath, null),
            	       createPathItem()
            	           .POST(createOperation()
                                     .tags(getTags(aTablePath))
                                     .addSecurityRequirement(SECURITY_REQUIREMENT)
                                     .description(createHtmlDocumentationWithLink(get_OpenApi_FormData_Operation_Insert(), aSessionContext, LinksToDocumentation.DATA_SERVICES.DATASERVICES_REST_V1_INSERTFORM, "Form insert operation"))
                                     .parameters(prependCommonParamsToList(aCategory, Parameters.FORM_INSERT, aDataspaceKey, aDatasetName))
                                     .responses(createResponseFrom(Responses.FORM_INSERT))
                                     .requestBody(createRequestBodyForRef(createRef(SchemaUse.REQUEST, aTablePath)))));

            // Form update by primary key shares the compact-dependent PUT body with the data
            // update.
            result.put(getPathOf(aCategory, aCategoryVersion, aTablePath, null, "primaryKey"),
            	       createPathItem()
                           .PUT(createOperation()
                                    .tags(getTags(aTablePath))
                                    .addSecurityRequirement(SECURITY_REQUIREMENT)
                                    .description(createHtmlDocumentationWithLink(get_OpenApi_FormData_Operation_Update(), aSessionContext, LinksToDocumentation.DATA_SERVICES.DATASERVICES_REST_V1_UPDATEFORM, "Form update operation"))
                                    .parameters(prependCommonParamsToList(aCategory, Parameters.FORM_UPDATE_WITH_PK, aDataspaceKey, aDatasetName))
                                    .responses(createResponseFrom(Responses.FORM_UPDATE))
                                    .requestBody(createRequestBodyForPut(aCategory, aTablePath))));
        }

        return result;
    }

    /**
     * Chooses the PUT body schema. Compact categories reference the plain REQUEST schema of the
     * node. Other categories reference the schema named by createOptimisticLockingName for the
     * node. Both paths go through createRequestBodyForRef, which rejects a schema without a $ref.
     */
    public static RequestBody createRequestBodyForPut(final DrcCategory aCategory,
                                                      final Path aNodePath)
    {
        if (aCategory.isCompact())
            return createRequestBodyForRef(createRef(SchemaUse.REQUEST, aNodePath));
        else
            return createRequestBodyForRef(createRef(createOptimisticLockingName(aNodePath)));
    }

    /**
     * Counterpart of createPathItemsForTable for a node inside the dataset rather than a table. A
     * node is a single record, so there is no primary-key path, no insert, no delete and no
     * prepare operations. DATA categories get select, update and count; FORM_DATA categories get
     * only form update. Any other category returns an empty map.
     */
    static Map<String, PathItem> createPathItemsForDataSetNode(final HomeKey aDataspaceKey,
                                                              final AdaptationName aDatasetName,
                                                              final Path aPathInDataset,
                                                              final DrcCategory aCategory,
                                                              final DrcCategoryVersion aCategoryVersion,
                                                              final SessionContext aSessionContext)
    {
        // Same up-front argument checks as the table variant.
        if (aDataspaceKey == null)
            throw new IllegalArgumentException("The dataspace key must not be null.");
        if (aDatasetName == null)
            throw new IllegalArgumentException("The dataset name must not be null.");
        if (aPathInDataset == null)
            throw new IllegalArgumentException("The node path must not be null.");

        final Map<String, PathItem> result = new LinkedHashMap<>();

        if (aCategory == DrcCategory.DATA || aCategory == DrcCategory.DATA_COMPACT)
        {
            // GET uses SELECT_MONO_RECORD parameters and the RESPONSE schema as its OK body. PUT
            // always references the REQUEST schema here, whatever the compactness, unlike the
            // table's primary-key PUT.
            result.put(getPathOf(aCategory, aCategoryVersion, aPathInDataset, null),
            	       createPathItem()
                           .GET(createOperation()
                                    .tags(getTags(aPathInDataset))
                                    .addSecurityRequirement(SECURITY_REQUIREMENT)
                                    .description(createHtmlDocumentationWithLink(get_OpenApi_Data_Operation_Select(), aSessionContext, LinksToDocumentation.DATA_SERVICES.DATASERVICES_REST_V1_SELECTOPERATION, "Select operation"))
                                    .parameters(prependCommonParamsToList(aCategory, Parameters.SELECT_MONO_RECORD, aDataspaceKey, aDatasetName))
                                    .responses(replaceOkResponseWithSchema(Responses.SELECT, createRef(SchemaUse.RESPONSE, aPathInDataset), aSessionContext)))
                           .PUT(createOperation()
                                    .tags(getTags(aPathInDataset))
                                    .addSecurityRequirement(SECURITY_REQUIREMENT)
                                    .description(createHtmlDocumentationWithLink(get_OpenApi_Data_Operation_Update(), aSessionContext, LinksToDocumentation.DATA_SERVICES.DATASERVICES_REST_V1_UPDATE, "Update operation"))
                                    .parameters(prependCommonParamsToList(aCategory, Parameters.UPDATE, aDataspaceKey, aDatasetName))
                                    .responses(createResponseFrom(Responses.UPDATE))
                                    .requestBody(createRequestBodyForRef(createRef(SchemaUse.REQUEST, aPathInDataset)))));

            // Count path ".../node:count", built by the same helper the table uses.
            result.put(getPathOf(aCategory, aCategoryVersion, aPathInDataset, "count"),
                       getGetCountPathItem(aCategory, aDataspaceKey, aDatasetName, aPathInDataset, aSessionContext));
        }

        // Only a PUT is documented, on the base path of the node.
        if (aCategory == DrcCategory.FORM_DATA || aCategory == DrcCategory.FORM_DATA_COMPACT)
        {
            // Unlike the data PUT above, the form update body goes through
            // createRequestBodyForPut, so non-compact form categories reference the
            // optimistic-locking schema.
            result.put(getPathOf(aCategory, aCategoryVersion, aPathInDataset, null),
        	           createPathItem()
                           .PUT(createOperation()
                                   .tags(getTags(aPathInDataset))
                                   .addSecurityRequirement(SECURITY_REQUIREMENT)
                                   .description(createHtmlDocumentationWithLink(get_OpenApi_FormData_Operation_Update(), aSessionContext, LinksToDocumentation.DATA_SERVICES.DATASERVICES_REST_V1_UPDATEFORM, "Form update operation"))
                                   .parameters(prependCommonParamsToList(aCategory, Parameters.FORM_UPDATE, aDataspaceKey, aDatasetName))
                                   .responses(createResponseFrom(Responses.FORM_UPDATE))
                                   .requestBody(createRequestBodyForPut(aCategory, aPathInDataset))));
        }

        return result;
    }

    /**
     * Builds the GET count operation shared by table and node paths; its responses are the COUNT
     * constants taken as they are, with no schema replacement.
     */
    private static PathItem getGetCountPathItem(final DrcCategory aCategory,
                                                final HomeKey aDataspaceKey,
                                                final AdaptationName aDatasetName,
                                                final Path aPath,
                                                final SessionContext aSessionContext)
    {
        return createPathItem()
                   .GET(createOperation()
                            .tags(getTags(aPath))
                            .addSecurityRequirement(SECURITY_REQUIREMENT)
                            .description(createHtmlDocumentationWithLink(get_OpenApi_Data_Operation_Count(), aSessionContext, LinksToDocumentation.DATA_SERVICES.DATASERVICES_REST_V1_COUNTOPERATION, "Count operation"))
                            .parameters(prependCommonParamsToList(aCategory, Parameters.COUNT, aDataspaceKey, aDatasetName))
                            .responses(createResponseFrom(Responses.COUNT)));
    }

    /**
     * One tag, the formatted node path, so viewers group all operations of one table or node
     * together.
     */
    private static List<String> getTags(final Path aNodePath)
    {
        return Collections.singletonList(aNodePath.format());
    }

    /**
     * Builds the map key and URL template. The category and version web names are followed by the
     * dataspace and dataset placeholders, then the formatted node path, then optional "{param}"
     * segments, then an optional ":action" suffix. With params ["primaryKey"] and action
     * "prepareForDuplication" the tail becomes "/{primaryKey}:prepareForDuplication".
     */
    private static String getPathOf(final DrcCategory aCategory,
                                    final DrcCategoryVersion aCategoryVersion,
                                    final Path aPath,
                                    final String anAction,
                                    final String... aPathParams)
    {
        final StringBuilder builder = new StringBuilder();
        builder.append("/").append(aCategory.getWebName());
        builder.append("/").append(aCategoryVersion.getWebName());
        builder.append("/{").append(PathParams.DATASPACE).append("}");
        builder.append("/{").append(PathParams.DATASET).append("}");
        // The formatted path is appended with no separator added here, so any leading slash must
        // come from Path.format itself.
        builder.append(aPath.format());

        if (aPathParams != null && aPathParams.length > 0)
        {
            // The prefix, suffix and delimiter wrap each name in braces: ["a", "b"] joins to
            // "{a}/{b}", and ["primaryKey"] gives "{primaryKey}". The empty value is never used
            // because the guard above requires at least one element.
            final StringJoiner joiner = new StringJoiner("}/{", "{", "}").setEmptyValue("");
            Arrays.asList(aPathParams).forEach(joiner::add);
            builder.append("/").append(joiner.toString());
        }

        // The action goes last, after any path parameters, separated by a colon; calls that pass
        // null for the action get no suffix.
        if (StringUtils.isNotEmpty(anAction))
            builder.append(":").append(anAction);

        return builder.toString();
    }

    /**
     * Builds an operation's parameter list: the dataspace and dataset path parameters come first,
     * both required strings whose defaults are the given key and dataset name, followed by the
     * filtered operation-specific parameters. A null or empty list yields just the two common
     * parameters.
     */
    private static List<Parameter> prependCommonParamsToList(final DrcCategory aCategory,
                                                             final Collection<Parameter> aParametersList,
                                                             final HomeKey aDataSpaceKey,
                                                             final AdaptationName aDataSetName)
    {
        final List<Parameter> result = new ArrayList<>();
        result.add(createParameter()
                       .name(PathParams.DATASPACE)
                       .in(In.PATH)
                       .schema(create(SchemaType.STRING).defaultValue(aDataSpaceKey.format()))
                       .required(Boolean.TRUE));
        result.add(createParameter()
                       .name(PathParams.DATASET)
                       .in(In.PATH)
                       .schema(create(SchemaType.STRING).defaultValue(aDataSetName.getStringName()))
                       .required(Boolean.TRUE));

        if (aParametersList != null && !aParametersList.isEmpty())
        {
            // For compact categories, any parameter listed in PARAMS_BANNED_IN_COMPACT is dropped.
            // Non-compact categories keep every parameter.
            final Predicate<Parameter> compactFilter = aCategory.isCompact()
                    ? param -> !Parameters.PARAMS_BANNED_IN_COMPACT.contains(param)
                    : param -> true;
            aParametersList.stream()
                           .filter(compactFilter)
                           .forEach(aParameter -> {
                               // The primary-key path parameter is inlined as-is. Every other
                               // parameter becomes a reference by name; with MicroProfile OpenAPI
                               // a short name in ref expands to "#/components/parameters/<name>",
                               // so each such parameter must be defined under that name in the
                               // components section.
                               if (InPath.PRIMARY_KEY.equals(aParameter))
                                   result.add(aParameter);
                               else
                                   result.add(createParameter().ref(aParameter.getName()));
                           });
        }

        return result;
    }

    /**
     * Wraps a status-code-to-response map in an APIResponses object. A null map is rejected here
     * rather than producing an operation with no responses.
     */
    private static APIResponses createResponseFrom(final Map<String, APIResponse> anAPIResponsesMap)
    {
        if (anAPIResponsesMap == null)
            throw new IllegalArgumentException("The responses map must not be null.");

        final APIResponses result = createAPIResponses();
        result.setAPIResponses(anAPIResponsesMap);

        return result;
    }

    /**
     * Returns the given responses with the OK entry replaced by a localized success description
     * and an application/json body of aSchema. A null schema leaves the responses as they are. A
     * new map is built rather than the argument modified, because the Responses constants are
     * shared: SELECT, for example, feeds both the list select and the single-record select.
     */
    private static APIResponses replaceOkResponseWithSchema(final Map<String, APIResponse> anAPIResponsesMap,
                                                            final Schema aSchema,
                                                            final SessionContext aSessionContext)
    {
        if (aSchema == null)
            return createResponseFrom(anAPIResponsesMap);

        final ImmutableMap.Builder<String, APIResponse> newResponsesMapBuilder = new ImmutableMap.Builder<>();
        // The existing OK entry is skipped before the new one is added; ImmutableMap.Builder
        // throws on build when a key is put twice, so copying it would fail.
        anAPIResponsesMap.forEach((code, response) -> {
            if (!Responses.HTTP.OK.equals(code))
                newResponsesMapBuilder.put(code, response);
        });
        // The replacement OK entry is put last, after all the other status codes, so it appears
        // after them in the built map.
        newResponsesMapBuilder.put(Responses.HTTP.OK,
                                   createAPIResponse()
                                       .description(get_OpenApi_Data_Response_Default_Success().formatMessage(aSessionContext.getLocale()))
                                       .content(createContent()
                                                    .addMediaType("application/json",
                                                                  createMediaType()
                                                                      .schema(aSchema))));

        return createResponseFrom(newResponsesMapBuilder.build());
    }

    /**
     * Wraps a schema reference as a JSON request body. Both null and inline schemas are rejected:
     * only a schema carrying a $ref is accepted, so request bodies always point at a named
     * component schema.
     */
    private static RequestBody createRequestBodyForRef(final Schema aSchema)
    {
        if (aSchema == null)
            throw new IllegalArgumentException("The schema must not be null.");
        if (aSchema.getRef() == null)
            throw new IllegalArgumentException("The schema must contain a $Ref.");

        return createRequestBody()
                   .content(createContent()
                                .addMediaType("application/json",
                                              createMediaType()
                                                  .schema(aSchema)));
    }

}

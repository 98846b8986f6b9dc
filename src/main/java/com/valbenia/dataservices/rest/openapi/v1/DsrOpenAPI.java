package com.valbenia.dataservices.rest.openapi.v1;

import com.onwbp.adaptation.CfContent;
import com.onwbp.com.google.common.collect.ImmutableList;
import com.valbenia.cce.cache.dataspace.DspDataspace;
import com.valbenia.dataservices.rest.DrcCategory;
import com.valbenia.dataservices.rest.DrcCategoryVersion;
import com.valbenia.dataservices.rest.RestHelperInternal;
import com.valbenia.i18n.RestExecutionMessages;
import com.valbenia.instance.HomeKey;
import com.valbenia.rest.LocalizedException;
import com.valbenia.rest.annotation.Authorization;
import com.valbenia.rest.annotation.Documentation;
import com.valbenia.rest.internal.AbstractServiceWithSessionContext;
import com.valbenia.rest.internal.util.RESTParamHelper;
import com.valbenia.schema.SchemaNode;

import java.util.List;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.eclipse.microprofile.openapi.models.OpenAPI;

/**
 * <b>REST Open API Service.</b>
 * <p>
 * <b>Endpoint:</b> {@code /rest/open-api/v1/{restCategory}/{restCategoryVersion}/{dataspace}/{dataset}/{xpath}} (GET, POST)
 * <ul>
 *   <li><b>{restCategory}:</b> the data category name (required).</li>
 *   <li><b>{restCategoryVersion}:</b> the data category version (required).</li>
 *   <li><b>{dataspace}:</b> the data space identifier (required).</li>
 *   <li><b>{dataset}:</b> the dataset identifier (required).</li>
 *   <li><b>{xpath}:</b> path on dataset, can be a table or a node.</li>
 *   <li><b>Response:</b> The OpenAPI 3 schema in JSON format as OpenAPI document.</li>
 * </ul>
 */
@Produces(MediaType.APPLICATION_JSON)
@Consumes(MediaType.APPLICATION_JSON)
@Path("/open-api/v1/{restCategory}/{restCategoryVersion: v\\d+}")
@Authorization(RTKBuiltInOpenAPIAccess.class)
public final class DsrOpenAPI extends AbstractServiceWithSessionContext
{
    /** Supported Data Service categories. */
    private static final List<DrcCategory> SUPPORTED_CATEGORIES =
        ImmutableList.of(DrcCategory.DATA, DrcCategory.DATA_COMPACT, DrcCategory.FORM_DATA, DrcCategory.FORM_DATA_COMPACT);

    /**
     * Handle GET at a specific path to return an OpenAPI schema in JSON format for a dataspace, dataset and path.
     *
     * @param aRestCategory
     *            Data Service category name.
     * @param aRestCategoryVersion
     *            Data Service category version.
     * @param aDataspace
     *            Dataspace name.
     * @param aDataset
     *            Dataset name.
     * @param aPathInDataset
     *            Path in the dataset.
     * @return The OpenAPI schema to describe the data model of the provided path.
     */
    @GET
    @Path("/{dataspace}/{dataset}/{pathInDataset: [^:]+}")
    @Documentation("Retrieves OpenAPI 3 schema for the provided identifiers")
    public OpenAPI handleOpenApiGET(
        @PathParam("restCategory") final String aRestCategory,
        @PathParam("restCategoryVersion") final String aRestCategoryVersion,
        @PathParam("dataspace") final String aDataspace,
        @PathParam("dataset") final String aDataset,
        @PathParam("pathInDataset") final String aPathInDataset)
    {
        // GET and POST both produce the same document. POST has no body parameter, so any content
        // sent with it is not read.
        return handleDataForPathInDataset(aRestCategory, aRestCategoryVersion, aDataspace, aDataset, aPathInDataset);
    }

    /**
     * Handle POST at a specific path to return an OpenAPI schema in JSON format for a dataspace, dataset and path.
     *
     * @param aRestCategory
     *            Data Service category name.
     * @param aRestCategoryVersion
     *            Data Service category version.
     * @param aDataspace
     *            Dataspace name.
     * @param aDataset
     *            Dataset name.
     * @param aPathInDataset
     *            Path in the dataset.
     * @return The OpenAPI schema to describe the data model of the provided path.
     */
    @POST
    @Path("/{dataspace}/{dataset}/{pathInDataset: [^:]+}")
    @Documentation("Retrieves OpenAPI 3 schema for the provided identifiers.")
    public OpenAPI handleOpenApiPOST(
        @PathParam("restCategory") final String aRestCategory,
        @PathParam("restCategoryVersion") final String aRestCategoryVersion,
        @PathParam("dataspace") final String aDataspace,
        @PathParam("dataset") final String aDataset,
        @PathParam("pathInDataset") final String aPathInDataset)
    {
        return handleDataForPathInDataset(aRestCategory, aRestCategoryVersion, aDataspace, aDataset, aPathInDataset);
    }

    /**
     * Compute the OpenAPI schema to describe the data model of the provided path.
     *
     * @param aRestCategory
     *            Data Service category name.
     * @param aRestCategoryVersion
     *            Data Service category version.
     * @param aDataSpace
     *            Dataspace name.
     * @param aDataset
     *            Dataset name.
     * @param aPathInDataset
     *            Path in the dataset.
     * @return The OpenAPI schema to describe the data model of the provided path.
     */
    private OpenAPI handleDataForPathInDataset(
        final String aRestCategory,
        final String aRestCategoryVersion,
        final String aDataSpace,
        final String aDataset,
        final String aPathInDataset)
    {
        // Get and check the categories.
        final DrcCategory category = RestHelperInternal.getCategoryOrThrowException(aRestCategory);
        // The category is first resolved, and rejected if unknown, by the helper. It is then
        // limited to data and form-data categories and their compact forms. Any other known
        // category, history included, gets a 404.
        if(!SUPPORTED_CATEGORIES.contains(category))
        {
            // This category doesn't support the OpenAPI service.
            throw new LocalizedException(
                Response.Status.NOT_FOUND.getStatusCode(),
                RestExecutionMessages.get_Error_NotFound_RestCategory(category));
        }
        // The category version is validated only after the category, so a bad category is reported
        // before a bad version.
        final DrcCategoryVersion categoryVersion =
            RestHelperInternal.getCategoryVersionOrThrowException(aRestCategoryVersion);

        // Get and check the dataspace key
        final HomeKey dataspaceKey = RESTParamHelper.getDataspaceKey(aDataSpace);
        // Get and check the dataspace
        final DspDataspace dataspace = RESTParamHelper.getDataspace(dataspaceKey, getSessionContext());
        // Get the dataset
        final CfContent dataset = RESTParamHelper.getDataset(dataspace, aDataset);
        // The check is made on the dataset root node only. Any access short of hidden, including
        // read-only, is enough to generate the schema.
        if(getSession().getPermissions()
            .getNodeAccessPermission(dataset.getSchemaNode(), dataset).isHidden())
        {
            throw new LocalizedException(
                Response.Status.FORBIDDEN.getStatusCode(),
                // There must be at least some rights on Dataset to generate the schema.
                RestExecutionMessages.get_Error_Forbidden_DatasetOperation("select", dataset.toPublicReference()));
        }
        // A path that does not resolve is left to the helper to report. Tables are swapped for
        // their occurrence root so the builder takes the table branch.
        SchemaNode schemaNode = RESTParamHelper.getNode(dataset, aPathInDataset);
        // If schemaNode is a table, then get the root occurrence node.
        if(schemaNode.isTableNode())
        {
            // The occurrence root node is what buildOpenApiDocument tests with
            // isTableOccurrenceNode to choose table paths over dataset-node paths.
            schemaNode = RESTParamHelper.getTable(dataset, schemaNode).getTableOccurrenceRootNode();
        }
        // The dataspace key is passed as validated, not the raw path string, so generated URIs use
        // the key's own form.
        return DsrOpenApiHelper
            .buildOpenApiDocument(dataspaceKey, dataset.getAdaptationName(), schemaNode, getSessionContext(), category, categoryVersion);
    }
}

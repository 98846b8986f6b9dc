package com.valbenia.dataservices.rest.openapi.v1;

import com.onwbp.adaptation.AdaptationName;
import com.onwbp.base.repository.ModuleName;
import com.onwbp.base.text.UserMessage;
import com.onwbp.boot.For;
import com.onwbp.boot._ProductInfo;
import com.valbenia.dataservices.rest.DrcCategory;
import com.valbenia.dataservices.rest.DrcCategoryVersion;
import com.valbenia.i18n.LinkToDocumentation;
import com.valbenia.i18n.LinkToDocumentationBridge;
import com.valbenia.i18n.LinkToDocumentationConstants;
import com.valbenia.i18n.LinksToDocumentation;
import com.valbenia.i18n.OpenApiMessages;
import com.valbenia.instance.HomeKey;
import com.valbenia.rest.inject.SessionContext;
import com.valbenia.rest.util.ResourceType;
import com.valbenia.schema.SchemaNode;

import java.util.Collections;
import java.util.StringJoiner;

import javax.ws.rs.core.UriBuilder;

import org.eclipse.microprofile.openapi.OASFactory;
import org.eclipse.microprofile.openapi.models.Components;
import org.eclipse.microprofile.openapi.models.OpenAPI;
import org.eclipse.microprofile.openapi.models.Paths;
import org.eclipse.microprofile.openapi.models.info.Info;
import org.eclipse.microprofile.openapi.models.servers.Server;

/**
 * OpenAPI Helper
 */
final class DsrOpenApiHelper
{
    /**
     * This class holds only static members and is not meant to be instantiated.
     */
    private DsrOpenApiHelper()
    {
        // Hides the constructor of the utility class.
    }

    /**
     * Build the OpenAPI document that will be the body of the response of the OpenAPI service.
     *
     * @param aDataSpaceKey
     *            DataSpace key. Can't be {@code null}.
     * @param aDatasetName
     *            DataSet name. Can't be {@code null}.
     * @param aSchemaNode
     *            Schema node for which to create the schema. The value can be a node or a table root node.
     *            Can't be {@code null}.
     * @param aSessionContext
     *            SessionContext. Can't be {@code null}.
     * @param aDrcCategory
     *            DrcCategory in use to create the schema.
     * @param aDrcCategoryVersion
     *            DrcCategoryVersion in use to create the schema. Can't be {@code null}.
     * @return the OpenAPI document that will be the body of the response of the OpenAPI endpoint
     */
    static OpenAPI buildOpenApiDocument(
        final HomeKey aDataSpaceKey,
        final AdaptationName aDatasetName,
        final SchemaNode aSchemaNode,
        final SessionContext aSessionContext,
        final DrcCategory aDrcCategory,
        final DrcCategoryVersion aDrcCategoryVersion)
    {
        // Null checks are done here because callers outside this file may skip the REST-layer
        // validation. The category is the one argument left unchecked.
        if(aDataSpaceKey == null)
        {
            throw new IllegalArgumentException("The dataspace key must not be null.");
        }
        if(aDatasetName == null)
        {
            throw new IllegalArgumentException("The dataset name must not be null.");
        }
        if(aSchemaNode == null)
        {
            throw new IllegalArgumentException("The schema node must not be null.");
        }
        if(aSessionContext == null)
        {
            throw new IllegalArgumentException("The session context must not be null.");
        }
        if(aDrcCategoryVersion == null)
        {
            throw new IllegalArgumentException("The api version must not be null.");
        }

        // Create the OpenAPI object and populate all its properties.
        final OpenAPI openApi = OASFactory.createOpenAPI();

        // Create the paths of the OpenAPI document
        final Paths paths = OASFactory.createPaths();
        // A table occurrence root yields paths for that table alone. Any other node yields paths
        // for every table under that node.
        if(aSchemaNode.isTableOccurrenceNode())
        {
            // Add all the URI to handle the operations on this table only
            DsrPathItemsFactory
                .createPathItemsForTable(aDataSpaceKey, aDatasetName, aSchemaNode.getPathInSchema(), aDrcCategory, aDrcCategoryVersion, aSessionContext)
                .forEach(paths::addPathItem);
        }
        else
        {
            // Add all the URI to handle the operations on all the table of the schema.
            DsrPathItemsFactory
                .createPathItemsForDataSetNode(aDataSpaceKey, aDatasetName, aSchemaNode.getPathInSchema(), aDrcCategory, aDrcCategoryVersion, aSessionContext)
                .forEach(paths::addPathItem);
        }
        // The document is assembled in order: paths, then components, then servers, then info.
        openApi.paths(paths);

        // Create all the components of the OpenAPI document
        final Components components = OASFactory.createComponents();
        // Add all the schemas needed for the root schemaNode.
        DsrSchemaFactory.createSchemaMap(aSchemaNode, aSessionContext.getSession(), aDrcCategory)
            .forEach(components::addSchema);
        // Add all the parameters
        DsrConstants.Parameters.All.forEach(aParameter -> components.addParameter(aParameter.getName(), aParameter));
        // The shared security schemes are registered on every document regardless of category.
        components.securitySchemes(DsrConstants.Security.SECURITY_SCHEMES);
        openApi.setComponents(components);

        // Create the servers list
        final Server server = OASFactory.createServer()
            .url(aSessionContext.getURIInfoUtility().getBaseURIForBuiltin().toString());
        // There is exactly one server, the builtin base URI of the current request. The document
        // therefore reflects the host and scheme the client used.
        openApi.setServers(Collections.singletonList(server));

        // Set the defined Info object
        openApi.setInfo(createInfo(aSchemaNode, aDatasetName, aDrcCategoryVersion.getWebName(), aSessionContext, aDrcCategory));

        return openApi;
    }

    /**
     * Builds a URL to a page under the manager module's advanced documentation folder, adding the
     * anchor as a fragment only when the link defines one.
     */
    private static String createURLToDocumentation(final SessionContext aSessionContext, final LinkToDocumentation aLinkToDocumentation)
    {
        final UriBuilder builder = aSessionContext
            .getURIInfoUtility()
            .createBuilderForResource(ModuleName.MANAGER_NAME.getStringName())
            .fromResource(ResourceType.HTML, LinkToDocumentationConstants.ADVANCED_FOLDER + LinkToDocumentationBridge.getPathInDoc(aLinkToDocumentation));
        if(LinkToDocumentationBridge.hasAnchor(aLinkToDocumentation))
        {
            builder.fragment(LinkToDocumentationBridge.getAnchor(aLinkToDocumentation));
        }
        return builder.build().toString();
    }

    /**
     * Produces two HTML paragraphs: the message and then a "for more information" link. Both are
     * formatted in the default messages locale, not the session locale.
     */
    static String createHtmlDocumentationWithLink(
        final UserMessage aUserMessage,
        final SessionContext aSessionContext,
        final LinkToDocumentation aLinkToDocumentation,
        final String aTitle)
    {
        // Creates the documentation link.
        final String dataServicesDocLink = createHtmlLink(
            aSessionContext.getURIInfoUtility()
                .createBuilderForServer()
                .uri(createURLToDocumentation(aSessionContext, aLinkToDocumentation))
                .build()
                .toString(),
            aTitle);

        // Sets the description of the OpenAPI document.
        return "<p>" + aUserMessage.formatMessage(DsrConstants.DEFAULT_MESSAGES_LOCALE) + "</p>" +
            "<p>" + OpenApiMessages.get_OpenApi_Info_Description_ForMoreInformation(dataServicesDocLink).formatMessage(DsrConstants.DEFAULT_MESSAGES_LOCALE) + "</p>";
    }

    private static Info createInfo(
        final SchemaNode aSchemaNode,
        final AdaptationName aDatasetName,
        final String anAPIVersion,
        final SessionContext aSessionContext,
        final DrcCategory aDrcCategory)
    {
        // Create the various links to the documentation of the REST API
        final String authenticationDocURI = createURLToDocumentation(aSessionContext, LinksToDocumentation.DATA_SERVICES.RESTAPI_INTRODUCTION_AUTHENTICATION);
        // Every URI is computed up front, even though only one of the data or form-data links is
        // chosen for the introduction. All of them appear in the later list.
        final String dataOperationsDocURI =
            createURLToDocumentation(aSessionContext, LinksToDocumentation.DATA_SERVICES.DATASERVICES_REST_V1_DATAOPERATION);
        final String formDataOperationsDocURI =
            createURLToDocumentation(aSessionContext, LinksToDocumentation.DATA_SERVICES.DATASERVICES_REST_V1_FORMDATAOPERATION);
        final String openApiDocURI =
            createURLToDocumentation(aSessionContext, LinksToDocumentation.DATA_SERVICES.DATASERVICES_REST_V1_OPENAPIOPERATION);

        // Compute the user message that will qualify the table or the node for which we describe the API.
        final UserMessage schemaNodeQualifier = aSchemaNode.isTableOccurrenceNode() ?
            OpenApiMessages.get_OpenApi_Info_Description_ToTheTable() :
            OpenApiMessages.get_OpenApi_Info_Description_ToTheDatasetNode();

        // Compute the HTML links to put in the contents.
        final String dataCategoryLink = createHtmlLink(dataOperationsDocURI, OpenApiMessages.get_OpenApi_Info_Description_DataOperations());
        // Any category other than DATA or DATA_COMPACT receives the form-data link in the
        // introduction.
        final String formDataCategoryLink = createHtmlLink(formDataOperationsDocURI, OpenApiMessages.get_OpenApi_Info_Description_FormDataOperations());

        // Build the description with the table name, node and other various links.
        final String description =
            "<p>" + OpenApiMessages
                .get_OpenApi_Info_Description_Introduction(
                    schemaNodeQualifier,
                    " <b>" + aSchemaNode.getPathInSchema().format() + " </b> ",
                    " <b>" + aDatasetName.getStringName() + "</b>",
                    // Select the right HTML link depending on the REST Category
                    DrcCategory.DATA == aDrcCategory || DrcCategory.DATA_COMPACT == aDrcCategory ?
                        dataCategoryLink :
                        formDataCategoryLink)
                .formatMessage(DsrConstants.DEFAULT_MESSAGES_LOCALE) +
                "</p>" +
                "<p>" + OpenApiMessages.get_OpenApi_Info_Description_Information().formatMessage(DsrConstants.DEFAULT_MESSAGES_LOCALE) + "</p>" +
                "<p>" + OpenApiMessages
                    .get_OpenApi_Info_Description_BuiltInForMoreInformation(
                        new StringJoiner(", ")
                            .add(createHtmlLink(openApiDocURI, OpenApiMessages.get_OpenApi_Info_Description_OpenApiOperations()))
                            .add(dataCategoryLink)
                            .add(formDataCategoryLink)
                            .add(createHtmlLink(authenticationDocURI, OpenApiMessages.get_OpenApi_Info_Description_Authentication()))
                            .toString())
                    .formatMessage(DsrConstants.DEFAULT_MESSAGES_LOCALE) +
                "</p>" +
                "<p>" + OpenApiMessages
                    .get_OpenApi_Info_Description_GeneratedBy(
                        _ProductInfo.getProductVendorAndName(For.GENERATOR),
                        _ProductInfo.getProductFullVersion(),
                        _ProductInfo.getCurrentTime())
                    .formatMessage(DsrConstants.DEFAULT_MESSAGES_LOCALE) +
                "</p>" +
                "<p>" + OpenApiMessages.get_OpenApi_Info_Description_Warning().formatMessage(DsrConstants.DEFAULT_MESSAGES_LOCALE) + "</p>";

        // Create the document info : title, description, version and vendor.
        return OASFactory.createInfo()
            .title(
                OpenApiMessages
                    .get_OpenApi_Info_Description_Title(schemaNodeQualifier, aSchemaNode.getPathInSchema().format())
                    .formatMessage(DsrConstants.DEFAULT_MESSAGES_LOCALE))
            .description(description)
            .version(anAPIVersion)
            .license(
                OASFactory
                    .createLicense()
                    .name(_ProductInfo.getProductVendor())
                    .url(_ProductInfo.getProductVendorURL()));
    }

    /**
     * Formats the title in the default messages locale, matching the rest of the generated
     * description.
     */
    private static String createHtmlLink(final String aURL, final UserMessage aTitle)
    {
        return createHtmlLink(aURL, aTitle.formatMessage(DsrConstants.DEFAULT_MESSAGES_LOCALE));
    }

    /**
     * Neither the URL nor the title is escaped, so both are inserted into the markup exactly as
     * given.
     */
    private static String createHtmlLink(final String aURL, final String aTitle)
    {
        // Creates an HTML link that opens in a new browsing context.
        return "<a target=\"_blank\" href=\"" + aURL + "\">" + aTitle + "</a>";
    }
}

package com.valbenia.dataservices.rest.history.v1;

import com.onwbp.base.misc.HttpUtils;
import com.valbenia.dataservices.rest.DrcCategory;
import com.valbenia.dataservices.rest.DrvServices;
import com.valbenia.dataservices.rest.RTKBuiltInServicesAccess;
import com.valbenia.dataservices.rest.bean.v1.PaginationBeanParam;
import com.valbenia.dataservices.rest.bean.v1.RequestDataBeanParams;
import com.valbenia.dataservices.rest.data.DrcDataOperation;
import com.valbenia.dataservices.rest.data.RequestParamsContext;
import com.valbenia.dataservices.rest.json.importz.JsonInputContext;
import com.valbenia.i18n.RestExecutionMessages;
import com.valbenia.i18n.manager.CommonMessages;
import com.valbenia.rest.LocalizedException;
import com.valbenia.rest.annotation.Authorization;
import com.valbenia.rest.annotation.Documentation;

import java.io.InputStream;

import javax.ws.rs.BeanParam;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

/**
 * <b>v1 implementation for the REST Data History Node service.</b>
 * <p>
 * <b>Endpoints:</b>
 * <ul>
 * <li>{@code /rest/history/v1/{dataspace}/{dataset}/{xpath}}: select or count (GET, POST).</li>
 * <li>{@code /rest/history/v1/{dataspace}/{dataset}/{xpath}:count}: count (GET, POST).</li>
 * </ul>
 * <ul>
 * <li><b>{dataspace}:</b> a data space identifier (required).</li>
 * <li><b>{dataset}:</b> a dataset identifier (required).</li>
 * <li><b>{xpath}:</b> path to a particular node or table occurrence in the dataset.</li>
 * <li><b>Response:</b> JSON response.</li>
 * </ul>
 */
@Path("/history/v1/{dataspace : [BV]([a-zA-Z0-9_\\.\\-]|%3A|%7C)+}")
@Produces(MediaType.APPLICATION_JSON)
@Authorization(RTKBuiltInServicesAccess.class)
@Documentation("History node service")
public final class DrvNodeService extends DrvServices
{
    /**
     * Each handler below passes a history operation explicitly, so this value only sets the
     * category that the shared request handling works under.
     */
    @Override
    protected String getCategory()
    {
        return "history";
    }

    /**
     * Data History Path - GET: Select/Count.
     *
     * @param aDataspace
     *            The dataspace identifier (required).
     * @param aDataset
     *            The dataset identifier (required).
     * @param aPathInDataset
     *            The path relative to the dataset node.
     * @param isCount
     *            Boolean expressed as a String to specify Select or Count operation (optional).
     * @param aPaginationParam
     *            Pagination information (optional).
     * @param aRequestDataBeanParams
     *            Request information (optional).
     * @return the HTTP response.
     */
    @GET
    @Path("/{dataset}/{pathInDataset : [^:]+}")
    @Documentation("Select or count history node operation")
    public Response handleSelectHistoryNodeGET(
        @PathParam("dataspace") final String aDataspace,
        @PathParam("dataset") final String aDataset,
        @PathParam("pathInDataset") final String aPathInDataset,
        @QueryParam("count") final String isCount,
        @BeanParam final PaginationBeanParam aPaginationParam,
        @BeanParam final RequestDataBeanParams aRequestDataBeanParams)
    {
        // Boolean.parseBoolean is true only for "true", ignoring case. A missing, empty or
        // misspelled count parameter therefore selects instead of counting.
        return handleRequest(HttpUtils.Method.GET,
            Boolean.parseBoolean(isCount) ? DrcDataOperation.HISTORY_COUNT : DrcDataOperation.HISTORY_SELECT,
            RequestParamsContext.builder(aDataspace, aDataset)
                .pathInDataSet(aPathInDataset)
                .paginationBeanParam(aPaginationParam)
                .requestDataBeanParams(aRequestDataBeanParams)
                .build());
    }

    /**
     * Data History Path - POST: Select/Count using URL Encoded Body.
     *
     * @param aDataspace
     *            The dataspace identifier (required).
     * @param aDataset
     *            The dataset identifier (required).
     * @param aPathInDataset
     *            The path relative to the dataset node.
     * @param isCount
     *            Boolean expressed as a String to specify Select or Count operation (optional).
     * @param aPaginationParam
     *            Pagination information (optional).
     * @param aRequestDataBeanParams
     *            Request information (optional).
     * @return the HTTP response.
     */
    @POST
    @Path("/{dataset}/{pathInDataset : [^:]+}")
    @Consumes({MediaType.APPLICATION_FORM_URLENCODED})
    @Documentation("Select or count history node operation")
    public Response handleSelectNodePOST(
        @PathParam("dataspace") final String aDataspace,
        @PathParam("dataset") final String aDataset,
        @PathParam("pathInDataset") final String aPathInDataset,
        @QueryParam("count") final String isCount,
        @BeanParam final PaginationBeanParam aPaginationParam,
        @BeanParam final RequestDataBeanParams aRequestDataBeanParams)
    {
        // POST with form data body: the request body is null
        return handleSelectNodePOST(aDataspace,
            aDataset,
            aPathInDataset,
            isCount,
            aPaginationParam,
            aRequestDataBeanParams,
            null);
    }

    /**
     * Data History Path - POST: Select/Count using Json Body.
     *
     * @param aDataspace
     *            The dataspace identifier (required).
     * @param aDataset
     *            The dataset identifier (required).
     * @param aPathInDataset
     *            The path relative to the dataset node.
     * @param isCount
     *            Boolean expressed as a String to specify Select or Count operation (optional).
     * @param aPaginationParam
     *            Pagination information (optional).
     * @param aRequestDataBeanParams
     *            Request information (optional).
     * @param aRequestOrNull
     *            Post request body or {@code null}; a non-null JSON body is rejected.
     * @return the HTTP response.
     */
    @POST
    @Path("/{dataset}/{pathInDataset : [^:]+}")
    @Consumes({MediaType.APPLICATION_JSON})
    @Documentation("Select or count history node operation")
    public Response handleSelectNodePOST(
        @PathParam("dataspace") final String aDataspace,
        @PathParam("dataset") final String aDataset,
        @PathParam("pathInDataset") final String aPathInDataset,
        @QueryParam("count") final String isCount,
        @BeanParam final PaginationBeanParam aPaginationParam,
        @BeanParam final RequestDataBeanParams aRequestDataBeanParams,
        final InputStream aRequestOrNull)
    {
        // A null stream from the form-encoded overload is expected to deserialize to a JSON null
        // body, so that path passes the check below.
        final JsonInputContext context =
            JsonInputContext.CUSTOM_DESERIALIZER.apply(aRequestOrNull);

        // Check JSON payload
        if(!context.getRequestBody().isJsonNull())
        {
            // History requests take all their input from the path and query. Any JSON body, even
            // an empty object, is answered with 400 instead of being ignored.
            throw new LocalizedException(Response.Status.BAD_REQUEST.getStatusCode(),
                RestExecutionMessages.get_Error_BadRequest_UnsupportedRequestForCategory(
                    HttpUtils.Method.POST,
                    "",
                    CommonMessages.get__general_With_A(),
                    CommonMessages.get__general_Some(),
                    DrcCategory.HISTORY));
        }

        // The checked body is not passed on. Only path, pagination and query data reach the
        // handler, the same as for GET.
        return handleRequest(HttpUtils.Method.POST,
            Boolean.parseBoolean(isCount) ? DrcDataOperation.HISTORY_COUNT : DrcDataOperation.HISTORY_SELECT,
            RequestParamsContext.builder(aDataspace, aDataset)
                .pathInDataSet(aPathInDataset)
                .paginationBeanParam(aPaginationParam)
                .requestDataBeanParams(aRequestDataBeanParams)
                .build());
    }

    /**
     * Data History Path - GET: Count.
     *
     * @param aDataspace
     *            The dataspace identifier (required).
     * @param aDataset
     *            The dataset identifier (required).
     * @param aPathInDataset
     *            The path relative to the dataset node.
     * @param aRequestDataBeanParams
     *            Request information (optional).
     * @return the HTTP response.
     */
    @GET
    @Path("/{dataset}/{pathInDataset : [^:]+}:count")
    @Documentation("Count history node operation")
    public Response handleCountNodeGET(
        @PathParam("dataspace") final String aDataspace,
        @PathParam("dataset") final String aDataset,
        @PathParam("pathInDataset") final String aPathInDataset,
        @BeanParam final RequestDataBeanParams aRequestDataBeanParams)
    {
        // The ":count" suffix maps to a count with extendedAction "count". Because the path regex
        // excludes ':', the suffix cannot be absorbed into pathInDataset. Pagination is not
        // accepted here.
        return handleRequest(HttpUtils.Method.GET,
            DrcDataOperation.HISTORY_COUNT,
            RequestParamsContext.builder(aDataspace, aDataset)
                .pathInDataSet(aPathInDataset)
                .extendedAction("count")
                .requestDataBeanParams(aRequestDataBeanParams)
                .build());
    }

    /**
     * Data History Path - POST: Count using URL Encoded Body.
     *
     * @param aDataspace
     *            The dataspace identifier (required).
     * @param aDataset
     *            The dataset identifier (required).
     * @param aPathInDataset
     *            The path relative to the dataset node.
     * @param aRequestDataBeanParams
     *            Request information (optional).
     * @return the HTTP response.
     */
    @POST
    @Path("/{dataset}/{pathInDataset : [^:]+}:count")
    @Consumes({MediaType.APPLICATION_FORM_URLENCODED})
    @Documentation("Count history node operation")
    public Response handleCountNodePOST(
        @PathParam("dataspace") final String aDataspace,
        @PathParam("dataset") final String aDataset,
        @PathParam("pathInDataset") final String aPathInDataset,
        @BeanParam final RequestDataBeanParams aRequestDataBeanParams)
    {
        // Delegates with a null body so that form and JSON POST requests share a single code path.
        return handleCountNodePOST(aDataspace, aDataset, aPathInDataset, aRequestDataBeanParams, null);
    }

    /**
     * Data History Path - POST: Count using Json Body.
     *
     * @param aDataspace
     *            The dataspace identifier (required).
     * @param aDataset
     *            The dataset identifier (required).
     * @param aPathInDataset
     *            The path relative to the dataset node.
     * @param aRequestDataBeanParams
     *            Request information (optional).
     * @param aRequestOrNull
     *            Request body (optional, not read).
     * @return the HTTP response.
     */
    @POST
    @Path("/{dataset}/{pathInDataset : [^:]+}:count")
    @Consumes({MediaType.APPLICATION_JSON})
    @Documentation("Count history node operation")
    public Response handleCountNodePOST(
        @PathParam("dataspace") final String aDataspace,
        @PathParam("dataset") final String aDataset,
        @PathParam("pathInDataset") final String aPathInDataset,
        @BeanParam final RequestDataBeanParams aRequestDataBeanParams,
        final InputStream aRequestOrNull)
    {
        // Unlike the select POST, this method never reads or checks the body. A JSON payload is
        // silently ignored rather than rejected.
        return handleRequest(HttpUtils.Method.POST,
            DrcDataOperation.HISTORY_COUNT,
            RequestParamsContext.builder(aDataspace, aDataset)
                .pathInDataSet(aPathInDataset)
                .extendedAction("count")
                .requestDataBeanParams(aRequestDataBeanParams)
                .build());
    }
}

/*
 * Maps node-level data requests under /data/v1/{dataspace} to a DrcDataOperation, bundles the URL
 * parts and bean parameters into a RequestParamsContext, and passes both to the inherited
 * handleRequest. The dataspace segment must start with B or V, followed by letters, digits, '_',
 * '.', '-' or the encoded %3A and %7C. Every pathInDataset pattern is [^:]+, so it can never
 * contain a colon; a suffix such as :count, :select or :prepareForCreation is always split off
 * into its own parameter. Each form-urlencoded POST or DELETE calls its JSON twin with a null
 * stream, so both content types share one code path. The nested compact class serves the same
 * endpoints under /data-compact/v1.
 */
package com.valbenia.dataservices.rest.data.v1;

import com.onwbp.base.misc.HttpUtils.Method;
import com.valbenia.dataservices.rest.DrvServices;
import com.valbenia.dataservices.rest.RTKBuiltInServicesAccess;
import com.valbenia.dataservices.rest.bean.v1.PaginationBeanParam;
import com.valbenia.dataservices.rest.bean.v1.RequestDataBeanParams;
import com.valbenia.dataservices.rest.data.DrcDataOperation;
import com.valbenia.dataservices.rest.data.RequestParamsContext;
import com.valbenia.dataservices.rest.json.importz.JsonInputContext;
import com.valbenia.rest.annotation.Authorization;
import com.valbenia.rest.annotation.Documentation;

import java.io.InputStream;

import javax.ws.rs.BeanParam;
import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

/**
 * Data services node REST service.
 * <br>
 * Annotated with {@code @Produces("application/json")} and {@code @Authorization(RTKBuiltInServicesAccess.class)}.
 * <br>
 * Also {@link Documentation Documented}.
 *
 */
@Path("/data/v1/{dataspace : [BV]([a-zA-Z0-9_\\.\\-]|%3A|%7C)+}")
@Produces({ MediaType.APPLICATION_JSON })
@Authorization(RTKBuiltInServicesAccess.class)
@Documentation("Data node service")
public class DrvNodeService extends DrvServices
{
    // Category name this resource reports; the nested compact subclass overrides it with
    // "data-compact", and that override is the only member it changes.
    @Override
    protected String getCategory()
    {
        return "data";
    }

    // ----------------------------------------------------------------------------------------
    // Select or count node
    // ----------------------------------------------------------------------------------------

    @GET
    @Path("/{dataset}/{pathInDataset : [^:]+}")
    @Documentation("Select or count node operation")
    public Response handleSelectNodeGET(
        @PathParam("dataspace") String aDataspace,
        @PathParam("dataset") String aDataset,
        @PathParam("pathInDataset") String aPathInDataset,
        @QueryParam("count") String isCount,
        @BeanParam PaginationBeanParam aPaginationParam,
        @BeanParam RequestDataBeanParams aRequestDataBeanParams)
    {
        // Boolean.parseBoolean is true only for "true" in any letter case, so ?count=TRUE gives
        // COUNT while ?count=1, ?count=yes or no count parameter gives SELECT. A GET carries no
        // body, so the overload without an input context is used.
        return handleRequest(
            Method.GET,
            Boolean.parseBoolean(isCount) ? DrcDataOperation.COUNT : DrcDataOperation.SELECT,
            RequestParamsContext.builder(aDataspace, aDataset).pathInDataSet(aPathInDataset)
                .paginationBeanParam(aPaginationParam).requestDataBeanParams(aRequestDataBeanParams)
                .build());
    }

    // ----------------------------------------------------------------------------------------
    // Select or count node with JSON body or x-www-form-urlencoded
    // ----------------------------------------------------------------------------------------

    @POST
    @Path("/{dataset}/{pathInDataset : [^:]+}{extendedAction : (:select)?}")
    @Consumes(MediaType.APPLICATION_FORM_URLENCODED)
    @Documentation("Select or count node operation")
    public Response handleSelectCountNodePOST(
        @PathParam("dataspace") String aDataspace,
        @PathParam("dataset") String aDataset,
        @PathParam("pathInDataset") String aPathInDataset,
        @PathParam("extendedAction") String anExtendedAction,
        @QueryParam("count") String isCount,
        @BeanParam PaginationBeanParam aPaginationParam,
        @BeanParam RequestDataBeanParams aRequestDataBeanParams)
    {
        // Form fields arrive as bean parameters, and null is passed as the body, so the operation
        // is chosen by the JSON variant's rules using whatever context the deserializer builds for
        // a null stream.
        return handleSelectCountInsertNodePOST(aDataspace,
                                               aDataset,
                                               aPathInDataset,
                                               anExtendedAction,
                                               isCount,
                                               aPaginationParam,
                                               aRequestDataBeanParams,
                                               null);
    }

    // POST with a JSON body. The same URL can select, count or insert, depending on the suffix,
    // the count flag and the body.
    @POST
    @Path("/{dataset}/{pathInDataset : [^:]+}{extendedAction : (:select)?}")
    @Consumes(MediaType.APPLICATION_JSON)
    @Documentation("Select, count or Insert node operation")
    public Response handleSelectCountInsertNodePOST(
        @PathParam("dataspace") String aDataspace,
        @PathParam("dataset") String aDataset,
        @PathParam("pathInDataset") String aPathInDataset,
        @PathParam("extendedAction") String anExtendedAction,
        @QueryParam("count") String isCount,
        @BeanParam PaginationBeanParam aPaginationParam,
        @BeanParam RequestDataBeanParams aRequestDataBeanParams,
        InputStream aRequestOrNull)
    {
        // The body is deserialized before the operation is chosen, because the final branch
        // depends on whether the body is JSON null.
        JsonInputContext inputContext = JsonInputContext.CUSTOM_DESERIALIZER.apply(aRequestOrNull);

        DrcDataOperation operation;

        // The extendedAction pattern (:select)? lets this value be only ":select" or empty. The
        // checks run in a fixed order, and the first match wins. For example, POST
        // .../table:select?count=true with a body gives SELECT. The same URL without :select gives
        // COUNT, even with a body. Only when neither the suffix nor the count flag applies does
        // the body decide.
        if (":select".equals(anExtendedAction))
        {
            operation = DrcDataOperation.SELECT;
        }
        else if (Boolean.parseBoolean(isCount))
        {
            operation = DrcDataOperation.COUNT;
        }
        else
        {
            // Any body other than JSON null becomes an insert; a literal null body falls back to a
            // select.
            if (!inputContext.getRequestBody().isJsonNull())
            {
                operation = DrcDataOperation.INSERT;
            }
            else
            {
                operation = DrcDataOperation.SELECT;
            }
        }

        // extendedAction is forwarded exactly as captured, either ":select" with its colon or the
        // empty match.
        return handleRequest(
            Method.POST,
            operation,
            RequestParamsContext.builder(aDataspace, aDataset).pathInDataSet(aPathInDataset)
                .extendedAction(anExtendedAction).paginationBeanParam(aPaginationParam)
                .requestDataBeanParams(aRequestDataBeanParams).build(),
            inputContext);
    }

    // ----------------------------------------------------------------------------------------
    // Prepare for creation / Prepare for duplication
    // ----------------------------------------------------------------------------------------

    @GET
    @Path("/{dataset}/{pathInDataset : [^:]+}:{extendedAction : prepareForCreation|prepareForDuplication}{pathInRecord : (/[^:]+)?}")
    @Documentation("Prepare for creation or Prepare for duplication node operations")
    public Response handlePrepareNodeGET(
        @PathParam("dataspace") String aDataspace,
        @PathParam("dataset") String aDataset,
        @PathParam("pathInDataset") String aPathInDataset,
        @PathParam("extendedAction") String anExtendedAction,
        @PathParam("pathInRecord") String aPathInRecordOrNull,
        @BeanParam PaginationBeanParam aPaginationParam,
        @BeanParam RequestDataBeanParams aRequestDataBeanParams)
    {
        // The path pattern allows only two action values, so anything other than
        // "prepareForCreation" is prepareForDuplication. For example,
        // .../table:prepareForDuplication/1 gives PREPARE_FOR_DUPLICATION with pathInRecord "/1".
        // pathInRecord must start with '/' and contain no colon.
        return handleRequest(
            Method.GET,
            "prepareForCreation".equals(anExtendedAction) ? DrcDataOperation.PREPARE_FOR_CREATION
                : DrcDataOperation.PREPARE_FOR_DUPLICATION,
            RequestParamsContext.builder(aDataspace, aDataset).pathInDataSet(aPathInDataset)
                .extendedAction(anExtendedAction).pathInRecord(aPathInRecordOrNull)
                .paginationBeanParam(aPaginationParam).requestDataBeanParams(aRequestDataBeanParams)
                .build());
    }

    // Form-urlencoded twin of the JSON prepare endpoint below.
    @POST
    @Path("/{dataset}/{pathInDataset : [^:]+}:{extendedAction : prepareForCreation|prepareForDuplication}{pathInRecord : (/[^:]+)?}")
    @Consumes(MediaType.APPLICATION_FORM_URLENCODED)
    @Documentation("Prepare for creation or Prepare for duplication node operations")
    public Response handlePrepareNodePOST(
        @PathParam("dataspace") String aDataspace,
        @PathParam("dataset") String aDataset,
        @PathParam("pathInDataset") String aPathInDataset,
        @PathParam("extendedAction") String anExtendedAction,
        @PathParam("pathInRecord") String aPathInRecordOrNull,
        @BeanParam PaginationBeanParam aPaginationParam,
        @BeanParam RequestDataBeanParams aRequestDataBeanParams)
    {
        // Passes null as the stream, so this request is handled exactly like the JSON variant.
        return handlePrepareNodePOST(aDataspace,
                                     aDataset,
                                     aPathInDataset,
                                     anExtendedAction,
                                     aPathInRecordOrNull,
                                     aPaginationParam,
                                     aRequestDataBeanParams,
                                     null);
    }

    @POST
    @Path("/{dataset}/{pathInDataset : [^:]+}:{extendedAction : prepareForCreation|prepareForDuplication}{pathInRecord : (/[^:]+)?}")
    @Consumes(MediaType.APPLICATION_JSON)
    @Documentation("Prepare for creation or Prepare for duplication node operations")
    public Response handlePrepareNodePOST(
        @PathParam("dataspace") String aDataspace,
        @PathParam("dataset") String aDataset,
        @PathParam("pathInDataset") String aPathInDataset,
        @PathParam("extendedAction") String anExtendedAction,
        @PathParam("pathInRecord") String aPathInRecordOrNull,
        @BeanParam PaginationBeanParam aPaginationParam,
        @BeanParam RequestDataBeanParams aRequestDataBeanParams,
        InputStream aRequestOrNull)
    {
        // Uses the same action-to-operation mapping as the GET prepare endpoint, but also hands
        // the deserialized body to handleRequest.
        return handleRequest(
            Method.POST,
            "prepareForCreation".equals(anExtendedAction) ? DrcDataOperation.PREPARE_FOR_CREATION
                : DrcDataOperation.PREPARE_FOR_DUPLICATION,
            RequestParamsContext.builder(aDataspace, aDataset).pathInDataSet(aPathInDataset)
                .extendedAction(anExtendedAction).pathInRecord(aPathInRecordOrNull)
                .paginationBeanParam(aPaginationParam).requestDataBeanParams(aRequestDataBeanParams)
                .build(),
            JsonInputContext.CUSTOM_DESERIALIZER.apply(aRequestOrNull));
    }

    // ----------------------------------------------------------------------------------------
    // Update node
    // ----------------------------------------------------------------------------------------

    @PUT
    @Path("/{dataset}/{pathInDataset : [^:]+}")
    @Consumes(MediaType.APPLICATION_JSON)
    @Documentation("Update node operations")
    public Response handleUpdateNodePUT(
        @PathParam("dataspace") String aDataspace,
        @PathParam("dataset") String aDataset,
        @PathParam("pathInDataset") String aPathInDataset,
        @BeanParam RequestDataBeanParams aRequestDataBeanParams,
        InputStream aRequestOrNull)
    {
        // PUT declares only a JSON media type, so an update always goes through the deserializer.
        // Unlike select, no pagination parameter is collected.
        return handleRequest(
            Method.PUT,
            DrcDataOperation.UPDATE,
            RequestParamsContext.builder(aDataspace, aDataset).pathInDataSet(aPathInDataset)
                .requestDataBeanParams(aRequestDataBeanParams).build(),
            JsonInputContext.CUSTOM_DESERIALIZER.apply(aRequestOrNull));
    }

    // ----------------------------------------------------------------------------------------
    // Delete node
    // ----------------------------------------------------------------------------------------

    @DELETE
    @Path("/{dataset}/{pathInDataset : [^:]+}")
    @Consumes(MediaType.APPLICATION_FORM_URLENCODED)
    @Documentation("Delete node operations")
    public Response handleDeleteNodeDELETE(
        @PathParam("dataspace") String aDataspace,
        @PathParam("dataset") String aDataset,
        @PathParam("pathInDataset") String aPathInDataset,
        @BeanParam RequestDataBeanParams aRequestDataBeanParams)
    {
        // Passes null as the stream, so the JSON delete variant handles this request.
        return handleDeleteNodeDELETE(aDataspace,
                                      aDataset,
                                      aPathInDataset,
                                      aRequestDataBeanParams,
                                      null);
    }

    @DELETE
    @Path("/{dataset}/{pathInDataset : [^:]+}")
    @Consumes(MediaType.APPLICATION_JSON)
    @Documentation("Delete node operations")
    public Response handleDeleteNodeDELETE(
        @PathParam("dataspace") String aDataspace,
        @PathParam("dataset") String aDataset,
        @PathParam("pathInDataset") String aPathInDataset,
        @BeanParam RequestDataBeanParams aRequestDataBeanParams,
        InputStream aRequestOrNull)
    {
        // Delete works on the same URL shape as select and update; only the HTTP method selects
        // DELETE.
        return handleRequest(
            Method.DELETE,
            DrcDataOperation.DELETE,
            RequestParamsContext.builder(aDataspace, aDataset).pathInDataSet(aPathInDataset)
                .requestDataBeanParams(aRequestDataBeanParams).build(),
            JsonInputContext.CUSTOM_DESERIALIZER.apply(aRequestOrNull));
    }

    // ----------------------------------------------------------------------------------------
    // Count node variant operations (specific path)
    // ----------------------------------------------------------------------------------------

    @GET
    @Path("/{dataset}/{pathInDataset : [^:]+}:count")
    @Documentation("Count node operation")
    public Response handleCountNodeGET(
        @PathParam("dataspace") String aDataspace,
        @PathParam("dataset") String aDataset,
        @PathParam("pathInDataset") String aPathInDataset,
        @BeanParam RequestDataBeanParams aRequestDataBeanParams)
    {
        // The :count suffix fixes the operation to COUNT whatever the query says. Here
        // extendedAction is recorded as "count" without a colon, unlike the ":select" value
        // captured by the POST select route. No pagination parameter is gathered for a count.
        return handleRequest(
            Method.GET,
            DrcDataOperation.COUNT,
            RequestParamsContext.builder(aDataspace, aDataset).pathInDataSet(aPathInDataset)
                .extendedAction("count").requestDataBeanParams(aRequestDataBeanParams).build());
    }

    @POST
    @Path("/{dataset}/{pathInDataset : [^:]+}:count")
    @Consumes(MediaType.APPLICATION_FORM_URLENCODED)
    @Documentation("Count node operation")
    public Response handleCountNodePOST(
        @PathParam("dataspace") String aDataspace,
        @PathParam("dataset") String aDataset,
        @PathParam("pathInDataset") String aPathInDataset,
        @BeanParam RequestDataBeanParams aRequestDataBeanParams)
    {
        // Passes null as the stream, so the JSON count variant handles this request.
        return handleCountNodePOST(aDataspace,
                                   aDataset,
                                   aPathInDataset,
                                   aRequestDataBeanParams,
                                   null);
    }

    @POST
    @Path("/{dataset}/{pathInDataset : [^:]+}:count")
    @Consumes(MediaType.APPLICATION_JSON)
    @Documentation("Count node operation")
    public Response handleCountNodePOST(
        @PathParam("dataspace") String aDataspace,
        @PathParam("dataset") String aDataset,
        @PathParam("pathInDataset") String aPathInDataset,
        @BeanParam RequestDataBeanParams aRequestDataBeanParams,
        InputStream aRequestOrNull)
    {
        // Same as the GET count, except that the deserialized body is also forwarded.
        return handleRequest(
            Method.POST,
            DrcDataOperation.COUNT,
            RequestParamsContext.builder(aDataspace, aDataset).pathInDataSet(aPathInDataset)
                .extendedAction("count").requestDataBeanParams(aRequestDataBeanParams).build(),
            JsonInputContext.CUSTOM_DESERIALIZER.apply(aRequestOrNull));
    }

    // Separate root path with the same dataspace pattern. By extending the outer class, it
    // inherits every endpoint above and changes only the category.
    @Path("/data-compact/v1/{dataspace : [BV]([a-zA-Z0-9_\\.\\-]|%3A|%7C)+}")
    @Produces({ MediaType.APPLICATION_JSON })
    @Documentation("Data node compact service")
    public static final class DrvNodeCompactService extends DrvNodeService
    {
        @Override
        protected String getCategory()
        {
            return "data-compact";
        }
    }
}

/*
 * Exposes a node inside a dataset as a JSON REST resource, with POST inserting the node and PUT
 * updating it, addressed by the dataspace, dataset and path segments. Both handlers build a
 * RequestParamsContext from those segments and the shared bean parameters. They pass the request
 * body through JsonInputContext.CUSTOM_DESERIALIZER and hand it, with the HTTP method and the
 * operation, to the inherited handleRequest. The nested compact service reuses both handlers under
 * another root path and changes only the category string returned to that inherited code.
 */
package com.valbenia.dataservices.rest.formdata.v1;

import com.onwbp.base.misc.HttpUtils;
import com.valbenia.dataservices.rest.DrvServices;
import com.valbenia.dataservices.rest.RTKBuiltInServicesAccess;
import com.valbenia.dataservices.rest.bean.v1.RequestDataBeanParams;
import com.valbenia.dataservices.rest.data.DrcDataOperation;
import com.valbenia.dataservices.rest.data.RequestParamsContext;
import com.valbenia.dataservices.rest.json.importz.JsonInputContext;
import com.valbenia.rest.annotation.Authorization;
import com.valbenia.rest.annotation.Documentation;

import java.io.InputStream;

import javax.ws.rs.BeanParam;
import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

/**
 * The dataspace segment must start with B or V, followed by letters, digits, '_', '.', '-' or the
 * encoded %3A and %7C, so "Bmaster" matches and "master" does not.
 */
@Path("/form-data/v1/{dataspace : [BV]([a-zA-Z0-9_\\.\\-]|%3A|%7C)+}")
@Produces({MediaType.APPLICATION_JSON})
@Authorization(RTKBuiltInServicesAccess.class)
@Documentation("Form data node service")
public class DrvNodeService  extends DrvServices
{

    @Override
    protected String getCategory()
    {
        return "form-data";
    }

    // The path in the dataset may span several segments but never holds ':'. The PUT route uses
    // the same pattern, so only the HTTP method tells an insert from an update.
    @POST
    @Path("/{dataset}/{pathInDataset : [^:]+}")
    @Consumes({MediaType.APPLICATION_JSON})
    @Documentation("Insert node operation")
    public Response handleInsertNodePOST(
            @PathParam("dataspace") final String aDataspace,
            @PathParam("dataset") final String aDataset,
            @PathParam("pathInDataset") final String aPathInDataset,
            @BeanParam final RequestDataBeanParams aRequestDataBeanParams,
            final InputStream aRequestOrNull)
    {
        // POST is paired with DrcDataOperation.INSERT, and the body stream is deserialized here,
        // before handleRequest runs.
        return handleRequest(HttpUtils.Method.POST,
                             DrcDataOperation.INSERT,
                             RequestParamsContext.builder(aDataspace, aDataset)
                                                 .pathInDataSet(aPathInDataset)
                                                 .requestDataBeanParams(aRequestDataBeanParams)
                                                 .build(),
                             JsonInputContext.CUSTOM_DESERIALIZER.apply(aRequestOrNull));
    }

    @PUT
    @Path("/{dataset}/{pathInDataset : [^:]+}")
    @Consumes({MediaType.APPLICATION_JSON})
    @Documentation("Update node operations")
    public Response handleUpdateNodePUT(
            @PathParam("dataspace") final String aDataspace,
            @PathParam("dataset") final String aDataset,
            @PathParam("pathInDataset") final String aPathInDataset,
            @BeanParam final RequestDataBeanParams aRequestDataBeanParams,
            final InputStream aRequestOrNull)
    {
        return handleRequest(HttpUtils.Method.PUT,
                             DrcDataOperation.UPDATE,
                             RequestParamsContext.builder(aDataspace, aDataset)
                                                 .pathInDataSet(aPathInDataset)
                                                 .requestDataBeanParams(aRequestDataBeanParams)
                                                 .build(),
                             JsonInputContext.CUSTOM_DESERIALIZER.apply(aRequestOrNull));
    }

    // Inherits both handlers under a form-data-compact root path; only getCategory differs.
    @Path("/form-data-compact/v1/{dataspace : [BV]([a-zA-Z0-9_\\.\\-]|%3A|%7C)+}")
    @Produces({MediaType.APPLICATION_JSON})
    @Authorization(RTKBuiltInServicesAccess.class)
    @Documentation("Form data node compact service")
    public static final class DrvNodeCompactService  extends DrvNodeService
    {

        @Override
        protected String getCategory()
        {
            return "form-data-compact";
        }
    }
}

/*
 * Lists the views of a table through :allViews and :publishedViews, each reachable by GET or POST.
 * Each GET calls its POST counterpart. The POST method builds the URI of the hierarchy service for
 * the given dataspace and dataset. It then calls DrvViewsProcedure.execute with a flag, true for
 * all views and false for published views, together with the session context and the converted
 * table path. The resulting rows are wrapped in a new DrvViewsDTO.
 */
package com.valbenia.dataservices.rest.data.v1;

import com.valbenia.dataservices.rest.RTKBuiltInServicesAccess;
import com.valbenia.dataservices.rest.RTKHelperServices;
import com.valbenia.dataservices.rest.hierarchy.v1.DrhService;
import com.valbenia.rest.annotation.Authorization;
import com.valbenia.rest.annotation.Documentation;
import com.valbenia.rest.internal.AbstractServiceWithSessionContext;

import java.net.URI;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

/**
 * Data services view REST service.
 * <br>
 * Annotated with {@code @Produces("application/json")} and {@code @Authorization(RTKBuiltInServicesAccess.class)}.
 * <br>
 * Also {@link Documentation Documented}.
 *
 */
@Path("/data/v1/{dataspace : [BV]([a-zA-Z0-9_\\.\\-]|%3A|%7C)+}")
@Produces({ MediaType.APPLICATION_JSON })
@Consumes(MediaType.APPLICATION_JSON)
@Authorization(RTKBuiltInServicesAccess.class)
public final class DrvViewsService extends AbstractServiceWithSessionContext
{
    // ----------------------------------------------------------------------------------------
    // Select all views
    // ----------------------------------------------------------------------------------------

    @GET
    @Path("/{dataset}/{tablePath : [^:]+}:allViews")
    @Documentation("Select all views operation")
    public DrvViewsDTO handleAllViewsGET(
        @PathParam("dataspace") String aDataspace,
        @PathParam("dataset") String aDataset,
        @PathParam("tablePath") String aTablePath)
    {
        // Delegates so both HTTP methods build the same response; no request body is read.
        return handleAllViewsPOST(aDataspace, aDataset, aTablePath);
    }

    @POST
    @Path("/{dataset}/{tablePath : [^:]+}:allViews")
    @Documentation("Select all views operation")
    public DrvViewsDTO handleAllViewsPOST(
        @PathParam("dataspace") String aDataspace,
        @PathParam("dataset") String aDataset,
        @PathParam("tablePath") String aTablePath)
    {
        // The URI is formed from the REST application base, DrhService's path, then the dataspace
        // and dataset. segment() treats each value as one path segment, so a '/' inside a value is
        // encoded rather than adding a level.
        URI hierarchySvcDatasetURI = getSessionContext().getURIInfoUtility()
            .createBuilderForRESTApplication().path(DrhService.class).segment(aDataspace)
            .segment(aDataset).build();

        DrvViewsDTO response = new DrvViewsDTO();

        // The leading true requests all views. The table path from the URL is converted with
        // RTKHelperServices.buildRootPath before the procedure uses it.
        response.rows = DrvViewsProcedure.execute(true,
                                                  getSessionContext(),
                                                  aDataspace,
                                                  aDataset,
                                                  RTKHelperServices.buildRootPath(aTablePath),
                                                  hierarchySvcDatasetURI);

        return response;
    }

    // ----------------------------------------------------------------------------------------
    // Select published views
    // ----------------------------------------------------------------------------------------

    @GET
    @Path("/{dataset}/{tablePath : [^:]+}:publishedViews")
    @Documentation("Select published views operation")
    public DrvViewsDTO handlePublishedViewsGET(
        @PathParam("dataspace") String aDataspace,
        @PathParam("dataset") String aDataset,
        @PathParam("tablePath") String aTablePath)
    {
        // Delegates so both HTTP methods build the same response; no request body is read.
        return handlePublishedViewsPOST(aDataspace, aDataset, aTablePath);
    }

    @POST
    @Path("/{dataset}/{tablePath : [^:]+}:publishedViews")
    @Documentation("Select published views operation")
    public DrvViewsDTO handlePublishedViewsPOST(
        @PathParam("dataspace") String aDataspace,
        @PathParam("dataset") String aDataset,
        @PathParam("tablePath") String aTablePath)
    {
        URI hierarchySvcDatasetURI = getSessionContext().getURIInfoUtility()
            .createBuilderForRESTApplication().path(DrhService.class).segment(aDataspace)
            .segment(aDataset).build();

        DrvViewsDTO response = new DrvViewsDTO();

        // false is the only difference from handleAllViewsPOST; it restricts the procedure to
        // published views.
        response.rows = DrvViewsProcedure.execute(false,
                                                  getSessionContext(),
                                                  aDataspace,
                                                  aDataset,
                                                  RTKHelperServices.buildRootPath(aTablePath),
                                                  hierarchySvcDatasetURI);

        return response;
    }
}

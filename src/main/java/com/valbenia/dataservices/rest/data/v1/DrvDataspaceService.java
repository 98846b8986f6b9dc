/*
 * Exposes dataspace and snapshot operations as REST endpoints under /data/v1: paginated listing of
 * root dataspaces, child dataspaces and snapshots, plus information, creation, close, merge,
 * snapshot creation, lock and unlock. Most operations come as several overloads (GET,
 * form-urlencoded POST, JSON POST), and the thinner ones delegate to one implementing overload
 * with a null body. That overload turns the path segment into a HomeKey, narrows it to a BranchKey
 * or snapshot key where needed, and hands it with the session context to DrvDataspaceProcedures or
 * DrvDataspaceSelectProcedure. It then shapes the result into a DTO or a Response. The nested
 * resource answers every request for dataspace content with a 400 error.
 */
package com.valbenia.dataservices.rest.data.v1;

import com.onwbp.adaptation.Adaptation;
import com.onwbp.adaptation.AdaptationHome;
import com.valbenia.cce.cache.dataspace.DspDataspace;
import com.valbenia.dataservices.rest.RTKBuiltInServicesAccess;
import com.valbenia.dataservices.rest.bean.v1.PaginationBeanParam;
import com.valbenia.dataservices.rest.bean.v1.SelectDataspaceBeanParam;
import com.valbenia.dataservices.rest.bean.v1.SelectSnapshotBeanParam;
import com.valbenia.dataservices.rest.dto.v1.PaginationDTO;
import com.valbenia.i18n.RestExecutionMessages;
import com.valbenia.instance.BranchKey;
import com.valbenia.instance.HomeCreationSpec;
import com.valbenia.instance.HomeKey;
import com.valbenia.rest.LocalizedException;
import com.valbenia.rest.annotation.Authorization;
import com.valbenia.rest.annotation.Documentation;
import com.valbenia.rest.internal.AbstractServiceWithSessionContext;
import com.valbenia.rest.internal.dto.StandardOnlyRequestDTO;
import com.valbenia.rest.internal.util.RESTParamHelper;
import com.valbenia.rest.internal.util.RESTTypeHelper;
import com.valbenia.rest.util.CategoryURIBuilder;
import com.valbenia.rest.util.URIBuilderForBuiltin;

import java.net.URI;
import java.util.List;
import java.util.stream.Collectors;

import javax.ws.rs.BadRequestException;
import javax.ws.rs.BeanParam;
import javax.ws.rs.Consumes;
import javax.ws.rs.DefaultValue;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Response;

/**
 * Every endpoint below inherits this prefix, the JSON output type and the authorization rule
 * class, so the method-level paths hold only the dataspace segment and the action suffix.
 */
@Path("/data/v1")
@Produces("application/json")
@Authorization(RTKBuiltInServicesAccess.class)
public final class DrvDataspaceService extends AbstractServiceWithSessionContext
{
  // ----------------------------------------------------------------------------------------------
  // SELECT PROCEDURE ON DATASPACES & SNAPSHOTS
  // ----------------------------------------------------------------------------------------------

  @GET
  @Path("/")
  @Documentation("Beta feature: Select root dataspaces operation")
  public DataspacesDTO handleSelectRootDataspacesGET(
      @BeanParam final SelectDataspaceBeanParam aSelectParam,
      @BeanParam final PaginationBeanParam aPaginationParam)
  {
    // GET, form POST and JSON POST all end in the three-argument overload, so any change to root
    // selection is made there once; the null stands for the absent JSON body.
    return handleSelectRootDataspacesPOST(aSelectParam, aPaginationParam, null);
  }

  /**
   * Form-encoded variant; Consumes picks between this and the JSON overload at the same path, so
   * the two must keep distinct media types.
   */
  @POST
  @Path("/")
  @Consumes("application/x-www-form-urlencoded")
  @Documentation("Beta feature: Select root dataspaces operation")
  public DataspacesDTO handleSelectRootDataspacesPOST(
      @BeanParam final SelectDataspaceBeanParam aSelectParam,
      @BeanParam final PaginationBeanParam aPaginationParam)
  {
    return handleSelectRootDataspacesPOST(aSelectParam, aPaginationParam, null);
  }

  /**
   * The request DTO is accepted so JSON bodies are allowed, but the result depends only on the
   * bean parameters; a null body behaves the same as an empty one.
   */
  @POST
  @Path("/")
  @Consumes("application/json")
  @Documentation("Beta feature: Select root dataspaces operation")
  public DataspacesDTO handleSelectRootDataspacesPOST(
      @BeanParam final SelectDataspaceBeanParam aSelectParam,
      @BeanParam final PaginationBeanParam aPaginationParam,
      final StandardOnlyRequestDTO aRequestDTOorNull)
  {

    // Passing null as the parent key is what makes this a root listing; the children variant
    // passes a parsed BranchKey to the same procedure instead.
    final DrvDataspaceSelectProcedure.SelectResponseContext pageContext = DrvDataspaceSelectProcedure
        .performSelectDataspacesWithPagination(getSessionContext(), null, aSelectParam,
            aPaginationParam);

    // Root listings have no dataspace segment, so the pagination links are built from the bare
    // data/v1 URI.
    final URI baseURI = getSessionContext().getURIInfoUtility()
        .createBuilderForBuiltin(CategoryURIBuilder.DATA_V1, true)
        .build();

    return buildDataspacesDTO(aSelectParam, pageContext, baseURI);
  }

  /**
   * The segment must start with B, then one or more letters, digits, '_', '.', '-' or the
   * percent-encoded ':' (%3A) and '|' (%7C), followed by the literal ":children". For example
   * "BReference:children" matches, but "VSnap:children" does not, so snapshots never reach this
   * handler.
   */
  @GET
  @Path("/{dataspace : B([a-zA-Z0-9_\\.\\-]|%3A|%7C)+}:children")
  @Documentation("Beta feature: Select children dataspaces operation")
  public DataspacesDTO handleSelectChildrenDataspacesGET(
      @PathParam("dataspace") final String aDataspace,
      @BeanParam final SelectDataspaceBeanParam aSelectParam,
      @BeanParam final PaginationBeanParam aPaginationParam)
  {
    return handleSelectChildrenDataspacesPOST(aDataspace, aSelectParam, aPaginationParam, null);
  }

  @POST
  @Path("/{dataspace : B([a-zA-Z0-9_\\.\\-]|%3A|%7C)+}:children")
  @Consumes("application/x-www-form-urlencoded")
  @Documentation("Beta feature: Select children dataspaces operation")
  public DataspacesDTO handleSelectChildrenDataspacesPOST(
      @PathParam("dataspace") final String aDataspace,
      @BeanParam final SelectDataspaceBeanParam aSelectParam,
      @BeanParam final PaginationBeanParam aPaginationParam)
  {
    return handleSelectChildrenDataspacesPOST(aDataspace, aSelectParam, aPaginationParam, null);
  }

  /**
   * Implementing overload for child listing; the two thinner overloads reach it with a null body.
   */
  @POST
  @Path("/{dataspace : B([a-zA-Z0-9_\\.\\-]|%3A|%7C)+}:children")
  @Consumes("application/json")
  @Documentation("Beta feature: Select children dataspaces operation")
  public DataspacesDTO handleSelectChildrenDataspacesPOST(
      @PathParam("dataspace") final String aDataspace,
      @BeanParam final SelectDataspaceBeanParam aSelectParam,
      @BeanParam final PaginationBeanParam aPaginationParam,
      final StandardOnlyRequestDTO aRequestDTOorNull)
  {
    // The segment becomes a HomeKey first because the URI builder below needs the HomeKey, while
    // the select procedure needs the narrowed BranchKey.
    final HomeKey homeKey = RESTParamHelper.getDataspaceKey(aDataspace);
    final BranchKey dataspaceKey = RESTTypeHelper.parseDataspaceKey(homeKey);

    final DrvDataspaceSelectProcedure.SelectResponseContext pageContext = DrvDataspaceSelectProcedure
        .performSelectDataspacesWithPagination(getSessionContext(), dataspaceKey, aSelectParam,
            aPaginationParam);

    // Next and previous links must point back to this same child-listing endpoint, so the builder
    // adds both the dataspace and the "children" action.
    final URI paginationURI = getSessionContext().getURIInfoUtility()
        .createBuilderForBuiltin(CategoryURIBuilder.DATA_V1, true)
        .extendedAction("children")
        .buildForDataspace(homeKey);

    return buildDataspacesDTO(aSelectParam, pageContext, paginationURI);

  }

  /**
   * Lists the snapshots of a dataspace; the path still requires a B key, because the key names the
   * dataspace whose snapshots are listed, not a snapshot.
   */
  @GET
  @Path("/{dataspace : B([a-zA-Z0-9_\\.\\-]|%3A|%7C)+}:snapshots")
  @Documentation("Beta feature: Select snapshots for a dataspace operation")
  public DataspacesDTO handleSelectSnapshotsGET(
      @PathParam("dataspace") final String aDataspace,
      @BeanParam final SelectSnapshotBeanParam aSelectParam,
      @BeanParam final PaginationBeanParam aPaginationParam)
  {
    return handleSelectSnapshotsPOST(aDataspace, aSelectParam, aPaginationParam, null);
  }

  @POST
  @Path("/{dataspace : B([a-zA-Z0-9_\\.\\-]|%3A|%7C)+}:snapshots")
  @Consumes("application/x-www-form-urlencoded")
  @Documentation("Beta feature: Select snapshots for a dataspace operation")
  public DataspacesDTO handleSelectSnapshotsPOST(
      @PathParam("dataspace") final String aDataspace,
      @BeanParam final SelectSnapshotBeanParam aSelectParam,
      @BeanParam final PaginationBeanParam aPaginationParam)
  {
    return handleSelectSnapshotsPOST(aDataspace, aSelectParam, aPaginationParam, null);
  }

  /**
   * Implementing overload for snapshot listing; the parsing and URI steps mirror the children
   * variant, but it calls the snapshot procedure and takes SelectSnapshotBeanParam.
   */
  @POST
  @Path("/{dataspace : B([a-zA-Z0-9_\\.\\-]|%3A|%7C)+}:snapshots")
  @Consumes("application/json")
  @Documentation("Beta feature: Select snapshots for a dataspace operation")
  public DataspacesDTO handleSelectSnapshotsPOST(
      @PathParam("dataspace") final String aDataspace,
      @BeanParam final SelectSnapshotBeanParam aSelectParam,
      @BeanParam final PaginationBeanParam aPaginationParam,
      final StandardOnlyRequestDTO aRequestDTOorNull)
  {
    final HomeKey homeKey = RESTParamHelper.getDataspaceKey(aDataspace);
    final BranchKey dataspaceKey = RESTTypeHelper.parseDataspaceKey(homeKey);

    // The key stays a BranchKey here because the snapshots are looked up through their owning
    // dataspace.
    final DrvDataspaceSelectProcedure.SelectResponseContext pageContext = DrvDataspaceSelectProcedure
        .performSelectSnapshotsWithPagination(getSessionContext(), dataspaceKey, aSelectParam,
            aPaginationParam);

    final URI paginationURI = getSessionContext().getURIInfoUtility()
        .createBuilderForBuiltin(CategoryURIBuilder.DATA_V1, true)
        .extendedAction("snapshots")
        .buildForDataspace(homeKey);

    // buildDataspacesDTO declares a SelectDataspaceBeanParam, so this call compiles only because
    // SelectSnapshotBeanParam is assignable to it; the same row and pagination shaping serves
    // snapshot listings.
    return buildDataspacesDTO(aSelectParam, pageContext, paginationURI);
  }

  // ----------------------------------------------------------------------------------------------
  // INFORMATION ON DATASPACES & SNAPSHOTS
  // ----------------------------------------------------------------------------------------------

  @GET
  @Path("/{dataspace : [BV]([a-zA-Z0-9_\\.\\-]|%3A|%7C)+}:information")
  @Documentation("Beta feature: Select dataspace or snapshot information operation")
  public DataspaceInformationDTO handleInformationGET(
      @PathParam("dataspace") final String aDataspace)
  {
    // GET goes through the one-argument form overload, which in turn calls the JSON overload with
    // null, so information requests take two delegation steps.
    return handleSelectInformationPOST(aDataspace);
  }

  /**
   * The [BV] prefix accepts both dataspace and snapshot keys; unlike the listing endpoints, the
   * HomeKey is not narrowed and is resolved as it is.
   */
  @POST
  @Path("/{dataspace : [BV]([a-zA-Z0-9_\\.\\-]|%3A|%7C)+}:information")
  @Consumes("application/json")
  @Documentation("Beta feature: Select dataspace or snapshot information operation")
  public DataspaceInformationDTO handleSelectInformationPOST(
      @PathParam("dataspace") final String aDataspace, final StandardOnlyRequestDTO aRequestDTOorNull)
  {
    final HomeKey homeKey = RESTParamHelper.getDataspaceKey(aDataspace);
    // The procedure resolves the key to its AdaptationHome through the session context; the DTO is
    // built only from what it returns.
    final AdaptationHome dataspace = DrvDataspaceProcedures
        .performInformationDataspace(getSessionContext(), homeKey);

    return DataspaceInformationDTO.to(dataspace);
  }

  @POST
  @Path("/{dataspace : [BV]([a-zA-Z0-9_\\.\\-]|%3A|%7C)+}:information")
  @Consumes("application/x-www-form-urlencoded")
  @Documentation("Beta feature: Select dataspace or snapshot information operation")
  public DataspaceInformationDTO handleSelectInformationPOST(
      @PathParam("dataspace") final String aDataspace)
  {
    // Supplies the null body so the form-encoded call shares the JSON implementation.
    return handleSelectInformationPOST(aDataspace, null);
  }

  // ----------------------------------------------------------------------------------------------

  /** Implementation with Pagination */
  private DataspacesDTO buildDataspacesDTO(final SelectDataspaceBeanParam aSelectParam,
      final DrvDataspaceSelectProcedure.SelectResponseContext aSelectContext, final URI aPaginationURI)
  {
    // A fresh DTO is filled on each call and no state is kept on the resource between requests.
    final DataspacesDTO responseDTO = new DataspacesDTO();

    final List<Adaptation> rows = aSelectContext
        .getPage()
        .getRows();

    // Each row is converted with the session context, the select parameters and the whole select
    // context; the stream keeps page order, so three page rows give three DTOs in the same order,
    // and an empty page gives an empty list.
    responseDTO.rows = rows.stream()
        .map(record -> DataspacesDTO.DataspaceDTO.toDto(getSessionContext(), aSelectParam, aSelectContext, record))
        .collect(Collectors.toList());

    // Pagination uses the page, the page size from the select context and the endpoint-specific
    // URI; an empty page still gets a pagination block.
    responseDTO.pagination = PaginationDTO.to(aSelectContext.getPage(),
        aSelectContext.getPageSize(), aPaginationURI);

    return responseDTO;
  }

  // ----------------------------------------------------------------------------------------------
  // CREATION PROCEDURE ON DATASPACES
  // ----------------------------------------------------------------------------------------------

  @POST
  @Path("/{dataspace : B([a-zA-Z0-9_\\.\\-]|%3A|%7C)+}:createDataspace")
  @Consumes("application/json")
  @Documentation("Beta feature: Create child dataspace operation")
  public Response handleCreateDataspacePOST(@PathParam("dataspace") final String aDataspace,
      final DataspaceCreationRequestDTO aCreationSpecOrNull)
  {
    // The creation spec is built from the body, so a missing JSON body is refused with 400 before
    // any procedure runs.
    if (aCreationSpecOrNull == null)
      throw new BadRequestException("A request's body is required.");

    // The path dataspace goes into the spec together with the body; it is the B key named in the
    // URI, and the body supplies the remaining creation fields.
    final HomeCreationSpec spec = DataspaceCreationRequestDTO
        .buildDataspaceCreationSpec(aCreationSpecOrNull, aDataspace, getSessionContext());
    final AdaptationHome createdDataspace = DrvDataspaceProcedures
        .performCreateDataspace(getSessionContext(), spec);

    // The Location URI uses the key of the created home as returned by the procedure, not any key
    // taken from the request; this builder call omits the extra flag used for pagination URIs.
    final URI dataspaceURI = getSessionContext().getURIInfoUtility()
        .createBuilderForBuiltin(CategoryURIBuilder.DATA_V1)
        .buildForDataspace(createdDataspace.getKey());

    // Response.created yields 201 Created with the new dataspace URI in the Location header and no
    // body.
    return Response.created(dataspaceURI).build();
  }

  // ----------------------------------------------------------------------------------------------
  // CLOSE & DELETION PROCEDURE ON DATASPACES & SNAPSHOTS
  // ----------------------------------------------------------------------------------------------

  @POST
  @Path("/{dataspace : [BV]([a-zA-Z0-9_\\.\\-]|%3A|%7C)+}:close")
  @Consumes("application/json")
  @Documentation("Beta feature: Close dataspace or snapshot operation")
  public void handleCloseDataspacePOST(
      @PathParam("dataspace") final String aDataspace,
      @QueryParam("deleteHistoryOnClose") final Boolean isDeleteHistoOnClose,
      @QueryParam("deleteDataOnClose") final Boolean isDeleteDataOnClose,
      final StandardOnlyRequestDTO aRequestDTOorNull)
  {
    // Close accepts both prefixes, so the HomeKey decides below which close procedure runs.
    final HomeKey homeKey = RESTParamHelper.getDataspaceKey(aDataspace);
    AdaptationHome closedDataspace;
    // A branch key is narrowed with parseDataspaceKey and closed as a dataspace; any other key is
    // narrowed with parseSnapshotKey and closed as a snapshot.
    if (homeKey.isBranch())
    {
      closedDataspace = DrvDataspaceProcedures.performCloseDataspace(getSessionContext(),
          RESTTypeHelper.parseDataspaceKey(homeKey));
    } else
    {
      closedDataspace = DrvDataspaceProcedures.performCloseSnapshot(getSessionContext(),
          RESTTypeHelper.parseSnapshotKey(homeKey));
    }

    // Deletion runs only after the close call returns, and it needs the closed home cast to
    // DspDataspace, which throws ClassCastException for any other AdaptationHome. The flags are
    // boxed Booleans with no default, so each is null when its query parameter is absent.
    DrvDataspaceProcedures.performDeletion((DspDataspace) closedDataspace, getSessionContext(),
        isDeleteHistoOnClose, isDeleteDataOnClose);
  }

  @POST
  @Path("/{dataspace : [BV]([a-zA-Z0-9_\\.\\-]|%3A|%7C)+}:close")
  @Consumes("application/x-www-form-urlencoded")
  @Documentation("Beta feature: Close dataspace or snapshot operation")
  public void handleCloseDataspacePOST(
      @PathParam("dataspace") final String aDataspace,
      @QueryParam("deleteHistoryOnClose") final Boolean isDeleteHistoOnClose,
      @QueryParam("deleteDataOnClose") final Boolean isDeleteDataOnClose)
  {
    // The form variant reads the same two query flags and passes a null body.
    handleCloseDataspacePOST(aDataspace, isDeleteHistoOnClose, isDeleteDataOnClose, null);
  }

  /**
   * Merge accepts only B keys, so snapshots are refused by routing before this method runs.
   */
  @POST
  @Path("/{dataspace : B([a-zA-Z0-9_\\.\\-]|%3A|%7C)+}:merge")
  @Consumes("application/json")
  @Documentation("Beta feature: Merge dataspace operation")
  public void handleMergeDataspacePOST(
      @PathParam("dataspace") final String aDataspace,
      @QueryParam("deleteHistoryOnMerge") final Boolean isDeleteHistoOnMerge,
      @QueryParam("deleteDataOnMerge") final Boolean isDeleteDataOnMerge,
      final StandardOnlyRequestDTO aRequestDTOorNull)
  {
    final HomeKey homeKey = RESTParamHelper.getDataspaceKey(aDataspace);
    final BranchKey dataspaceKey = RESTTypeHelper.parseDataspaceKey(homeKey);
    // The merge procedure returns the merged dataspace home, and the deletion step below works on
    // that returned home.
    final AdaptationHome mergedDataspace = DrvDataspaceProcedures
        .performMergeDataspace(getSessionContext(), dataspaceKey);

    // After merging, the same cast and optional history/data deletion run as for close, here
    // driven by the merge-specific query flags.
    DrvDataspaceProcedures.performDeletion((DspDataspace) mergedDataspace, getSessionContext(),
        isDeleteHistoOnMerge, isDeleteDataOnMerge);
  }

  @POST
  @Path("/{dataspace : B([a-zA-Z0-9_\\.\\-]|%3A|%7C)+}:merge")
  @Consumes("application/x-www-form-urlencoded")
  @Documentation("Beta feature: Merge dataspace operation")
  public void handleMergeDataspacePOST(
      @PathParam("dataspace") final String aDataspace,
      @QueryParam("deleteHistoryOnMerge") final Boolean isDeleteHistoOnMerge,
      @QueryParam("deleteDataOnMerge") final Boolean isDeleteDataOnMerge)
  {
    // Form variant delegating with a null body.
    handleMergeDataspacePOST(aDataspace, isDeleteHistoOnMerge, isDeleteDataOnMerge, null);
  }

  @POST
  @Path("/{dataspace : B([a-zA-Z0-9_\\.\\-]|%3A|%7C)+}:createSnapshot")
  @Consumes("application/json")
  @Documentation("Beta feature: Create snapshot operation")
  public Response handleCreateSnapshotPOST(@PathParam("dataspace") final String aDataspace,
      final SnapshotCreationRequestDTO aCreationSpecOrNull)
  {
    // As with dataspace creation, the snapshot spec cannot be built without a JSON body, so null
    // is refused with 400.
    if (aCreationSpecOrNull == null)
      throw new BadRequestException("A request's body is required.");

    // The path names the dataspace being snapshotted; the spec builder combines it with the body
    // and session context.
    final HomeCreationSpec spec = SnapshotCreationRequestDTO
        .buildSnapshotCreationSpec(aCreationSpecOrNull, aDataspace, getSessionContext());
    final AdaptationHome createdSnapshot = DrvDataspaceProcedures
        .performCreateSnapshot(getSessionContext(), spec);

    // The same buildForDataspace call serves snapshots, since it takes the created home's key
    // whatever its kind.
    final URI snapshotURI = getSessionContext().getURIInfoUtility()
        .createBuilderForBuiltin(CategoryURIBuilder.DATA_V1)
        .buildForDataspace(createdSnapshot.getKey());

    return Response.created(snapshotURI).build();
  }

  /**
   * Locking takes a wait duration from the query, defaulting to 0 when absent, and an optional
   * lock body.
   */
  @POST
  @Path("/{dataspace : B([a-zA-Z0-9_\\.\\-]|%3A|%7C)+}:lock")
  @Consumes("application/json")
  @Documentation("Beta feature: Locking dataspace operation")
  public void handleLockDataspacePOST(
      @PathParam("dataspace") final String aDataspace,
      @DefaultValue("0") @QueryParam("durationToWaitForLock")
      final Integer aWaitForLockDuration,
      final LockDataspaceRequestDTO aRequestDTOorNull)
  {
    final HomeKey homeKey = RESTParamHelper.getDataspaceKey(aDataspace);
    final BranchKey dataspaceKey = RESTTypeHelper.parseDataspaceKey(homeKey);

    // LockDataspaceRequestDTO.from receives the body as it is, including the null passed by the
    // form overload, and its result goes with the wait duration to the lock procedure.
    DrvDataspaceProcedures.performLockDataspace(getSessionContext(), dataspaceKey, LockDataspaceRequestDTO.from(aRequestDTOorNull), aWaitForLockDuration);
  }

  @POST
  @Path("/{dataspace : B([a-zA-Z0-9_\\.\\-]|%3A|%7C)+}:lock")
  @Consumes("application/x-www-form-urlencoded")
  @Documentation("Beta feature: Locking dataspace operation")
  public void handleLockDataspacePOST(
      @PathParam("dataspace") final String aDataspace,
      @DefaultValue("0") @QueryParam("durationToWaitForLock") final Integer aWaitForLockDuration)
  {
    // Form variant; the @DefaultValue of 0 still applies because the query parameter is read here
    // before delegation.
    handleLockDataspacePOST(aDataspace, aWaitForLockDuration, null);
  }

  /**
   * Unlock uses a primitive boolean with a default of false, so an absent forceByAdministrator can
   * never be null.
   */
  @POST
  @Path("/{dataspace : B([a-zA-Z0-9_\\.\\-]|%3A|%7C)+}:unlock")
  @Consumes("application/json")
  @Documentation("Beta feature: Unlocking dataspace operation")
  public void handleUnlockDataspacePOST(
      @PathParam("dataspace") final String aDataspace,
      @DefaultValue("false") @QueryParam("forceByAdministrator")
      final boolean isForceByAdministrator,
      final StandardOnlyRequestDTO aRequestDTOorNull)
  {
    final HomeKey homeKey = RESTParamHelper.getDataspaceKey(aDataspace);
    final BranchKey dataspaceKey = RESTTypeHelper.parseDataspaceKey(homeKey);

    // The force flag is passed on unchanged; whatever it permits is decided inside
    // performUnlockDataspace.
    DrvDataspaceProcedures.performUnlockDataspace(getSessionContext(),
        dataspaceKey, isForceByAdministrator);
  }

  @POST
  @Path("/{dataspace : B([a-zA-Z0-9_\\.\\-]|%3A|%7C)+}:unlock")
  @Consumes("application/x-www-form-urlencoded")
  @Documentation("Beta feature: Unlocking dataspace operation")
  public void handleUnlockDataspacePOST(
      @PathParam("dataspace") final String aDataspace,
      @DefaultValue("false") @QueryParam("forceByAdministrator")
      final boolean isForceByAdministrator)
  {
    // Form variant delegating with a null body.
    handleUnlockDataspacePOST(aDataspace, isForceByAdministrator, null);
  }

  // ----------------------------------------------------------------------------------------------
  // SUB SERVICES: DATA
  // ----------------------------------------------------------------------------------------------

  /**
   * Selecting the content of a dataspace or snapshot is always rejected as a bad request.
   */
  @Path("/data/v1/{dataspace : [BV]([a-zA-Z0-9_\\.\\-]|%3A|%7C)+}")
  @Produces("application/json")
  @Authorization(RTKBuiltInServicesAccess.class)
  public static final class DrvDataspaceService_Data extends AbstractServiceWithSessionContext
  {

    /**
     * handleSelectGET calls the one-argument POST, which calls the two-argument POST with null, so
     * every content request ends in the same 400 error.
     */
    @SuppressWarnings("unused")
    @GET
    @Path("/")
    @Documentation("Beta feature: Select content of dataspace or snapshot operation")
    public void handleSelectGET(
        @PathParam("dataspace") final String aDataspace)
    {
      handleSelectPOST(aDataspace);
    }

    @SuppressWarnings("unused")
    @POST
    @Path("/")
    @Consumes("application/x-www-form-urlencoded")
    @Documentation("Beta feature: Select content of dataspace or snapshot operation")
    public void handleSelectPOST(
        @PathParam("dataspace") final String aDataspace)
    {
      handleSelectPOST(aDataspace, null);
    }

    @SuppressWarnings("unused")
    @POST
    @Path("/")
    @Consumes("application/json")
    @Documentation("Beta feature: Select content of dataspace or snapshot operation")
    public void handleSelectPOST(
        @PathParam("dataspace") final String aDataspace,
        final StandardOnlyRequestDTO aRequestDTOorNull)
    {
      // The error carries status 400 and a localized message from RestExecutionMessages; it is
      // thrown before the dataspace segment is parsed, so even a key that names no dataspace gets
      // this error.
      throw new LocalizedException(Response.Status.BAD_REQUEST.getStatusCode(), RestExecutionMessages.get_Error_BadRequest_Data_Dataset_Null());
    }
  }
}

/*
 * Exposes a hierarchy as JSON REST resources under hierarchy/v1: root details, member pages,
 * single members, child counts and orphans, plus member update and delete. Most handlers first
 * copy the query parameters of SelectHierarchyBeanParam into the session as initial request
 * parameters, and member listings and counts also rebuild a filter map keyed by level.
 * buildContext then packs the path segments, the parameters, a request type and the original
 * request path into a DrhContext, which a DrhProcedure method turns into the response. The
 * patterns on the memberPath segment pick the handler from its trailing members, page or count
 * segment. The delete and update handlers skip the session parameter step.
 */
package com.valbenia.dataservices.rest.hierarchy.v1;

import com.onwbp.adaptation.SessionImpl;
import com.onwbp.boot.LogFacade;
import com.valbenia.build.EBXInternalAPI;
import com.valbenia.dataservices.rest.RTKBuiltInServicesAccess;
import com.valbenia.dataservices.rest.data.DrhParameters;
import com.valbenia.dataservices.rest.dto.v1.CountDTO;
import com.valbenia.dataservices.rest.hierarchy.v1.DrhConstants.RequestType;
import com.valbenia.hierarchy.MemberPath;
import com.valbenia.rest.annotation.Authorization;
import com.valbenia.rest.annotation.Documentation;
import com.valbenia.rest.inject.SessionContext;
import com.valbenia.rest.internal.AbstractServiceWithSessionContext;
import com.valbenia.rest.internal.annotation.DeactivateDefaultLogger;
import com.valbenia.ui.UIHttpConstants;
import com.valbenia.ui.UIHttpManagerComponent;

import java.net.URI;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.BeanParam;
import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;

/**
 * Web Services allowing the untyped access to the different
 * methods from the EBX Hierarchy API
 */
@Produces({"application/json"})
@Consumes({"application/json"})
@Path("/hierarchy/v1")
@Authorization(RTKBuiltInServicesAccess.class)
@DeactivateDefaultLogger(LogFacade.Level.INFO_LEVEL)
@EBXInternalAPI
public final class DrhService extends AbstractServiceWithSessionContext
{
  @Context
  private HttpServletRequest httpServletRequest;

    /************************************************/
    /***************** ROOT Request *****************/
    /************************************************/

  @GET
  @Path("/{dataspace}/{dataset}/{viewKeyType}/{view}")
  @Documentation("Get the details of a hierarchy")
  public RootDTO handleHierarchyGET(@PathParam("dataspace") String aDataspace,
          @PathParam("dataset") String aDataset,
          @PathParam("viewKeyType") String aViewKeyType,
          @PathParam("view") String aView,
          @BeanParam SelectHierarchyBeanParam aParam)
  {
    // The root request sets session parameters but builds no filter map.
    setRequestParameters(aParam);
    DrhContext context = buildContext(aDataspace, aDataset, aViewKeyType, aView, aParam, DrhConstants.RequestType.REQUEST_GET_ROOT, getURIOriginalRequest().getPath());
    return DrhProcedure.selectRoot(context);
  }

  /*************************************************/
  /*************** Member Request ******************/
  /*************************************************/
  @GET
  @Path("/{dataspace}/{dataset}/{viewKeyType}/{view}/{memberPath: (([^:][^.]*)?)?(members|members/)$}")
  @Documentation("Get a collection of members (Page)")
  public MembersDTO handleMemberCollectionGET( @PathParam("dataspace") String aDataspace,
                                         @PathParam("dataset") String aDataset,
                                         @PathParam("viewKeyType") String aViewKeyType,
                                         @PathParam("view") String aView,
                                         @PathParam("memberPath") MemberPath aMemberPath,
                                         @BeanParam SelectHierarchyBeanParam aParam)
  {
    // Filters are keyed from the full formatted path, which still ends in "members". setFilters
    // replaces aParam.filters, so it must run before buildContext receives aParam.
    setFilters(aParam,aMemberPath.format());
    setRequestParameters(aParam);
    String searchTerm = aParam.getSearch();
    // Without a search term the handler reads one page of members. With one, for example
    // ?search=abc, it selects REQUEST_GET_MEMBER_COLLECTION and selectMemberCollection. Unlike the
    // page and count routes, it passes the path unstripped.
    final RequestType requestType = searchTerm == null ? RequestType.REQUEST_GET_MEMBER_PAGE : RequestType.REQUEST_GET_MEMBER_COLLECTION;
    DrhContext context = buildContext(aDataspace, aDataset, aViewKeyType, aView, aParam, requestType, getURIOriginalRequest().getPath());
    if(requestType == RequestType.REQUEST_GET_MEMBER_COLLECTION){
      return DrhProcedure.selectMemberCollection(context, aMemberPath);
    }else{
      return DrhProcedure.selectMemberPage(context, aMemberPath);
    }
  }

  @GET
  @Path("/{dataspace}/{dataset}/{viewKeyType}/{view}/{memberPath: (([^:][^.]*)?)?(page|page/)$}")
  @Documentation("Get a collection of members (Page)")
  public MembersDTO handleMemberContainingPage( @PathParam("dataspace") String aDataspace,
                                         @PathParam("dataset") String aDataset,
                                         @PathParam("viewKeyType") String aViewKeyType,
                                         @PathParam("view") String aView,
                                         @PathParam("memberPath") MemberPath aMemberPath,
                                         @BeanParam SelectHierarchyBeanParam aParam)
  {
    String formattedPath = aMemberPath.format();
    // Drops the trailing "page" segment, e.g. "a/b/page" becomes "a/b/".
    String memberPath = formattedPath.substring(0, formattedPath.lastIndexOf("page"));
    // The stripped path serves both as the filter key source and as the member whose containing
    // page is requested.
    setFilters(aParam,memberPath);
    setRequestParameters(aParam);
    DrhContext context = buildContext(aDataspace, aDataset, aViewKeyType, aView, aParam, DrhConstants.RequestType.REQUEST_GET_MEMBER_CONTAINING_PAGE, getURIOriginalRequest().getPath());
    return DrhProcedure.selectMemberPage(context, MemberPath.parse(memberPath));
  }

  // Matches a path ending in the "members" segment followed by "count"; submembers paths go to the
  // recursive route alone.
  @GET
  @Path("/{dataspace}/{dataset}/{viewKeyType}/{view}/{memberPath: ([^:]*/)?members/?count$}")
  @Documentation("Get a collection of members (Page)")
  public CountDTO handleMemberChildrenCount( @PathParam("dataspace") String aDataspace,
                                         @PathParam("dataset") String aDataset,
                                         @PathParam("viewKeyType") String aViewKeyType,
                                         @PathParam("view") String aView,
                                         @PathParam("memberPath") MemberPath aMemberPath,
                                         @BeanParam SelectHierarchyBeanParam aParam)
  {
    // Counts with isRecursive false; the submembers route below passes true.
    return getCountDTO(aDataspace, aDataset, aViewKeyType, aView, aMemberPath, aParam, false);
  }


  @GET
  @Path("/{dataspace}/{dataset}/{viewKeyType}/{view}/{memberPath: [^:]*submembers/?count$}")
  @Documentation("Get a collection of members (Page)")
  public CountDTO handleMemberRecursiveChildrenCount( @PathParam("dataspace") String aDataspace,
                                         @PathParam("dataset") String aDataset,
                                         @PathParam("viewKeyType") String aViewKeyType,
                                         @PathParam("view") String aView,
                                         @PathParam("memberPath") MemberPath aMemberPath,
                                         @BeanParam SelectHierarchyBeanParam aParam)
  {
    return getCountDTO(aDataspace, aDataset, aViewKeyType, aView, aMemberPath, aParam, true);
  }

  // Shared by both count routes: it strips the trailing count segment, builds the filters and
  // session parameters from the stripped path, and asks the procedure for a count that is
  // recursive or not.
  private CountDTO getCountDTO(@PathParam("dataspace") String aDataspace, @PathParam("dataset") String aDataset,
      @PathParam("viewKeyType") String aViewKeyType, @PathParam("view") String aView,
      @PathParam("memberPath") MemberPath aMemberPath, @BeanParam SelectHierarchyBeanParam aParam,
      boolean isRecursive)
  {
    String formattedPath = aMemberPath.format();
    // Cuts at the last "count", e.g. "a/members/count" gives "a/members/".
    String memberPath = formattedPath.substring(0, formattedPath.lastIndexOf("count"));
    setFilters(aParam,memberPath);
    setRequestParameters(aParam);
    DrhContext context = buildContext(aDataspace, aDataset, aViewKeyType, aView, aParam, RequestType.REQUEST_GET_MEMBER_CHILDREN_COUNT, getURIOriginalRequest().getPath());
    // MemberPath.parse rebuilds the path from the stripped string, for example "a/members/", not
    // from the original that ends in "count".
    return DrhProcedure.selectMemberChildrenCount(context, MemberPath.parse(memberPath), isRecursive);
  }

  // Forwards every query parameter except pageSize and the user and password parameters to the
  // session as its initial request parameters, wrapped in a UIHttpManagerComponent with an empty
  // base URI. A new map is built on each call, so it holds only the current request's parameters.
  private void setRequestParameters(@BeanParam SelectHierarchyBeanParam aParam)
  {
    // The cast requires the session to be a SessionImpl; any other implementation throws
    // ClassCastException.
    final SessionImpl session = (SessionImpl)this.getSession();
    UIHttpManagerComponent managerParams = UIHttpManagerComponent.createWithBaseURI("");
    Map<String,String> queryParameters = aParam.getAllParameters();
    Map<String, String> parameters = new HashMap<String, String>();
    queryParameters.forEach((p,v)->{
      if(!(p.equals("pageSize") || p.equals(UIHttpConstants.PASSWORD_PNAME.getName()) || p.equals(UIHttpConstants.USER_PNAME.getName()))) {
        parameters.put(p,v);
      }
    });
    managerParams.setAdditionalParameters(parameters);
    session.setInitialRequestParameters(managerParams);
  }

  // Rebuilds aParam.filters from the query string and replaces whatever JAX-RS injected. Keys
  // containing "filter_" are copied unchanged, and any other key containing "filter" is stored
  // under the level key from getFilterKey. For example, ?filter=x on a request path with two
  // "members" segments yields {filter_1=x}.
  private void setFilters(@BeanParam SelectHierarchyBeanParam aParam, String aMemberPath)
  {
    Map<String,String> queryParameters = aParam.getAllParameters();
    aParam.filters = new HashMap<String, String>();
    queryParameters.forEach((p,v)->{
      // This test must come first, because every "filter_" key also contains "filter".
      if(p.contains("filter_")){
        aParam.filters.put(p,v);
      }else if(p.contains("filter")){
        aParam.filters.put(getFilterKey(aMemberPath),v);
      }
    });
  }

  // Derives the level from the original request path, not from aMemberPath: the number of
  // "members" segments minus one, so one "members" segment gives "filter_0". When the path
  // contains "orphans", the integer between the first square brackets of aMemberPath is added to
  // that count instead, so ":o[1]x" with one "members" segment gives "filter_2".
  private String getFilterKey(String aMemberPath)
  {
    String path = getURIOriginalRequest().getPath();
    int members_count = (int)Arrays.stream(path.split("/")).filter(x->x.equals("members")).count();
    if(!path.contains("orphans"))
    {
      return "filter_" + (members_count-1);
    }else{
      // In the orphan case the member path must hold a bracketed integer; otherwise substring or
      // Integer.parseInt throws.
      String indexExpression = aMemberPath.substring(aMemberPath.indexOf("[") + 1, aMemberPath.indexOf("]"));
      final int orphanIndex = Integer.parseInt(indexExpression);
      final int index = orphanIndex + members_count;
      return "filter_" + index;
    }
  }

  // The level segment matches a single digit, 0 to 9, so higher levels never reach this handler.
  @GET
  @Path("/{dataspace}/{dataset}/{viewKeyType}/{view}/orphans/{level: [0-9]}")
  @Documentation("Get a collection of orphan members for the given level")
  public MemberPageDTO handleOrphansGET( @PathParam("dataspace") String aDataspace,
                                         @PathParam("dataset") String aDataset,
                                         @PathParam("viewKeyType") String aViewKeyType,
                                         @PathParam("view") String aView,
                                         @PathParam("level") Integer aLevel,
                                         @BeanParam SelectHierarchyBeanParam aParam)
  {
    setRequestParameters(aParam);
    // Orphan pages reuse the member page request type and do not call setFilters, so
    // aParam.filters keeps its injected value.
    DrhContext context = buildContext(aDataspace, aDataset, aViewKeyType, aView, aParam, RequestType.REQUEST_GET_MEMBER_PAGE, getURIOriginalRequest().getPath());
    return DrhProcedure.selectOrphanPage(context, aLevel);
  }

  // Catch-all member route. The lookbehinds refuse paths that end in members, page or count, with
  // or without a trailing slash, and leave them to the listing and count handlers. The first
  // character must not be ':' and no later '.' is allowed.
  @GET
  @Path("/{dataspace}/{dataset}/{viewKeyType}/{view}/{memberPath: ([^:][^.]*)?(?<!members)(?<!members/)(?<!page)(?<!page/)(?<!count)(?<!count/)}")
  @Documentation("Get the detailed information of a member")
  public MemberContentDTO handleMemberGET(
    @PathParam("dataspace") String aDataspace,
    @PathParam("dataset") String aDataset,
    @PathParam("viewKeyType") String aViewKeyType,
    @PathParam("view") String aView,
    @PathParam("memberPath") MemberPath aMemberPath,
    @BeanParam SelectHierarchyBeanParam aParam)
  {
    setRequestParameters(aParam);
    DrhContext context = buildContext(aDataspace, aDataset, aViewKeyType, aView, aParam, RequestType.REQUEST_GET_MEMBER_INSTANCE, getURIOriginalRequest().getPath());
    return DrhProcedure.selectMemberContent(context, aMemberPath);
  }

  // Uses the same member pattern as the read route, without the count exclusion. No session
  // parameters are set before the delete.
  @DELETE
  @Path("/{dataspace}/{dataset}/{viewKeyType}/{view}/{memberPath: ([^:][^.]*)?(?<!members)(?<!members/)(?<!page)(?<!page/)}")
  @Documentation("Delete a member")
  @Consumes({MediaType.APPLICATION_FORM_URLENCODED, MediaType.APPLICATION_JSON})
  public void handleMemberDELETE(
    @PathParam("dataspace") String aDataspace,
    @PathParam("dataset") String aDataset,
    @PathParam("viewKeyType") String aViewKeyType,
    @PathParam("view") String aView,
    @PathParam("memberPath") MemberPath aMemberPath,
    @BeanParam SelectHierarchyBeanParam aParam)
  {
    DrhContext context = buildContext(aDataspace, aDataset, aViewKeyType, aView,
        aParam, RequestType.REQUEST_DELETE, getURIOriginalRequest().getPath());
    DrhProcedure.delete(context, aMemberPath);
  }

  // The request body is bound to MemberContentDTO, and no session parameters are set before the
  // update.
  @PUT
  @Path("/{dataspace}/{dataset}/{viewKeyType}/{view}/{memberPath: ([^:][^.]*)?(?<!members)(?<!members/)(?<!page)(?<!page/)}")
  @Documentation("Update a member")
  public void handleMemberPUT(
      @PathParam("dataspace") String aDataspace,
      @PathParam("dataset") String aDataset,
      @PathParam("viewKeyType") String aViewKeyType,
      @PathParam("view") String aView,
      @PathParam("memberPath") MemberPath aMemberPath,
      @BeanParam SelectHierarchyBeanParam aParam,
      MemberContentDTO updateMemberDTO

  )
  {
    DrhContext context = buildContext(aDataspace, aDataset, aViewKeyType, aView, aParam, RequestType.REQUEST_UPDATE, getURIOriginalRequest().getPath());
    DrhProcedure.update(context, aMemberPath, updateMemberDTO);
  }

  // The member path pattern does not accept a leading ':', so this handler adds the orphan prefix
  // itself from the level segment.
  @PUT
  @Path("/{dataspace}/{dataset}/{viewKeyType}/{view}/orphans/{level: [0-9]}/{memberPath: ([^:][^.]*)?(?<!members)(?<!members/)(?<!page)(?<!page/)}")
  @Documentation("Update an orphan")
  public void handleOrphanPUT(
      @PathParam("dataspace") String aDataspace,
      @PathParam("dataset") String aDataset,
      @PathParam("viewKeyType") String aViewKeyType,
      @PathParam("view") String aView,
      @PathParam("level") Integer aLevel,
      @PathParam("memberPath") MemberPath aMemberPath,
      @BeanParam SelectHierarchyBeanParam aParam,
      MemberContentDTO updateMemberDTO

  )
  {
    DrhContext context = buildContext(aDataspace, aDataset, aViewKeyType, aView, aParam, RequestType.REQUEST_UPDATE, getURIOriginalRequest().getPath());
    MemberPath memberPath;
    if(aLevel!= -1)
    {
      // Adds one orphan step for each level from 0 through aLevel, then appends the formatted
      // member path as the suffix: level 1 and "x" give ":o[0]:o[1]x".
      String orphanPath = IntStream.range(0, aLevel+1).mapToObj(i -> ":o[" + i + "]").collect(Collectors.joining("", "", aMemberPath.format()));
      memberPath = MemberPath.parse(orphanPath);
    }else{
      memberPath = aMemberPath;
    }
    DrhProcedure.update(context, memberPath, updateMemberDTO);
  }

  // Builds the context that every handler uses. The view publication URI is the REST application
  // base, plus this class's path, plus the four segments. Each is added through segment(), so a
  // '/' inside a value is encoded rather than splitting the path.
  private DrhContext buildContext(
          final String aDataspace,
          final String aDataset,
          final String aViewKeyType,
          final String aViewPublication,
          final DrhParameters aParameters,
          final RequestType aRequestType,
          final String anOriginalRequestPath)
  {
    final SessionContext sessionContext = this.getSessionContext();
    final URI viewPublicationURI = sessionContext.getURIInfoUtility()
            .createBuilderForRESTApplication()
            .path(getClass())
            .segment(aDataspace)
            .segment(aDataset)
            .segment(aViewKeyType)
            .segment(aViewPublication)
            .build();
    return new DrhContext(
            sessionContext,
            aDataspace,
            aDataset,
            aViewKeyType,
            aViewPublication,
            viewPublicationURI,
            aParameters,
            aRequestType,
            anOriginalRequestPath);
  }
}

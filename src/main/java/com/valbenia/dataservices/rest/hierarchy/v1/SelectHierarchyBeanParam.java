/*
 * Collects the query parameters of a hierarchy request into public fields that JAX-RS fills, and
 * exposes them through the DrhParameters getters read by DrhService and its context. The Boolean
 * flags default to false, so their unboxing getters find a value when a parameter is absent. Label
 * options are parsed on each call, and pagination is handed to the nested PaginationBeanParam.
 * getAllParameters reads the raw query string rather than the fields; DrhService uses it to
 * forward parameters to the session and to rebuild filters.
 */
package com.valbenia.dataservices.rest.hierarchy.v1;

import com.onwbp.base.misc.StringUtils;
import com.valbenia.dataservices.rest.bean.v1.PaginationBeanParam;
import com.valbenia.dataservices.rest.data.DrhParameters;
import com.valbenia.dataservices.rest.data.IncludeLabelOptions;
import com.valbenia.rest.internal.annotation.ParamIndent;
import com.valbenia.rest.internal.serialization.utils.PageAction;
import com.valbenia.rest.internal.serialization.utils.PaginationConfig;

import java.util.Map;
import java.util.stream.Collectors;

import javax.ws.rs.BeanParam;
import javax.ws.rs.DefaultValue;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.UriInfo;

/**
 * Bean Param to select a hierarchy from the parameters coming from the query.
 */
public final class SelectHierarchyBeanParam implements DrhParameters
{

    @Context
    private UriInfo uriInfo;

    /**
     * indent and ebx-indent are alternatives; isIndent returns true when either one is true.
     */
    @ParamIndent
    @DefaultValue("false")
    @QueryParam("indent")
    public Boolean  indent;

    @ParamIndent
    @DefaultValue("false")
    @QueryParam("ebx-indent")
    public Boolean  ebxIndent;

    @QueryParam("includeLabel")
    public String includeLabel;

    @DefaultValue("false")
    @QueryParam("includeIsLeaf")
    public Boolean includeLeaf;

    @DefaultValue("false")
    @QueryParam("includeDetailedInfo")
    public Boolean includeDetailedInfo;

    @DefaultValue("false")
    @QueryParam("includeSibling")
    public Boolean includeSibling;

    @QueryParam("filter")
    public String filter;

    /**
     * DrhService.setFilters replaces this map for member listing and count requests, so the
     * injected value counts only on other routes.
     */
    @QueryParam("filter_")
    public Map<String, String> filters;

    @QueryParam("search")
    public String search;

    /**
     * This field has no default value, so a request without maxSize leaves it at 0.
     */
    @QueryParam("maxSize")
    public int maxSize;

    @QueryParam("searchLevel")
    public String searchLevel;

    @DefaultValue("false")
    @QueryParam("isPruned")
    public Boolean pruned;

    @BeanParam
    public PaginationBeanParam    pagination;

    @QueryParam("pageCursor")
    public String pageCursor;

    @QueryParam("pageContains")
    public String pageContains;

    public boolean isFilter() {
      return StringUtils.isNotEmpty(filter);
    }

    public boolean isFilters() { return filters != null && !filters.isEmpty(); }

    public boolean isIncludeIsLeaf() {
        return includeLeaf;
    }

    public boolean isIncludeDetailedInfo() {
        return includeDetailedInfo;
    }

    public boolean isIncludeSibling() {
      return includeSibling;
    }

    @Override
    public boolean isIndent()
    {
        return this.indent || this.ebxIndent;
    }

    public boolean isPruned() {
      return pruned;
    }

    @Override
    public String getFilter()
    {
      return filter;
    }

    public Map<String, String> getFilters() {
      return filters;
    }

    @Override
    public String getSearch()
    {
      return search;
    }

    @Override
    public int getMaxSize() {
      return maxSize;
    }

    @Override
    public String getSearchLevel() {
      return searchLevel;
    }

    @Override
    public String getPageCursor() { return pageCursor; }

    public String getPageContains() { return pageContains; }

    @Override
    public IncludeLabelOptions getIncludeLabel()
    {
        // Parsed on every call from the raw string, which is null when includeLabel is absent.
        return IncludeLabelOptions.parseFromStringValue(this.includeLabel);
    }

    @Override
    public PageAction getPageAction() { return this.pagination.pageAction; }

    @Override
    public PaginationConfig getPaginationConfig()
    {
        // The nested pagination bean creates the config on each call.
        return this.pagination.createPaginationConfig();
    }

    @Override
    public Map<String, String> getAllParameters() {
        // Keeps only the first value of each query parameter and drops parameters that have no
        // values, so ?a=1&a=2 gives {a=1}.
        return uriInfo.getQueryParameters()
          .entrySet().stream()
          .filter(entry -> (entry.getValue() != null && !entry.getValue().isEmpty()))
          .collect(Collectors.toMap(
            Map.Entry::getKey,
            entry -> entry.getValue().get(0),
            (a, b) -> a + ":" + b
          ));
      }
}

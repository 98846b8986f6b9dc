/*
 * Holds a request's dataspace and dataset, fixed at creation, plus optional path and bean
 * parameters set through a fluent Builder. The Builder writes straight into one context instance,
 * so build() returns that same object, and a setter called after build() still changes it. The two
 * bean getters never return null: when a bean is unset, each call yields a fresh default instance.
 */
package com.valbenia.dataservices.rest.data;

import com.valbenia.dataservices.rest.bean.v1.PaginationBeanParam;
import com.valbenia.dataservices.rest.bean.v1.RequestDataBeanParams;

/**
 * The path and query parameters of a data services request.
 */
public final class RequestParamsContext
{
    private final String dataspace;
    private final String dataset;
    private String pathInDataset;
    private String extendedAction;
    private String pathInRecord;
    private PaginationBeanParam paginationBeanParam;
    private RequestDataBeanParams requestDataBeanParams;

    private RequestParamsContext(final String aDataspace, final String aDataset)
    {
        this.dataspace = aDataspace;
        this.dataset = aDataset;
    }

    /**
     * The only way to create a context: dataspace and dataset are required up front, and every
     * other field stays null until its builder method sets it.
     */
    public static Builder builder(final String aDataspace, final String aDataset)
    {
        return new Builder(new RequestParamsContext(aDataspace, aDataset));
    }

    public String getDataspace()
    {
        return this.dataspace;
    }

    public String getDataset()
    {
        return this.dataset;
    }

    /** The path from the dataset's root, or null for the dataset itself. */
    public String getPathInDataset()
    {
        return this.pathInDataset;
    }

    /** The path after the extended action ("/3" for a record to duplicate), or null. */
    public String getPathInRecord()
    {
        return this.pathInRecord;
    }

    public PaginationBeanParam getPaginationBeanParam()
    {
        // A new default bean is made on each call when none was set, so callers read it without a
        // null check; changes made to that default are not kept.
        return this.paginationBeanParam != null ? this.paginationBeanParam : new PaginationBeanParam();
    }

    public RequestDataBeanParams getRequestDataBeanParams()
    {
        // Same rule as the pagination bean: an unset value gives a fresh default on every call.
        return this.requestDataBeanParams != null ? this.requestDataBeanParams : new RequestDataBeanParams();
    }

    public static final class Builder
    {
        private final RequestParamsContext context;

        private Builder(final RequestParamsContext aContext)
        {
            this.context = aContext;
        }

        public Builder pathInDataSet(final String aPathInDataset)
        {
            // Leaving this unset, or setting null, makes DrcRequestDataFactory stop at the
            // dataset's root node.
            this.context.pathInDataset = aPathInDataset;
            return this;
        }

        public Builder extendedAction(final String anExtendedAction)
        {
            this.context.extendedAction = anExtendedAction;
            return this;
        }

        public Builder pathInRecord(final String aPathInRecord)
        {
            this.context.pathInRecord = aPathInRecord;
            return this;
        }

        public Builder paginationBeanParam(final PaginationBeanParam aPaginationBeanParam)
        {
            this.context.paginationBeanParam = aPaginationBeanParam;
            return this;
        }

        public Builder requestDataBeanParams(final RequestDataBeanParams aRequestDataBeanParams)
        {
            this.context.requestDataBeanParams = aRequestDataBeanParams;
            return this;
        }

        public RequestParamsContext build()
        {
            return this.context;
        }
    }
}

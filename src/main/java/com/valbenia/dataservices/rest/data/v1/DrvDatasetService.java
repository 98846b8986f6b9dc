/*
 * JAX-RS resource for selecting a dataset under /data/v1/{dataspace}/{dataset}, reached by GET or
 * by POST with either a form-encoded or a JSON body. Every endpoint packs the path values,
 * pagination and request-data bean parameters into a RequestParamsContext. It then hands that
 * context to the shared handleRequest pipeline, using the operation from getOperation and the
 * category "data".
 */
package com.valbenia.dataservices.rest.data.v1;

import com.onwbp.base.misc.HttpUtils;
import com.valbenia.dataservices.rest.DrvConstants;
import com.valbenia.dataservices.rest.DrvServices;
import com.valbenia.dataservices.rest.RTKBuiltInServicesAccess;
import com.valbenia.dataservices.rest.bean.v1.PaginationBeanParam;
import com.valbenia.dataservices.rest.bean.v1.RequestDataBeanParams;
import com.valbenia.dataservices.rest.data.DrcDataOperation;
import com.valbenia.dataservices.rest.data.RequestParamsContext;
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
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

/**
 * The dataspace segment must start with B or V followed by at least one home-key character, so
 * BReference or V1.0 match, while a bare B or a name starting with another letter does not.
 */
@Path("/data/v1/{dataspace : [BV]" + DrvConstants.HOME_KEY_PATTERN + "}")
@Produces(MediaType.APPLICATION_JSON)
@Authorization(RTKBuiltInServicesAccess.class)
@Documentation("Data set service")
public class DrvDatasetService extends DrvServices
{
	/**
	 * RESTParamHelper turns this name into the category that drives how handleRequest builds the
	 * request.
	 */
	@Override
	protected String getCategory()
	{
		return "data";
	}

	@GET
	@Documentation("Select dataset operation")
	@Path("/{" + DrvConstants.PLACEHOLDER_DATASET + "}")
	public Response handleSelectDatasetGET(
			@PathParam("dataspace") String aDataspace,
			@PathParam(DrvConstants.PLACEHOLDER_DATASET) String aDataset,
			@BeanParam PaginationBeanParam aPaginationParam,
			@BeanParam RequestDataBeanParams aRequestDataBeanParams)
	{
		return handleRequest(HttpUtils.Method.GET,
				getOperation(),
				RequestParamsContext.builder(aDataspace, aDataset)
					.paginationBeanParam(aPaginationParam)
					.requestDataBeanParams(aRequestDataBeanParams)
					.build());
	}

	@POST
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Path("/{" + DrvConstants.PLACEHOLDER_DATASET + "}")
	@Documentation("Select dataset operation")
	public Response handleSelectDatasetPOST(
			@PathParam("dataspace") String aDataspace,
			@PathParam(DrvConstants.PLACEHOLDER_DATASET) String aDataset,
			@BeanParam PaginationBeanParam aPaginationParam,
			@BeanParam RequestDataBeanParams aRequestDataBeanParams)
	{
		// The form-encoded variant delegates to the JSON overload with a null stream, so both POST
		// forms share one path.
		return handleSelectDatasetPOST(aDataspace, aDataset, aPaginationParam, aRequestDataBeanParams, null);
	}

	@POST
	@Consumes(MediaType.APPLICATION_JSON)
	@Path("/{" + DrvConstants.PLACEHOLDER_DATASET + "}")
	@Documentation("Select dataset operation")
	public Response handleSelectDatasetPOST(
			@PathParam("dataspace") String aDataspace,
			@PathParam(DrvConstants.PLACEHOLDER_DATASET) String aDataset, 
			@BeanParam PaginationBeanParam aPaginationParam,
			@BeanParam RequestDataBeanParams aRequestDataBeanParams,
			InputStream aRequestOrNull
			)
	{
		return handleRequest(HttpUtils.Method.POST,
				getOperation(),
				RequestParamsContext.builder(aDataspace, aDataset)
					.paginationBeanParam(aPaginationParam)
					.requestDataBeanParams(aRequestDataBeanParams)
					.build());
	}

	/**
	 * Protected and non-final so that a subclass can reuse these endpoints for another data
	 * operation.
	 */
	protected DrcDataOperation getOperation()
	{
		return DrcDataOperation.SELECT;
	}
}

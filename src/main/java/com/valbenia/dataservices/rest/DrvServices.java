/*
 * Base for REST resources that send each request through one shared pipeline. handleRequest may
 * refresh the security session from a JSON procedure context, then wraps the injected servlet
 * objects in facades, aligns locales, builds a request-data object for the category and hands it
 * to the REST engine. The engine leaves its result, location and status in the response facade,
 * which handleRequest then turns into a JAX-RS Response. Subclasses supply only the category name
 * through getCategory, which is resolved first on every call.
 */
package com.valbenia.dataservices.rest;

import com.onwbp.adaptation.SessionImpl;
import com.onwbp.base.misc.HttpUtils;
import com.onwbp.base.misc.StringUtils;
import com.onwbp.front.ConnectorLayer;
import com.valbenia.dataservices.connector.DsaServletRequestFacade;
import com.valbenia.dataservices.connector.DsaServletResponseFacade;
import com.valbenia.dataservices.rest.data.DrcDataOperation;
import com.valbenia.dataservices.rest.data.DrcRequestData;
import com.valbenia.dataservices.rest.data.DrcRequestDataFactory;
import com.valbenia.dataservices.rest.data.RequestParamsContext;
import com.valbenia.dataservices.rest.json.exportz.DrjResponseHelper;
import com.valbenia.dataservices.rest.json.importz.JsonInputContext;
import com.valbenia.rest.internal.AbstractServiceWithSessionContext;
import com.valbenia.rest.internal.dto.ProcedureContextDTO;
import com.valbenia.rest.internal.security.SecurityContextImpl;
import com.valbenia.rest.internal.util.ContextHelper;
import com.valbenia.rest.internal.util.RESTParamHelper;

import java.net.URI;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.SecurityContext;

public abstract class DrvServices extends AbstractServiceWithSessionContext
{
    /**
     * Injected per request by JAX-RS; both servlet objects are used only through the facades built
     * in handleRequest.
     */
    @Context
    private HttpServletRequest httpServletRequest;
    @Context
    private HttpServletResponse httpServletResponse;

    /**
     * Form for requests without a JSON body; it passes null input, so the session-update step is
     * skipped.
     */
    protected final Response handleRequest(
        HttpUtils.Method aMethod,
        DrcDataOperation anOperation,
        RequestParamsContext aRequestParamsContext)
    {
        return handleRequest(aMethod, anOperation, aRequestParamsContext, null);
    }

    protected final Response handleRequest(
        HttpUtils.Method aMethod,
        DrcDataOperation anOperation,
        RequestParamsContext aRequestParamsContext,
        JsonInputContext aJsonInputContext)
    {
        DrcCategory _category = RESTParamHelper.getCategory(getCategory());

        // The session is refreshed from the body's procedure context only for non-compact
        // categories, and only when both a security context and a procedure context exist; if any
        // piece is missing, the update is skipped without error.
        if (!_category.isCompact() && aJsonInputContext != null)
        {
            SecurityContextImpl _securityContext =
                (SecurityContextImpl) ContextHelper.getFromRootContext(SecurityContext.class);
            ProcedureContextDTO _procedureContext = aJsonInputContext.getProcedureContextOrNull(); 
            if (_securityContext != null && _procedureContext != null)
            {
                _securityContext.updateSession(_procedureContext);
            }
        }

        // Created without an output stream; the data read back later through DrjResponseHelper
        // comes from this facade.
        DsaServletResponseFacade _servletResponse =
            DsaServletResponseFacade.createWithoutOutputStream(getRepository(), httpServletResponse);
        DsaServletRequestFacade _servletRequest = new DsaServletRequestFacade(httpServletRequest, ConnectorLayer.REST, getURIInfoUtility());
        
        Locale _locale = getSessionContext().getLocale();
        _servletResponse.setLocale(_locale);
        SessionImpl _session = (SessionImpl) getSession();
        // The session-context locale is pushed to the session only when there is no user session;
        // when a user session exists, setSpecificLocale is not called.
        if (_session.getUserSession() == null)
        {
            _session.setSpecificLocale(_locale);
        }
        
        // The request is always built against version V1 of the category, whatever the subclass.
        DrcRequestData _requestData =
            DrcRequestDataFactory.buildRequest(_servletRequest, _category, DrcCategoryVersion.V1, getSessionContext(), aMethod, 
                anOperation, aRequestParamsContext, aJsonInputContext);

        RestEngine.getInstance().onRESTMessage(_servletRequest, _requestData, _servletResponse, _session);

        // --- Get data ---
        Response.ResponseBuilder _builder = Response.ok(DrjResponseHelper.getResponseContext(_servletResponse)).language(_locale);

        // --- Add location ---
        String _location = _servletResponse.getLocation();
        if (StringUtils.isNotEmpty(_location))
        {
            _builder.location(URI.create(_location));
        }

        // --- Set HTTP code ---
        int _statusCode = _servletResponse.getStatus();
        // Response.ok starts at 200; a facade status of 0 means none was set and keeps 200, while
        // a status such as 404 replaces it.
        if (_statusCode != 0)
        {
            _builder.status(_statusCode);
        }

        // --- Finish ---
        return _builder.build();
    }

    protected abstract String getCategory();
}

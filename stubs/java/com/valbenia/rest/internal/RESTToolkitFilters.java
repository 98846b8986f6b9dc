// Stands in for the host platform: the toolkit's Basic authentication, authorization rules and response log.
package com.valbenia.rest.internal;

import com.onwbp.adaptation.RootSessionImpl;
import com.onwbp.boot.LogFacade;
import com.onwbp.boot.VM;
import com.valbenia.rest.LocalizedException;
import com.valbenia.rest.annotation.AnonymousAccessEnabled;
import com.valbenia.rest.annotation.Authorization;
import com.valbenia.rest.internal.annotation.DeactivateDefaultLogger;
import com.valbenia.rest.internal.security.SecurityContextImpl;
import com.valbenia.rest.internal.util.ContextHelper;
import com.valbenia.rest.internal.util.LogLevelForFamily;
import com.valbenia.rest.security.AuthorizationContext;
import com.valbenia.rest.security.AuthorizationOutcome;
import com.valbenia.rest.security.AuthorizationRule;
import com.valbenia.service.directory.DirectoryDefault;
import com.valbenia.token.TokenType;

import java.lang.reflect.AnnotatedElement;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Locale;

import javax.annotation.Priority;
import javax.ws.rs.Priorities;
import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.container.ContainerRequestFilter;
import javax.ws.rs.container.ContainerResponseContext;
import javax.ws.rs.container.ContainerResponseFilter;
import javax.ws.rs.container.ResourceContext;
import javax.ws.rs.container.ResourceInfo;
import javax.ws.rs.core.Configuration;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.Response;

public final class RESTToolkitFilters
{
    private RESTToolkitFilters()
    {
    }

    /** The annotation on the resource method, else on its class, else null. */
    static <A extends java.lang.annotation.Annotation> A findAnnotation(final ResourceInfo aResourceInfo, final Class<A> anAnnotation)
    {
        if (aResourceInfo.getResourceMethod() == null)
        {
            return null;
        }
        final A onMethod = aResourceInfo.getResourceMethod().getAnnotation(anAnnotation);
        return onMethod != null ? onMethod : aResourceInfo.getResourceClass().getAnnotation(anAnnotation);
    }

    /** Basic authentication against the default directory; 401 without valid credentials. */
    @Priority(Priorities.AUTHENTICATION)
    public static final class Authentication implements ContainerRequestFilter
    {
        @Context
        private ResourceInfo resourceInfo;

        @Override
        public void filter(final ContainerRequestContext aRequest)
        {
            ContextHelper.setCurrentRequest(aRequest);
            if (findAnnotation(this.resourceInfo, AnonymousAccessEnabled.class) != null)
            {
                return;
            }
            final String header = aRequest.getHeaderString(HttpHeaders.AUTHORIZATION);
            DirectoryDefault.User user = null;
            if (header != null && header.regionMatches(true, 0, "Basic ", 0, 6))
            {
                final String credentials = new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8);
                final int colon = credentials.indexOf(':');
                if (colon > 0)
                {
                    user = DirectoryDefault.getInstance().authenticate(credentials.substring(0, colon), credentials.substring(colon + 1));
                }
            }
            if (user == null)
            {
                aRequest.abortWith(Response.status(Response.Status.UNAUTHORIZED).header(HttpHeaders.WWW_AUTHENTICATE, "Basic realm=\"REST\"").build());
                return;
            }
            final Locale locale = aRequest.getAcceptableLanguages().stream()
                .filter(language -> !"*".equals(language.getLanguage()))
                .findFirst()
                .orElse(VM.getLocalization().getDefaultLocale());
            aRequest.setSecurityContext(new SecurityContextImpl(new RootSessionImpl(user, locale), TokenType.REST, aRequest.getSecurityContext().isSecure()));
        }
    }

    /** Runs the {@link Authorization} rule of the resource; a forbidden outcome answers 403. */
    @Priority(Priorities.AUTHORIZATION)
    public static final class AuthorizationCheck implements ContainerRequestFilter
    {
        @Context
        private ResourceInfo resourceInfo;
        @Context
        private ResourceContext resourceContext;

        @Override
        public void filter(final ContainerRequestContext aRequest)
        {
            final Authorization authorization = findAnnotation(this.resourceInfo, Authorization.class);
            if (authorization == null || !(aRequest.getSecurityContext() instanceof SecurityContextImpl))
            {
                return;
            }
            final AuthorizationRule rule = this.resourceContext.getResource(authorization.value());
            final AuthorizationOutcome outcome = rule.check(new AuthorizationContext(((SecurityContextImpl) aRequest.getSecurityContext()).getSession()));
            if (!outcome.isAuthorized())
            {
                throw new LocalizedException(Response.Status.FORBIDDEN.getStatusCode(), outcome.getForbiddenMessage());
            }
        }
    }

    /** Logs each call at the level that the application's status-family rule gives. */
    public static final class ResponseLogger implements ContainerResponseFilter
    {
        @Context
        private ResourceInfo resourceInfo;
        @Context
        private Configuration configuration;

        @Override
        public void filter(final ContainerRequestContext aRequest, final ContainerResponseContext aResponse)
        {
            ContextHelper.setCurrentRequest(null);
            final Response.Status.Family family = Response.Status.Family.familyOf(aResponse.getStatus());
            final LogLevelForFamily rule = (LogLevelForFamily) this.configuration.getProperty("service.log.level.status.family");
            LogFacade.Level level = rule == null ? null : rule.getLevel(family, aResponse.getStatus());
            if (level == null)
            {
                level = family == Response.Status.Family.SERVER_ERROR ? LogFacade.Level.ERROR_LEVEL : LogFacade.Level.INFO_LEVEL;
            }
            if (isDeactivated(level))
            {
                return;
            }
            final Object category = this.configuration.getProperty("service.log.category");
            VM.log.log(category == null ? "rest" : category.toString(), level,
                aRequest.getMethod() + " " + aRequest.getUriInfo().getRequestUri() + " -> " + aResponse.getStatus());
        }

        private boolean isDeactivated(final LogFacade.Level aLevel)
        {
            if (this.resourceInfo.getResourceClass() == null)
            {
                return false;
            }
            for (final AnnotatedElement element : new AnnotatedElement[] {this.resourceInfo.getResourceClass(), this.resourceInfo.getResourceClass().getPackage()})
            {
                final DeactivateDefaultLogger deactivated = element.getAnnotation(DeactivateDefaultLogger.class);
                if (deactivated != null && deactivated.value() == aLevel)
                {
                    return true;
                }
            }
            return false;
        }
    }
}

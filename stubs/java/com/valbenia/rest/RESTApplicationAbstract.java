// Stands in for the host platform: a REST application on Jersey, with the toolkit's authentication, authorization, JSON and logging.
package com.valbenia.rest;

import com.valbenia.rest.internal.RESTToolkitFilters;
import com.valbenia.rest.internal.RESTToolkitProviders;

import java.util.Arrays;
import java.util.Map;

import org.glassfish.jersey.server.ResourceConfig;
import org.glassfish.jersey.server.ServerProperties;

public abstract class RESTApplicationAbstract extends ResourceConfig
{
    protected RESTApplicationAbstract(final ApplicationConfigurator aConfigurator)
    {
        aConfigurator.configure(new ApplicationConfigurator.Configuration()
        {
            @Override
            public void addPackages(final Package... aPackages)
            {
                packages(false, Arrays.stream(aPackages).map(Package::getName).toArray(String[]::new));
            }

            @Override
            public void register(final Class<?> aClass)
            {
                RESTApplicationAbstract.this.register(aClass);
            }

            @Override
            public void addProperties(final Map<String, Object> aProperties)
            {
                RESTApplicationAbstract.this.addProperties(aProperties);
            }
        });
        property(ServerProperties.WADL_FEATURE_DISABLE, Boolean.TRUE);
        register(RESTToolkitFilters.Authentication.class);
        register(RESTToolkitFilters.AuthorizationCheck.class);
        register(RESTToolkitFilters.ResponseLogger.class);
        register(RESTToolkitProviders.JsonbProvider.class);
        register(RESTToolkitProviders.OpenAPIWriter.class);
    }
}

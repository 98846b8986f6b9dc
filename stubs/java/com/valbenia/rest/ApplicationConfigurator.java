// Stands in for the host platform: configures a REST application (packages, classes, properties).
package com.valbenia.rest;

import java.util.Map;

@FunctionalInterface
public interface ApplicationConfigurator
{
    void configure(Configuration aConfiguration);

    interface Configuration
    {
        void addPackages(Package... aPackages);

        void register(Class<?> aClass);

        void addProperties(Map<String, Object> aProperties);
    }
}

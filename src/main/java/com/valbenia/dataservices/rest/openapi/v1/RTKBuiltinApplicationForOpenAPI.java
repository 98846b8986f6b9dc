/*
 * Declares the JAX-RS application at the rest-open-api path; its configuration registers the
 * package shared by DsrOpenAPI and these classes, and sets the null-values serialization property
 * to false.
 */
package com.valbenia.dataservices.rest.openapi.v1;

import com.valbenia.rest.RESTApplicationAbstract;
import com.valbenia.rest.annotation.Documentation;

import java.util.Collections;

import javax.ws.rs.ApplicationPath;

@ApplicationPath("rest-open-api")
@Documentation("REST built-in application for OpenAPI")
public final class RTKBuiltinApplicationForOpenAPI extends RESTApplicationAbstract {

    public RTKBuiltinApplicationForOpenAPI() {
        super(cfg -> {
            cfg.addPackages(DsrOpenAPI.class.getPackage());
            cfg.addProperties(Collections.singletonMap("ebx.serialization.null.values", Boolean.FALSE));
        });
    }
}

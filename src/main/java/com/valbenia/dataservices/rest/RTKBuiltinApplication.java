/*
 * JAX-RS application mounted under /rest2 that registers the built-in REST services. It does this
 * by scanning the packages of five service classes, adding a localized exception mapper and
 * passing configuration properties to the framework through the configurator lambda. The
 * properties turn on rendering of null values and give Johnzon a JSON-B configuration that carries
 * the compact and extended serializers. They also set the log category and a rule that maps HTTP
 * status families to log levels.
 */
package com.valbenia.dataservices.rest;

import com.onwbp.boot.LogFacade;
import com.onwbp.boot.VM;
import com.onwbp.com.google.common.collect.ImmutableMap;
import com.valbenia.dataservices.rest.data.v1.DrvViewsService;
import com.valbenia.dataservices.rest.exception.BuiltInLocalizedExceptionMapper;
import com.valbenia.dataservices.rest.formdata.v1.DrvNodeService;
import com.valbenia.dataservices.rest.hierarchy.v1.DrhService;
import com.valbenia.dataservices.rest.history.v1.DrvDatasetService;
import com.valbenia.dataservices.rest.repository.v1.DrrInstallService;
import com.valbenia.rest.ApplicationConfigurator;
import com.valbenia.rest.RESTApplicationAbstract;
import com.valbenia.rest.annotation.Documentation;
import com.valbenia.rest.internal.serialization.serializer.CompactDatasetNode;
import com.valbenia.rest.internal.serialization.serializer.CompactField;
import com.valbenia.rest.internal.serialization.serializer.CompactGroup;
import com.valbenia.rest.internal.serialization.serializer.CompactRecord;
import com.valbenia.rest.internal.serialization.serializer.CompactTable;
import com.valbenia.rest.internal.serialization.serializer.CompactTerminalNode;
import com.valbenia.rest.internal.serialization.serializer.ExtendedDataset;
import com.valbenia.rest.internal.serialization.serializer.ExtendedDatasetNode;
import com.valbenia.rest.internal.serialization.serializer.ExtendedField;
import com.valbenia.rest.internal.serialization.serializer.ExtendedGroup;
import com.valbenia.rest.internal.serialization.serializer.ExtendedRecord;
import com.valbenia.rest.internal.serialization.serializer.ExtendedTable;
import com.valbenia.rest.internal.serialization.serializer.ExtendedTerminalNode;
import com.valbenia.rest.internal.serialization.serializer.SimpleObject;
import com.valbenia.rest.internal.serialization.serializer.SimpleSelector;
import com.valbenia.rest.internal.util.LogLevelForFamily;

import javax.json.bind.JsonbConfig;
import javax.ws.rs.ApplicationPath;

@ApplicationPath("/rest2")
@Documentation("REST built-in")
public final class RTKBuiltinApplication extends RESTApplicationAbstract
{
	/**
	 * Built once per class load and shared by every application instance; the listed serializer
	 * singletons are what Johnzon uses for the compact and extended node types and the simple
	 * selector and object types.
	 */
	private static final JsonbConfig JSONB_CONFIG = new JsonbConfig().withSerializers(
			CompactField.SINGLETON, CompactGroup.SINGLETON,
			    CompactTerminalNode.SINGLETON, CompactRecord.SINGLETON,
			    CompactDatasetNode.SINGLETON, CompactTable.SINGLETON, ExtendedField.SINGLETON,
			    ExtendedGroup.SINGLETON, ExtendedTerminalNode.SINGLETON, ExtendedRecord.SINGLETON,
			    ExtendedTable.SINGLETON, ExtendedDatasetNode.SINGLETON,
			    ExtendedDataset.SINGLETON, SimpleSelector.SINGLETON, SimpleObject.SINGLETON);
	
	
	public RTKBuiltinApplication()
    {
        super((ApplicationConfigurator) cfg -> {
			 //  Scan the following packages for RESTful services, exception mappers, etc.
            cfg.addPackages(DrhService.class.getPackage(), // Hierarchy API
                DrvViewsService.class.getPackage(), // Views
                DrvDatasetService.class.getPackage(), // Dataset History
                DrrInstallService.class.getPackage(), // Repository
                DrvNodeService.class.getPackage() // Form data
            );
            // Registered explicitly because the mapper's package is not among the scanned ones.
            cfg.register(BuiltInLocalizedExceptionMapper.class);
           
            
            // The framework reads these keys by name, so they must match exactly; the ImmutableMap
            // builder rejects duplicate keys when build is called.
            cfg.addProperties(ImmutableMap.<String,Object>builder()
					    		//This option renders null values
					            .put("ebx.serialization.null.values", Boolean.TRUE) 
					    		//This option specify to Johnzon the objects to serialize
					            .put("com.onwbp.org.apache.johnzon.jsonb.config", JSONB_CONFIG)
					            // --- Log
					            .put("service.log.category", VM.log.getDataServicesCategory())
					            .put("service.log.level.status.family",
					                (LogLevelForFamily) (aFamily, aStatusCode) -> {
					                  // Example: a 200 response falls in SUCCESSFUL and logs at
					                  // INFO, and a 404 falls in CLIENT_ERROR and logs at WARN.
					                  switch (aFamily)
					                  {
					                    case SUCCESSFUL:
					                      return LogFacade.Level.INFO_LEVEL;
					                    case CLIENT_ERROR:
					                      return LogFacade.Level.WARN_LEVEL;
					                    // Any other family, such as a 500 server error or a 302
					                    // redirect, gets null instead of a level.
					                    default:
					                      return null;
					                  } })
										.build());

        });
    }
}

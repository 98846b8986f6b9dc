/*
 * Checks the OpenAPI documents served for the catalog's Product table and Settings node in each
 * service category. The data-category document for Product is fetched by both GET and POST and run
 * through the same assertions on servers, paths, schemas built from Product's fields, security
 * scheme, parameters and info. The compact and form-data categories are checked only for which
 * paths, operations and schemas they add or drop. Unknown categories, versions, nodes or
 * dataspaces answer 404, and a call without credentials answers 401.
 */
package com.valbenia.dataservices.rest;

import static com.valbenia.dataservices.rest.DataServicesTest.json;
import static com.valbenia.dataservices.rest.TestServer.call;
import static com.valbenia.dataservices.rest.TestServer.get;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;

import java.util.Set;

import org.junit.jupiter.api.Test;

/** The OpenAPI documents of the data services. */
class OpenAPITest
{
    /**
     * A document is addressed as BASE, then "/<category>/<version>", then the dataspace, dataset
     * and node path of the service it describes.
     */
    private static final String BASE = "/rest-open-api/open-api/v1";
    private static final String PRODUCT = "/BReference/Catalog/root/Product";

    @Test
    void documentOfATable() throws Exception
    {
        // Both responses go into one array so that every assertion in the loop body is applied to
        // the GET and the POST document alike; the POST sends no body.
        for (final JsonObject document : new JsonObject[] {json(get(BASE + "/data/v1" + PRODUCT)), json(call("POST", BASE + "/data/v1" + PRODUCT, "admin", null))})
        {
            // The server URL ends with "/rest2", so the paths listed in the document are relative
            // to the REST base and not to this documentation endpoint.
            assertTrue(document.getAsJsonArray("servers").get(0).getAsJsonObject().get("url").getAsString().endsWith("/rest2"));
            // Set equality requires exactly these six paths: the table, a record by {primaryKey},
            // and the ":" action suffixes, with dataspace and dataset left as placeholders.
            assertEquals(Set.of("/data/v1/{dataspace}/{dataset}/root/Product", "/data/v1/{dataspace}/{dataset}/root/Product/{primaryKey}",
                "/data/v1/{dataspace}/{dataset}/root/Product:count", "/data/v1/{dataspace}/{dataset}/root/Product:prepareForCreation",
                "/data/v1/{dataspace}/{dataset}/root/Product/{primaryKey}:prepareForDuplication", "/data/v1/{dataspace}/{dataset}/root/Product:publishedViews"),
                document.getAsJsonObject("paths").keySet());
            final JsonObject components = document.getAsJsonObject("components");
            // containsAll lets the document define more schemas than these.
            assertTrue(components.getAsJsonObject("schemas").keySet().containsAll(Set.of("Message", "Count", "Validation", "Response",
                "Response_root_Product", "Request_root_Product", "Request_root_Product_OptimisticLocking")));
            // In request schemas each field is wrapped as an object whose value sits under
            // "content", so the record's fields are the properties of the "content" property.
            final JsonObject content = components.getAsJsonObject("schemas").getAsJsonObject("Request_root_Product").getAsJsonObject("properties").getAsJsonObject("content");
            // Compared as serialized JSON, so the order of the required fields matters as well as
            // their names.
            assertEquals("[\"id\",\"name\"]", content.get("required").toString());
            final JsonObject status = content.getAsJsonObject("properties").getAsJsonObject("status").getAsJsonObject("properties").getAsJsonObject("content");
            // The allowed values and the default of status appear as enum and default, and the
            // order draft, active, retired is checked too.
            assertEquals("[\"draft\",\"active\",\"retired\"]", status.get("enum").toString());
            assertEquals("draft", status.get("default").getAsString());
            assertEquals("integer", content.getAsJsonObject("properties").getAsJsonObject("id").getAsJsonObject("properties").getAsJsonObject("content").get("type").getAsString());
            assertEquals("basic", components.getAsJsonObject("securitySchemes").getAsJsonObject("basic").get("scheme").getAsString());
            assertTrue(components.getAsJsonObject("parameters").has("pageSize"));
            final JsonObject info = document.getAsJsonObject("info");
            assertEquals("v1", info.get("version").getAsString());
            assertEquals("Valbenia", info.getAsJsonObject("license").get("name").getAsString());
            assertTrue(info.get("description").getAsString().contains("href="));
        }
    }

    @Test
    void documentsOfOtherCategoriesAndOfAGroup() throws Exception
    {
        final JsonObject compact = json(get(BASE + "/data-compact/v1" + PRODUCT));
        // The compact category leaves out the publishedViews action and the optimistic-locking
        // request schema.
        assertFalse(compact.getAsJsonObject("paths").has("/data-compact/v1/{dataspace}/{dataset}/root/Product:publishedViews"));
        assertFalse(compact.getAsJsonObject("components").getAsJsonObject("schemas").has("Request_root_Product_OptimisticLocking"));
        for (final String category : new String[] {"form-data", "form-data-compact"})
        {
            final JsonObject paths = json(get(BASE + "/" + category + "/v1" + PRODUCT)).getAsJsonObject("paths");
            // The form-data categories offer only creation on the table path and only update on
            // the record path.
            assertEquals(Set.of("post"), paths.getAsJsonObject("/" + category + "/v1/{dataspace}/{dataset}/root/Product").keySet());
            assertEquals(Set.of("put"), paths.getAsJsonObject("/" + category + "/v1/{dataspace}/{dataset}/root/Product/{primaryKey}").keySet());
        }
        final JsonObject group = json(get(BASE + "/data/v1/BReference/Catalog/root/Settings")).getAsJsonObject("paths");
        // Settings has one path answering GET and PUT and no {primaryKey} path, but still gets a
        // :count action.
        assertEquals(Set.of("get", "put"), group.getAsJsonObject("/data/v1/{dataspace}/{dataset}/root/Settings").keySet());
        assertTrue(group.has("/data/v1/{dataspace}/{dataset}/root/Settings:count"));
    }

    @Test
    void mistakesAreRefused() throws Exception
    {
        // Each of these changes one segment of a valid address: a category without documents, an
        // unknown category, an unknown version, node and dataspace.
        assertEquals(404, get(BASE + "/history/v1" + PRODUCT).statusCode());
        assertEquals(404, get(BASE + "/nothing/v1" + PRODUCT).statusCode());
        assertEquals(404, get(BASE + "/data/v2" + PRODUCT).statusCode());
        assertEquals(404, get(BASE + "/data/v1/BReference/Catalog/root/Nothing").statusCode());
        assertEquals(404, get(BASE + "/data/v1/BNothing/Catalog/root/Product").statusCode());
        assertEquals(401, call("GET", BASE + "/data/v1" + PRODUCT, null, null).statusCode());
    }
}

/*
 * Checks the view listings of a table, the form-data services for creating and updating records
 * with validation reports, and the history service, against the shared TestServer. The form-data
 * test runs the same create, refused create, bad update and good update against the full JSON
 * shape and the compact shape. The two shapes use different ids so both passes can create records.
 * The history test creates, updates and deletes record 300, then reads its three history entries
 * and the history counts. The records created by the form-data test are left in place.
 */
package com.valbenia.dataservices.rest;

import static com.valbenia.dataservices.rest.DataServicesTest.json;
import static com.valbenia.dataservices.rest.TestServer.call;
import static com.valbenia.dataservices.rest.TestServer.get;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.URI;
import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Views, form data (records with ids from 200) and history (ids from 300). */
class ViewsFormDataHistoryTest
{
    private static final String DATA = "/rest2/data/v1/BReference/Catalog";

    /**
     * Same as HierarchyTest's rows, but on an array already taken from the response.
     */
    private static List<String> field(final JsonArray aRows, final String aName)
    {
        final List<String> values = new ArrayList<>();
        aRows.forEach(row -> values.add(row.getAsJsonObject().get(aName).getAsString()));
        return values;
    }

    @Test
    void allAndPublishedViews() throws Exception
    {
        final JsonArray all = json(get(DATA + "/root/Product:allViews")).getAsJsonArray("rows");
        // Product has two publications, both tabular, listed in this order.
        assertEquals(List.of("availableProducts", "draftProducts"), field(all, "viewPublication"));
        assertEquals(List.of("tabular", "tabular"), field(all, "viewType"));
        // The link is absolute with the server's port, so only its raw path and query are reused
        // through get.
        final URI details = URI.create(all.get(1).getAsJsonObject().get("details").getAsString());
        assertEquals(200, get(details.getRawPath() + "?" + details.getRawQuery()).statusCode());
        // Only one of the two views is published, so the POSTed listing holds only
        // availableProducts.
        assertEquals(List.of("availableProducts"),
            field(json(call("POST", DATA + "/root/Product:publishedViews", "admin", "{}")).getAsJsonArray("rows"), "viewPublication"));
        // The Category table's view is a hierarchy whose details link is the categoryTree root
        // used by HierarchyTest.
        final JsonObject tree = json(get(DATA + "/root/Category:allViews")).getAsJsonArray("rows").get(0).getAsJsonObject();
        assertEquals("hierarchy", tree.get("viewType").getAsString());
        assertTrue(tree.get("details").getAsString().endsWith("/rest2/hierarchy/v1/BReference/Catalog/viewPublication/categoryTree"));
        assertEquals(404, get(DATA + "/root/Nothing:allViews").statusCode());
    }

    @Test
    void formDataInsertAndUpdateReportValidation() throws Exception
    {
        for (final String category : new String[] {"form-data", "form-data-compact"})
        {
            final boolean compact = category.endsWith("compact");
            final String base = "/rest2/" + category + "/v1/BReference/Catalog/root/Product";
            final int id = compact ? 201 : 200;
            // The full shape nests each field as {"content": value} inside a top-level "content"
            // object; the compact shape sends bare fields. Record 200 is used in the full pass and
            // 201 in the compact one.
            final String valid = compact ? "{\"id\":" + id + ",\"name\":\"Fig\"}" : "{\"content\":{\"id\":{\"content\":" + id + "},\"name\":{\"content\":\"Fig\"}}}";
            final HttpResponse<String> created = call("POST", base, "admin", valid);
            assertEquals(201, created.statusCode());
            // The Location header ends with the new record's data path.
            assertTrue(created.headers().firstValue("Location").orElseThrow().endsWith("/root/Product/" + id));
            // A successful creation still carries a "validation" array, empty.
            assertEquals(0, json(created).getAsJsonArray("validation").size());

            // The id is 210 or 211 and there is no name; that creation answers 200 rather than 201
            // and reports the problem at "./name".
            final String nameless = compact ? "{\"id\":" + (id + 10) + "}" : "{\"content\":{\"id\":{\"content\":" + (id + 10) + "}}}";
            final HttpResponse<String> refused = call("POST", base, "admin", nameless);
            assertEquals(200, refused.statusCode());
            assertEquals("./name", json(refused).getAsJsonArray("validation").get(0).getAsJsonObject().get("pathInRecord").getAsString());
            // The refused record was not stored.
            assertEquals(404, get(DATA + "/root/Product/" + (id + 10)).statusCode());

            final String badPrice = compact ? "{\"price\":\"abc\"}" : "{\"content\":{\"price\":{\"content\":\"abc\"}}}";
            final HttpResponse<String> update = call("PUT", base + "/" + id, "admin", badPrice);
            // An update with an invalid price answers 200 and reports one validation message.
            assertEquals(200, update.statusCode());
            assertEquals(1, json(update).getAsJsonArray("validation").size());
            final String goodPrice = compact ? "{\"price\":0.9}" : "{\"content\":{\"price\":{\"content\":0.9}}}";
            assertEquals(0, json(call("PUT", base + "/" + id, "admin", goodPrice)).getAsJsonArray("validation").size());
            // After the valid update, the data service returns the stored price as "0.9".
            assertEquals("0.9", json(get(DATA + "/root/Product/" + id)).getAsJsonObject("content").getAsJsonObject("price").get("content").getAsString());
        }
    }

    @Test
    void historyOfChanges() throws Exception
    {
        // The procedureContext's trackingInformation is stored with the history entry of this
        // creation.
        assertEquals(201, call("POST", DATA + "/root/Product", "admin",
            "{\"procedureContext\":{\"trackingInformation\":\"batch-7\"},\"content\":{\"id\":{\"content\":300},\"name\":{\"content\":\"Quince\"}}}").statusCode());
        assertEquals(204, call("PUT", DATA + "/root/Product/300", "admin", "{\"content\":{\"price\":{\"content\":3}}}").statusCode());
        assertEquals(200, call("DELETE", DATA + "/root/Product/300", "admin", null).statusCode());

        final JsonArray rows = json(get("/rest2/history/v1/BReference/Catalog/root/Product/300")).getAsJsonArray("rows");
        // One history row per operation on record 300, oldest first: created, updated, deleted.
        assertEquals(List.of("C", "U", "D"), field(rows, "operation"));
        assertEquals("batch-7", rows.get(0).getAsJsonObject().get("trackingInformation").getAsString());
        assertEquals("admin", rows.get(1).getAsJsonObject().get("user").getAsString());
        // The update's row holds the record's content after the change, with price 3.
        assertEquals("3", rows.get(1).getAsJsonObject().getAsJsonObject("content").getAsJsonObject("price").get("content").getAsString());

        // A record's history count can be asked for either with count=true on a GET or with the
        // POST :count action.
        assertEquals(3, json(get("/rest2/history/v1/BReference/Catalog/root/Product/300?count=true")).get("count").getAsInt());
        assertEquals(3, json(call("POST", "/rest2/history/v1/BReference/Catalog/root/Product/300:count", "admin", null)).get("count").getAsInt());
        final int tableCount = json(get("/rest2/history/v1/BReference/Catalog/root/Product:count")).get("count").getAsInt();
        // Other tests also change Product, so the table's history count is only known to include
        // these three entries.
        assertTrue(tableCount >= 3);
        assertTrue(json(get("/rest2/history/v1/BReference/Catalog?pageSize=100")).getAsJsonArray("rows").size() >= tableCount);
        // POSTing to a history table path answers 400.
        assertEquals(400, call("POST", "/rest2/history/v1/BReference/Catalog/root/Product", "admin", "{}").statusCode());
    }
}

/*
 * Integration tests that drive the data and data-compact REST services over HTTP through
 * TestServer against the BReference Catalog dataset, checking status codes, Location headers and
 * JSON bodies. Extended responses wrap each field as {"content": value}, while compact ones give
 * bare values; the helpers here unwrap the extended form. The tests share the server's data, so
 * every record written uses an id of 100 or more, and the SAMPLE filter keeps reads to the five
 * sample products whatever has been inserted. json is package-visible so that
 * DataspaceServicesTest can reuse it.
 */
package com.valbenia.dataservices.rest;

import static com.valbenia.dataservices.rest.TestServer.call;
import static com.valbenia.dataservices.rest.TestServer.get;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URI;
import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The data and data-compact services on the sample catalog; records written here have ids from 100. */
class DataServicesTest
{
    /**
     * Both paths name the same dataspace and dataset; only the service category differs, and it
     * selects the extended or the compact JSON form.
     */
    private static final String DATA = "/rest2/data/v1/BReference/Catalog";
    private static final String COMPACT = "/rest2/data-compact/v1/BReference/Catalog";
    /** The sample products only, whatever other tests insert. */
    private static final String SAMPLE = "filter=./id%20%3C%20100";

    /**
     * Throws unless the body is a JSON object. A compact field read returns a bare string such as
     * "Carrot", so those bodies are compared as text instead.
     */
    static JsonObject json(final HttpResponse<String> aResponse)
    {
        return JsonParser.parseString(aResponse.body()).getAsJsonObject();
    }

    private static List<String> labels(final JsonObject aTable)
    {
        final List<String> labels = new ArrayList<>();
        // Labels are collected in response order, so asserting on the list also checks the sort
        // order. Only extended rows carry a label.
        aTable.getAsJsonArray("rows").forEach(row -> labels.add(row.getAsJsonObject().get("label").getAsString()));
        return labels;
    }

    private static String content(final JsonObject aRecord, final String aField)
    {
        // Follows content, then the field, then content. JSON null becomes Java null, and
        // getAsString turns numbers and booleans into text, so price 1.25 gives "1.25" and
        // available true gives "true".
        final JsonElement value = aRecord.getAsJsonObject("content").getAsJsonObject(aField).get("content");
        return value.isJsonNull() ? null : value.getAsString();
    }

    @Test
    void selectDataset() throws Exception
    {
        // The same dataset is read three ways: by GET, by POST with an empty form body, and by
        // POST with {}. All three must give the same content. A table appears only as a details
        // link, and a group is wrapped in its own content.
        for (final HttpResponse<String> response : List.of(get(DATA),
            TestServer.send("POST", DATA, "admin", "application/x-www-form-urlencoded", ""), call("POST", DATA, "admin", "{}")))
        {
            final JsonObject root = json(response).getAsJsonObject("content");
            assertTrue(root.getAsJsonObject("Product").get("details").getAsString().endsWith(DATA + "/root/Product"));
            // A dataset field sits inside its group, so the value is two content levels deep.
            assertEquals("EUR", root.getAsJsonObject("Settings").getAsJsonObject("content").getAsJsonObject("currency").get("content").getAsString());
        }
    }

    @Test
    void selectTablePagesFiltersAndViews() throws Exception
    {
        // With SAMPLE, all five products fit on one page, so nextPage is present but JSON null.
        final JsonObject all = json(get(DATA + "/root/Product?" + SAMPLE));
        assertEquals(List.of("Apple", "Orange", "Carrot", "Water", "Lemon"), labels(all));
        assertTrue(all.getAsJsonObject("pagination").get("nextPage").isJsonNull());
        assertEquals("2", content(all.getAsJsonArray("rows").get(0).getAsJsonObject(), "category"));

        final JsonObject first = json(get(DATA + "/root/Product?pageSize=2&" + SAMPLE));
        assertEquals(List.of("Apple", "Orange"), labels(first));
        // nextPage is an absolute URI, so only its raw path and query are passed back to get. With
        // pageSize 2, five rows split into pages of 2, 2 and 1.
        final URI next = URI.create(first.getAsJsonObject("pagination").get("nextPage").getAsString());
        assertEquals(List.of("Carrot", "Water"), labels(json(get(next.getRawPath() + "?" + next.getRawQuery()))));
        // pageAction=last lands on the short final page, which holds one row.
        assertEquals(List.of("Lemon"), labels(json(get(DATA + "/root/Product?pageSize=2&pageAction=last&" + SAMPLE))));

        // The filter decodes to ./price>0.5 and ./id<100; it replaces SAMPLE, so it repeats the id
        // bound itself.
        assertEquals(List.of("Orange", "Lemon"), labels(json(get(DATA + "/root/Product?filter=./price%3E0.5%20and%20./id%3C100"))));
        assertFalse(labels(json(get(DATA + "/root/Product?viewPublication=availableProducts&" + SAMPLE))).contains("Water"));
        // An unknown field in the filter is refused with 400 rather than giving an empty result.
        assertEquals(400, get(DATA + "/root/Product?filter=./nope%3D1").statusCode());
    }

    @Test
    void selectRecordFieldAndGroup() throws Exception
    {
        assertEquals("Carrot", json(get(DATA + "/root/Product/3")).get("label").getAsString());
        // A field path answers {"content": value} rather than the whole record.
        assertEquals("Carrot", json(get(DATA + "/root/Product/3/name")).get("content").getAsString());
        assertEquals("0.20", json(get(DATA + "/root/Settings")).getAsJsonObject("content").getAsJsonObject("vatRate").get("content").getAsString());
        final HttpResponse<String> missing = get(DATA + "/root/Product/99");
        assertEquals(404, missing.statusCode());
        // The error body repeats the status, as a string, under code.
        assertEquals("404", json(missing).get("code").getAsString());
    }

    @Test
    void countAndPostSelections() throws Exception
    {
        // count=true, the :count suffix and a POST all return a count instead of rows. The POST
        // counts the same five products even with no body.
        assertEquals(5, json(get(DATA + "/root/Product?count=true&" + SAMPLE)).get("count").getAsInt());
        assertEquals(2, json(get(DATA + "/root/Product:count?filter=./price%3E0.5%20and%20./id%3C100")).get("count").getAsInt());
        assertEquals(5, json(call("POST", DATA + "/root/Product?count=true&" + SAMPLE, "admin", null)).get("count").getAsInt());
        // A :select POST with an empty content and a form POST with an empty body both list the
        // same five products.
        assertEquals(5, labels(json(call("POST", DATA + "/root/Product:select?" + SAMPLE, "admin", "{\"content\":{}}"))).size());
        assertEquals(5, labels(json(TestServer.send("POST", DATA + "/root/Product?" + SAMPLE, "admin", "application/x-www-form-urlencoded", ""))).size());
    }

    @Test
    void insertUpdateAndDelete() throws Exception
    {
        // The body holds only id, name and category. The record is read back to show that the
        // fields it leaves out take their defaults: available true and status draft.
        final String pear = "{\"content\":{\"id\":{\"content\":100},\"name\":{\"content\":\"Pear\"},\"category\":{\"content\":\"2\"}}}";
        final HttpResponse<String> created = call("POST", DATA + "/root/Product", "admin", pear);
        assertEquals(201, created.statusCode());
        assertTrue(created.headers().firstValue("Location").orElseThrow().endsWith(DATA + "/root/Product/100"));
        final JsonObject stored = json(get(DATA + "/root/Product/100"));
        assertEquals("true", content(stored, "available"));
        assertEquals("draft", content(stored, "status"));
        // Inserting the same key again conflicts with 409. With updateOrInsert=true the same body
        // updates the record instead, with 204, renaming it "Pear!", which the later read
        // confirms.
        assertEquals(409, call("POST", DATA + "/root/Product", "admin", pear).statusCode());
        assertEquals(204, call("POST", DATA + "/root/Product?updateOrInsert=true", "admin", pear.replace("Pear", "Pear!")).statusCode());

        // A record without its required name is refused with 422, and the error names the field.
        final HttpResponse<String> invalid = call("POST", DATA + "/root/Product", "admin", "{\"content\":{\"id\":{\"content\":101}}}");
        assertEquals(422, invalid.statusCode());
        assertTrue(invalid.body().contains("name"));
        assertEquals(400, call("POST", DATA + "/root/Product", "admin", "{\"content\":").statusCode());

        // A rows array inserts several records in one call; the response lists a details link for
        // each, in request order, so index 1 is id 103.
        final JsonObject rows = json(call("POST", DATA + "/root/Product", "admin",
            "{\"rows\":[{\"content\":{\"id\":{\"content\":102},\"name\":{\"content\":\"Kiwi\"}}},{\"content\":{\"id\":{\"content\":103},\"name\":{\"content\":\"Plum\"}}}]}"));
        assertTrue(rows.getAsJsonArray("rows").get(1).getAsJsonObject().get("details").getAsString().endsWith("/root/Product/103"));

        // A PUT with only price leaves the other fields as they were: name is still "Pear!" from
        // the earlier upsert.
        assertEquals(204, call("PUT", DATA + "/root/Product/100", "admin", "{\"content\":{\"price\":{\"content\":1.25}}}").statusCode());
        final JsonObject updated = json(get(DATA + "/root/Product/100"));
        assertEquals("1.25", content(updated, "price"));
        assertEquals("Pear!", content(updated, "name"));
        // With byDelta=false, fields missing from the body are not kept, so status ends null
        // instead of keeping its stored value.
        assertEquals(204, call("PUT", DATA + "/root/Product/102?byDelta=false", "admin", "{\"content\":{\"name\":{\"content\":\"Kiwi2\"}}}").statusCode());
        assertEquals(null, content(json(get(DATA + "/root/Product/102")), "status"));

        // Deleting answers 200, and afterwards both reading and deleting the same record again
        // answer 404.
        assertEquals(200, call("DELETE", DATA + "/root/Product/100", "admin", null).statusCode());
        assertEquals(404, get(DATA + "/root/Product/100").statusCode());
        assertEquals(404, call("DELETE", DATA + "/root/Product/100", "admin", null).statusCode());
    }

    @Test
    void updateGroupOfDataset() throws Exception
    {
        // Changes a field of the Settings group through PUT on the group. An invalid currency is
        // refused with 422. The last step sets EUR back, because selectDataset expects EUR and the
        // tests share data.
        assertEquals(204, call("PUT", DATA + "/root/Settings", "admin", "{\"content\":{\"currency\":{\"content\":\"USD\"}}}").statusCode());
        assertEquals("USD", json(get(DATA + "/root/Settings")).getAsJsonObject("content").getAsJsonObject("currency").get("content").getAsString());
        assertEquals(422, call("PUT", DATA + "/root/Settings", "admin", "{\"content\":{\"currency\":{\"content\":\"XYZ\"}}}").statusCode());
        assertEquals(204, call("PUT", DATA + "/root/Settings", "admin", "{\"content\":{\"currency\":{\"content\":\"EUR\"}}}").statusCode());
    }

    @Test
    void prepareForCreationAndDuplication() throws Exception
    {
        // prepareForCreation returns a new record filled with defaults without storing it; fields
        // with no default, such as name, are null.
        final JsonObject creation = json(get(DATA + "/root/Product:prepareForCreation"));
        assertEquals("draft", content(creation, "status"));
        assertEquals(null, content(creation, "name"));
        assertEquals("{\"content\":true}", get(DATA + "/root/Product:prepareForCreation/available").body());
        // prepareForDuplication copies record 3 by GET and by POST, except its id, which comes
        // back null.
        for (final HttpResponse<String> response : List.of(get(DATA + "/root/Product/3:prepareForDuplication"),
            call("POST", DATA + "/root/Product/3:prepareForDuplication", "admin", "{}")))
        {
            final JsonObject duplicate = json(response);
            assertEquals("Carrot", content(duplicate, "name"));
            assertEquals(null, content(duplicate, "id"));
        }
        // The compact form of a prepared field is the bare JSON string.
        assertEquals("\"Carrot\"", get(COMPACT + "/root/Product/3:prepareForDuplication/name").body());
        // An unknown source record answers 404, and prepareForDuplication on a table with no key
        // answers 400.
        assertEquals(404, get(DATA + "/root/Product/99:prepareForDuplication").statusCode());
        assertEquals(400, get(DATA + "/root/Product:prepareForDuplication").statusCode());
    }

    @Test
    void updateRefusedOnTable() throws Exception
    {
        // A PUT aimed at a whole table is refused with 400 in both the data and form-data
        // categories.
        for (final String category : List.of(DATA, DATA.replace("/data/", "/form-data/")))
        {
            assertEquals(400, call("PUT", category + "/root/Product", "admin", "{\"content\":{\"name\":{\"content\":\"Ghost\"}}}").statusCode());
        }
    }

    @Test
    void compactForms() throws Exception
    {
        // Compact rows are flat field maps, so name is read directly, with no content wrapper.
        final JsonArray rows = json(get(COMPACT + "/root/Product?pageSize=1&" + SAMPLE)).getAsJsonArray("rows");
        assertEquals("Apple", rows.get(0).getAsJsonObject().get("name").getAsString());
        assertEquals("\"Carrot\"", get(COMPACT + "/root/Product/3/name").body());
        assertEquals(5, json(get(COMPACT + "/root/Product:count?" + SAMPLE)).get("count").getAsInt());
        // A compact insert body is flat as well. Id 110 keeps the record out of SAMPLE, and
        // available still takes its default, true.
        assertEquals(201, call("POST", COMPACT + "/root/Product", "admin", "{\"id\":110,\"name\":\"Mango\",\"price\":2.5}").statusCode());
        final JsonObject mango = json(get(COMPACT + "/root/Product/110"));
        assertEquals("Mango", mango.get("name").getAsString());
        assertEquals(true, mango.get("available").getAsBoolean());
        // A text value for the numeric price is refused with 422.
        assertEquals(422, call("POST", COMPACT + "/root/Product", "admin", "{\"id\":111,\"price\":\"cheap\"}").statusCode());
    }
}

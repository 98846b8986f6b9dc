/*
 * Integration tests for dataspace and snapshot operations on the data service: create, list,
 * describe, lock, unlock, close and merge. Each test creates a child of BReference with a key of
 * its own so the tests do not meet in the shared server state. Requests name the calling user, so
 * admin and editor rights can be compared. Keys come back with a prefix, B for a dataspace and V
 * for a snapshot, so DsWork is then addressed as BDsWork. Refusals are checked through one error
 * body shape: code, then errors with a level.
 */
package com.valbenia.dataservices.rest;

import static com.valbenia.dataservices.rest.DataServicesTest.json;
import static com.valbenia.dataservices.rest.TestServer.call;
import static com.valbenia.dataservices.rest.TestServer.get;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;

import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Dataspaces and snapshots, on child dataspaces of BReference with keys of their own; the merge adds product 400. */
class DataspaceServicesTest
{
    /**
     * The dataspace key, with any dataset path or :operation suffix, is appended per call.
     */
    private static final String DATA = "/rest2/data/v1";

    private static HttpResponse<String> create(final String aKey) throws Exception
    {
        // The key is sent as both key and label, and the new dataspace is a child of BReference.
        return call("POST", DATA + "/BReference:createDataspace", "admin", "{\"key\":\"" + aKey + "\",\"label\":\"" + aKey + "\"}");
    }

    private static HttpResponse<String> insert(final String aDataspace, final String aUser, final int aId) throws Exception
    {
        // Posts a minimal product, with only id and name "Merged", as the given user. The status
        // shows whether that user may write in that dataspace.
        return call("POST", DATA + "/" + aDataspace + "/Catalog/root/Product", aUser, "{\"content\":{\"id\":{\"content\":" + aId + "},\"name\":{\"content\":\"Merged\"}}}");
    }

    private static List<String> keys(final HttpResponse<String> aResponse)
    {
        final List<String> keys = new ArrayList<>();
        json(aResponse).getAsJsonArray("rows").forEach(row -> keys.add(row.getAsJsonObject().get("key").getAsString()));
        return keys;
    }

    private static String information(final String aDataspace, final String aProperty) throws Exception
    {
        // The property is turned to text and its quotes are stripped, so "open" gives open, true
        // gives "true", and JSON null gives "null", which the unlock check relies on.
        return json(get(DATA + "/" + aDataspace + ":information")).get(aProperty).toString().replace("\"", "");
    }

    private static void assertError(final int aStatus, final HttpResponse<String> aResponse)
    {
        assertEquals(aStatus, aResponse.statusCode());
        // Besides the status, the body must carry the same code as a string and a first error of
        // level error.
        assertEquals(String.valueOf(aStatus), json(aResponse).get("code").getAsString());
        assertEquals("error", json(aResponse).getAsJsonArray("errors").get(0).getAsJsonObject().get("level").getAsString());
    }

    @Test
    void rootDataspaces() throws Exception
    {
        // GET, POST with no body and POST with {} all list the root dataspaces; has checks only
        // that nextPage is present, whatever its value.
        for (final HttpResponse<String> response : List.of(get(DATA + "/"), call("POST", DATA + "/", "admin", null), call("POST", DATA + "/", "admin", "{}")))
        {
            assertTrue(keys(response).contains("BReference"));
            assertTrue(json(response).getAsJsonObject("pagination").has("nextPage"));
        }
    }

    @Test
    void createDataspaceListsAndDescribesIt() throws Exception
    {
        final HttpResponse<String> created = create("DsWork");
        assertEquals(201, created.statusCode());
        // The Location of the new dataspace carries the B prefix added to the key that was sent.
        assertTrue(created.headers().firstValue("Location").orElseThrow().endsWith(DATA + "/BDsWork"));
        assertTrue(keys(get(DATA + "/BReference:children")).contains("BDsWork"));
        final JsonObject information = json(get(DATA + "/BDsWork:information"));
        assertEquals("BDsWork", information.get("key").getAsString());
        assertEquals("BReference", information.get("parent").getAsString());
        assertEquals("admin", information.get("owner").getAsString());
        assertFalse(information.get("creationDate").isJsonNull());
        assertEquals("open", information.get("status").getAsString());
    }

    @Test
    void creationRefusals() throws Exception
    {
        // A request with no body has no key and is refused with 400. A key containing a space is
        // refused with 400, and a second creation with the same key with 409.
        assertEquals(400, call("POST", DATA + "/BReference:createDataspace", "admin", null).statusCode());
        assertError(400, create("bad key"));
        assertEquals(201, create("DsTwice").statusCode());
        assertError(409, create("DsTwice"));
    }

    @Test
    void snapshotIsListedAndReadOnly() throws Exception
    {
        assertEquals(201, create("DsSnap").statusCode());
        // The snapshot is taken of BDsSnap and gets the V prefix. It can be read but refuses
        // inserts with 403.
        final HttpResponse<String> created = call("POST", DATA + "/BDsSnap:createSnapshot", "admin", "{\"key\":\"SnWork\",\"label\":\"Snap\"}");
        assertEquals(201, created.statusCode());
        assertTrue(created.headers().firstValue("Location").orElseThrow().endsWith(DATA + "/VSnWork"));
        assertEquals(List.of("VSnWork"), keys(get(DATA + "/BDsSnap:snapshots")));
        assertEquals("snapshot", information("VSnWork", "kind"));
        assertEquals("BDsSnap", information("VSnWork", "parent"));
        assertEquals(200, get(DATA + "/VSnWork/Catalog/root/Product/1").statusCode());
        assertError(403, insert("VSnWork", "admin", 401));

        // Once closed, the snapshot drops out of the list unless includeClosed=true is asked.
        assertEquals(204, call("POST", DATA + "/VSnWork:close", "admin", null).statusCode());
        assertEquals(List.of(), keys(get(DATA + "/BDsSnap:snapshots")));
        assertEquals(List.of("VSnWork"), keys(get(DATA + "/BDsSnap:snapshots?includeClosed=true")));
    }

    @Test
    void lockRefusesOthersUntilUnlocked() throws Exception
    {
        assertEquals(201, create("DsLock").statusCode());
        // While the editor holds the lock, another user's lock request waits up to
        // durationToWaitForLock and then answers 403. Inserts by any other user, admin included,
        // are refused, while the lock owner may still write.
        assertEquals(204, call("POST", DATA + "/BDsLock:lock", "editor", null).statusCode());
        assertEquals("true", information("BDsLock", "locked"));
        assertEquals("editor", information("BDsLock", "lockOwner"));
        assertError(403, call("POST", DATA + "/BDsLock:lock?durationToWaitForLock=1", "admin", null));
        assertError(403, insert("BDsLock", "admin", 401));
        assertEquals(201, insert("BDsLock", "editor", 401).statusCode());
        assertEquals(204, call("POST", DATA + "/BDsLock:unlock", "editor", null).statusCode());
        assertEquals("null", information("BDsLock", "lockOwner"));
        // After the unlock the admin can write; it uses id 402 because the editor already used 401
        // here.
        assertEquals(201, insert("BDsLock", "admin", 402).statusCode());
    }

    @Test
    void onlyAnAdministratorForcesAnotherUsersLock() throws Exception
    {
        assertEquals(201, create("DsForce").statusCode());
        assertEquals(204, call("POST", DATA + "/BDsForce:lock", "admin", null).statusCode());
        // forceByAdministrator does not help a user who is not an administrator. The admin
        // releases its own lock without it.
        assertError(403, call("POST", DATA + "/BDsForce:unlock?forceByAdministrator=true", "editor", null));
        assertEquals(204, call("POST", DATA + "/BDsForce:unlock", "admin", null).statusCode());

        assertEquals(204, call("POST", DATA + "/BDsForce:lock", "editor", null).statusCode());
        // Even the admin cannot plainly release the editor's lock; only the forced unlock
        // succeeds.
        assertError(403, call("POST", DATA + "/BDsForce:unlock", "admin", null));
        assertEquals(204, call("POST", DATA + "/BDsForce:unlock?forceByAdministrator=true", "admin", null).statusCode());
        assertEquals("false", information("BDsForce", "locked"));
    }

    @Test
    void mergeCopiesIntoParentAndCloses() throws Exception
    {
        assertEquals(201, create("DsMerge").statusCode());
        // Product 400 exists only in the child until the merge. Its id of 100 or more keeps it
        // outside DataServicesTest's sample filter once it reaches BReference.
        assertEquals(201, insert("BDsMerge", "admin", 400).statusCode());
        assertEquals(404, get(DATA + "/BReference/Catalog/root/Product/400").statusCode());
        assertEquals(204, call("POST", DATA + "/BDsMerge:merge", "admin", null).statusCode());
        assertEquals("Merged", json(get(DATA + "/BReference/Catalog/root/Product/400")).get("label").getAsString());
        // A merge closes the child, so a second merge is refused with 403.
        assertEquals("closed", information("BDsMerge", "status"));
        assertError(403, call("POST", DATA + "/BDsMerge:merge", "admin", null));
    }

    @Test
    void closedDataspaceIsListedOnlyWhenAsked() throws Exception
    {
        assertEquals(201, create("DsClose").statusCode());
        assertEquals(204, call("POST", DATA + "/BDsClose:close", "admin", null).statusCode());
        assertEquals("closed", information("BDsClose", "status"));
        // A closed dataspace is left out of the children list unless includeClosed=true. It
        // refuses writes, and refuses another close with 403.
        assertFalse(keys(get(DATA + "/BReference:children")).contains("BDsClose"));
        assertTrue(keys(get(DATA + "/BReference:children?includeClosed=true")).contains("BDsClose"));
        assertError(403, insert("BDsClose", "admin", 401));
        assertError(403, call("POST", DATA + "/BDsClose:close", "admin", null));
    }

    @Test
    void closeDeletesDataOrHistoryWhenAsked() throws Exception
    {
        assertEquals(201, create("DsGone").statusCode());
        assertEquals(204, call("POST", DATA + "/BDsGone:close?deleteDataOnClose=true", "admin", null).statusCode());
        // With deleteDataOnClose the dataspace is gone entirely, so its information answers 404.
        assertError(404, get(DATA + "/BDsGone:information"));

        final String history = "/rest2/history/v1/BDsHistory/Catalog/root/Product:count";
        assertEquals(201, create("DsHistory").statusCode());
        assertEquals(201, insert("BDsHistory", "admin", 401).statusCode());
        // The history service counts the history of the product table in BDsHistory. It counts one
        // after the insert and zero once the close with deleteHistoryOnClose has run, while the
        // dataspace itself remains, closed.
        assertEquals(1, json(get(history)).get("count").getAsInt());
        assertEquals(204, call("POST", DATA + "/BDsHistory:close?deleteHistoryOnClose=true", "admin", null).statusCode());
        assertEquals(0, json(get(history)).get("count").getAsInt());
        assertEquals("closed", information("BDsHistory", "status"));
    }

    @Test
    void unknownOrBareDataspace() throws Exception
    {
        final HttpResponse<String> unknown = get(DATA + "/BNowhere:information");
        assertError(404, unknown);
        // The error message for an unknown dataspace names the key that was asked for.
        assertTrue(json(unknown).getAsJsonArray("errors").get(0).getAsJsonObject().get("message").getAsString().contains("BNowhere"));
        assertError(404, call("POST", DATA + "/BNowhere:lock", "admin", null));
        // A known dataspace addressed with neither a dataset nor an operation is refused with 400.
        assertError(400, get(DATA + "/BReference"));
    }
}

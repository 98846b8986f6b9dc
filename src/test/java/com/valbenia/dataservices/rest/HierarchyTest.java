/*
 * Exercises the hierarchy view categoryTree over the catalog's Category table through the shared
 * in-process TestServer. Read tests walk the tree by chains of category ids such as /1/2. They
 * list each level's members with paging, search and filter, count direct children and all
 * descendants, and list orphans per level. Write tests rename or delete a member inside try and
 * restore it in finally, because every test class shares one server and one dataset. The restore
 * is asserted too, so a failed restore fails the test. The expected labels and ids are those of
 * the catalog's initial categories.
 */
package com.valbenia.dataservices.rest;

import static com.valbenia.dataservices.rest.DataServicesTest.json;
import static com.valbenia.dataservices.rest.TestServer.call;
import static com.valbenia.dataservices.rest.TestServer.get;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;

import java.net.URI;
import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The hierarchy view categoryTree; each test that writes a category puts it back as it was. */
class HierarchyTest
{
    /**
     * Members are addressed by appending the chain of ids from the top level, so "/1/2" is
     * category 2 under category 1; orphans are reached under "/orphans/<n>".
     */
    private static final String BASE = "/rest2/hierarchy/v1/BReference/Catalog/viewPublication/categoryTree";
    /**
     * Plain data-service path to the same Category table, used to check that writes through the
     * view reach the records.
     */
    private static final String CATEGORY = "/rest2/data/v1/BReference/Catalog/root/Category";

    /**
     * Returns one property of every element of the response's "rows" array as strings, in response
     * order; a row without the property makes the test fail with an exception rather than an
     * assertion.
     */
    private static List<String> rows(final HttpResponse<String> aResponse, final String aProperty)
    {
        final List<String> values = new ArrayList<>();
        json(aResponse).getAsJsonArray("rows").forEach(row -> values.add(row.getAsJsonObject().get(aProperty).getAsString()));
        return values;
    }

    /**
     * Reads the "name" field of the member's "content" object; aMember is appended to BASE, for
     * example "/1/2" or "/orphans/0/6".
     */
    private static String name(final String aMember) throws Exception
    {
        return json(get(BASE + aMember)).getAsJsonObject("content").get("name").getAsString();
    }

    /**
     * The body is built by concatenation, so aName must not contain quotes or backslashes; the
     * response is returned unchecked so callers can assert 204, 404 or 422.
     */
    private static HttpResponse<String> rename(final String aMember, final String aName) throws Exception
    {
        return call("PUT", BASE + aMember, "admin", "{\"content\":{\"name\":\"" + aName + "\"}}");
    }

    /**
     * An error answer must agree in three places: the HTTP status, the body's "code" (a string,
     * "404") and the level of the first entry in "errors".
     */
    private static void assertNotFound(final HttpResponse<String> aResponse)
    {
        assertEquals(404, aResponse.statusCode());
        assertEquals("404", json(aResponse).get("code").getAsString());
        assertEquals("error", json(aResponse).getAsJsonArray("errors").get(0).getAsJsonObject().get("level").getAsString());
    }

    @Test
    void root() throws Exception
    {
        final JsonObject root = json(get(BASE));
        assertEquals("categoryTree", root.get("viewPublication").getAsString());
        assertEquals("/root/Category", root.get("table").getAsString());
        // Links are absolute and carry the server's free port, so only their endings can be
        // compared.
        assertTrue(root.get("members").getAsString().endsWith(BASE + "/members"));
        assertTrue(root.get("orphans").getAsString().endsWith(BASE + "/orphans/0"));
    }

    @Test
    void membersOfEachLevel() throws Exception
    {
        assertEquals(List.of("Food", "Drinks"), rows(get(BASE + "/members"), "label"));
        // With includeIsLeaf each row gets an isLeaf flag: Fruit (/1/2) has Citrus below it, so it
        // is "false", while Vegetables (/1/3) has no children, so it is "true".
        final HttpResponse<String> food = get(BASE + "/1/members?includeIsLeaf=true");
        assertEquals(List.of("/1/2", "/1/3"), rows(food, "path"));
        assertEquals(List.of("false", "true"), rows(food, "isLeaf"));
        assertEquals("Food", json(food).getAsJsonObject("parent").get("label").getAsString());
        assertEquals(List.of("Citrus"), rows(get(BASE + "/1/2/members"), "label"));
        // With includeLabel=no the parent's label is present as JSON null; if the field were
        // absent, get would return null and the call would throw.
        assertTrue(json(get(BASE + "/1/members?includeLabel=no")).getAsJsonObject("parent").get("label").isJsonNull());
    }

    @Test
    void membersArePaged() throws Exception
    {
        final JsonObject first = json(get(BASE + "/members?pageSize=1"));
        assertEquals("Food", first.getAsJsonArray("rows").get(0).getAsJsonObject().get("label").getAsString());
        // nextPage is an absolute URI, and get prepends the base itself, so only the raw path and
        // query are reused.
        final URI next = URI.create(first.getAsJsonObject("pagination").get("nextPage").getAsString());
        assertEquals(List.of("Drinks"), rows(get(next.getRawPath() + "?" + next.getRawQuery()), "label"));
        assertEquals(List.of("Drinks"), rows(get(BASE + "/members?pageSize=1&pageAction=last"), "label"));
    }

    @Test
    void searchAndFilter() throws Exception
    {
        // "i" matches Fruit, Citrus and Drinks but not Food or Vegetables; the matches come back
        // in tree order, top-level Drinks (/4) last.
        assertEquals(List.of("/1/2", "/1/2/5", "/4"), rows(get(BASE + "/members?search=i"), "path"));
        // maxSize caps the result at the first two matches in the same order.
        assertEquals(List.of("/1/2", "/1/2/5"), rows(get(BASE + "/members?search=i&maxSize=2"), "path"));
        // Levels count from 0 at the top: Drinks is at level 0, Fruit at 1 and Citrus at 2, so
        // searchLevel=1 leaves only Fruit.
        assertEquals(List.of("Fruit"), rows(get(BASE + "/members?search=i&searchLevel=1"), "label"));
        // %3D is an encoded "=", so the filter is ./id=3 applied to the children of /1, leaving
        // category 3.
        assertEquals(List.of("Vegetables"), rows(get(BASE + "/1/members?filter=./id%3D3"), "label"));
        assertEquals(400, get(BASE + "/1/members?filter=./nope%3D1").statusCode());
    }

    @Test
    void containingPage() throws Exception
    {
        // Under /1 the children are 2 and 3; with one row per page, the page containing 3 is the
        // second and last, so it has no next page.
        final HttpResponse<String> page = get(BASE + "/1/members/page?pageSize=1&pageContains=3");
        assertEquals(List.of("Vegetables"), rows(page, "label"));
        assertTrue(json(page).getAsJsonObject("pagination").get("nextPage").isJsonNull());
        // 9 is not among the children of /1, so no page can contain it.
        assertNotFound(get(BASE + "/1/members/page?pageSize=1&pageContains=9"));
    }

    @Test
    void childrenAndRecursiveCounts() throws Exception
    {
        // /members/count counts direct children and /submembers/count counts all descendants:
        // under 1 that is 2 and 3 against 2, 3 and 5; from the top, Food and Drinks against those
        // two plus 2, 3 and 5. Orphans 6 and Stray count in neither.
        assertEquals(2, json(get(BASE + "/1/members/count")).get("count").getAsInt());
        assertEquals(3, json(get(BASE + "/1/submembers/count")).get("count").getAsInt());
        assertEquals(2, json(get(BASE + "/members/count")).get("count").getAsInt());
        assertEquals(5, json(get(BASE + "/submembers/count")).get("count").getAsInt());
    }

    @Test
    void orphansByLevel() throws Exception
    {
        // Orphan paths start with ":o[n]" before the id, here record 6 at orphan level 0.
        assertEquals(List.of(":o[0]/6"), rows(get(BASE + "/orphans/0"), "path"));
        final HttpResponse<String> next = get(BASE + "/orphans/1");
        assertEquals(List.of("Stray"), rows(next, "label"));
        // "details" links to the orphan's own data record; reading it by its raw path gives the
        // same label.
        final URI stray = URI.create(rows(next, "details").get(0));
        assertEquals("Stray", json(get(stray.getRawPath())).get("label").getAsString());
        // An orphan level with nothing in it answers an empty list, not 404.
        assertEquals(List.of(), rows(get(BASE + "/orphans/2"), "label"));
    }

    @Test
    void memberContent() throws Exception
    {
        final JsonObject fruit = json(get(BASE + "/1/2"));
        assertEquals("Fruit", fruit.getAsJsonObject("content").get("name").getAsString());
        // The content mirrors the Category record, with the parent id as the string "1", and
        // "details" points at record 2 in the data service.
        assertEquals("1", fruit.getAsJsonObject("content").get("parent").getAsString());
        assertTrue(fruit.get("details").getAsString().endsWith(CATEGORY + "/2"));
        assertEquals("Lost", name("/orphans/0/6"));
    }

    @Test
    void updateRenamesMember() throws Exception
    {
        try
        {
            assertEquals(204, rename("/1/2", "Fruits").statusCode());
            assertEquals("Fruits", name("/1/2"));
            // Reading a single field through the data service returns its bare value as "content",
            // which shows the rename reached the stored record.
            assertEquals("Fruits", json(get(CATEGORY + "/2/name")).get("content").getAsString());
            // A 41-character name is refused with 422, and the following read shows the refused
            // write left the previous name in place.
            assertEquals(422, rename("/1/2", "x".repeat(41)).statusCode());
            assertEquals("Fruits", name("/1/2"));
        }
        finally
        {
            // Restores "Fruit", which memberContent and the searchLevel check expect; the tests
            // share the server's data.
            assertEquals(204, rename("/1/2", "Fruit").statusCode());
        }
    }

    @Test
    void updateOrphan() throws Exception
    {
        try
        {
            assertEquals(204, rename("/orphans/0/6", "Found").statusCode());
            assertEquals("Found", json(get(CATEGORY + "/6/name")).get("content").getAsString());
            // Record 2 exists but is inside the tree, so it cannot be reached as an orphan of
            // level 0.
            assertNotFound(rename("/orphans/0/2", "Found"));
        }
        finally
        {
            // Restores "Lost", which memberContent expects for orphan 6.
            assertEquals(204, rename("/orphans/0/6", "Lost").statusCode());
        }
    }

    @Test
    void deleteMember() throws Exception
    {
        try
        {
            // Deleting through the view removes the underlying record: Fruit's member list becomes
            // empty and the data service answers 404 for id 5.
            assertEquals(204, call("DELETE", BASE + "/1/2/5", "admin", null).statusCode());
            assertEquals(List.of(), rows(get(BASE + "/1/2/members"), "label"));
            assertEquals(404, get(CATEGORY + "/5").statusCode());
            assertNotFound(call("DELETE", BASE + "/1/2/5", "admin", null));
        }
        finally
        {
            // Recreates Citrus as record 5 under parent "2" through the data service, so the
            // descendant counts of 3 and 5 and the search for "i" hold again.
            assertEquals(201, call("POST", CATEGORY, "admin", "{\"content\":{\"id\":{\"content\":5},\"name\":{\"content\":\"Citrus\"},\"parent\":{\"content\":\"2\"}}}").statusCode());
        }
    }

    @Test
    void unknownViewOrMember() throws Exception
    {
        assertNotFound(get(BASE.replace("categoryTree", "nowhere")));
        // A name that exists as a publication here but is reached through the hierarchy path still
        // answers 404.
        assertNotFound(get(BASE.replace("categoryTree", "allCategories")));
        // Category 2 exists, but under 1 and not under 4, so the id chain must match the tree and
        // not just end on an existing id.
        final HttpResponse<String> member = get(BASE + "/4/2");
        assertNotFound(member);
        assertTrue(json(member).getAsJsonArray("errors").get(0).getAsJsonObject().get("message").getAsString().contains("/4/2"));
        // Renaming a missing child gives the same 404 body as reading one.
        assertNotFound(rename("/1/9", "None"));
    }
}

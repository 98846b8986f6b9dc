/*
 * Covers the repository endpoints, authentication, the global permission check, error bodies and
 * call logging, all against the shared TestServer. The repository is installed once when
 * TestServer first starts, so the install calls here can only answer 400 from the property checks
 * or 500 for an already installed repository. Credentials are Basic with the password equal to the
 * login. "editor" is let in, while "reader" gets 403 from each of the five service paths tried.
 * The log test attaches a handler to the "dataServices" logger around three calls and checks the
 * levels recorded.
 */
package com.valbenia.dataservices.rest;

import static com.valbenia.dataservices.rest.TestServer.call;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.jupiter.api.Test;

/** Installation, random identifiers, authentication, the authorization rule, errors and the log. */
class RepositoryAndAccessTest
{
    @Test
    void randomIdentifiersAreFreshAndInstallable() throws Exception
    {
        // Generating an identifier needs no credentials; the identifier is the whole response
        // body.
        final String first = call("POST", "/rest2/repository/v1/repositoryId:createRandomly", null, null).body();
        final String second = call("POST", "/rest2/repository/v1/repositoryId:createRandomly", null, null).body();
        // An identifier is twelve lowercase hexadecimal characters, and two calls in a row give
        // different ones.
        assertTrue(first.matches("[0-9a-f]{12}"), first);
        assertNotEquals(first, second);
        // The form is accepted by install's checks: the answer is the "already installed" 500, not a 400.
        assertEquals(500, call("POST", "/rest2/repository/v1/install", null,
            TestServer.INSTALL_BODY.replace("0123456789ab", first)).statusCode());
    }

    @Test
    void installOnceThenTheAdministratorAuthenticates() throws Exception
    {
        // The status saved when TestServer ran the install at startup; after it, the
        // administrator's credentials are accepted.
        assertEquals(204, TestServer.firstInstallStatus());
        assertEquals(200, TestServer.get("/rest2/data/v1/BReference/Catalog").statusCode());
        assertEquals(500, call("POST", "/rest2/repository/v1/install", null, TestServer.INSTALL_BODY).statusCode());
    }

    @Test
    void installChecksItsProperties() throws Exception
    {
        // Each of these fails a property check: an empty body, an empty label, an identifier that
        // is not hexadecimal, and one of sixteen characters instead of twelve.
        assertEquals(400, call("POST", "/rest2/repository/v1/install", null, "").statusCode());
        assertEquals(400, call("POST", "/rest2/repository/v1/install", null, TestServer.INSTALL_BODY.replace("\"Test\"", "\"\"")).statusCode());
        assertEquals(400, call("POST", "/rest2/repository/v1/install", null, TestServer.INSTALL_BODY.replace("0123456789ab", "xyz")).statusCode());
        assertEquals(400, call("POST", "/rest2/repository/v1/install", null, TestServer.INSTALL_BODY.replace("0123456789ab", "1234567890abcdef")).statusCode());
        // Without an identifier, one is generated: past the checks, the answer is the "already installed" 500.
        assertEquals(500, call("POST", "/rest2/repository/v1/install", null, TestServer.INSTALL_BODY.replace("0123456789ab", "")).statusCode());
        // INSTALL_BODY has a single "}", so the replace appends a licenseKey property to the
        // object; with it the install answers 400.
        final HttpResponse<String> licence = call("POST", "/rest2/repository/v1/install", null,
            TestServer.INSTALL_BODY.replace("}", ",\"licenseKey\":\"ANY-KEY\"}"));
        assertEquals(400, licence.statusCode());
    }

    @Test
    void authenticationAndGlobalPermission() throws Exception
    {
        assertEquals(401, call("GET", "/rest2/data/v1/BReference/Catalog", null, null).statusCode());
        // send is used so that the unknown user "nobody" can be given credentials without a
        // content type; an unknown user answers 401 like a call without credentials.
        assertEquals(401, TestServer.send("GET", "/rest2/data/v1/BReference/Catalog", "nobody", null, null).statusCode());
        assertEquals(200, call("GET", "/rest2/data/v1/BReference/Catalog", "editor", null).statusCode());
        for (final String path : new String[] {"/rest2/data/v1/BReference/Catalog", "/rest2/data/v1/", "/rest2/history/v1/BReference/Catalog",
            "/rest2/hierarchy/v1/BReference/Catalog/viewPublication/categoryTree", "/rest-open-api/open-api/v1/data/v1/BReference/Catalog/root/Product"})
        {
            // The path is passed as the assertion message so a failure names the service that let
            // "reader" in.
            assertEquals(403, call("GET", path, "reader", null).statusCode(), path);
        }
        final JsonObject error = JsonParser.parseString(call("GET", "/rest2/data/v1/BReference/Catalog", "reader", null).body()).getAsJsonObject();
        assertEquals("403", error.get("code").getAsString());
        // The 403 body uses the same error shape as other errors and quotes the refused login.
        assertTrue(error.getAsJsonArray("errors").get(0).getAsJsonObject().get("message").getAsString().contains("'reader'"));
    }

    @Test
    void bareDataspaceIsABadRequest() throws Exception
    {
        // A dataspace without a dataset answers 400 with the usual error body.
        final HttpResponse<String> response = TestServer.get("/rest2/data/v1/BReference");
        assertEquals(400, response.statusCode());
        final JsonObject error = JsonParser.parseString(response.body()).getAsJsonObject();
        assertEquals("400", error.get("code").getAsString());
        assertEquals("error", error.getAsJsonArray("errors").get(0).getAsJsonObject().get("level").getAsString());
    }

    @Test
    void callsAreLoggedAtTheLevelOfTheirStatusFamily() throws Exception
    {
        // Starts the server and runs the install before the handler is attached, so startup and
        // install records are not captured.
        TestServer.base();
        final List<LogRecord> records = new ArrayList<>();
        // Keeps every record in memory in the order published; there is nothing to flush or close.
        final Handler handler = new Handler()
        {
            @Override
            public void publish(final LogRecord aRecord)
            {
                records.add(aRecord);
            }

            @Override
            public void flush()
            {
            }

            @Override
            public void close()
            {
            }
        };
        final Logger logger = Logger.getLogger("dataServices");
        logger.addHandler(handler);
        try
        {
            call("POST", "/rest2/repository/v1/repositoryId:createRandomly", null, null);
            TestServer.get("/rest2/data/v1/BReference/Catalog/root/Product/999");
            TestServer.get("/rest2/data/v1/BReference/Catalog/root/Product/1");
        }
        finally
        {
            // Removed in finally so that calls from later tests are not captured even if one of
            // these calls throws.
            logger.removeHandler(handler);
        }
        // The expected list fixes both how many records these three calls produce and their order,
        // and the second one, at WARNING, must mention 404.
        assertEquals(List.of(Level.INFO, Level.WARNING), records.stream().map(LogRecord::getLevel).collect(java.util.stream.Collectors.toList()));
        assertTrue(records.get(1).getMessage().contains("404"));
    }
}

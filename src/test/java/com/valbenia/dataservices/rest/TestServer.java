/*
 * Provides one server and one HTTP client shared by every test class in the JVM. The first call to
 * base starts the server and immediately installs the repository, saving that install's status.
 * Each request goes through send, which calls base first, so no test can reach the server before
 * the install has run. call adds the JSON content type when there is a body, get is a GET as
 * "admin", and Basic credentials use the login as the password.
 */
package com.valbenia.dataservices.rest;

import com.onwbp.boot.Launcher;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * The server that the README starts, started once in-process on a free port, with the repository
 * installed for the administrator "admin".
 */
final class TestServer
{
    /**
     * Tests derive variants by replacing "0123456789ab", "\"Test\"" and "}" in this text, so each
     * must occur here only once.
     */
    static final String INSTALL_BODY = "{\"repositoryId\":\"0123456789ab\",\"repositoryLabel\":\"Test\",\"adminLogin\":\"admin\",\"adminPassword\":\"admin\"}";
    private static final HttpClient CLIENT = HttpClient.newHttpClient();
    /**
     * Null until the first call to base; read and written only inside the synchronized method.
     */
    private static String base;
    /**
     * Status of the install run at startup, the only one that can succeed in this JVM.
     */
    private static int firstInstallStatus;

    private TestServer()
    {
    }

    /** The server's base URI, "http://127.0.0.1:port". */
    static synchronized String base() throws Exception
    {
        // The method is synchronized, so concurrent first callers start one server and run one
        // install.
        if (base == null)
        {
            base = "http://127.0.0.1:" + Launcher.getPort(Launcher.start(0));
            // This call re-enters base through send; base is already set, so it returns at once
            // instead of starting again, which is why it must be assigned before the install.
            firstInstallStatus = call("POST", "/rest2/repository/v1/install", null, INSTALL_BODY).statusCode();
        }
        return base;
    }

    static int firstInstallStatus() throws Exception
    {
        // Makes sure startup has run so the saved status is set.
        base();
        return firstInstallStatus;
    }

    /** Calls the server; a body is sent as JSON, a user's password is the user's name. */
    static HttpResponse<String> call(final String aMethod, final String aPath, final String aUserOrNull, final String aJsonOrNull) throws Exception
    {
        // The JSON content type is sent only with a body, so GET and DELETE calls carry no
        // Content-Type.
        return send(aMethod, aPath, aUserOrNull, aJsonOrNull == null ? null : "application/json", aJsonOrNull);
    }

    /**
     * Takes an explicit content type so callers can send other kinds of bodies or omit the header.
     */
    static HttpResponse<String> send(final String aMethod, final String aPath, final String aUserOrNull, final String aContentType, final String aBodyOrNull) throws Exception
    {
        final HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(base() + aPath))
            .method(aMethod, aBodyOrNull == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(aBodyOrNull));
        if (aContentType != null)
        {
            request.header("Content-Type", aContentType);
        }
        if (aUserOrNull != null)
        {
            // Basic credentials are "user:user" encoded in UTF-8 and Base64; with a null user no
            // Authorization header is sent.
            request.header("Authorization", "Basic " + Base64.getEncoder().encodeToString((aUserOrNull + ":" + aUserOrNull).getBytes(StandardCharsets.UTF_8)));
        }
        // Blocks until the whole body has been read as a string.
        return CLIENT.send(request.build(), HttpResponse.BodyHandlers.ofString());
    }

    static HttpResponse<String> get(final String aPath) throws Exception
    {
        return call("GET", aPath, "admin", null);
    }
}

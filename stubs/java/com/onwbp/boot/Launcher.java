// Stands in for the host platform: loads the sample repository and serves the REST applications with Jetty.
package com.onwbp.boot;

import com.onwbp.adaptation.Repository;
import com.valbenia.dataservices.rest.RTKBuiltinApplication;
import com.valbenia.dataservices.rest.openapi.v1.RTKBuiltinApplicationForOpenAPI;

import javax.ws.rs.ApplicationPath;
import javax.ws.rs.core.Application;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.glassfish.jersey.servlet.ServletContainer;

public final class Launcher
{
    private Launcher()
    {
    }

    public static void main(final String[] anArguments) throws Exception
    {
        start(Integer.getInteger("port", 8080)).join();
    }

    /** Starts the server on 127.0.0.1 (port 0 takes a free one) and returns it. */
    public static Server start(final int aPort) throws Exception
    {
        Repository.getDefault().loadSample("/sample-repository.json");
        final Server server = new Server();
        final ServerConnector connector = new ServerConnector(server);
        connector.setHost("127.0.0.1");
        connector.setPort(aPort);
        server.addConnector(connector);
        final ServletContextHandler context = new ServletContextHandler();
        for (final Application application : new Application[] {new RTKBuiltinApplication(), new RTKBuiltinApplicationForOpenAPI()})
        {
            final String path = application.getClass().getAnnotation(ApplicationPath.class).value().replaceAll("^/|/$", "");
            context.addServlet(new ServletHolder(new ServletContainer((org.glassfish.jersey.server.ResourceConfig) application)), "/" + path + "/*");
        }
        server.setHandler(context);
        server.start();
        VM.log.log("kernel", LogFacade.Level.INFO_LEVEL, "Serving on http://127.0.0.1:" + connector.getLocalPort());
        return server;
    }

    public static int getPort(final Server aServer)
    {
        return ((ServerConnector) aServer.getConnectors()[0]).getLocalPort();
    }
}

// Stands in for the host platform: the toolkit's JSON-B reader and writer, and its writer of OpenAPI documents.
package com.valbenia.rest.internal;

import com.valbenia.rest.internal.annotation.ParamIndent;

import io.smallrye.openapi.runtime.io.Format;
import io.smallrye.openapi.runtime.io.OpenApiSerializer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

import javax.json.JsonException;
import javax.json.bind.Jsonb;
import javax.json.bind.JsonbBuilder;
import javax.json.bind.JsonbConfig;
import javax.json.bind.JsonbException;
import javax.ws.rs.BadRequestException;
import javax.ws.rs.Consumes;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.container.ResourceInfo;
import javax.ws.rs.core.Configuration;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.core.StreamingOutput;
import javax.ws.rs.core.UriInfo;
import javax.ws.rs.ext.MessageBodyReader;
import javax.ws.rs.ext.MessageBodyWriter;

import org.eclipse.microprofile.openapi.models.OpenAPI;

public final class RESTToolkitProviders
{
    private RESTToolkitProviders()
    {
    }

    /** Reads and writes JSON bodies with JSON-B, configured by the application's properties. */
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public static final class JsonbProvider implements MessageBodyReader<Object>, MessageBodyWriter<Object>
    {
        @Context
        private Configuration configuration;
        @Context
        private UriInfo uriInfo;
        @Context
        private ResourceInfo resourceInfo;

        private Jsonb createJsonb(final boolean isIndent)
        {
            final JsonbConfig config = new JsonbConfig();
            final Object shared = this.configuration.getProperty("com.onwbp.org.apache.johnzon.jsonb.config");
            if (shared instanceof JsonbConfig)
            {
                ((JsonbConfig) shared).getAsMap().forEach(config::setProperty);
            }
            return JsonbBuilder.create(config
                .withNullValues(Boolean.TRUE.equals(this.configuration.getProperty("ebx.serialization.null.values")))
                .withFormatting(isIndent));
        }

        private static boolean isHandled(final Class<?> aType)
        {
            return !(String.class == aType || InputStream.class.isAssignableFrom(aType) || byte[].class == aType
                || StreamingOutput.class.isAssignableFrom(aType) || OpenAPI.class.isAssignableFrom(aType));
        }

        @Override
        public boolean isReadable(final Class<?> aType, final Type aGenericType, final Annotation[] anAnnotations, final MediaType aMediaType)
        {
            return isHandled(aType);
        }

        @Override
        public Object readFrom(final Class<Object> aType, final Type aGenericType, final Annotation[] anAnnotations, final MediaType aMediaType,
            final MultivaluedMap<String, String> aHeaders, final InputStream anEntityStream) throws IOException
        {
            final PushbackInputStream stream = new PushbackInputStream(anEntityStream);
            final int first = stream.read();
            if (first == -1)
            {
                return null;
            }
            stream.unread(first);
            try
            {
                return createJsonb(false).fromJson(stream, aGenericType);
            }
            catch (final JsonbException | JsonException ex)
            {
                throw new BadRequestException("The request's body is not valid JSON: " + ex.getMessage(), ex);
            }
        }

        @Override
        public boolean isWriteable(final Class<?> aType, final Type aGenericType, final Annotation[] anAnnotations, final MediaType aMediaType)
        {
            return isHandled(aType);
        }

        @Override
        public void writeTo(final Object anObject, final Class<?> aType, final Type aGenericType, final Annotation[] anAnnotations,
            final MediaType aMediaType, final MultivaluedMap<String, Object> aHeaders, final OutputStream anEntityStream)
        {
            createJsonb(isIndentAsked()).toJson(anObject, aGenericType, anEntityStream);
        }

        /** True when a query parameter that a bean parameter of the resource method marks with {@link ParamIndent} is "true". */
        private boolean isIndentAsked()
        {
            if (this.resourceInfo.getResourceMethod() == null)
            {
                return false;
            }
            for (final Class<?> beanClass : this.resourceInfo.getResourceMethod().getParameterTypes())
            {
                for (final Field field : beanClass.getFields())
                {
                    final QueryParam name = field.getAnnotation(QueryParam.class);
                    if (field.isAnnotationPresent(ParamIndent.class) && name != null
                        && "true".equalsIgnoreCase(this.uriInfo.getQueryParameters().getFirst(name.value())))
                    {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    /** Writes OpenAPI documents as JSON with smallrye's serializer. */
    @Produces(MediaType.APPLICATION_JSON)
    public static final class OpenAPIWriter implements MessageBodyWriter<OpenAPI>
    {
        @Override
        public boolean isWriteable(final Class<?> aType, final Type aGenericType, final Annotation[] anAnnotations, final MediaType aMediaType)
        {
            return OpenAPI.class.isAssignableFrom(aType);
        }

        @Override
        public void writeTo(final OpenAPI anOpenAPI, final Class<?> aType, final Type aGenericType, final Annotation[] anAnnotations,
            final MediaType aMediaType, final MultivaluedMap<String, Object> aHeaders, final OutputStream anEntityStream) throws IOException
        {
            anEntityStream.write(OpenApiSerializer.serialize(anOpenAPI, Format.JSON).getBytes(StandardCharsets.UTF_8));
        }
    }
}

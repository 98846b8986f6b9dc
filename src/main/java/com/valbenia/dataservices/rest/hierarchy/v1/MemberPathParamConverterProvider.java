package com.valbenia.dataservices.rest.hierarchy.v1;

import com.onwbp.boot.VM;
import com.valbenia.hierarchy.MemberPath;

import java.io.UnsupportedEncodingException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import javax.ws.rs.ext.ParamConverter;
import javax.ws.rs.ext.ParamConverterProvider;
import javax.ws.rs.ext.Provider;

/**
 * JAX-RS Extension provider to convert a {@link String}
 * into a {@link MemberPath}.
 */
@Provider
public class MemberPathParamConverterProvider implements ParamConverterProvider
{
    /**
     * This method is used to provide a converter from a {@link String} into a {@link MemberPath}
     * @return if the class of the param is a {@link MemberPath}
     *          a {@link MemberPathConverter} object
     *          otherwise null
     */
    @Override
    public final <T> ParamConverter<T> getConverter(
            final Class<T> rawType,
            final Type genericType,
            final Annotation[] annotations)
    {
        // Any other parameter type returns null, so JAX-RS looks for another provider.
        if (rawType.equals(MemberPath.class))
        {
            return (ParamConverter<T>) new MemberPathConverter();
        }
        return null;
    }

    /**
     * Immutable class to convert a {@link String} into a {@link MemberPath}
     */
    public static final class MemberPathConverter implements ParamConverter<MemberPath>
    {
        /**
         * This method is used to convert a {@link String} into a {@link MemberPath}
         * This method is no side effect
         * @param expression the {@link String} representing a MemberPath in its URI form
         * @return {@link MemberPath} created from the String given in parameter,
         *          or the root path if the encoding is not supported
         */
        @Override
        public final MemberPath fromString(final String expression)
        {
            try
            {
                // On an unsupported encoding the error is logged and the root path is returned, so
                // a bad value silently addresses the root.
                return DrhHelper.fromMemberPathURIExpression(expression);
            }
            catch(final UnsupportedEncodingException aE)
            {
                VM.log.kernelError("Encoding not supported for " + expression);
                return MemberPath.getRoot();
            }
        }

        /**
         * This method is used to convert a {@link MemberPath} into a String.
         * This method is no side effect
         * @param memberPath the member path assumes that parameters are bounded (can contain Xpath bracket)
         * @return {@link String} representing a MemberPath
         */
        @Override
        public final String toString(final MemberPath memberPath)
        {
            return DrhHelper.toMemberPathURIExpression(memberPath);
        }
    }
}

package com.valbenia.dataservices.rest;

import com.valbenia.i18n.RestExecutionMessages;
import com.valbenia.rest.LocalizedException;

import java.util.Arrays;

import javax.ws.rs.core.Response;

/**
 * Resolves the category and version named in a URI.
 */
public final class RestHelperInternal
{
    private RestHelperInternal()
    {
    }

    /** @throws LocalizedException 404 when no category has that name */
    public static DrcCategory getCategoryOrThrowException(final String aCategory)
    {
        // Exact, case-sensitive match on the web name: "Data" is answered 404.
        return Arrays.stream(DrcCategory.values())
            .filter(category -> category.getWebName().equals(aCategory))
            .findFirst()
            .orElseThrow(() -> new LocalizedException(Response.Status.NOT_FOUND.getStatusCode(),
                RestExecutionMessages.get_Error_NotFound_RestCategory(aCategory)));
    }

    /** @throws LocalizedException 404 when no version has that name */
    public static DrcCategoryVersion getCategoryVersionOrThrowException(final String aVersion)
    {
        // Exact, case-sensitive match: only "v1" resolves.
        return Arrays.stream(DrcCategoryVersion.values())
            .filter(version -> version.getWebName().equals(aVersion))
            .findFirst()
            .orElseThrow(() -> new LocalizedException(Response.Status.NOT_FOUND.getStatusCode(),
                RestExecutionMessages.get_Error_NotFound_RestCategoryVersion(aVersion)));
    }
}

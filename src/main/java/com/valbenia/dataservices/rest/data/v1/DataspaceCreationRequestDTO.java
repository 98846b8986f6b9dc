package com.valbenia.dataservices.rest.data.v1;

import com.valbenia.i18n.RestExecutionMessages;
import com.valbenia.instance.BranchKey;
import com.valbenia.instance.HomeCreationSpec;
import com.valbenia.rest.LocalizedException;
import com.valbenia.rest.inject.SessionContext;
import com.valbenia.rest.internal.dto.StandardOnlyRequestDTO;
import com.valbenia.rest.internal.util.RESTParamHelper;
import com.valbenia.service.UserReference;

import java.util.regex.Pattern;

import javax.ws.rs.core.Response;

/**
 * The body of a dataspace creation: the new dataspace's name (without the 'B' prefix), label,
 * description and owner's login (the current user when absent).
 */
public final class DataspaceCreationRequestDTO extends StandardOnlyRequestDTO
{
    /**
     * At least one letter, digit, '_', '.' or '-'. For example, "dev_2.1-a" passes; "my space" and
     * "" fail.
     */
    private static final Pattern KEY_NAME = Pattern.compile("[a-zA-Z0-9_.\\-]+");

    public String key;
    public String label;
    public String description;
    public String owner;

    public static HomeCreationSpec buildDataspaceCreationSpec(final DataspaceCreationRequestDTO aRequest,
        final String aDataspace, final SessionContext aSessionContext)
    {
        final HomeCreationSpec spec = new HomeCreationSpec();
        // The key is checked first, so an invalid key answers 400 before the parent key is read.
        spec.setKey(BranchKey.forBranchName(checkKeyName(aRequest.key)));
        spec.setParentKey(RESTParamHelper.getDataspaceKey(aDataspace));
        spec.setLabel(aRequest.label);
        spec.setDescription(aRequest.description);
        // Without an owner, the current session's user owns the new dataspace.
        spec.setOwner(aRequest.owner == null
            ? aSessionContext.getSession().getUserReference()
            : UserReference.forUser(aRequest.owner));
        return spec;
    }

    /** The name of a new dataspace or snapshot, refused (400) unless a dataspace URI can hold it. */
    static String checkKeyName(final String aName)
    {
        // A null name gets the same 400 as a name with other characters.
        if (aName == null || !KEY_NAME.matcher(aName).matches())
        {
            throw new LocalizedException(Response.Status.BAD_REQUEST.getStatusCode(),
                RestExecutionMessages.get_Error_BadRequest_InvalidParameter("key", aName));
        }
        return aName;
    }
}

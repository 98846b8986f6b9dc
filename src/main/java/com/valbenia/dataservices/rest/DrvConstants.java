/*
 * Shared URL path fragments: a home-key regular expression accepting letters, digits, underscore,
 * dot, hyphen and the escapes %3A and %7C, plus path placeholder names.
 */
package com.valbenia.dataservices.rest;

public interface DrvConstants
{
	static final String HOME_KEY_PATTERN = "([a-zA-Z0-9_\\.\\-]|%3A|%7C)+";
	static final String PLACEHOLDER_DATASET = "dataset";
    static final String PLACEHOLDER_PATH_IN_DATASET = "pathInDataset";
    static final String PLACEHOLDER_EXTENDED_ACTION = "extendedAction";
    static final String PLACEHOLDER_PATH_IN_RECORD = "pathInRecord";
}

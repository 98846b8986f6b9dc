package com.valbenia.dataservices.rest.hierarchy.v1;

import java.util.Map;

/**
 * A member's record: {"path", "key", "label", "details", "content": {field: value}}; "details" links
 * to the record in the data services. As a PUT body only "content" is read: the fields to change
 * with their new values, the others keeping theirs, e.g. {"content": {"name": "Fresh fruit"}}.
 */
public final class MemberContentDTO
{
    /**
     * Not read from a PUT body, nor are key, label and details; only content carries the change.
     */
    public String path;
    public String key;
    public String label;
    public String details;
    /**
     * Fields left out of a PUT keep their stored values, so an empty map changes nothing.
     */
    public Map<String, Object> content;
}

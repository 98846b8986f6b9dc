package com.valbenia.dataservices.rest.hierarchy.v1;

import com.valbenia.hierarchy.MemberPath;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

/**
 * Converts member paths between their {@link MemberPath} form ("/1/2", orphans ":o[0]/6") and their
 * URI form ("1/2", orphans "orphans/0/6").
 */
public final class DrhHelper
{
    private static final String ORPHANS_SEGMENT = "orphans";
    private static final String ORPHAN_STEP_PREFIX = ":o[";

    private DrhHelper()
    {
    }

    /**
     * URL-decodes and parses a member path in its URI form; "orphans/n/…" starts at the orphans of
     * level n. A path already in the {@link MemberPath} form is parsed as is.
     */
    public static MemberPath fromMemberPathURIExpression(final String anExpression) throws UnsupportedEncodingException
    {
        // Decoding comes before splitting, so segments are compared in their decoded form.
        final String expression = URLDecoder.decode(anExpression, StandardCharsets.UTF_8.name());
        // Empty segments are dropped, so "/orphans/0/6/" and "orphans/0/6" read the same.
        final List<String> segments = Arrays.stream(expression.split("/"))
            .filter(segment -> !segment.isEmpty())
            .collect(Collectors.toList());
        // Anything else, such as "1/2" or "orphans/x", is parsed as a MemberPath.
        if (segments.size() < 2 || !ORPHANS_SEGMENT.equals(segments.get(0)) || !segments.get(1).matches("[0-9]+"))
        {
            return MemberPath.parse(expression);
        }
        // A level too large for an int makes parseInt throw NumberFormatException. "orphans/1/6"
        // starts at ":o[0]:o[1]" and adds key 6.
        MemberPath path = getOrphanLevelRoot(Integer.parseInt(segments.get(1)));
        for (final String key : segments.subList(2, segments.size()))
        {
            path = path.add(key);
        }
        return path;
    }

    /**
     * The URI form of a member path, relative to the hierarchy's URI, each key URL-encoded.
     */
    public static String toMemberPathURIExpression(final MemberPath aMemberPath)
    {
        final String keys = getKeys(aMemberPath).stream()
            .map(key -> URLEncoder.encode(key, StandardCharsets.UTF_8))
            .collect(Collectors.joining("/"));
        // This is -1 when the path has no orphan step.
        final int level = getOrphanLevel(aMemberPath);
        if (level < 0)
        {
            return keys;
        }
        // An orphan root with no keys gives "orphans/0", without a trailing slash.
        return ORPHANS_SEGMENT + "/" + level + (keys.isEmpty() ? "" : "/" + keys);
    }

    /**
     * The path above the orphans of a level: ":o[0]" for level 0, ":o[0]:o[1]" for level 1.
     */
    static MemberPath getOrphanLevelRoot(final int aLevel)
    {
        // rangeClosed includes the level itself, so level n yields n + 1 orphan steps.
        return MemberPath.parse(IntStream.rangeClosed(0, aLevel)
            .mapToObj(index -> ORPHAN_STEP_PREFIX + index + "]")
            .collect(Collectors.joining()));
    }

    /**
     * The orphan level that a path starts from, or -1 for a path from the top.
     */
    static int getOrphanLevel(final MemberPath aMemberPath)
    {
        // Each level adds one orphan step, so one step means level 0 and none means -1.
        return (int) aMemberPath.getSteps().stream().filter(DrhHelper::isOrphanStep).count() - 1;
    }

    /**
     * The primary keys of a path's members, from the top.
     */
    static List<String> getKeys(final MemberPath aMemberPath)
    {
        // Orphan steps are dropped; what remains is the primary keys, in order.
        return aMemberPath.getSteps().stream()
            .filter(step -> !isOrphanStep(step))
            .collect(Collectors.toList());
    }

    private static boolean isOrphanStep(final String aStep)
    {
        return aStep.startsWith(ORPHAN_STEP_PREFIX);
    }
}

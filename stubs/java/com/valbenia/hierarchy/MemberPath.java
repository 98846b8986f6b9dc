// Stands in for the host platform: the path of a member in a hierarchy, as the keys from the top ("/1/2"); orphan levels are ":o[i]" steps.
package com.valbenia.hierarchy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class MemberPath
{
    private static final MemberPath ROOT = new MemberPath(Collections.emptyList());

    private final List<String> steps;

    private MemberPath(final List<String> aSteps)
    {
        this.steps = aSteps;
    }

    public static MemberPath getRoot()
    {
        return ROOT;
    }

    /** Parses steps separated by '/'; a ":o[i]" prefix becomes a step of its own. */
    public static MemberPath parse(final String aFormat)
    {
        final List<String> steps = new ArrayList<>();
        String rest = aFormat;
        while (rest.startsWith(":o["))
        {
            final int end = rest.indexOf(']') + 1;
            steps.add(rest.substring(0, end));
            rest = rest.substring(end);
        }
        Arrays.stream(rest.split("/")).filter(step -> !step.isEmpty()).forEach(steps::add);
        return new MemberPath(Collections.unmodifiableList(steps));
    }

    public List<String> getSteps()
    {
        return this.steps;
    }

    public MemberPath add(final String aStep)
    {
        final List<String> steps = new ArrayList<>(this.steps);
        steps.add(aStep);
        return new MemberPath(Collections.unmodifiableList(steps));
    }

    public String format()
    {
        final StringBuilder builder = new StringBuilder();
        for (final String step : this.steps)
        {
            builder.append(step.startsWith(":o[") ? step : "/" + step);
        }
        return builder.toString();
    }

    @Override
    public String toString()
    {
        return format();
    }
}

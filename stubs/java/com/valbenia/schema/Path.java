// Stands in for the host platform: a path in a schema, absolute ("/root/Product") or relative ("name").
package com.valbenia.schema;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class Path
{
    public static final Path ROOT = new Path(true, Collections.emptyList());

    private final boolean absolute;
    private final List<String> steps;

    private Path(final boolean isAbsolute, final List<String> aSteps)
    {
        this.absolute = isAbsolute;
        this.steps = aSteps;
    }

    public static Path parse(final String aPath)
    {
        String path = aPath.trim();
        final boolean isAbsolute = path.startsWith("/");
        if (path.startsWith("./"))
        {
            path = path.substring(2);
        }
        final List<String> steps = new ArrayList<>();
        Arrays.stream(path.split("/")).filter(step -> !step.isEmpty()).forEach(steps::add);
        return new Path(isAbsolute, Collections.unmodifiableList(steps));
    }

    public Path add(final String aStep)
    {
        final List<String> steps = new ArrayList<>(this.steps);
        steps.add(aStep);
        return new Path(this.absolute, Collections.unmodifiableList(steps));
    }

    public List<String> getSteps()
    {
        return this.steps;
    }

    public int getSize()
    {
        return this.steps.size();
    }

    public Path getLastStep()
    {
        return new Path(false, this.steps.subList(this.steps.size() - 1, this.steps.size()));
    }

    public String format()
    {
        return (this.absolute ? "/" : "") + String.join("/", this.steps);
    }

    @Override
    public boolean equals(final Object anObject)
    {
        return anObject instanceof Path && ((Path) anObject).format().equals(format());
    }

    @Override
    public int hashCode()
    {
        return format().hashCode();
    }

    @Override
    public String toString()
    {
        return format();
    }
}

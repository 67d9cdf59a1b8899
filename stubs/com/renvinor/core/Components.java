// Stand-in for the renvinor map SDK's Components (com.renvinor.core.Components; the obfuscated com.renvinor.c.d extends it), which no registry serves (only MapGestureHandler uses it).
package com.renvinor.core;

/** The map's options and its constraints. */
public class Components {
    public final Options options = new Options();
    public final Constraints constraints = new Constraints();
}

// Stand-in for the renvinor map SDK's Layer (the common base of its layers), which no registry serves.
package com.renvinor.core;

import com.renvinor.i.b_2;

/** A map layer drawn in a projection. */
public abstract class Layer {
    private final b_2 projection;

    protected Layer(b_2 projection) {
        this.projection = projection;
    }

    public b_2 a() {
        return projection;
    }
}

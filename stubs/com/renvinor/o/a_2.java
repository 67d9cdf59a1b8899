// Stand-in for the renvinor map SDK's DefaultLabel (com.renvinor.o.a_2), which no registry serves.
package com.renvinor.o;

/** The title and description of a marker or line. */
public class a_2 {
    public final String title;
    public final String description;

    public a_2(String title, String description) {
        this.title = title;
        this.description = description;
    }
}

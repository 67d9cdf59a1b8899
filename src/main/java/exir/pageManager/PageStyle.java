/*
 * Plain data: two public style names, plus an apply method whose body is empty, so calling it
 * leaves the view unchanged.
 */
package exir.pageManager;

import android.view.View;

/**
 * The style names a holder hands its page: one for the page's container, one for the page.
 */
public class PageStyle {
    public String containerStyle;
    public String pageStyle;

    /**
     * Applies the named style to the view. No holder sets a style, and the build has no table of
     * named styles, so nothing is applied.
     */
    public void apply(View view, String styleName) {
    }
}

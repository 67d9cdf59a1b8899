package exir.pageManager;

import sama.framework.event.KeyPressEvent;

/**
 * An Activity that shows a page holder's page.
 */
public interface PageHost {
    FormPageBase getHolder();

    /** Was also setPageIndex / getPageIndex. */
    void setPosition(int position);

    int getPosition();

    /** Was also refresh. */
    void onHide();

    /** Was also onEvent(PortletEvent). */
    void onKeyPressed(KeyPressEvent event);
}

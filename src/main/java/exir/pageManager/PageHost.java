/*
 * Gives access to the holder behind an activity and takes the activity's position, hide and key
 * events.
 */
package exir.pageManager;

import sama.framework.event.KeyPressEvent;

/**
 * An Activity that shows a page holder's page.
 */
public interface PageHost {
    FormPageBase getHolder();

    void setPosition(int position);

    int getPosition();

    void onHide();

    void onKeyPressed(KeyPressEvent event);
}

/*
 * Installs the home-screen widget in the shadow widget manager and checks what it starts: the
 * update that creates it starts the default service page and sets the icon, and a tap on the
 * widget's text starts the splash page.
 */
package com.ralvivik.mobile.portal.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.view.View;
import android.widget.ImageView;

import com.ralvivik.mobile.portal.IdRes;
import com.ralvivik.mobile.portal.LayoutRes;
import com.ralvivik.mobile.portal.pages.SplashPage;

import exir.pageManager.ExirMultiContentPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sama.framework.app.AppViewer;

/**
 * The home-screen widget: its update opens the default service; a tap opens the splash.
 */
@RunWith(RobolectricTestRunner.class)
public class MainWidgetProviderTest {
    @Test
    public void anUpdateOpensTheDefaultServiceAndShowsTheIcon() {
        Application app = RuntimeEnvironment.getApplication();
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        // No activity of the program is alive.
        AppViewer.setInstance(null);
        // Creating the widget runs its update, which starts the default service's
        // ExirMultiContentPage while no activity of the program is alive.
        int id = shadowOf(manager).createWidget(MainWidgetProvider.class, LayoutRes.appwidget);
        assertEquals(ExirMultiContentPage.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        View widget = shadowOf(manager).getViewFor(id);
        assertNotNull(((ImageView) widget.findViewById(IdRes.widgetIcon)).getDrawable());
        // A tap on the text goes through the widget's click intent to SplashPage.
        widget.findViewById(IdRes.widgetText).performClick();
        assertEquals(SplashPage.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}

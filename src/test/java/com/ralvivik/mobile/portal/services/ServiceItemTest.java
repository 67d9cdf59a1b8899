/*
 * Checks the scripted behaviour of a service item: the XML states that run when the item opens,
 * the variables they leave behind, and the pages they start. The tap helper goes from the main
 * screen to the first service through the same activities a user would pass. The failure test and
 * the form test instead build an item in place, with its view XML in icon, its pages in background
 * and its data in label, and run it with reload.
 */
package com.ralvivik.mobile.portal.services;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.ralvivik.mobile.portal.layout.PageBase;

import com.ralvivik.mobile.portal.pages.FirstPage;
import com.ralvivik.mobile.portal.spinner.DropdownSpinner;
import com.ralvivik.mobile.portal.spinner.SliderControl;

import exir.pageManager.ExirMultiContentPage;
import exir.pageManager.PlainPageComponent;
import exir.view.PageView;

import host.StartProgram;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import sama.framework.app.AppViewer;
import sama.framework.app.Portlet;

/**
 * Tapping the sample service 1 on the main screen runs its XML (assets/s/s1).
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceItemTest {
    /**
     * The 1500 ms run lets the start splash give way to the main screen. Main-screen item 0 opens
     * the services list, and a click on row 0 runs the first service's state 0. Its navigator
     * holds the variables that the asserts read.
     */
    private PageView tapService1() throws Exception {
        FirstPage first = (FirstPage) StartProgram.run(1500);
        first.openItem(0);
        Intent next = Shadows.shadowOf(first).getNextStartedActivity();
        ServicesListPage list = Robolectric.buildActivity(ServicesListPage.class, next).setup().get();
        list.listView.performItemClick(null, 0, 0);
        return ((ServiceItem) list.services.elementAt(0)).getNavigator();
    }

    /**
     * Joins each variable as name=value, separated by spaces, and trims the trailing space. For
     * example, it gives "$count=3 $sum=3".
     */
    private static String values(PageView nav, String... names) {
        StringBuilder s = new StringBuilder();
        for (String name : names)
            s.append(name).append('=').append(nav.getVariable(name).getValue()).append(' ');
        return s.toString().trim();
    }

    @Test
    public void state0ComputesLoopsBranchesCallsAndOpensItsPage() throws Exception {
        PageView nav = tapService1();
        assertEquals("$count=3 $sum=3 $steps=3 $size=large $double=6 $title=خدمات شهری",
                values(nav, "$count", "$sum", "$steps", "$size", "$double", "$title"));
        // State 0 has a pageId, so running it starts an ExirMultiContentPage. The state variable
        // $page then holds the page's component.
        Intent page = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ExirMultiContentPage.class.getName(), page.getComponent().getClassName());
        assertEquals(PlainPageComponent.class, nav.getVariable("$page").getState().getClass());
    }

    @Test
    public void dataSourceCommandsSeeEachChange() throws Exception {
        PageView nav = tapService1();
        assertEquals("$added=4 $phone=137 $left=3 $text=خدمات شهری: 137",
                values(nav, "$added", "$phone", "$left", "$text"));
    }

    /** An unknown command is skipped; a missing function, data source or page stops the block it is in. */
    @Test
    public void failuresStopTheirBlockAsTheCodeReportsThem() {
        ServiceItem item = ServiceItem.create(1);
        item.width = 1;
        item.background = "<pages/>";
        // The unknown command is skipped and 'u' is appended. State 1 appends 'f' and stops at the
        // missing function. State 2 appends 'd' and stops at the missing data source. State 3,
        // with the missing page, appends 'p'. None of the set-to-'x' steps runs, including state
        // 0's last one, so the result is "ufdp".
        item.icon = "<view><globalVars><var name='$log'/></globalVars>"
                + "<state id='0'><noSuchCommand/><set variable='$log' expression=\"$log + 'u'\"/>"
                + "<goto stateId='1'/><goto stateId='2'/><goto stateId='3'/><set variable='$log' value='x'/></state>"
                + "<state id='1'><set variable='$log' expression=\"$log + 'f'\"/><call function='nope'/><set variable='$log' value='x'/></state>"
                + "<state id='2'><set variable='$log' expression=\"$log + 'd'\"/>"
                + "<dataSourceSelect fromDataSourceName='nope' toDataSourceName='$log'/><set variable='$log' value='x'/></state>"
                + "<state id='3' pageId='nope'><set variable='$log' expression=\"$log + 'p'\"/></state></view>";
        item.reload();
        assertEquals("ufdp", item.getNavigator().getVariable("$log").getValue());
    }

    /** A form's layout controls take the values the form sets and a finger's change. */
    @Test
    public void layoutControlsKeepTheirValues() throws Exception {
        // Clears any AppViewer instance left by an earlier test before this test starts the
        // program.
        AppViewer.setInstance(null);
        StartProgram.run(200);
        ServiceItem item = ServiceItem.create(1);
        item.width = 1;
        item.icon = "<view><globalVars><var name='$page' type='state'/><var name='$cities' type='dataSource'/>"
                + "<var name='$cityId' type='int' value='2'/></globalVars><layouts><layout name='form1'>"
                + "<item type='checkbox' label='box'/><item type='radiobutton' label='radio'/><item type='seekbar' label='level' maximum='5'/>"
                + "<item type='combobox' label='city' datasource='$cities' displayField='title' valueField='id' valueVariable='$cityId'/>"
                + "</layout></layouts><state id='0' pageId='f' toVariable='$page'>"
                + "<dataSourceSelect fromDataSourceName='cities' toDataSourceName='$cities'/></state></view>";
        item.background = "<pages><form id='f' caption='F' textProfile='form1'/></pages>";
        item.label = "<data><dataSource name='cities' table='service_cities'><field name='title'/><row title='Qom'/><row title='Yazd'/></dataSource></data>";
        item.reload();
        // Runs what the item posted to the main looper, so the form page's start is recorded
        // before it is read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Builds whatever activity the intent names and makes it visible, so the controls get real
        // sizes for the touch below. Its layoutDelegate finds the form's widgets by label.
        PageBase form = ((Portlet) Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().visible().get()).layoutDelegate;
        for (String name : new String[] {"box", "radio"}) {
            form.findWidget(name).setValue("false");
            assertEquals("false", form.findWidget(name).getValue());
        }
        SliderControl level = (SliderControl) form.findWidget("level"); // 10 states over a maximum of 5
        long t = SystemClock.uptimeMillis();
        // A press and release at the slider's right edge must land on its last step, which is the
        // maximum 5.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
            level.dispatchTouchEvent(MotionEvent.obtain(t, t, action, level.getWidth() - 1, level.getHeight() / 2f, 0));
        assertEquals("5", level.getValue());
        DropdownSpinner city = (DropdownSpinner) form.findWidget("city");
        // Selects the row whose value field is 1. The click opens the list, and the idle lets it
        // draw before the value is read again.
        city.setValue("1");
        city.performClick(); // the open list draws the default row too
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", city.getValue());
    }
}

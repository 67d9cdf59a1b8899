package com.ralvivik.mobile.portal.services;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.ralvivik.mobile.portal.pages.FirstPage;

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

/**
 * Tapping the sample service 1 on the main screen runs its XML (assets/s/s1).
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceItemTest {
    private PageView tapService1() throws Exception {
        FirstPage first = (FirstPage) StartProgram.run(1500);
        first.openItem(0);
        Intent next = Shadows.shadowOf(first).getNextStartedActivity();
        ServicesListPage list = Robolectric.buildActivity(ServicesListPage.class, next).setup().get();
        list.listView.performItemClick(null, 0, 0);
        return ((ServiceItem) list.services.elementAt(0)).getNavigator();
    }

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
}

/*
 * Checks the city-guide pages opened by named system commands, and the about page. It reuses the
 * BooksTest helpers to tap rows, count them and run searches.
 */
package com.ralvivik.mobile.portal.engine;

import static com.ralvivik.mobile.portal.books.BooksTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.ralvivik.mobile.portal.IdRes;
import com.ralvivik.mobile.portal.citydb.*;

import host.StartProgram;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import utils.registry.ObjectStore;

/** The city guide's system commands open its places and its search; the about page. */
@RunWith(RobolectricTestRunner.class)
public class PortalPagesTest {
    /**
     * The command starts its page from the front activity that StartProgram.run returns, so the
     * intent is read from that activity's shadow.
     */
    static <T extends Activity> T command(String name, Class<T> page) throws Exception {
        Activity front = StartProgram.run(500);
        PortalActionHandler.getInstance().execute(name, null, null, null);
        return open(page, shadowOf(front).getNextStartedActivity());
    }

    @Test
    public void cityGuideListsAndSearchesPlaces() throws Exception {
        CityDBListPage top = command("showCityDB", CityDBListPage.class);
        assertEquals(3, rows(top, IdRes.citydb_list));
        // Row 2 of the top list opens a sublist whose row 0 has two places and whose row 1 has
        // none.
        CityDBListPage services = tap(top, IdRes.citydb_list, 2);
        assertEquals(2, rows(tap(services, IdRes.citydb_list, 0), IdRes.citydb_list));
        // An entry with no file has no places, and says so.
        assertTrue(search(tap(services, IdRes.citydb_list, 1), null).startsWith("مورد"));
        CityDBSearchPage search = command("showCityDBSearch", CityDBSearchPage.class);
        assertEquals("", search(search, "بانک"));
        assertEquals(2, rows(search, IdRes.search_results));
        // A one-letter query answers with a message instead of a list.
        assertTrue(search(search, "ز").startsWith("عنوان"));
    }

    @Test
    public void aboutShowsTheMunicipality() throws Exception {
        StartProgram.run(500);
        // The page receives the stored object's id as the "id" extra.
        Intent start = new Intent().putExtra("id", ObjectStore.getInstance().put(0));
        AboutShahrdar page = open(AboutShahrdar.class, start);
        // The title comes from deviceName and the body from title.
        assertEquals(AppConfig.getInstance().deviceName, page.getTitle());
        assertEquals(AppConfig.getInstance().title, ((TextView) page.findViewById(IdRes.aboutText)).getText().toString());
    }
}

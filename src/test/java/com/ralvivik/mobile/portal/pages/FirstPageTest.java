/*
 * Walks the app's start path under Robolectric. StartProgram.run brings up the splash and returns
 * the activity in front, and the tests read its texts, click its menus and follow the intents it
 * starts. The menu form follows AppConfig.menuStyle, which is read when FirstPage is created, so
 * tests that change it build a new FirstPage and then set the style back to list.
 * AppConfig.pageCount likewise decides whether the splash opens a service's first page instead of
 * FirstPage.
 */
package com.ralvivik.mobile.portal.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvivik.mobile.portal.IdRes;
import com.ralvivik.mobile.portal.engine.AppConfig;
import com.ralvivik.mobile.portal.layout.MenuEntry;
import com.ralvivik.mobile.portal.services.ServicesListPage;
import com.ralvivik.mobile.portal.update.NewOrUpdatedServicesPage;

import exir.pageManager.ExirMenuPage;

import host.StartProgram;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import sama.framework.date.DateFactory;

/**
 * The start path: splash, the main screen's category menu in each form, a category's services, the exit dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class FirstPageTest {
    /**
     * Gathers, through StartProgram.texts, the texts of every view under the activity's decor view
     * into a new list.
     */
    private static List<String> texts(Activity activity) {
        return StartProgram.texts(activity.getWindow().getDecorView(), new java.util.ArrayList<String>());
    }

    @Test
    public void splashHandsOnToTheMainScreenWithTheCitysCategories() throws Exception {
        Activity front = StartProgram.run(1500);
        assertTrue(front instanceof FirstPage);
        List<String> texts = texts(front);
        // containsAll passes whatever the order or extra entries are, and the full list is the
        // failure message.
        assertTrue(texts.toString(), texts.containsAll(List.of("\u0634\u0647\u0631\u062f\u0627\u0631\u06cc",
                "\u06af\u0631\u062f\u0634\u06af\u0631\u06cc", "\u062e\u0631\u0648\u062c")));
    }

    @Test
    public void aCategoryListsItsServices() throws Exception {
        FirstPage page = (FirstPage) StartProgram.run(1500);
        ListView list = (ListView) page.findViewById(IdRes.category_list);
        // Clicking the second category starts ServicesListPage with that category's
        // MenuEntry.idAt(1) as the categoryId extra. The default of -1 makes a missing extra fail.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent next = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(ServicesListPage.class.getName(), next.getComponent().getClassName());
        assertEquals(MenuEntry.idAt(1), next.getIntExtra("categoryId", -1));
        // The started intent is fed into a new activity, as the system would do, to check the
        // services that activity lists.
        ServicesListPage services = Robolectric.buildActivity(ServicesListPage.class, next).setup().visible().get();
        ListView rows = (ListView) services.findViewById(IdRes.services_list_view);
        assertEquals(3, rows.getAdapter().getCount());
        // the list shows titles with Arabic yeh (TextNormalizer)
        assertTrue(texts(services).contains("\u0628\u0627\u063a \u0647\u0627\u064a \u06af\u0644 \u0645\u062d\u0645\u062f\u064a"));
    }

    @Test
    public void exitAsksToConfirmThenCloses() throws Exception {
        FirstPage page = (FirstPage) StartProgram.run(1500);
        // Index MenuEntry.count() + 1 is the exit entry, which asks for confirmation in a dialog.
        page.openItem(MenuEntry.count() + 1);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        // The negative button keeps the page open. The looper is idled so that any finish it
        // posted would have run before the check.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(!page.isFinishing());
        page.openItem(MenuEntry.count() + 1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
    }

    @Test
    public void theMenuSettingChoosesTheForm() throws Exception {
        StartProgram.run(1500);
        AppConfig config = AppConfig.getInstance();
        // Each FirstPage built after a menuStyle change shows that form. The grid and the button
        // row each have count() + 2 entries, the cycle form shows today's date from DateFactory,
        // and the advance form shows its own entry text.
        config.menuStyle = "grid";
        FirstPage grid = Robolectric.buildActivity(FirstPage.class).setup().get();
        assertEquals(MenuEntry.count() + 2, ((android.widget.GridView) grid.findViewById(IdRes.category_grid)).getAdapter().getCount());
        config.menuStyle = "buttons";
        FirstPage buttons = Robolectric.buildActivity(FirstPage.class).setup().get();
        assertEquals(MenuEntry.count() + 2, ((android.view.ViewGroup) buttons.findViewById(IdRes.category_buttons)).getChildCount());
        config.menuStyle = "cycle";
        FirstPage cycle = Robolectric.buildActivity(FirstPage.class).setup().get();
        assertEquals(DateFactory.today().toString(), ((TextView) cycle.findViewById(IdRes.lbl_persian)).getText().toString());
        config.menuStyle = "advance";
        FirstPage advance = Robolectric.buildActivity(FirstPage.class).setup().get();
        assertTrue(texts(advance).contains("\u062d\u0645\u0644 \u0648 \u0646\u0642\u0644"));
        // Set back to list so later tests get the list form.
        config.menuStyle = "list";
    }

    @Test
    public void theCycleMenusUpdateAndExitEntriesOpenTheUpdatePageAndTheExitDialog() throws Exception {
        StartProgram.run(1500);
        AppConfig.getInstance().menuStyle = "cycle";
        FirstPage cycle = Robolectric.buildActivity(FirstPage.class).setup().get();
        // Set back at once, since the cycle page is already built.
        AppConfig.getInstance().menuStyle = "list";
        View menu = cycle.findViewById(IdRes.cycle_menu_layout);
        // Cycle menu entries are found by their tag, the Integer id from MenuEntry.
        menu.findViewWithTag(Integer.valueOf(MenuEntry.updateId)).performClick();
        assertEquals(NewOrUpdatedServicesPage.class.getName(), Shadows.shadowOf(cycle).getNextStartedActivity().getComponent().getClassName());
        menu.findViewWithTag(Integer.valueOf(MenuEntry.exitId)).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(cycle.isFinishing());
    }

    @Test
    public void withADefaultServiceTheSplashOpensItsFirstPage() throws Exception {
        // The app's static front page would still be an activity of a test before.
        sama.framework.app.AppViewer.setInstance(null);
        StartProgram.run(1500);
        // With pageCount 2 the splash opens the default service's first page, an ExirMenuPage,
        // instead of FirstPage. The count is set back to 0 at once so later runs get FirstPage.
        AppConfig.getInstance().pageCount = 2;
        Activity front = StartProgram.run(1500);
        AppConfig.getInstance().pageCount = 0;
        assertTrue(front instanceof ExirMenuPage);
        assertTrue(texts(front).toString(), texts(front).contains("\u0633\u0627\u0639\u0627\u062a \u06a9\u0627\u0631\u06cc \u0634\u0647\u0631\u062f\u0627\u0631\u06cc"));
    }
}

/*
 * Main activity. It sets the screen metrics, builds the category menu in the style that
 * config.menuStyle picks, and then starts the update check. The advance and cycle styles hand the
 * whole screen to their own classes. The list, grid and buttons styles use first_page and route
 * clicks through listener classes to openItem, which maps an index through MenuEntry to a
 * category, the update page or the exit dialog. The static instance and isOpen let other code
 * reach this screen.
 */
package com.ralvivik.mobile.portal.pages;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ralvivik.mobile.portal.IdRes;
import com.ralvivik.mobile.portal.LayoutRes;
import com.ralvivik.mobile.portal.engine.AppConfig;
import com.ralvivik.mobile.portal.layout.MenuEntry;
import com.ralvivik.mobile.portal.pages.advanceMenu.AdvanceMenu;
import com.ralvivik.mobile.portal.pages.advanceMenu.CycleMenuController;
import com.ralvivik.mobile.portal.services.ServicesListPage;
import com.ralvivik.mobile.portal.update.NewOrUpdatedServicesPage;
import com.ralvivik.mobile.portal.utils.adapters.CategoryAdapter;
import com.saba.DefaultApp;

import sama.framework.app.AppViewer;
import sama.framework.graphics.ImageLoader;

/**
 * The main screen: the category menu in the form AppConfig.menuStyle names (list, grid, buttons,
 * advance or cycle). A category opens its services; the two rows after the categories open the
 * update page and the exit dialog.
 */
public class FirstPage extends DefaultApp {
    /**
     * Set in onCreate; onDestroy resets isOpen but leaves this field as it is.
     */
    public static FirstPage instance;
    public static boolean isOpen = false;

    public static FirstPage getInstance() {
        return instance;
    }

    /**
     * Sets the screen size that AppViewer, the menus and the adapters read, and the context of
     * code that has no Activity.
     */
    public static void initScreen(WindowManager windowManager, AppConfig config, Context context) {
        // The display's width and height in pixels go to AppViewer; config keeps only the width.
        Display display = windowManager.getDefaultDisplay();
        AppViewer.setWidth(display.getWidth());
        AppViewer.setHeight(display.getHeight());
        config.screenWidth = display.getWidth();
        // The application context is stored because it outlives the activity it came from.
        AppViewer.context = context.getApplicationContext();
    }

    /**
     * The widget's start: it has a Context but no Activity.
     */
    public static void open(Context context, AppConfig config) {
        // The context is set only on the first call; later calls keep it but still refresh the
        // screen size.
        if (DefaultApp.context == null) {
            DefaultApp.context = context.getApplicationContext();
            DefaultApp.appContext = DefaultApp.context;
        }
        initScreen((WindowManager) context.getSystemService(Context.WINDOW_SERVICE), config, context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        isOpen = true;
        // Assets and screen size are set before any menu is built, because the menus and adapters
        // read them.
        ImageLoader.assetManager = getAssets();
        AppConfig config = AppConfig.getInstance();
        initScreen(getWindowManager(), config, this);

        // The advance and cycle styles build their own content and skip both first_page and the
        // title update.
        if ("advance".equals(config.menuStyle)) {
            new AdvanceMenu().showMenu(this);
        } else if ("cycle".equals(config.menuStyle)) {
            new CycleMenuController().setup(this);
        } else {
            setContentView(LayoutRes.first_page);
            if ("grid".equals(config.menuStyle)) {
                GridView grid = (GridView) findViewById(IdRes.category_grid);
                grid.setAdapter(new CategoryAdapter(this));
                grid.setOnItemClickListener(new FirstPageGridClickListener(this));
                grid.setVisibility(View.VISIBLE);
            } else if ("buttons".equals(config.menuStyle)) {
                LinearLayout buttons = (LinearLayout) findViewById(IdRes.category_buttons);
                // The categories, then the update and exit entries.
                for (int i = 0; i < MenuEntry.count() + 2; i++) {
                    Button button = new Button(this);
                    // itemAt is read up to count() + 1, where the two extra entries are update and
                    // exit; each button keeps its own index for openItem.
                    button.setText(MenuEntry.itemAt(i).title);
                    button.setOnClickListener(new FirstPageButtonClickListener(this, i));
                    buttons.addView(button);
                }
                buttons.setVisibility(View.VISIBLE);
            } else {
                // Any menuStyle not matched above, including null, gets the list.
                ListView list = (ListView) findViewById(IdRes.category_list);
                list.setAdapter(new CategoryAdapter(this));
                list.setOnItemClickListener(new FirstPageItemClickListener(this));
                list.setVisibility(View.VISIBLE);
            }
            // runOnUiThread runs the updater at once here, because onCreate already runs on the UI
            // thread.
            runOnUiThread(new FirstPageTitleUpdater(this, config.title));
        }
        // The update check: new or updated services on the server are told by a notification.
        NewOrUpdatedServicesPage.check();
    }

    @Override
    protected void onDestroy() {
        isOpen = false;
        super.onDestroy();
    }

    /**
     * Opens the menu entry at index: a category's services, the update page or the exit dialog.
     */
    public final void openItem(int index) {
        // The exit and update ids are tested first; any other id is taken as a category and passed
        // on as the categoryId extra.
        int id = MenuEntry.idAt(index);
        if (id == MenuEntry.exitId) {
            createExitDialog().show();
        } else if (id == MenuEntry.updateId) {
            openUpdatePage();
        } else {
            Intent intent = new Intent(this, ServicesListPage.class);
            intent.putExtra("categoryId", id);
            startActivity(intent);
        }
    }

    /**
     * The update page (new and updated services).
     */
    public final void openUpdatePage() {
        startActivity(new Intent(this, NewOrUpdatedServicesPage.class));
    }

    /**
     * Asks whether to leave the program; confirming finishes FirstPage.
     */
    public final Dialog createExitDialog() {
        // The title and the button texts are fixed strings. Confirm goes to
        // ExitDialogConfirmListener and cancel goes to DialogCancelListener, both given this
        // activity.
        return new AlertDialog.Builder(this)
                .setTitle(" \u0628\u0631\u0627\u06cc \u062e\u0631\u0648\u062c \u0627\u0632 \u0646\u0631\u0645 \u0627\u0641\u0632\u0627\u0631 \u0627\u0637\u0645\u06cc\u0646\u0627\u0646 \u062f\u0627\u0631\u06cc\u062f \u061f")
                .setPositiveButton("\u062a\u0627\u064a\u064a\u062f", new ExitDialogConfirmListener(this))
                .setNegativeButton("\u0627\u0646\u0635\u0631\u0627\u0641", new DialogCancelListener(this))
                .create();
    }
}

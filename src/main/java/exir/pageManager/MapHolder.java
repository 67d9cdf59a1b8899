/*
 * A holder for a map page. The definition's attributes decide which map Activity showPage starts.
 * Once the Activity attaches, buildContent may set the start marker in the shared Config. The
 * other methods serve the map pages: the model name and loadModel for the street map, point picks,
 * and close. Menu ids first try the definition's commands, then ids 4 and 7 and the point map's
 * own menu. The pageCommand mapGetSelectedId writes the last picked id into a variable.
 */
package exir.pageManager;

import android.content.Intent;

import com.ralvivik.mobile.portal.layout.PageBase;

import bookmap.level.Config;
import bookmap.pages.MapViewerPage;

import exir.base.Page;
import exir.command.CommandExecutor;
import exir.commands.CommandNode;
import exir.context.PageContext;
import exir.variables.VariableScope;
import sama.framework.app.AppViewer;
import sama.framework.model.PortletMenuItem;
import utils.registry.ObjectStore;

/**
 * Holder of a "mapPage" page. Its definition's mapType picks the page: "street" opens the street
 * map (ExirMapAdvancePage), "new" the map-less ExirNewMapPage, anything else the point map
 * (ExirMapPage). Params: startMarker (the point the point map opens on), advanced ("true": the
 * street map loads the model named by model, centred on lon and lat, with licenseKey),
 * detailSignalName (a point's details: menu item 7; the pageCommand mapGetSelectedId gives the
 * point's id) and layersSignalName (menu item 4).
 */
public final class MapHolder extends FormPageBase {
    /** The street map loads its model (the definition's advanced is "true"). */
    public boolean advanced;
    /** The id of the point last picked for its details; -1 for none. */
    public int selectedId = -1;

    public MapHolder(CommandNode def, PageContext pageContext, VariableScope scope, PageBase layoutDelegate, Page owner) {
        super(def, pageContext, scope, layoutDelegate, owner);
    }

    @Override
    protected void readProperties(CommandNode def) {
        // Only the exact text "true" counts; "TRUE", "yes" or a missing attribute leave it false.
        advanced = "true".equals(def.getAttribute(this, "advanced"));
    }

    @Override
    public boolean opensActivity() {
        return true;
    }

    @Override
    protected void showPage() {
        String mapType = node.getAttribute(this, "mapType");
        // Only exact matches count: "street" gives ExirMapAdvancePage and "new" gives
        // ExirNewMapPage. Null or any other value, e.g. "Street", gives ExirMapPage.
        Class page = "street".equals(mapType) ? ExirMapAdvancePage.class
                : "new".equals(mapType) ? ExirNewMapPage.class : ExirMapPage.class;
        Intent intent = new Intent(AppViewer.getContext(), page);
        // As with the other holders, only the store key travels in the intent.
        intent.putExtra("holder", ObjectStore.getInstance().put(this));
        startPage(intent);
    }

    /** The point map opens on the definition's startMarker, when it names one. */
    @Override
    public void buildContent() {
        String start = node.getAttribute(this, "startMarker");
        // Runs only while currentPage is a MapViewerPage and startMarker is non-empty. The value
        // goes into the shared Config instance, and non-numeric text throws NumberFormatException.
        if (currentPage instanceof MapViewerPage && start != null && start.length() > 0)
            Config.getInstance().startMarkerId = Integer.parseInt(start);
    }

    /** The model (map file) the street map loads. */
    public String getModelName() {
        return node.getAttribute(this, "model");
    }

    /** Loads the model into the street map, centred on the definition's lon and lat, with its licenseKey. */
    public void loadModel(ExirMapAdvancePage page, String modelName) {
        // lon and lat must both be present and numeric. Double.parseDouble throws
        // NullPointerException for null and NumberFormatException for text such as "abc".
        page.init(page, modelName, Double.parseDouble(node.getAttribute(this, "lon")),
                Double.parseDouble(node.getAttribute(this, "lat")), node.getAttribute(this, "licenseKey"));
    }

    /** The page may close itself (the map's exit entry). */
    public boolean canFinish() {
        return true;
    }

    /** The page is closing: the holder lets it go. */
    public void onClose() {
        // With currentPage cleared, the MapViewerPage checks in buildContent and handleCommand
        // fail, so the point map's menu path is no longer taken.
        currentPage = null;
    }

    /**
     * A point was picked for its details: its id is kept for mapGetSelectedId and the detail
     * signal is dispatched. False (no detail signal) leaves the map running.
     */
    public boolean onItemSelected(int id) {
        selectedId = id;
        // The id is kept even when no signal is set, so mapGetSelectedId still reports the pick.
        return dispatch("detailSignalName");
    }

    private boolean dispatch(String key) {
        String signal = node.resolveSignal(this, key);
        // A null or empty signal name counts as no signal.
        if (signal == null || signal.length() == 0)
            return false;
        pageContext.dispatchSignal(signal);
        return true;
    }

    /**
     * A menu item: the definition's command with this id, else item 4 dispatches the layers
     * signal; the point map's own entries go to its menu handler, and item 7 of the other maps
     * dispatches the detail signal.
     */
    @Override
    public boolean handleCommand(int id) {
        // A command of the definition with the same id takes priority over ids 4 and 7 and over
        // the point map's menu.
        if (super.handleCommand(id))
            return true;
        // Id 4 falls through to the checks below when no layers signal is set.
        if (id == 4 && dispatch("layersSignalName"))
            return true;
        // While a point map is open, every remaining id goes to its menu handler and counts as
        // handled. For example, id 7 with no command entry ends here, so the detail signal is
        // reached only on the other maps.
        if (currentPage instanceof MapViewerPage) {
            ((MapViewerPage) currentPage).onPortletMenuItem(new PortletMenuItem(id, ""));
            return true;
        }
        return id == 7 && dispatch("detailSignalName");
    }

    @Override
    public boolean handleCommand(CommandExecutor executor, String commandName, VariableScope scope) {
        if (super.handleCommand(executor, commandName, scope))
            return true;
        if (!"mapGetSelectedId".equals(commandName))
            return false;
        // Writes -1 when no point has been picked yet.
        executor.getVariable(scope.getVariable("selectedId").asString()).setValue(selectedId);
        return true;
    }
}

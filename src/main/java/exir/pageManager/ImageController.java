/*
 * Controls an image page that opens in its own activity. readProperties resolves the image once,
 * either from a named variable's drawable or from a file path, and ExirImagePage reads it later
 * through getImageSource. showPage passes this controller to the activity through an ObjectStore
 * key, and the page calls attachPage to bind itself and refresh. The multiTouch flag is read by
 * the page's layout listener when fitting the image.
 */
package exir.pageManager;

import android.content.Intent;

import com.ralvivik.mobile.portal.layout.PageBase;
import com.saba.DefaultApp;

import exir.context.PageContext;
import exir.command.CommandExecutor;
import exir.commands.CommandNode;
import exir.base.Page;
import exir.variables.VariableScope;
import graphics.BitmapImage;
import sama.framework.graphics.ImageLoader;
import utils.registry.ObjectStore;

/**
 * Controller for ExirImagePage. Loads the image from a variable or, when no
 * variable is given, from a path (GIF files are not preloaded).
 */
public final class ImageController extends FormPageBase {

    /**
     * Parsed with Boolean.parseBoolean, so only "true" in any letter case turns it on, and a
     * missing parameter gives false.
     */
    boolean multiTouch;

    /**
     * Set only when no image variable is named; it stays null when the image comes from a
     * variable.
     */
    public String path;

    private BitmapImage imageSource;

    private ExirImagePage page;

    public ImageController(CommandNode element, PageContext pageContext, VariableScope scope, PageBase layoutDelegate, Page parent) {
        super(element, pageContext, scope, layoutDelegate, parent);
    }

    @Override
    protected final void createPage() {
        this.page = new ExirImagePage(this);
        currentPage = page;
    }

    @Override
    protected final void readProperties(CommandNode element) {
        String var = element.getParam((FormPageBase) null, "image");
        multiTouch = Boolean.parseBoolean(element.getParam((FormPageBase) null, "multiTouch"));

        // An empty image parameter means no variable, so the path is used; the parameter itself
        // must not be null here.
        if (var.length() > 0) {
            imageSource = getVariable(var).getDrawable();
        } else {
            path = element.getParam(this, "path");
            // A path ending in .gif leaves imageSource null, and a load failure is printed and
            // also leaves it null.
            if(!path.endsWith(".gif")) {
                try {
                    imageSource = ImageLoader.loadWrapped(path);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Connects this controller with its ExirImagePage and refreshes the view.
     */
    public final void attachPage(ExirImagePage page) {
        this.currentPage = page;
        this.page = (ExirImagePage) this.currentPage;
        setupView();
        onPageCreated();
    }

    @Override
    public final boolean handleCommand(CommandExecutor executor, String commandName, VariableScope scope) {
        // Adds no commands of its own; every command is left to the base class.
        boolean isHandled = super.handleCommand(executor, commandName, scope);
        if (isHandled) {
            return true;
        }

        return false;
    }

    @Override
    protected final void showPage() {
        Intent intent = new Intent(DefaultApp.appContext, ExirImagePage.class);
        intent.putExtra("holder", ObjectStore.getInstance().put(this));
        startPage(intent);
    }

    @Override
    public final boolean opensActivity() {
        return true;
    }

    public final BitmapImage getImageSource() {
        return imageSource;
    }
}

package exir.pageManager;

import android.content.Intent;

import com.saba.DefaultApp;

import exir.context.PageContext;
import exir.command.CommandExecutor;
import exir.nodes.CommandNode;
import exir.base.Page;
import exir.params.ParamOwner;
import exir.vars.VariableScope;
import graphics.BitmapImage;
import sama.framework.graphics.ImageLoader;
import sama.framework.util.StringUtils;
import utils.registry.ObjectStore;

/**
 * Controller for ExirImagePage. Loads the image from a variable or, when no
 * variable is given, from a path (GIF files are not preloaded).
 */
public final class ImageController extends FormPageBase {

    boolean multiTouch;

    public String path;

    private BitmapImage imageSource;

    private ExirImagePage page;

    public ImageController(CommandNode element, PageContext pageContext, VariableScope scope, android.a_2 resources, Page parent) {
        super(element, pageContext, scope, resources, parent);
    }

    @Override
    protected final void createPage() {
        this.page = new ExirImagePage(this);
        renderPage = page;
    }

    @Override
    protected final void loadParams(CommandNode element) {
        // A non-empty "image" names a variable holding the image. An empty one selects the path
        // branch.
        String var = element.getParam((ParamOwner) null, "image");
        multiTouch = StringUtils.parseBoolean(element.getParam((ParamOwner) null, "multiTouch"));

        // getParam must not return null here, or the length call throws.
        if (var.length() > 0) {
            imageSource = findVariable(var).toImage();
        } else {
            path = element.getParam(this, "path");
            // GIF paths are not preloaded, so imageSource stays null for them.
            if(!path.endsWith(".gif")) {
                try {
                    // If loading fails, the stack trace is printed and imageSource stays null.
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
        this.renderPage = page;
        this.page = (ExirImagePage) this.renderPage;
        setupView();
        refreshView();
    }

    @Override
    public final boolean handleCommand(CommandExecutor executor, String commandName, VariableScope scope) {
        boolean isHandled = super.handleCommand(executor, commandName, scope);
        if (isHandled) {
            return true;
        }

        return false;
    }

    @Override
    protected final void openDetail() {
        Intent intent = new Intent(DefaultApp.appContext, ExirImagePage.class);
        // The page looks this controller up through the ObjectStore key passed as "holder".
        intent.putExtra("holder", ObjectStore.getInstance().put(this));
        startActivity(intent);
    }

    @Override
    public final boolean isClickable() {
        return true;
    }

    /**
     * May be null for GIF paths or failed loads.
     */
    public final BitmapImage getImageSource() {
        return imageSource;
    }
}

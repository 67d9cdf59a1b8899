/*
 * A base holder for one page definition. It owns the page's variable scope, acts as the context
 * its attributes are read against, and keeps the page it fills as currentPage. The constructor
 * builds the scope and reads the swipe ids. It then calls the readProperties and createPage hooks
 * and, when opensActivity is true, showPage, in that order. Once the Activity starts it calls
 * attachPage. Menu ids run the matching entry of the definition's commands through a
 * CommandExecutor, while named pageCommands go to the other handleCommand, which subclasses
 * extend.
 */
package exir.pageManager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Menu;

import com.ralvivik.mobile.portal.layout.PageBase;

import exir.base.Page;
import exir.command.CommandExecutor;
import exir.commands.CommandNode;
import exir.context.ExpressionContext;
import exir.context.PageContext;
import exir.data.DataSource;
import exir.variables.VariableScope;
import sama.framework.app.AppViewer;
import sama.framework.app.Portlet;

/**
 * The base of every page holder: reads a page definition and opens its Activity. It is also the
 * page handler of the pageCommand command and the context its definition's attributes resolve
 * against.
 */
public class FormPageBase extends ExpressionContext {
    /** The page definition. */
    public final CommandNode node;
    /**
     * Signals of this page are dispatched through it, and its commands run with it.
     */
    public final PageContext pageContext;
    /** The page layout delegate the holder was opened with (PageBuilder's view of the page). */
    public final PageBase layoutDelegate;
    /**
     * The page this holder fills: the one createPage makes, then the started Activity.
     */
    public Portlet currentPage;
    /** The container and page style names the Activity applies; no holder sets one. */
    public PageStyle style;

    /**
     * The holder's scope wraps the parent scope and the definition's own "vars". The properties
     * are read, the page is made and, for holders that open one, the Activity is started.
     */
    public FormPageBase(CommandNode def, PageContext pageContext, VariableScope parentScope,
            PageBase layoutDelegate, Page owner) {
        super(owner);
        this.node = def;
        this.pageContext = pageContext;
        this.layoutDelegate = layoutDelegate;
        // The scope is filled before any attribute below is read, since those reads pass this
        // holder as their context.
        variables = new VariableScope();
        variables.addScope(parentScope);
        variables.addVariables(def.getChild("vars"));
        // -1 is the fallback for each id, the value ExirListviewPage reads as no swipe command.
        swipeRightCommand = sama.framework.util.StringUtils.parseInt(def.getAttribute(this, "swipeRightCommand"), -1);
        swipeLeftCommand = sama.framework.util.StringUtils.parseInt(def.getAttribute(this, "swipeLeftCommand"), -1);
        // These hooks run before the subclass constructor body and field initializers. A subclass
        // field with an initializer is therefore reset after them, while one without an
        // initializer, like MapHolder's advanced, keeps what readProperties set.
        readProperties(def);
        createPage();
        if (opensActivity())
            showPage();
    }

    /** Reads the definition's attributes. */
    protected void readProperties(CommandNode def) {
    }

    /** Makes the page object. */
    protected void createPage() {
    }

    /** Starts the page's Activity. */
    protected void showPage() {
    }

    /** True for holders whose page is an Activity. */
    public boolean opensActivity() {
        // Holders that start an Activity override this to return true. The constructor and restore
        // check it before calling showPage.
        return false;
    }

    /**
     * Starts an Activity from the one in front; from the application context it needs a task of
     * its own.
     */
    protected final void startPage(Intent intent) {
        Context context = AppViewer.getContext();
        // Any context that is not an Activity gets the new-task flag; Android refuses such a start
        // without it.
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Points the holder at the started Activity and prepares it. */
    public void attachPage(Portlet page) {
        // The page is stored first, because setupView sets its title; onPageCreated runs last.
        currentPage = page;
        setupView();
        onPageCreated();
    }

    /** Prepares the attached page: its title is the definition's caption. */
    protected void setupView() {
        String caption = getCaption();
        // With no caption, the page keeps its current title.
        if (caption != null)
            currentPage.setPageTitle(caption);
    }

    /** Called once the page is attached and built. */
    public void onPageCreated() {
    }

    /** Fills the attached page with the definition's content. */
    public void buildContent() {
    }

    /**
     * A pageCommand for this page. The base knows none and refuses every one with false.
     */
    public boolean handleCommand(CommandExecutor executor, String commandName, VariableScope scope) {
        // Subclasses call this first and check their own names when it returns false.
        return false;
    }

    /** The definition's "commands" child: one entry per menu command, with id, caption and doCommand. */
    public CommandNode getCommandNode() {
        return node.getChild("commands");
    }

    /** Adds the definition's commands to the options or context menu. */
    public void createOptionsMenu(Menu menu) {
        CommandNode commands = getCommandNode();
        if (commands == null)
            return;
        // Every item has order 0, so items appear in the order of the definition.
        for (int i = 0; i < commands.children.size(); i++) {
            CommandNode entry = (CommandNode) commands.children.elementAt(i);
            // Each id must parse as an int. A missing or non-numeric id makes Integer.parseInt
            // throw NumberFormatException, and the menu is not finished.
            menu.add(0, Integer.parseInt(entry.getAttribute(this, "id")), 0, entry.getAttribute(this, "caption"));
        }
    }

    /**
     * Runs the doCommand of the command entry with this id. An id no entry has does nothing and
     * gives false.
     */
    public boolean handleCommand(int id) {
        CommandNode commands = getCommandNode();
        // The match uses the id's decimal text, e.g. id 12 looks for an entry whose id is "12".
        // With no commands child, nothing matches.
        CommandNode entry = commands == null ? null : commands.find("id", String.valueOf(id));
        if (entry == null)
            return false;
        // A form posts through its commands: its input is checked first (FormBuilder).
        if (!validateForm())
            return true;
        // Reached only when an entry matched and validation passed. A failed check returns true
        // above, so the item counts as handled without the command running.
        new CommandExecutor(entry.getChild("doCommand"), variables, pageContext, page).execute();
        return true;
    }

    /** Checks the page's input before a command posts it; false shows why and stops the command. */
    public boolean validateForm() {
        return true;
    }

    /** The restore command: opens the page of this saved holder again. */
    public void restore() {
        // Holders that open no Activity do nothing here.
        if (opensActivity())
            showPage();
    }

    /** Swipe to the previous page: dispatches the signal the definition's previousSignalName names. */
    public void showPrevious() {
        String signal = node.getAttribute(this, "previousSignalName");
        // A missing attribute dispatches nothing.
        if (signal != null)
            pageContext.dispatchSignal(signal);
    }

    /** Swipe to the next page: dispatches the signal the definition's nextSignalName names. */
    public void showNext() {
        String signal = node.getAttribute(this, "nextSignalName");
        if (signal != null)
            pageContext.dispatchSignal(signal);
    }

    /** Back pressed on the page: true keeps the page open. The base lets it close. */
    public boolean onLeave() {
        return false;
    }

    /**
     * Ids of the commands a swipe right or left on the page's list runs (attributes
     * swipeRightCommand, swipeLeftCommand); -1 for none (SwipeTouchListener).
     */
    public int swipeRightCommand, swipeLeftCommand;

    public void onSwipeRight() {
        // With the default -1, handleCommand looks for an entry with id "-1". If there is none,
        // the result is false, and it is dropped here.
        handleCommand(swipeRightCommand);
    }

    public void onSwipeLeft() {
        handleCommand(swipeLeftCommand);
    }

    /** A form control's change (portal spinner controls): dispatches the signal its onChange names. */
    public void fireChange(String changeAction) {
        // The signal name comes from the calling control, not from this definition.
        pageContext.dispatchSignal(changeAction);
    }

    /** The page's caption: the definition's "caption" attribute, or null. */
    public String getCaption() {
        // Resolved against this holder on every call.
        return node.getAttribute(this, "caption");
    }

    /** The data source a variable of this page's scope holds. */
    public DataSource getDataSource(String name) {
        return getVariable(name).getDataSource();
    }
}

/*
 * An Activity that shows the form of a FormPageBase holder. onCreate gets the holder from the
 * ObjectStore by the intent's "holder" id. It copies the holder's style names and layout delegate
 * and picks the login or form layout. Then it attaches itself so the holder can finish setup. Menu
 * building and chosen commands are handed to the holder, and the position is stored only for
 * PageHost callers.
 */
package exir.pageManager;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.ralvivik.mobile.portal.layout.PageBase;
import com.saba.R;

import sama.framework.app.transparentPortlet.TransparentPortlet;
import sama.framework.controls.transparent.cotainer.ContainerItem;
import utils.registry.ObjectStore;

/**
 * The form page Activity of a FormBuilder, and the base of the menu page: it takes its holder
 * back from the ObjectStore and attaches itself to it.
 */
public class ExirFormPage extends TransparentPortlet implements PageHost {
    protected FormPageBase holder;
    public PageStyle style;
    /** The holder's layout delegate, which renders the form's profiles and makes its adapters. */
    public PageBase formRenderer, adapterFactory;

    /**
     * Android creates an Activity through this no-argument constructor, so the holder is set
     * later, in onCreate.
     */
    public ExirFormPage() {
        this(null);
    }

    public ExirFormPage(FormPageBase holder) {
        super(false);
        this.holder = holder;
    }

    /** Shows the menu of the given container item; a form page has none. */
    protected void showMenu(ContainerItem item) {
    }

    /**
     * Needs holder set. attachPage stores this page as the holder's currentPage, sets the title
     * and calls onPageCreated.
     */
    protected void bindHolder() {
        holder.attachPage(this);
    }

    protected final void setup(FormPageBase holder) {
        this.holder = holder;
        // Both fields point at the same delegate object.
        formRenderer = adapterFactory = holder.layoutDelegate;
    }

    /** The form's commands (the definition's "commands"); a chosen one posts the form. */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true so the menu is shown even when the definition has no commands and nothing
        // was added.
        holder.createOptionsMenu(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Item ids are the definition's command ids, so the holder finds the entry by them; false
        // means no entry matched.
        return holder.handleCommand(item.getItemId());
    }

    @Override
    public FormPageBase getHolder() {
        return holder;
    }

    /**
     * Only the PageHost getter reads this; the class itself never uses it.
     */
    private int position;

    @Override
    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public int getPosition() {
        return position;
    }

    @Override
    public void onHide() {
    }

    /** Lays the form out again once its elements were added. */
    public final void refreshForm() {
        // If the inflated layout has no view with this id, findViewById gives null and this call
        // throws.
        findViewById(R.id.form_layout).requestLayout();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // getIntExtra gives 0 when the extra is absent. When the store has nothing for the id, the
        // saved state is restored and the page is not built.
        holder = (FormPageBase) ObjectStore.getInstance().get(intent.getIntExtra("holder", 0));
        if (holder == null)
            restoreState(savedInstanceState);
        else {
            // The two names are resolved against the holder on every create. The page then keeps a
            // reference to the holder's own style object, so both see the same names.
            if (holder.style != null) {
                holder.style.containerStyle = holder.node.getAttribute(holder, "containerStyle");
                holder.style.pageStyle = holder.node.getAttribute(holder, "pageStyle");
                style = holder.style;
            }
            canvasMode = false;
            // The holder's theme is the page's layout delegate, as on the list pages: it renders the
            // form's profile and finds its controls, which read their holder through PageHost.
            layoutDelegate = holder.layoutDelegate;
            // The delegate is assigned before initialize, and the layout is set only after it.
            initialize(savedInstanceState);
            // A form with neither elements nor a textProfile is the fixed login page (FormBuilder).
            setContentView(holder.node.getChild("elements") == null && holder.node.getAttribute(holder, "textProfile") == null
                    ? R.layout.login_page : R.layout.form_page);
            // setup must run before bindHolder, so both delegate fields are set before the holder
            // attaches.
            setup(holder);
            bindHolder();
            // With no item the base showMenu does nothing; only an override in a subclass shows
            // something.
            showMenu((ContainerItem) null);
            // attachPage already called onPageCreated through bindHolder, so overrides see two
            // calls on each create.
            holder.onPageCreated();
        }
    }
}

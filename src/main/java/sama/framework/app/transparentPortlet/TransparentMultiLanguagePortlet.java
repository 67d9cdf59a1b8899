package sama.framework.app.transparentPortlet;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.Vector;

import sama.framework.controls.model.SelectionSet;
import sama.framework.util.Viewport;

/**
 * مسئولیت: کنترل عملیات اصلی مربوط به منو
 */
public class TransparentMultiLanguagePortlet extends TransparentPortlet implements android.widget.AdapterView.OnItemClickListener {
    private Vector languageItems;

    public TransparentMultiLanguagePortlet() {
        super(null);
    }

    public TransparentMultiLanguagePortlet(short[] frameData) {
        super(frameData);
    }

    // AdapterView<?> as in the listener, so the subclasses' override matches.
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
    }

    /**
     * Shows the previous or next page of the list; the base has none.
     */
    protected void onPrevious() {
    }

    protected void onNext() {
    }

    public final Vector getItems() {
        return languageItems;
    }

    /**
     * Override this to select current menu item
     *
     * @return index of selected menu item
     */
    @Override
    public final int getMenuIndex() {
        // Always 0, so the first item counts as selected.
        return 0;
    }

    /**
     * The vector is created on first use.
     */
    public final void addItem(SelectionSet item) {
        if (languageItems == null) {
            languageItems = new Vector();
        }
        languageItems.addElement(item);
    }

    @Override
    protected final Viewport getVisibleArea() {
        // No visible-area viewport is given for this portlet.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        hasScrollBar = false;
        super.onCreate(savedInstanceState);
        setContentView(com.sama.Layouts.multiLanguage);
        ((ListView) findViewById(com.sama.Ids.languageList)).setOnItemClickListener(this);
        // This replaces the vector, dropping items added before onCreate, and loadContent then
        // fills it.
        this.languageItems = new Vector();
        loadContent();
    }
}

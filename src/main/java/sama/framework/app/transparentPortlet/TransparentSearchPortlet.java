/*
 * Abstract search page built from an XML layout. setContentView looks up the field, the whole-word
 * checkbox, the options container, the result list and the search button, wires the button to the
 * subclass's listener and fills the options. Subclasses supply the rows, the checked tags and
 * titles, and the search itself. prepareSearch must run before the page is created so that the
 * page is made of views rather than drawn. searchCancelled is volatile so that a search running on
 * another thread sees a cancel.
 */
package sama.framework.app.transparentPortlet;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sama.R;

import java.util.Vector;

import exir.pageManager.PageStyle;

/**
 * Base of the search pages: a search field, the places to search in as checkable rows, and the
 * list of hits that replaces them while a search is shown.
 */
public abstract class TransparentSearchPortlet extends TransparentPortlet {
    public int spacing = 5;
    public String fontName = "HAmir.ttf";
    public float textSize = 16;
    public LinearLayout optionsLayout;
    public ListView resultList;
    public EditText searchField;
    /** Checked: only whole words match. */
    public CheckBox sensitiveField;
    public ProgressDialog progressDialog;
    public volatile boolean searchCancelled;
    public String pageId;
    public PageStyle portletStyle;
    // The built-in texts; the page replaces them with the current language's.
    public String selectSearchMessage = "لطفا حداقل یک مورد را برای جستجو انتخاب کنید";
    public String minimumSearchMessage = "متن جستجو باید حداقل دو حرف باشد";
    public String sensitiveTitle = "جستجوی کلمه کامل";
    public String detailsTitle = "جزئیات";
    public String searchInTitle = "جستجو در";
    public String lastSearchTitle = "آخرین جستجو";
    public String notFoundMessage = "موردی یافت نشد";

    public TransparentSearchPortlet(short[] frameData) {
        super(frameData);
    }

    /** Adds one checkable row per place to search in. */
    protected abstract void populateRows(LinearLayout container);

    /** The search button's listener. */
    protected abstract View.OnClickListener createClickListener();

    /** The tags of the checked rows. */
    protected abstract Vector getCheckedTags();

    /** The titles of the checked rows. */
    protected abstract Vector getCheckedTexts();

    /** Searches the text in the checked places and shows the hits. */
    protected abstract void performSearch();

    /** Called before the page is created: the page is made of Android views. */
    protected final void prepareSearch() {
        canvasMode = false;
    }

    /** Fills the options: a title, then the rows. */
    protected final void buildOptions() {
        TextView title = new TextView(this);
        title.setText(searchInTitle);
        optionsLayout.addView(title);
        populateRows(optionsLayout);
    }

    public final String getSearchText() {
        // Because of trim, a field holding only spaces reads as an empty string.
        return searchField.getText().toString().trim();
    }

    /** Finds the page's views once its layout is set, and builds the options. */
    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        // These ids must exist in the layout passed in: a missing search_sensitive view makes
        // setText throw NullPointerException, and buildOptions needs optionsLayout to be set.
        searchField = (EditText) findViewById(R.id.search_field);
        sensitiveField = (CheckBox) findViewById(R.id.search_sensitive);
        sensitiveField.setText(sensitiveTitle);
        optionsLayout = (LinearLayout) findViewById(R.id.search_options);
        resultList = (ListView) findViewById(R.id.search_results);
        // The subclass listener is created here, once per setContentView call.
        findViewById(R.id.search_button).setOnClickListener(createClickListener());
        buildOptions();
    }

    /** Dialog 1 is the search's progress. */
    @Override
    protected Dialog onCreateDialog(int id) {
        // The id is ignored: every id gets progressDialog, which stays null until the page assigns
        // it.
        return progressDialog;
    }
}

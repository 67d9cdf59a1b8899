/*
 * Runs a search screen for a SearchPage holder: it lists one checkable option per row of the
 * holder's data source, runs the search off the UI thread and reports the clicked result back to
 * the holder. onCreate looks the holder up in ObjectStore by the "holder" intent extra, copies
 * styles and localized messages, then attaches itself so the holder can drive it. Each option row
 * keeps its CheckBox as child 0 and its label as child 1, and getCheckedTags and getCheckedTexts
 * rely on that. performSearch swaps the option list for the result list and onBackPressed swaps
 * back; a result click fills selectedItem, which the getSelected methods read.
 */
package exir.pageManager;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.saba.R;

import java.util.Enumeration;
import java.util.Vector;

import exir.context.ExpressionContext;
import exir.data.DataRow;
import exir.data.DataTable;
import exir.lang.Language;
import sama.framework.app.AppConfig;
import sama.framework.app.AppViewer;
import sama.framework.app.transparentPortlet.TransparentSearchPortlet;
import sama.framework.app.transparentPortlet.search.SearchOption;
import sama.framework.app.transparentPortlet.search.SearchResultItem;
import sama.framework.event.KeyPressEvent;
import sama.framework.graphics.ImageLoader;
import sama.framework.util.Settings;
import sama.framework.util.StringUtils;
import utils.registry.ObjectStore;

public class ExirSearchPage
    extends TransparentSearchPortlet
    implements AdapterView.OnItemClickListener, PageHost{
    /**
     * Slot set by setPosition and returned by getPosition as part of the PageHost contract.
     */
    public int position;
    private int selectedIndex;
    /**
     * Result from the last click; it is null until onItemClick runs, so before then each
     * getSelected method returns its fallback (-1, "" or 0).
     */
    private SearchResultItem selectedItem;
    /**
     * Component that owns this page; it is set by the one-argument constructor or in onCreate, and
     * nearly every method dereferences it, so it must be in place before they run.
     */
    SearchPage holder;

    /**
     * Android creates the activity through this constructor; the holder is then fetched in
     * onCreate.
     */
    public ExirSearchPage(){
        super(null);
    }

    public ExirSearchPage(SearchPage aHolder){
        super(null);
        holder = aHolder;
    }

    @Override
    protected final void populateRows(LinearLayout container) {
        // The data source name is read without an expression context, while the three column names
        // are read with the holder as context.
        final String dataSourceName = holder.node.getAttribute((ExpressionContext)null, "columnDataSource");
        final String titleColumnName = holder.node.getAttribute(holder, "columnTitleField");
        final String textColumnName = holder.node.getAttribute(holder, "columnTextField");
        final String tableColumnName = holder.node.getAttribute(holder, "columnTableName");

        DataTable searchDs = holder.getDataSource(dataSourceName);
        // Columns are looked up by name once, and the ordinals are then used for every row.
        int leftColumnOrdinal = searchDs.getColumnIndex(titleColumnName);
        int rightColumnOrdinal = searchDs.getColumnIndex(textColumnName);
        int tableColumnOrdinal = searchDs.getColumnIndex(tableColumnName);

        // One nine-patch background is built for all rows; when it is null, each row uses the
        // listbuttonbg resource instead.
        NinePatchDrawable drawable = ImageLoader.createNinePatch(Settings.getInstance().rowBackground, getAssets(),
                Settings.getInstance().rowBackgroundOptions);

        Enumeration e = searchDs.rows();
        while (e.hasMoreElements())
        {
            DataRow currentRow = (DataRow)e.nextElement();
            String tableName = currentRow.getValue(tableColumnOrdinal);
            String rightColumnValue = currentRow.getValue(rightColumnOrdinal);
            String leftColumnValue = currentRow.getValue(leftColumnOrdinal);

            // Each option row is a RelativeLayout with the CheckBox added first and the label
            // second; the checked-tag and checked-text readers fetch them by child index 0 and 1,
            // so this order must be kept.
            RelativeLayout row = new RelativeLayout(this);
            LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layout.topMargin = 0;
            layout.bottomMargin = 0;
            layout.leftMargin = 0;
            layout.rightMargin = 0;
            row.setLayoutParams(layout);

            CheckBox cb = new CheckBox(this);
            cb.setButtonDrawable(R.drawable.checkbox);
            cb.setPadding(StringUtils.dpToPx(spacing * 2), 0, StringUtils.dpToPx(spacing * 2), 0);
            RelativeLayout.LayoutParams cbLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            cbLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            cbLayout.addRule(RelativeLayout.CENTER_VERTICAL);
            cbLayout.setMargins(StringUtils.dpToPx(spacing), 0, StringUtils.dpToPx(spacing), 0);
            cb.setLayoutParams(cbLayout);
            // Every option starts checked, so if the user changes nothing the search covers every
            // listed row.
            cb.setChecked(true);
            // The tag bundles the row's text value, title value and table name with this page's
            // id; getCheckedTags returns these tags for the checked rows.
            cb.setTag(new SearchOption(-1, rightColumnValue, leftColumnValue, tableName, pageId));
            row.addView(cb);

            TextView valueLabel = new TextView(this);
            valueLabel.setOnClickListener(new OptionLabelClickListener(this));
            valueLabel.setTextColor(StringUtils.parseColor(Settings.getInstance().rowTextColor, -9996492));
            // The typeface field is loaded on first use and reused for every later row.
            if (typeface == null)
            {
                typeface = StringUtils.loadTypeface(getAssets(), fontName);
            }
            valueLabel.setTypeface(typeface);
            valueLabel.setText(leftColumnValue);
            valueLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);

            RelativeLayout.LayoutParams labelLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
            labelLayout.setMargins(StringUtils.dpToPx(spacing), 0, StringUtils.dpToPx(spacing), 0);
            // The checkbox sits at the left edge and the label at the right, both centred
            // vertically.
            labelLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            labelLayout.addRule(RelativeLayout.CENTER_VERTICAL);

            valueLabel.setLayoutParams(labelLayout);
            row.addView(valueLabel);

            if (drawable != null)
            {
                row.setBackgroundDrawable(drawable);
            }
            else
            {
                row.setBackgroundResource(R.drawable.listbuttonbg);
            }
            // Rows are added in the order the data table enumerates them.
            container.addView(row);

        }
    }

    @Override
    public final void onKeyPressed(KeyPressEvent aEvent){
        // Key codes are handed to the holder as command ids.
        holder.handleCommand(aEvent.getCode());
    }

    @Override
    public final void setPosition(int aPosition){
        position = aPosition;
    }

    @Override
    public final FormPageBase getHolder(){
        return holder;
    }

    @Override
    public final void onHide(){
    }

    @Override
    public final int getPosition(){
        return position;
    }

    @Override
    protected final View.OnClickListener createClickListener() {
        return  new SearchClickListener(this);
    }

    /**
     * Walks the option rows and collects the SearchOption tag of each checked box in screen order;
     * if nothing is checked, the Vector is empty.
     */
    @Override
    protected final Vector getCheckedTags() {
        int len = optionsLayout.getChildCount();
        Vector result = new Vector();
        for (int i = 0; i < len; i++){
            View rb = optionsLayout.getChildAt(i);
            // The exact class test skips children that are not plain RelativeLayouts, so other
            // views in optionsLayout are never read as rows.
            if (rb.getClass() == RelativeLayout.class){
                RelativeLayout rl = (RelativeLayout)rb;
                CheckBox cb = (CheckBox) rl.getChildAt(0);
                if (cb.isChecked())
                {
                    result.addElement(cb.getTag());
                }
            }
        }
        return result;
    }

    /**
     * The selection is reported once an item has been clicked. Otherwise this returns -1.
     */
    public final int getSelectedOrdinal(){
        if (selectedItem != null){
            return selectedItem.ordinal;
        }
        return -1;
    }

    /**
     * Uses the same walk and filter as getCheckedTags but returns label texts, so the two results
     * line up element by element.
     */
    @Override
    protected final Vector getCheckedTexts() {
        int len = optionsLayout.getChildCount();
        Vector result = new Vector();
        for (int i = 0; i < len; i++){
            View rb = optionsLayout.getChildAt(i);
            if (rb.getClass() == RelativeLayout.class){
                RelativeLayout rl = (RelativeLayout)rb;
                CheckBox cb = (CheckBox) rl.getChildAt(0);
                if (cb.isChecked()){
                    result.addElement(((TextView)rl.getChildAt(1)).getText().toString());
                }
            }
        }
        return result;
    }

    /**
     * Returns "" unless an item has been clicked.
     */
    public final String getSelectedName(){
        if (selectedItem != null){
            return selectedItem.name;
        }
        return "";
    }

    /**
     * Returns "" unless an item has been clicked.
     */
    public final String getSelectedDescription(){
        if (selectedItem != null){
            return selectedItem.description;
        }
        return "";
    }

    /**
     * Back has two levels: from the results it returns to the option list; from the option list it
     * lets the holder decide before closing.
     */
    @Override
    public void onBackPressed(){
        if (resultList.getVisibility() != View.GONE){
            optionsLayout.setVisibility(View.VISIBLE);
            resultList.setVisibility(View.GONE);
            // The old rows are removed first so that buildOptions does not add a second set under
            // them.
            optionsLayout.removeAllViews();
            buildOptions();
        }
        else if(!holder.onLeave()){
            super.onBackPressed();
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem aItem) {
        holder.handleCommand(aItem.getItemId());
        // Returning true marks the menu item as consumed.
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // The intent carries only an ObjectStore id; 0 is used when the extra is missing.
        holder = (SearchPage)ObjectStore.getInstance().get(intent.getIntExtra("holder", 0));
        if (holder == null){//if the ObjectStore has been cleared before reach this line
            recover(savedInstanceState);
            return;
        }
        if (holder != null && holder.style != null){
            // Container and page style names are copied onto the holder's style object before it
            // becomes this page's portletStyle.
            holder.style.containerStyle = holder.node.getAttribute(holder, "containerStyle");
            holder.style.pageStyle = holder.node.getAttribute(holder, "pageStyle");
            portletStyle = holder.style;
        }
        // pageId is put into every SearchOption tag built in populateRows.
        pageId = holder.node.getAttribute(holder, "id");
        String mess = Language.getInstance().getString("PLEASE_SELECT_SEARCH_MESSAGE");
        // A lookup that returns the key itself counts as untranslated, so the built-in default
        // text is kept. Empty text is also ignored. A missing key comes back lower-cased, so the
        // keys are compared ignoring case.
        if (mess != null && mess.length() > 0 && "PLEASE_SELECT_SEARCH_MESSAGE".compareToIgnoreCase(mess) != 0){
            selectSearchMessage = mess;
        }
        mess = Language.getInstance().getString("MINIMUM_SEARCH_MESSAGE");
        if (mess != null && mess.length() > 0 && "MINIMUM_SEARCH_MESSAGE".compareToIgnoreCase(mess) != 0){
            minimumSearchMessage = mess;
        }
        // Each title below uses the same check as the two messages above.
        String msg = Language.getInstance().getString("SEARCH_SENSITIVE_TITLE");
        if (msg != null && msg.length() > 0 &&  "SEARCH_SENSITIVE_TITLE".compareToIgnoreCase(msg) != 0){
            sensitiveTitle = msg;
        }
        msg = Language.getInstance().getString("SEARCH_DETAILS_TITLE");
        if (msg != null && msg.length() > 0 &&  "SEARCH_DETAILS_TITLE".compareToIgnoreCase(msg) != 0){
            detailsTitle = msg;
        }
        msg = Language.getInstance().getString("SEARCH_IN_TITLE");
        if (msg != null && msg.length() > 0 &&  "SEARCH_IN_TITLE".compareToIgnoreCase(msg) != 0){
            searchInTitle = msg;
        }
        msg = Language.getInstance().getString("LAST_SEARCH_TITLE");
        if (msg != null && msg.length() > 0 &&  "LAST_SEARCH_TITLE".compareToIgnoreCase(msg) != 0){
            lastSearchTitle = msg;
        }
        msg = Language.getInstance().getString("NOT_FOUND");
        if (msg != null && msg.length() > 0 &&  "NOT_FOUND".compareToIgnoreCase(msg) != 0){
            notFoundMessage = msg;
        }

        // prepareSearch and the layoutDelegate come before initialize, and the content view is set
        // before the holder is attached, so the holder gets a page whose views are in place.
        prepareSearch();
        layoutDelegate = holder.layoutDelegate;
        initialize(savedInstanceState);
        setContentView(R.layout.search_page);
        holder.attachPage(this);
        holder.onPageCreated();// after attachPage
        // Result clicks go to onItemClick, which records the choice and tells the holder.
        resultList.setOnItemClickListener(this);
        String dt = holder.node.getAttribute(holder, "defaultSearchText");
        // A defaultSearchText attribute, when present, pre-fills the search field.
        if (dt != null)
        {
            searchField.setText(dt);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        holder.createOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        holder.createOptionsMenu(menu);
        return true;
    }

    /**
     * The clicked adapter item becomes selectedItem before holder.onResultSelected runs, so the
     * holder can read it through the getSelected methods.
     */
    @Override
    public void onItemClick(AdapterView a, View aView, int aRowOrdinal, long arg3) {
        selectedIndex = aRowOrdinal;
        selectedItem = (SearchResultItem) resultList.getAdapter().getItem(aRowOrdinal);
        holder.onResultSelected();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem aItem) {
        holder.handleCommand(aItem.getItemId());
        return true;
    }

    public final String getSelectedValue(){
        if (selectedItem != null){
            return selectedItem.value;
        }
        return "";
    }

    /**
     * Level and group fall back to 0, not -1, when nothing has been clicked.
     */
    public final int getSelectedLevel(){
        if (selectedItem != null){
            return selectedItem.level;
        }
        return 0;
    }

    public final int getSelectedGroup(){
        if (selectedItem != null){
            return selectedItem.group;
        }
        return 0;
    }

    /**
     * Reads the find settings from the holder's node, switches to the result view, opens a
     * cancelable progress dialog and runs SearchTask on a new thread with the typed text.
     */
    @Override
    protected final void performSearch(){
        final String dataSourceName = holder.node.getAttribute((ExpressionContext)null, "findSignalName");
        final String findRowsLimitMessage = holder.node.getAttribute(holder, "findRowsLimitMessage");
        // 30 is the fallback value passed to StringUtils.parseInt for this attribute.
        final int findRowsLimitCount =  StringUtils.parseInt(holder.node.getAttribute((ExpressionContext)null, "findRowsLimitCount"), 30);
        final String afterFindSignalVariable = holder.node.getAttribute((ExpressionContext)null,"afterFindSignalVariable");
        final String previousFindSignalVariable = holder.node.getAttribute((ExpressionContext)null, "previousFindSignalVariable");
        final String findSignalVariable =  holder.node.getAttribute((ExpressionContext)null, "findSignalVariable");
        final String idVariable = holder.node.getAttribute((ExpressionContext)null, "findIdVariable");
        final String columnVariable = holder.node.getAttribute((ExpressionContext)null, "findColumnVariable");
        final String tableVariable = holder.node.getAttribute((ExpressionContext)null, "findTableVariable");
        String searchText = super.getSearchText();

        // onBackPressed checks the result list's visibility, so these two calls are what let Back
        // return to the options.
        optionsLayout.setVisibility(View.GONE);
        resultList.setVisibility(View.VISIBLE);
        // The cancel flag is cleared before each run.
        searchCancelled = false;
        // The dialog is built on the portlet that AppViewer reports as current, and a cancel goes
        // to SearchCancelListener.
        progressDialog = new ProgressDialog(AppViewer.getInstance().getCurrentPortlet());
        progressDialog.setCancelable(true);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setOnCancelListener(new SearchCancelListener(this));
        // Shown once made: dialog 1 is progressDialog.
        showDialog(1);
        // The search runs off the UI thread; every node attribute was read above, so the task
        // receives plain values.
        new Thread(new SearchTask(this, searchText, idVariable,
                                 columnVariable, tableVariable, findSignalVariable,
                                 dataSourceName, previousFindSignalVariable,  afterFindSignalVariable, findRowsLimitCount, findRowsLimitMessage)).start();

    }

}

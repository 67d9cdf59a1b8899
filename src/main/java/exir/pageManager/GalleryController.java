/*
 * Drives a gallery page that runs in its own activity. showPage stores this controller in
 * ObjectStore and starts ExirGalleryPage with the key, and the page then calls attachPage so the
 * controller can draw into it. loadGridItems and loadLineItems read the datasource table and field
 * names from the node's parameters. They fill either a GridView adapter or two horizontal rows of
 * item cells, setting the shared static ExirGalleryPage.viewMode and the page's columns and images
 * fields. handleCommand answers three listview commands by copying the page's current selection
 * into variables named by the command's scope.
 */
package exir.pageManager;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvivik.mobile.portal.layout.PageBase;
import com.saba.DefaultApp;
import com.saba.LineViewIds;
import com.sama.ViewIds;

import java.util.Enumeration;

import exir.context.PageContext;
import exir.data.DataRow;
import exir.data.DataTable;
import exir.command.CommandExecutor;
import exir.logging.Logger;
import exir.commands.CommandNode;
import exir.base.Page;
import exir.variables.Variable;
import exir.variables.VariableScope;
import sama.framework.app.AppViewer;
import sama.framework.controls.model.SelectableItem;
import sama.framework.controls.transparent.BaseControl;
import sama.framework.controls.transparent.cotainer.ContainerStyle;
import sama.framework.controls.transparent.cotainer.PageAdapter;
import sama.framework.controls.transparent.cotainer.PageSource;
import sama.framework.util.StringUtils;
import utils.registry.ObjectStore;

/**
 * Controller for ExirGalleryPage. The "mod" parameter selects the line (2),
 * grid (1) or default (0) view mode.
 */
public final class GalleryController extends FormPageBase {

    public static String lineUpIcon = "/line_up.png";
    public static String lineDownIcon = "/line_down.png";

    /**
     * The same object as currentPage once createPage or attachPage has run, typed for the
     * gallery-only calls below.
     */
    private ExirGalleryPage page;

    public GalleryController(CommandNode element, PageContext pageContext, VariableScope scope, PageBase layoutDelegate, Page parent) {
        super(element, pageContext, scope, layoutDelegate, parent);
    }

    @Override
    protected final void createPage() {
        // Loading, selection and command methods all dereference page, so createPage or attachPage
        // must have run before any of them.
        this.page = new ExirGalleryPage(this);
        currentPage = page;
    }

    /**
     * Reads nothing up front; the gallery's parameters are read each time items are loaded.
     */
    @Override
    protected final void readProperties(CommandNode element) {
    }

    /**
     * Connects this controller with its ExirGalleryPage and refreshes the view.
     */
    public final void attachPage(ExirGalleryPage page) {
        // currentPage must be set before setupView and onPageCreated, which draw into it.
        this.currentPage = page;
        this.page = (ExirGalleryPage) this.currentPage;
        setupView();
        onPageCreated();
    }

    @Override
    public final boolean handleCommand(CommandExecutor executor, String commandName, VariableScope scope) {
        // The base class gets first chance at every command; only names it declines reach the
        // three listview cases, and any other name returns false.
        boolean handled = super.handleCommand(executor, commandName, scope);
        if(handled) return true;

        if("listviewGetSelectedId".equals(commandName)) {
            // The scope variable holds a path, not the value: its string names the executor
            // variable that receives the selected id.
            String selectedIdPath = scope.getVariable("selectedId").asString();
            int selectedId = page.getSelectedId();
            Logger.log("selectedId: " + selectedId);
            executor.getVariable(selectedIdPath).setValue(selectedId);
        } else if("listviewGetSelectedTitle".equals(commandName)) {
            String selectedTitlePath = scope.getVariable("selectedTitle").asString();
            executor.getVariable(selectedTitlePath).setValue(page.getSelectedTitle());
        } else if("listviewGetSelectedImage".equals(commandName)) {
            String selectedImagePath = scope.getVariable("selectedImage").asString();
            String selectedImage = page.getSelectedImage();
            executor.getVariable(selectedImagePath).setValue(selectedImage);
        } else {
            return false;
        }

        return true;
    }

    @Override
    protected final void showPage() {
        // The activity finds this controller through its ObjectStore key.
        Intent intent = new Intent(DefaultApp.appContext, ExirGalleryPage.class);
        intent.putExtra("holder", ObjectStore.getInstance().put(this));
        startPage(intent);
    }

    @Override
    public final boolean opensActivity() {
        return true;
    }

    public final void loadGridItems() {
        // The datasource parameter is read with a null page, while every other parameter is read
        // in this controller's context.
        String dataSource = node.getParam((FormPageBase) null, "datasource");
        String displayName = node.getParam(this, "displayField");
        String valueName = node.getParam(this, "valueField");
        String imageName = node.getParam(this, "imageField");
        String columnsNumber = node.getParam(this, "columnsNumbers");
        String checkedName = node.getParam(this, "checkedValue");
        String checkedImage = node.getParam(this, "checkedImage");
        String strMode = node.getParam(this, "mod");
        // Any mode other than exactly "line" or "grid", including null, gives mode 0; compareTo is
        // case-sensitive, so "Grid" also gives 0.
        if(strMode!=null && strMode.compareTo("line")==0)
        {
            // viewMode is static, so the mode set here holds for every ExirGalleryPage until the
            // next load sets it again.
            ExirGalleryPage.viewMode = 2;
        }
        else if(strMode!=null && strMode.compareTo("grid")==0)
        {
            ExirGalleryPage.viewMode = 1;
        }
        else
        {
            ExirGalleryPage.viewMode = 0;
        }
        Variable var = variables.getVariable(dataSource);
        // The variable is used without a null check, so datasource must name an existing variable;
        // one whose table is null skips all loading below.
        DataTable dataTable = var.getTable();
        Variable col = null;
        if (columnsNumber != null) {
            col = variables.getVariable(columnsNumber);
        }

        // columnsNumbers names a variable, not a number: columnsNumbers="cols" with cols holding 3
        // gives 3 columns, and a missing parameter or variable gives 2.
        if (col != null) {
            page.columns = col.getInt();
        } else {
            page.columns = 2;
        }

        if (dataTable != null) {
            int displayIndex = dataTable.getColumnIndex(displayName);
            int valueIndex = dataTable.getColumnIndex(valueName);
            int imageIndex = dataTable.getColumnIndex(imageName);
            int checkedIndex = dataTable.getColumnIndex(checkedName);

            // The grid must exist in the page's layout; it is used below without a null check.
            GridView grid = (GridView) page.findViewById(ViewIds.galleryGrid);

            PageSource source = new PageSource(grid);
            grid.setNumColumns(page.columns);

            Enumeration enu = dataTable.rows();
            while (enu.hasMoreElements()) {
                DataRow row = (DataRow) enu.nextElement();
                // A non-integer value cell throws NumberFormatException and stops loading partway,
                // after earlier items were already added.
                int value = Integer.valueOf(row.getValue(valueIndex)).intValue();
                String display = row.getValue(displayIndex);
                String imageData = row.getValue(imageIndex);

                // Any text other than exactly "0" counts as checked, including an empty cell. Without
                // a checkedValue column nothing is checked.
                String checkedCell = row.getValue(checkedIndex);
                boolean checked = (checkedCell != null && checkedCell.compareTo("0") != 0);
                SelectableItem selectableItem = new SelectableItem(value, "", display, imageData, checked, checkedImage);

                // source and page.images grow in step, so grid position i matches images element
                // i; images is appended to here and not cleared.
                source.add(selectableItem);
                // The item keeps only the decoded bitmap, so the page keeps the cell for getSelectedImage.
                page.images.addElement(imageData);
            }

            // Line and grid modes space cells by 4, the default mode by 0.
            int margin = 0;
            if (ExirGalleryPage.viewMode != 0) {
                margin = 4;
            }
        
            grid.setAdapter(new PageAdapter(page, source, page.columns, margin));

            // The page itself receives item clicks and the long-press context menu for the grid.
            grid.setOnItemClickListener(page);
            page.registerForContextMenu(grid);
        }
    }

    // Selects the position in the grid, when the page shows one.
    private void selectIndex(int index) {
        GridView grid = (GridView) page.findViewById(ViewIds.galleryGrid);
        if (grid != null) {
            grid.setSelection(index);
        }
    }

    // Reselects the page's selected position, if there is one.
    public final void restoreSelection() {
        // -1 means no selection; selectIndex also does nothing when the page has no galleryGrid
        // view.
        if (page.getSelectedPosition() != -1) {
            selectIndex(page.getSelectedPosition());
        }
    }

    /**
     * Lays items out in two horizontal rows instead of a grid: even table positions go to
     * lineFirstRow and odd ones to lineSecondRow, so five rows put items 0, 2, 4 on the first and
     * 1, 3 on the second.
     */
    public final void loadLineItems() {
        String dataSource = node.getParam((FormPageBase) null, "datasource");
        String displayName = node.getParam(this, "displayField");
        String valueName = node.getParam(this, "valueField");
        String imageName = node.getParam(this, "imageField");
        String columnsNumber = node.getParam(this, "columnsNumbers");
        String checkedName = node.getParam(this, "checkedValue");
        String checkedImage = node.getParam(this, "checkedImage");

        Variable var = variables.getVariable(dataSource);
        DataTable dataTable = var.getTable();
        // Unlike loadGridItems, the column variable is resolved even when columnsNumbers is
        // missing.
        // A missing columnsNumbers gives no variable.
        Variable col = columnsNumber == null ? null : variables.getVariable(columnsNumber);
        if (col != null) {
            page.columns = col.getInt();
        } else {
            page.columns = 2;
        }

        if (dataTable != null) {
            int displayIndex = dataTable.getColumnIndex(displayName);
            int valueIndex = dataTable.getColumnIndex(valueName);
            int imageIndex = dataTable.getColumnIndex(imageName);
            int checkedIndex = dataTable.getColumnIndex(checkedName);

            LinearLayout parent = (LinearLayout) page.findViewById(ViewIds.lineSecondRow);
            // Both rows are emptied before filling, so a reload replaces earlier cells instead of
            // adding to them.
            parent.removeAllViews();
            // Heights are written into the existing layout params objects in place; the cast
            // requires the row's parent to give FrameLayout params.
            FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) parent.getLayoutParams();
            // Each row and its frame get a third of the screen height; a 1200-pixel screen gives
            // 400.
            int rowHeight = AppViewer.getScreenHeight() / 3;
            param.height = rowHeight;

            LinearLayout parent2 = (LinearLayout) page.findViewById(ViewIds.lineFirstRow);
            parent2.removeAllViews();
            FrameLayout.LayoutParams param2 = (FrameLayout.LayoutParams) parent2.getLayoutParams();
            param2.height = rowHeight;

            RelativeLayout firstV = (RelativeLayout) page.findViewById(LineViewIds.firstRowFrame);
            ((LinearLayout.LayoutParams) firstV.getLayoutParams()).height = rowHeight;

            RelativeLayout secondV = (RelativeLayout) page.findViewById(LineViewIds.secondRowFrame);
            ((LinearLayout.LayoutParams) secondV.getLayoutParams()).height = rowHeight;

            ImageView arrow = (ImageView) page.findViewById(LineViewIds.firstRowArrow);
            RelativeLayout.LayoutParams paramI = (RelativeLayout.LayoutParams) arrow.getLayoutParams();

            // Arrow size scales with screen width as 43.875/240 of it; 480 pixels wide gives
            // 87.75.
            float imageSize = AppViewer.getScreenWidth() * (45 - 1.125f) / 240;
            // The top margin sets the arrow's bottom at the row's bottom: with the numbers above,
            // 400 - 87 = 313.
            paramI.topMargin = param2.height - (int) imageSize;

            ImageView arrow2 = (ImageView) page.findViewById(LineViewIds.secondRowArrow);
            RelativeLayout.LayoutParams paramI2 = (RelativeLayout.LayoutParams) arrow2.getLayoutParams();
            // The second arrow copies the first's margin, since both rows have the same height.
            paramI2.topMargin = paramI.topMargin;

            int index = 0;
            Enumeration enu = dataTable.rows();
            while (enu.hasMoreElements()) {
                DataRow row = (DataRow) enu.nextElement();
                int value = Integer.valueOf(row.getValue(valueIndex)).intValue();
                String display = row.getValue(displayIndex);
                String imageData = row.getValue(imageIndex);
                String checkedCell = row.getValue(checkedIndex);
                boolean checked = (checkedCell != null && checkedCell.compareTo("0") != 0);
                SelectableItem selectableItem = new SelectableItem(value, "", display, imageData, checked, checkedImage, (byte) 0);
                if (index % 2 == 0) {
                    addItemRow(parent2, selectableItem, index, imageSize);
                } else {
                    addItemRow(parent, selectableItem, index, imageSize);
                }
                index++;
            }
        }
    }

    /**
     * Builds one cell. When the item has an icon and is enabled, the cell holds the label, the
     * image (given a rule to sit below the label) and a check mark on the image's right edge.
     * Otherwise it holds just the label and an empty image view. Ids 1 to 3 are local to the
     * RelativeLayout and let the BELOW and ALIGN_RIGHT rules name siblings.
     */
    private void addItemRow(LinearLayout parent, SelectableItem selectableItem, int index, float imageSize) {
        RelativeLayout v = new RelativeLayout(page);
        TextView display = new TextView(page);
        ImageView image = new ImageView(page);
        ImageView check = new ImageView(page);
        display.setId(1);
        // The label's tag holds the item's index, while the cell's tag holds the loop position and
        // its id the item's index.
        display.setTag(Integer.valueOf(selectableItem.index));
        image.setId(2);
        check.setId(3);

        v.setGravity(Gravity.CENTER);
        v.setPadding(0, 0, 0, 0);

        Bitmap bitmap = selectableItem.getIcon();
        if (bitmap != null && selectableItem.enabled) {
            // An imageSize of 87.75 gives a top margin of 10 pixels.
            int marginParamTop = (int) (imageSize / 8);
            RelativeLayout.LayoutParams p = styleImage(v, image, bitmap);

            p.topMargin = marginParamTop;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            p.addRule(RelativeLayout.BELOW, display.getId());

            // The check view is added either way and only its visibility follows the checked flag;
            // INVISIBLE still takes its space, so every cell keeps the same shape.
            if (selectableItem.getChecked().booleanValue()) {
                check.setVisibility(View.VISIBLE);
            } else {
                check.setVisibility(View.INVISIBLE);
            }
            Bitmap checkImage = StringUtils.toBitmap(selectableItem.getIconResource());
            p = styleImage(v, check, checkImage);

            p.topMargin = marginParamTop;
            // setMargins replaces the topMargin just set and uses the full image size before
            // shrinking to 30 by 30; a 140 by 190 image gives left and top margins of 110 and 160.
            p.setMargins(p.width - 30, (p.height - 30), 0, 0);
            p.width = 30;
            p.height = 30;
            p.addRule(RelativeLayout.ALIGN_RIGHT, image.getId());
            p.addRule(RelativeLayout.BELOW);
            v.addView(display, params);
            // Forces full alpha onto the shared text color, so a color stored without alpha still
            // draws opaque.
            display.setTextColor(0xff000000 | ContainerStyle.textColor);
            display.setGravity(Gravity.CENTER);
            // Size 15 is set only with a default typeface; otherwise the label keeps its default
            // size.
            if (BaseControl.defaultFont != null && BaseControl.defaultFont.typeface != null) {
                display.setTypeface(BaseControl.defaultFont.typeface);
                display.setTextSize(15);
            }
            v.setTag(Integer.valueOf(index));
            v.setOnClickListener(page);
            v.setId(selectableItem.index);
            // The label itself: its glyph codes (getImageData) are not turned back into text here.
            display.setText(selectableItem.label);
            parent.addView(v);
            LinearLayout.LayoutParams vParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Each cell is half the screen wide, so two cells span the full screen width.
            vParams.width = AppViewer.getScreenWidth() / 2;
            vParams.gravity = Gravity.TOP;
            v.setLayoutParams(vParams);
        } else {
            // Cells without a usable icon get no click listener, tag or width, so they are not
            // wired to the page's click handler.
            v.addView(display);
            v.addView(image);
            image.setVisibility(View.VISIBLE);
            display.setText(selectableItem.label);
            parent.addView(v);
        }
    }

    /**
     * Sizes every image from the screen rather than the bitmap: 70/240 of the width by 95/400 of
     * the height, so 480 by 800 gives 140 by 190, stretched with FIT_XY. It adds the view to
     * parent itself and returns the params so the caller can adjust margins and rules.
     */
    private static RelativeLayout.LayoutParams styleImage(RelativeLayout parent, ImageView imageView, Bitmap image) {
        imageView.setBackgroundDrawable(new BitmapDrawable(image));

        int imageWidth = AppViewer.getScreenWidth() * 70 / 240;
        int imageHeight = AppViewer.getScreenHeight() * 95 / 400;

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.width = imageWidth;
        layoutParams.height = imageHeight;

        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        imageView.setLayoutParams(layoutParams);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        parent.addView(imageView, layoutParams);
        return layoutParams;
    }
}

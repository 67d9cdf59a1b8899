/*
 * Builds the cells of a page gallery. Each position gets a RelativeLayout holding an image (id 2),
 * an optional label (id 1) and, on enabled rows with a page background, a blocker image (id 3). A
 * cell is built once and kept in views by position, so later calls return the same view whatever
 * convertView is. Sizes come from the smaller screen dimension divided by zoom. Cells alternate
 * left and right page backgrounds by position parity; each background bitmap is loaded once and
 * shared.
 */
package sama.framework.controls.transparent.cotainer;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sama.R;

import java.util.Vector;

import graphics.BitmapImage;
import sama.framework.app.AppViewer;
import sama.framework.controls.model.SelectableItem;
import sama.framework.controls.transparent.TextControl;
import sama.framework.graphics.ImageLoader;

public final class PageAdapter extends ArrayAdapter {
    /**
     * widthScale shrinks both image dimensions. heightScale shrinks the cell height and, when 0 or
     * less, leaves the cell height at WRAP_CONTENT.
     */
    public static double widthScale = 0.9d;
    public static double heightScale = 0.9d;

    /**
     * Fractions of the image's layout width, used for the label's top margin and the blocker's
     * bottom margin.
     */
    public static double topMarginRatio = 0.15d;
    public static double bottomMarginRatio = 0.4d;

    /**
     * Left is used for even positions and right for odd ones; if either name is empty, no page
     * background or blocker is added.
     */
    public static String leftImageName = "/pocket_left.png";
    public static String rightImageName = "/pocket_right.png";

    public static String blockerImageName = "/pocket_blocker.png";
    public static String blankImageName = "blank.png";
    // The nine-patch of a gallery item's background (GalleryTheme); empty: none.
    public static String itemBackground = "";

    private final Activity activity;
    private final PageSource pageSource;
    /**
     * Cells indexed by position.
     */
    private Vector views = new Vector();
    private final int zoom;
    /**
     * Taken from the first icon seen and then used for every cell, so all cells are sized like
     * that one.
     */
    private int imageWidth;
    private int imageHeight;

    /**
     * Applied only to cells that receive a page background.
     */
    private int imageVisibility;
    private BitmapImage rightPageDrawable;
    private BitmapImage leftPageDrawable;

    public PageAdapter(Activity activity, PageSource pageSource, int zoom, int imageVisibility) {
        super(activity, R.layout.app_list_item, new String[pageSource.getCount()]);
        this.imageVisibility = ImageView.INVISIBLE;

        this.activity = activity;
        this.pageSource = pageSource;
        this.zoom = zoom;
        this.imageVisibility = imageVisibility;
    }

    /**
     * Using the smaller side keeps cell sizes the same in portrait and landscape.
     */
    private static int getMinScreenDimension() {
        return AppViewer.getScreenWidth() < AppViewer.getScreenHeight() ?
                AppViewer.getScreenWidth() : AppViewer.getScreenHeight();
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        int labelTopMargin;
        int blockerBottomMargin;

        View itemView = null;

        // The cache is indexed by position; positions not yet built hold null.
        if (views.size() > position && views.elementAt(position) != null)
            itemView = (View) views.elementAt(position);
        else {
            RelativeLayout layout = new RelativeLayout(activity);
            TextView label = new TextView(activity);
            ImageView image = new ImageView(activity);

            // The ids let the label's BELOW rule refer to the image.
            label.setId(1);
            image.setId(2);

            // Adding the two gravity flags equals OR-ing them, since they share no bits.
            layout.setGravity(Gravity.CENTER_HORIZONTAL + Gravity.CENTER_VERTICAL);
            layout.setPadding(5, 5, 5, 5);
            // A position past pageSource.getCount() gets an empty placeholder item.
            SelectableItem row = (pageSource.getCount() > position) ? pageSource.getItem(position) : new SelectableItem("");

            StringBuffer labelRef = new StringBuffer(row.label);
            label.setText(labelRef);

            Bitmap imageSet = row.getIcon();
            // Disabled rows and rows without an icon take the else branch; there the image is
            // added without explicit size.
            if ((imageSet != null) && row.enabled) {
                image.setImageBitmap(imageSet);

                if (imageWidth == 0) {
                    imageWidth = imageSet.getWidth();
                    imageHeight = imageSet.getHeight();
                }

                // With zoom 1, a smaller screen side of 1080 and imageWidth 540, scale = 0.5 *
                // 1080 / 540 = 1.0. The image then becomes 540 * 1.0 * 0.9 = 486 px wide.
                float scale = (1f / (2 * this.zoom)) * (float) PageAdapter.getMinScreenDimension() / imageWidth;

                RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                imageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

                imageParams.width = (int) (imageWidth * scale * widthScale);
                // The height also uses widthScale, so the image keeps its aspect ratio.
                imageParams.height = (int) (imageHeight * scale * widthScale);

                RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                labelParams.addRule(RelativeLayout.BELOW, image.getId());

                if (labelRef.length() > 0)
                    layout.addView(label, labelParams);

                image.setLayoutParams(imageParams);
                image.setScaleType(ImageView.ScaleType.FIT_XY);

                // The image is the cell's child 0 and the blocker its child 1, as GalleryTheme and
                // GalleryAnimationListener read them.
                layout.addView(image, 0, imageParams);
            } else {
                if (labelRef.length() > 0)
                    layout.addView(label);

                layout.addView(image, 0);
                image.setVisibility(ImageView.VISIBLE);
            }

            // Alpha is forced to opaque, as in AssetPageAdapter.
            label.setTextColor(0xFF000000 | ContainerStyle.textColor);
            label.setGravity(Gravity.CENTER);

            if (TextControl.defaultFont != null && TextControl.defaultFont.typeface != null) {
                label.setTypeface(TextControl.defaultFont.typeface);
                // The label size is fixed at 14 whenever a default typeface is set.
                label.setTextSize(14);
            }

            // The cell's view id is the row's index, so code holding the view can find the row.
            layout.setId(row.index);

            // setSize pads with nulls. For example, building position 5 when the cache has 2
            // entries grows it to 6, with indices 2 to 4 still null.
            if (views.size() <= position)
                views.setSize(position + 1);
            views.setElementAt(layout, position);

            if (PageAdapter.rightImageName.length() > 0 && PageAdapter.leftImageName.length() > 0) {
                BitmapImage alphaBitmap;
                BitmapImage pageBackground;
                boolean isOddRecord = (position % 2) != 0;
                String url = isOddRecord ? PageAdapter.rightImageName : PageAdapter.leftImageName;
                // page backgrounds are loaded once and reused
                pageBackground = (isOddRecord) ?
                        this.rightPageDrawable == null ? (this.rightPageDrawable = ImageLoader.loadImage(url)) : this.rightPageDrawable :
                        this.leftPageDrawable == null ? (this.leftPageDrawable = ImageLoader.loadImage(url)) : this.leftPageDrawable;

                // Without a background bitmap, the cell keeps its default layout params and gets
                // no blocker.
                if (pageBackground != null) {
                    image.setVisibility(imageVisibility);
                    float scale = (1f / this.zoom);
                    float bitmapWidth = pageBackground.getWidth2();
                    // The bitmap's width cancels out, so the cell is always the smaller screen
                    // side divided by zoom wide; for example, 1080 / 2 = 540.
                    float scaleFactor = scale * (float) getMinScreenDimension() / bitmapWidth;
                    int newWidth = (int) (bitmapWidth * scaleFactor);

                    AbsListView.LayoutParams lParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT);
                    lParams.width = newWidth;

                    if (PageAdapter.heightScale > 0)
                        lParams.height = (int) (pageBackground.getHeight2() * scaleFactor * heightScale);

                    layout.setLayoutParams(lParams);
                    layout.setBackgroundDrawable(pageBackground);

                    RelativeLayout.LayoutParams currentLayoutParam = (RelativeLayout.LayoutParams) image.getLayoutParams();
                    currentLayoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    // For a 486 px image this gives 72. An image added without size has
                    // WRAP_CONTENT width (-2), so the margin truncates to 0.
                    labelTopMargin = (int) (((float) currentLayoutParam.width) * topMarginRatio);

                    RelativeLayout.LayoutParams labelParam = (RelativeLayout.LayoutParams) label.getLayoutParams();
                    // Null when the label was not added because its text was empty.
                    if (labelParam != null) {
                        labelParam.topMargin = labelTopMargin;
                    }

                    // The blocker is half the cell's width and a third of its height, centred at
                    // the bottom.
                    if (row.enabled) {
                        alphaBitmap = ImageLoader.loadImage(blockerImageName);
                        ImageView cleanImage = new ImageView(activity);
                        cleanImage.setId(3);

                        RelativeLayout.LayoutParams cleanLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        cleanLayout.width = lParams.width / 2;
                        cleanLayout.height = lParams.height / 3;
                        cleanLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        cleanLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

                        blockerBottomMargin = (int) (((float) currentLayoutParam.width) * bottomMarginRatio);
                        cleanLayout.bottomMargin = blockerBottomMargin;

                        cleanImage.setImageBitmap(alphaBitmap.getBitmap());
                        // Index 1 places the blocker right after the image, ahead of the label.
                        layout.addView(cleanImage, 1, cleanLayout);
                    }
                }
            }
            itemView = layout;
        }
        return itemView;
    }
}

/*
 * Builds the main menu screen and the service list shown beside it. showMenu must run first: it
 * stores the page, inflates the layout, and adds an icon, a title and a hidden selector for each
 * pending menu entry. It then marks a starting selector and lists the services for that entry's
 * page id. showServices fills the list for one page id with rows that slide in one after another,
 * or reloads the service directly when there is exactly one. Menu icon taps go to
 * MenuItemClickListener and service taps go to MenuItemAnimClickListener, and both use the shared
 * page and selectedView fields.
 */
package com.ralvivik.mobile.portal.pages.advanceMenu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvivik.mobile.portal.AnimRes;
import com.ralvivik.mobile.portal.DrawableRes;
import com.ralvivik.mobile.portal.IdRes;
import com.ralvivik.mobile.portal.LayoutRes;
import com.ralvivik.mobile.portal.database.ServiceRepository;
import com.ralvivik.mobile.portal.engine.AppConfig;
import com.ralvivik.mobile.portal.layout.MenuEntry;
import com.ralvivik.mobile.portal.pages.FirstPage;
import com.ralvivik.mobile.portal.services.ServiceItem;

import graphics.BitmapImage;

import java.util.Vector;

import sama.framework.app.AppViewer;
import sama.framework.graphics.ImageLoader;

public final class AdvanceMenu {
    /**
     * Width of a service row, as a percentage of the shorter screen side.
     */
    private static final int ITEM_WIDTH_RATIO = 80;
    /**
     * Bottom margin of a service row, as a fraction of the row's height.
     */
    private static final float BOTTOM_MARGIN_RATIO = .25f;
    /**
     * ITEM_HEIGHT and ITEM_WIDTH are used only as the row's height-to-width ratio, 75 to 459.
     */
    private static final int ITEM_HEIGHT = 75;
    private static final int ITEM_WIDTH = 459;

    private AppConfig menuData;
    /**
     * Set by showMenu, so showServices and the listeners read it only after showMenu has run.
     */
    FirstPage page;
    Runnable callback = null;
    private int labelSize = 22;
    /**
     * Reset in every showServices call, then computed on the first row and reused for the rows
     * after it.
     */
    private int itemWidth;
    /**
     * Scaled height of the last menu bitmap that loaded, used as the selector height; if a bitmap
     * fails to load, the previous value is kept, which starts at 0.
     */
    private int itemHeight;

    /**
     * Returns the smaller of the two screen sides, so sizes come out the same in portrait and
     * landscape, e.g. 1080x1920 gives 1080.
     */
    private static int minScreenSide() {
        int width = AppViewer.getScreenWidth();
        int height = AppViewer.getScreenHeight();
        if (height <= width) {
            return height;
        }

        return width;
    }

    /**
     * Takes the services of one page id from a fresh ServiceRepository and rebuilds the
     * service_list container from them.
     */
    void showServices(int pageId) {
        final ServiceRepository db = new ServiceRepository();
        Vector services = db.getServices(pageId);

        LinearLayout parent = (LinearLayout) page.findViewById(IdRes.service_list);
        parent.removeAllViewsInLayout();

        final int size = services.size();
        final Context activityContext = page;

        // A single service opens at once instead of being listed; an empty result adds no rows.
        if (size == 1)
            ((ServiceItem) services.elementAt(0)).reload();
        else {
            itemWidth = 0;
            for (int i = 0; i < size; i++) {

                LinearLayout row = new LinearLayout(activityContext);
                android.widget.LinearLayout.LayoutParams rowParam = new android.widget.LinearLayout.LayoutParams(
                        android.widget.LinearLayout.LayoutParams.FILL_PARENT,
                        android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);

                row.setOrientation(LinearLayout.VERTICAL);
                row.setGravity(Gravity.RIGHT);
                row.setLayoutParams(rowParam);

                LinearLayout linearLayout = new LinearLayout(activityContext);
                android.widget.LinearLayout.LayoutParams linearParam = new android.widget.LinearLayout.LayoutParams(
                        android.widget.LinearLayout.LayoutParams.FILL_PARENT,
                        android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                if (itemWidth == 0)
                    itemWidth = (int) (minScreenSide() * (ITEM_WIDTH_RATIO / 100d));
                linearParam.width = itemWidth;
                // Multiplying before dividing keeps the integer result from truncating to 0 too
                // early.
                linearParam.height = itemWidth * ITEM_HEIGHT / ITEM_WIDTH;
                linearParam.bottomMargin = (int) (BOTTOM_MARGIN_RATIO * linearParam.height);
                linearLayout.setLayoutParams(linearParam);

                ServiceItem service = (ServiceItem) services.get(i);

                BitmapImage img = service.getImage();
                // A service without an image still gets an empty row, so the list keeps one row
                // per service.
                if (img != null) {
                    MenuItemAnimClickListener menuItemAnimClickListener = new MenuItemAnimClickListener(this);

                    ImageView icon = new ImageView(activityContext);
                    final int itemLayoutWidth = android.widget.LinearLayout.LayoutParams.WRAP_CONTENT;
                    final int itemLayoutHeight = android.widget.LinearLayout.LayoutParams.WRAP_CONTENT;
                    android.widget.LinearLayout.LayoutParams itemParams = new android.widget.LinearLayout.LayoutParams(
                            itemLayoutWidth, itemLayoutHeight);

                    Bitmap bmp = img.getBitmap();
                    BitmapDrawable bm = new BitmapDrawable(bmp);
                    icon.setBackgroundDrawable(bm);
                    icon.setLayoutParams(itemParams);
                    // Icon width is itemWidth/4.6, e.g. 576 gives 125. The height follows the
                    // bitmap's aspect ratio, and the right margin is 20% of the width, e.g. 25.
                    itemParams.width = (int) ((float) itemWidth / 4.6);
                    itemParams.height = bmp.getHeight() * itemParams.width / bmp.getWidth();
                    itemParams.rightMargin = (int) (itemParams.width * 0.2);
                    icon.setLayoutParams(itemParams);
                    // The icon, the title and the row all carry the same imageIndex tag, so a tap
                    // on any of them resolves to the same service.
                    icon.setTag(Integer.valueOf(service.imageIndex));
                    icon.setOnClickListener(menuItemAnimClickListener);

                    TextView textView = new TextView(activityContext);
                    LinearLayout.LayoutParams layoutTextParams = new LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
                            android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
                    textView.setLayoutParams(layoutTextParams);
                    // The service's title, as ServiceListAdapter shows it.
                    textView.setText(service.title);
                    textView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                    textView.setTextColor(Color.BLACK);
                    textView.setOnClickListener(menuItemAnimClickListener);
                    textView.setTag(Integer.valueOf(service.imageIndex));

                    // The title is added before the icon and the row is right-aligned, so the icon
                    // sits at the right edge.
                    linearLayout.addView(textView);
                    linearLayout.addView(icon);

                    linearLayout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                    linearLayout.setOnClickListener(menuItemAnimClickListener);
                    linearLayout.setTag(Integer.valueOf(service.imageIndex));
                    linearLayout.setBackgroundResource(DrawableRes.service_item_background);

                    row.addView(linearLayout);
                }
                parent.addView(row);
                Animation anim = AnimationUtils.loadAnimation(activityContext, AnimRes.item_enter);
                // Staggers the entry animations by 63 ms per row, e.g. the third row (i=2) starts
                // after 126 ms.
                anim.setStartOffset(i * 63);

                anim.setAnimationListener(new EmptyAnimationListener(this));
                linearLayout.startAnimation(anim);
            }
        }
    }

    /**
     * The currently visible selector; MenuItemClickListener hides it and shows the one for the
     * tapped entry.
     */
    protected ImageView selectedView;

    public final void showMenu(FirstPage context) {
        menuData = AppConfig.getInstance();
        page = context;
        final Context mainContext = page;

        // The layout must be inflated before the findViewById calls below can find menu_root and
        // menu_list.
        page.setContentView(LayoutRes.advance_menu);

        LinearLayout menu = (LinearLayout) page.findViewById(IdRes.menu_root);

        menu.setBackgroundResource(DrawableRes.menu_background);
        menu = (LinearLayout) page.findViewById(IdRes.menu_list);

        menu.removeAllViews();

        // Stays negative until an entry with a non-negative id sets it; that id picks the services
        // shown after the loop.
        int selectedId = -1;

        for (int i = 0, n = menuData.pendingItems.size(); i < n; i++) {
            MenuEntry m = (MenuEntry) menuData.pendingItems.elementAt(i);
            // The asset name is 'i' followed by the entry id, e.g. id 4 gives "i4" and the path
            // mba/i4.png.
            final String imageName = 'i' + String.valueOf(m.id);
            int pageId = m.id;
            String imagePath;
            byte[] imageBuffer = m.payload;
            String title = m.title;

            RelativeLayout layout = new RelativeLayout(mainContext);

            RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(
                    android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
                    android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
            layout.setLayoutParams(layoutParam);

            LinearLayout layout2 = new LinearLayout(mainContext);
            android.widget.LinearLayout.LayoutParams layout2Param = new android.widget.LinearLayout.LayoutParams(
                    android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
                    android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
            layout2.setOrientation(LinearLayout.VERTICAL);
            layout2.setLayoutParams(layout2Param);
            layout2.setGravity(Gravity.CENTER_HORIZONTAL);

            ImageView icon = new ImageView(mainContext);
            icon.setTag(Integer.valueOf(pageId));
            Bitmap bitmapMenu;

            // The payload bytes, when present, are decoded in preference to the bundled asset.
            if (imageBuffer == null) {
                imagePath = "mba/" + imageName + ".png";
                bitmapMenu= ImageLoader.loadBitmapFrom(imagePath, ImageLoader.assetManager);
            }
            else {
                bitmapMenu = BitmapFactory.decodeByteArray(imageBuffer, 0,
                        imageBuffer.length);

            }

            // If no bitmap loads, the icon is added without an image or size and itemHeight is
            // left unchanged.
            if (bitmapMenu != null) {
                icon.setImageDrawable(new BitmapDrawable(bitmapMenu));

                android.widget.LinearLayout.LayoutParams param2 = new android.widget.LinearLayout.LayoutParams(
                        android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
                        android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);

                // Scales the icon to 22.5% of the shorter side, e.g. 1080 px and a 100x80 bitmap
                // give scale 2.43 and a 243x194 icon.
                float scaleWidth = (float) ((float) minScreenSide() * 0.225) / bitmapMenu.getWidth();
                param2.width = (int) (bitmapMenu.getWidth() * scaleWidth);
                param2.height = (int) (bitmapMenu.getHeight() * scaleWidth);
                itemHeight = param2.height;

                icon.setLayoutParams(param2);
                icon.setScaleType(ImageView.ScaleType.FIT_XY);
                icon.setPadding(5, 5, 5, 5);

            }
            layout2.addView(icon);

            TextView textView = new TextView(mainContext);
            LinearLayout.LayoutParams layoutTextParams = new LinearLayout.LayoutParams(
                    android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
                    android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
            textView.setLayoutParams(layoutTextParams);
            textView.setText(title);
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
            textView.setTextColor(Color.BLACK);
            layout2.addView(textView);
            layout.addView(layout2);

            ImageView selector = new ImageView(mainContext);
            // The selector's view id equals the page id, which is how MenuItemClickListener finds
            // it again.
            selector.setId(pageId);
            selector.setImageResource(DrawableRes.menu_selector);
            android.widget.LinearLayout.LayoutParams selectorParam = new android.widget.LinearLayout.LayoutParams(
                    android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,itemHeight);

            selector.setLayoutParams(selectorParam);
            selector.setVisibility(View.GONE);
            // While selectedId is still negative, this selector becomes the visible, selected one.
            if (selectedId < 0) {
                selectedView = selector;
                selectedView.setVisibility(View.VISIBLE);
            }

            layout.addView(selector);

            // Only the icon is clickable; its tag holds the page id that the listener reads.
            icon.setOnClickListener(new MenuItemClickListener(this));
            menu.addView(layout);
            selectedId = selectedId < 0 ? m.id : selectedId;


        }
        showServices(selectedId);
        // The label size drops by 4 when the shorter side is 720 or less, e.g. 22 becomes 18 after
        // the first call.
        labelSize = minScreenSide() > 720 ? labelSize : labelSize - 4;

    }


}

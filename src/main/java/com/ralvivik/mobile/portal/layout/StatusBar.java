/*
 * A vertical bar made of a spacer label, a container for menu items and a status row with a title,
 * the date and a clock. A Timer started in the constructor drives ClockTask and ClockUpdater to
 * refresh the clock, and it is cancelled when the bar is detached. addItem inflates a view for
 * each visible ViewNode and may style it. The view goes straight into itemContainer or, in
 * multi-column mode, into rows that wrap when they pass the display width. A single
 * ResizeTouchListener receives the touches on the status row and its labels.
 */
package com.ralvivik.mobile.portal.layout;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Timer;

import com.popup.ActionItem;
import com.sama.R;

import exir.layout.Style;
import exir.layout.StyleRegistry;
import exir.logging.Logger;

import sama.framework.app.AppViewer;
import sama.framework.app.Portlet;
import sama.framework.app.ViewNode;
import sama.framework.graphics.ImageLoader;
import sama.framework.time.DateTimeUtils;
import sama.framework.util.Theme;
import sama.framework.util.StringUtils;

/**
 * this panel (extend of LinearLayout) appears on bottom of the screen and
 * contains a title, the date, a clock and the items added to it.
 */
public final class StatusBar extends LinearLayout {
        /**
         * ClockTask also reads this to post clock updates on the UI thread.
         */
        public final Portlet portlet;

        /**
         * Display height in pixels; listHeight defaults to a third of it.
         */
        int screenHeight;
        int listHeight = -1;

        /**
         * Height in pixels of the bar, the status row and its labels. It holds -1 until the
         * constructor sets it to 30 dp.
         */
        public int headerHeight = -1;
        public LinearLayout itemContainer;
        /**
         * Package access lets ClockUpdater set its text.
         */
        TextView clockView;
        View rootView;
        private Timer timer;
        float downX, downY;
        boolean moved;
        /**
         * Counts the visible nodes passed to addItem, including items that end up in no row.
         */
        private int itemCount = 0;

        /**
         * Chooses the inflated layout and the row wrapping in addItem, so it must be set before
         * items are added.
         */
        public boolean multiColumn = false;

        /**
         * Row being filled in multi-column mode; it is null until the first item arrives.
         */
        public LinearLayout currentRow;
        /**
         * Sum in pixels of the item widths and margins in currentRow.
         */
        private int rowWidth;

        private LayoutInflater inflater;
        /**
         * Display width in pixels and the wrap limit for rows; a local in addItem has the same
         * name.
         */
        private int screenWidth;
        private String currentStyle;

        /**
         * iniitalting panel with acquiring screen size and set it 1/3 screen height.
         *
         * @param ctx the parent Portlet
         */
        public StatusBar(final Portlet ctx) {
                super(ctx);
                portlet = ctx;

                // Sizes come from the default display in pixels, not from the bar's own size.
                Display display = ((WindowManager) portlet.getSystemService(Activity.WINDOW_SERVICE)).getDefaultDisplay();
                screenHeight = display.getHeight();
                screenWidth = display.getWidth();

                // 30 dp converted with the screen density; at density 2 that is 60 px.
                if (headerHeight == -1) headerHeight = dpToPx(30);
                if (listHeight == -1) listHeight = screenHeight / 3;

                inflater = (LayoutInflater) ctx.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

                LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, headerHeight);

                this.setOrientation(LinearLayout.VERTICAL);
                this.setLayoutParams(parms);
                rootView = this;

                //set parent for children
                itemContainer = new LinearLayout(portlet);
                itemContainer.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                itemContainer.setOrientation(LinearLayout.VERTICAL);

                //status bar elements
                TextView leftView = new TextView(portlet);
                leftView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(30)));

                // Children are added in this order: spacer, items, then the status row, which ends
                // up last.
                this.addView(leftView);
                this.addView(itemContainer);

                //container touch handling
                ResizeTouchListener touchListener = new ResizeTouchListener(this);
                //status bar elements
                TextView appName = createLabel(touchListener,
                        "===", RelativeLayout.CENTER_IN_PARENT, 25f);

                TextView dateView = createLabel(touchListener,
                        DateTimeUtils.getDate().toString(), RelativeLayout.ALIGN_PARENT_LEFT, 13);

                clockView = createLabel(touchListener,
                        DateTimeUtils.getTime(), RelativeLayout.ALIGN_PARENT_RIGHT, 13);

                // The clock refreshes every 2 seconds, starting 2 seconds after creation. The
                // Timer thread keeps running until the bar leaves its window (onDetachedFromWindow).
                timer = new Timer();
                timer.schedule(new ClockTask(this), 2000, 2000);

                RelativeLayout statusBar = new RelativeLayout(portlet);
                statusBar.setOnTouchListener(touchListener);
                // Background and text colours are parsed from the current Theme's strings.
                statusBar.setBackgroundColor(StringUtils.parseColor(Theme.getInstance().statusBarColor));
                statusBar.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, headerHeight));
                statusBar.addView(appName);
                statusBar.addView(dateView);
                statusBar.addView(clockView);

                this.addView(statusBar);

                this.setGravity(Gravity.BOTTOM | Gravity.CENTER);
        }

        /**
         * The bar leaves its window when its page is destroyed: the clock's timer stops.
         */
        @Override
        protected void onDetachedFromWindow() {
                super.onDetachedFromWindow();
                // Cancelling ends the timer thread, and nothing schedules it again, so after a
                // later reattach the clock stays still.
                timer.cancel();
        }

        /**
         * Rounds to the nearest pixel: 13 dp at density 1.5 gives 19.5 + 0.5 = 20 px.
         */
        private int dpToPx(int dp) {
                float density = portlet.getResources().getDisplayMetrics().density;
                int px = (int) (dp * density + 0.5f);
                return px;
        }

        /**
         * Builds a centred label, headerHeight tall and in the theme text colour, placed in the
         * status row by a single RelativeLayout rule. textSize is in scaled pixels.
         */
        private TextView createLabel(OnTouchListener touchListener, String text, int align, float textSize) {
                TextView label = new TextView(portlet);
                label.setText(text);
                label.setGravity(Gravity.CENTER);

                label.setOnTouchListener(touchListener);
                label.setTextColor(StringUtils.parseColor(Theme.getInstance().statusBarTextColor));
                label.setTextSize(textSize);

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, headerHeight);
                params.alignWithParent = true;
                params.addRule(align);
                label.setLayoutParams(params);

                return label;
        }

        /**
         * Keeps the name. A known style puts its background on the whole bar; an unknown one only
         * turns the item container black. A null name changes nothing.
         */
        public final void setStyle(String style) {
                currentStyle = style;
                if (currentStyle != null) {
                        Style s = StyleRegistry.getInstance().getStyle(style);
                        if (s != null)
                                PageLayout.applyBackground(StatusBar.this, s);
                        else
                                itemContainer.setBackgroundColor(Color.BLACK);
                }

        }

        public final void addItem(ViewNode nodeItem, OnClickListener clickListener) {

                // These locals hide the size fields: they are the AppViewer screen size and are
                // used only for styling, while row wrapping uses the display width field.
                int screenWidth = AppViewer.getScreenWidth();
                int screenHeight = AppViewer.getScreenHeight();

                // Hidden nodes are skipped and do not count in itemCount.
                if (nodeItem.hidden == false) {

                        String label = null;

                        ActionItem cObj = new ActionItem(nodeItem.id, nodeItem.label, nodeItem.loadIcon());
                        label = cObj.label;

                        //add icon in panel
                        View item = null;
                        ImageView imageView;
                        TextView textView;
                        // Multi-column items are inflated with itemContainer as parent but not
                        // attached, so they get LinearLayout params that the row step casts.
                        // Single-column items have no parent, the icon on the right and a
                        // right-aligned label on the left.
                        if (multiColumn) {
                                item = inflater.inflate(R.layout.menu_item_layout, itemContainer, false);
                                imageView = (ImageView) item.findViewById(R.id.icon);
                                textView = (TextView) item.findViewById(R.id.label);
                        } else {
                                item = inflater.inflate(R.layout.horizontal_menu_item_layout, null);
                                imageView = (ImageView) item.findViewById(R.id.icon);
                                textView = (TextView) item.findViewById(R.id.label);
                                RelativeLayout.LayoutParams iconParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                                RelativeLayout.LayoutParams labelParams = (RelativeLayout.LayoutParams) textView.getLayoutParams();
                                iconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                labelParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                                textView.setGravity(Gravity.RIGHT);
                        }

                        // The icon must be a BitmapDrawable. The scale factor is a fifteenth of
                        // the screen height over the bitmap height; for example, a 1200 px screen
                        // and a 40 px bitmap give 2.
                        BitmapDrawable icon = (BitmapDrawable) cObj.icon;
                        if (icon != null) {
                                Bitmap bitmap = icon.getBitmap();
                                Drawable scaledDrawable = ImageLoader.scaleBitmap(bitmap, (AppViewer.getScreenHeight() / 15f)
                                        / bitmap.getHeight());
                                imageView.setBackgroundDrawable(scaledDrawable);
                        } else
                                imageView.setVisibility(TextView.GONE);
                        if (label != null && label.length() > 0)
                                textView.setText(label);
                        else
                                textView.setVisibility(View.GONE);

                        final int index = itemCount;

                        item.setOnClickListener(clickListener);
                        item.setFocusable(true);
                        item.setClickable(true);
                        // The ActionItem is kept as the tag for the click listener.
                        item.setTag(cObj);
                        itemCount++;

                        // The node's hint names an optional style. An unknown name is logged, and
                        // the item keeps its inflated params.
                        String controlStyle = nodeItem.hint;
                        if (item != null && controlStyle != null && controlStyle.length() > 0) {
                                LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

                                Style style = StyleRegistry.getInstance().getStyle(controlStyle);
                                if (style == null)
                                        Logger.log(">>>>> style ' " + controlStyle + " ' not exists .");
                                else {
                                        // New WRAP_CONTENT params replace the inflated ones, so
                                        // applyStyle sizes the item from the style using the
                                        // screen size in dip.
                                        item.setLayoutParams(parms);
                                        PageLayout.applyStyle(
                                                StringUtils.toDips(portlet, screenWidth), StringUtils.toDips(portlet, screenHeight), item, parms, style);

                                }
                        }

                        if (multiColumn) {
                                LinearLayout.LayoutParams parms = (LinearLayout.LayoutParams) item.getLayoutParams();

                                // Width includes both margins. An item whose total is not
                                // positive, such as an unsized WRAP_CONTENT item (-2), is not
                                // added to any row.
                                int itemWidth = parms.width + parms.rightMargin;
                                itemWidth = itemWidth + parms.leftMargin;

                                int itemHeight = item.getLayoutParams().height;

                                Logger.log("width: " + itemWidth);
                                if (itemWidth > 0) {
                                        // A new row starts with the first item, or when the item
                                        // would pass the display width. For example, with 1080 px
                                        // and 400 px items, two fit (800) and the third starts a
                                        // new row as tall as that item.
                                        if (rowWidth + itemWidth > this.screenWidth || currentRow == null) {
                                                currentRow = new LinearLayout(portlet);
                                                currentRow.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                                                        itemHeight));

                                                itemContainer.addView(currentRow);

                                                rowWidth = 0;
                                        }
                                        rowWidth = rowWidth + itemWidth;
                                        currentRow.addView(item);
                                }

                        } else
                                itemContainer.addView(item);
                }
        }
}

/*
 * Lays out a MultiContentHolder's mixed text and images. The holder drives the layout by calling
 * addText and addImage, then finishContent to close creation. When AppConfig.useAndroidViews is
 * set, text becomes HighlightTextViews and images become MultiTouchImageViews added to a supplied
 * LinearLayout. Otherwise TransparentText and ImageControl objects go into the page's container.
 * onCreate fetches the holder from ObjectStore and applies its styles. It then inflates
 * multi_content_page, attaches, calls onPageCreated before buildContent, and finally styles
 * content_layout. Keys, menus, back and previous/next all go to the holder, and onHide rebuilds
 * the content from scratch.
 */
package exir.pageManager;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.saba.DefaultApp;
import com.saba.R;

import graphics.BitmapImage;

import exir.lang.Language;
import exir.logging.Logger;

import java.util.Vector;

import sama.framework.app.AppConfig;
import sama.framework.app.AppEnvironment;
import sama.framework.app.transparentPortlet.TransparentMultiContentPortlet;
import sama.framework.controls.model.Segment;
import sama.framework.controls.transparent.ImageControl;
import sama.framework.controls.transparent.TransparentText;
import sama.framework.controls.transparent.cotainer.ControlContainer;
import sama.framework.controls.transparent.cotainer.HighlightTextView;
import sama.framework.controls.transparent.cotainer.MultiTouchImageView;
import sama.framework.event.KeyPressEvent;
import sama.framework.graphics.ImageLoader;
import sama.framework.text.TextEngine;
import sama.framework.util.StringUtils;
import sama.framework.util.Viewport;
import sama.framework.util.text.TextReplacer;

import utils.ThemeManager;
import utils.registry.ObjectStore;

/**
 * Page showing mixed text and images for a MultiContentHolder. AppConfig.useAndroidViews picks
 * between Android views and transparent controls.
 */
// The base gives the text search over the HighlightTextViews in contentLayout (bindButtons).
public class ExirMultiContentPage extends TransparentMultiContentPortlet implements PageHost {

    /**
     * Set by setPosition and returned by getPosition.
     */
    public int pageIndex;

    /**
     * Set in onCreate from Language.getInstance().isEnabled().
     */
    private boolean hasLayout;
    private MultiContentHolder pageData;
    /**
     * Records the start offset most recently passed to addText in Android-view mode.
     */
    private int pageStartY;

    public ExirMultiContentPage() {
    }

    public ExirMultiContentPage(MultiContentHolder data) {
        pageData = data;
    }

    /**
     * Used only in transparent-control mode. A "center" alignment adds one TransparentText per
     * newline-separated line. Any other alignment, including null, adds a single TransparentText
     * for the whole text.
     */
    private void renderText(StringBuffer text, String align) {
        TextEngine fontInterface = AppEnvironment.getFont();
        // Direction is inferred from the text itself and picks the sign of the centering offset
        // below.
        boolean isRTL = !StringUtils.isLeftToRight(text);

        if(align != null && align.equals("center")) {
            if(isRTL)
                fontInterface = AppEnvironment.getFont();

            String[] items = TextReplacer.split(text.toString(), "\n");
            // When the split yields null or no lines, nothing is added to the container.
            if(items != null && items.length > 0) {
                short[] wd;
                int width = 0;

                for(int i = 0; i < items.length; i ++) {
                    if(isRTL) {
                        fontInterface = AppEnvironment.getFont();
                        wd = fontInterface.encode(items[i]);
                    }
                    else
                        wd = AppEnvironment.getFont().encode(items[i]);

                    // A null encoding leaves width at the previous line's value, or at 0 for the
                    // first line.
                    if(wd != null)
                        width = fontInterface.measure(wd);

                    // The content bounds are the visible area.
                    Viewport r = getVisibleArea();
                    // The offset is half the free width. For a 300-wide area and a 100-wide line
                    // it is 150 - 50 = 100, added for right-to-left text and subtracted otherwise.
                    if(isRTL)
                        r.x += r.width / 2 - width / 2;
                    else
                        r.x -= r.width / 2 - width / 2;
                    ControlContainer container = this.container;
                    getTransparentContext();
                    if(!AppConfig.useDefaultTextColor)
                        ThemeManager.getInstance().getTextColor();
                    pageData.getTextStyle();
                    if(skin != null) {
                        BitmapImage background = skin.image;
                    }
                    container.add(new TransparentText());
                }
            }
        }
        else {
            // RTL text aligned "left" and every other case are encoded with the same font.
            if(isRTL && align != null && align.equals("left"))
                AppEnvironment.getFont().encode(text.toString());
            else
                AppEnvironment.getFont().encode(text.toString());
            getVisibleArea();
            ControlContainer container = this.container;
            getTransparentContext();
            if(!AppConfig.useDefaultTextColor)
                ThemeManager.getInstance().getTextColor();
            pageData.getTextStyle();
            if(skin != null) {
                BitmapImage background = skin.image;
            }
            container.add(new TransparentText());
        }
    }

    /**
     * A name starting with "$" is looked up among the holder's images. Any other name is loaded as
     * a path with "/" prepended, so "a.png" loads "/a.png". May return null.
     */
    private BitmapImage resolveImage(String image) {
        BitmapImage img;
        if(image.startsWith("$"))
            img = pageData.getImage(image);
        else
            img = ImageLoader.loadImage("/" + image);

        return img;
    }

    /**
     * imgWidth selects the sizing mode. Null or empty scales to 70% of the display width. A value
     * ending in "%" means a share of the display width. Any other value is a width in pixels.
     * isCentered and the computed width go to fitToWidth.
     */
    protected final void addImage(String image, LinearLayout parent, String imgWidth, boolean isCentered) {
        if(AppConfig.useAndroidViews) {
            Bitmap bitmap;
            try {
                // For "$" names the holder's image is used first. If there is none, the variable
                // with that name supplies a path that is loaded from the assets.
                if(image.startsWith("$")) {
                    BitmapImage img = pageData.getImage(image);
                    if(img != null)
                        bitmap = img.getBitmap();
                    else
                        bitmap = ImageLoader.loadBitmapFrom(pageData.getVariables().getVariable(image).getValue(), getAssets());
                }
                else
                    bitmap = ImageLoader.loadBitmapFrom(image, getAssets());

                // When nothing could be loaded, no view is added and the method returns quietly.
                if(bitmap == null)
                    return;
            }
            // loadBitmapFrom throws no IOException: any failure is caught.
            catch(Exception e) {
                Logger.log(">>>> Can not open image : " + image);
                return;
            }

            Display display = DefaultApp.getMainActivity().getWindowManager().getDefaultDisplay();
            int width = display.getWidth();

            MultiTouchImageView imageBox = new MultiTouchImageView(this);
            int imgWd = bitmap.getWidth();
            int imgHt = bitmap.getHeight();

            int imageWidth;
            if(imgWidth == null || (imgWidth != null && imgWidth.length() <= 0)) {
                // The bitmap is scaled so its width becomes 70% of the display. A 1080-wide
                // display and a 540-wide bitmap give (int)756.0 / 540 = 1.4.
                float scaleFactor = (float)(int)(width * 0.7) / imgWd;

                imageBox.setImageDrawable(ImageLoader.scaleBitmap(bitmap, scaleFactor));
                LinearLayout.LayoutParams vp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
                imageBox.setLayoutParams(vp);
                imageBox.setScaleType(ImageView.ScaleType.CENTER);
                // In this mode the width handed to fitToWidth is the visible area's width, not the
                // scaled bitmap's.
                imageWidth = getVisibleArea().width;
            }
            else {
                if(imgWidth.endsWith("%")) {
                    imageBox.setImageDrawable(new BitmapDrawable(bitmap));
                    // "50%" becomes 0.5 after the '%' is stripped. A 270x180 bitmap on a 1080-wide
                    // display then scales by 0.5 * 1080 / 270 = 2.0, giving a 540x360 box.
                    float zoomFactor = ((float)StringUtils.parseInt(TextReplacer.removeChar(imgWidth, '%'))) / 100;

                    int vw = ViewGroup.LayoutParams.WRAP_CONTENT;
                    int vh = ViewGroup.LayoutParams.WRAP_CONTENT;

                    float scaleFactor = zoomFactor * width / imgWd;
                    LinearLayout.LayoutParams vp = new LinearLayout.LayoutParams(vw, vh);
                    vp.width = (int)(imgWd * scaleFactor);
                    vp.height = (int)(imgHt * scaleFactor);
                    vp.gravity = Gravity.CENTER_HORIZONTAL;
                    imageBox.setLayoutParams(vp);
                    imageBox.setScaleType(ImageView.ScaleType.FIT_XY);
                    imageWidth = vp.width;
                } else {
                    imageBox.setImageDrawable(new BitmapDrawable(bitmap));
                    
                    // A plain number is the box width in pixels, and the height keeps the bitmap's
                    // aspect. "300" for a 600x400 bitmap gives 300 / 600 * 400 = 200.
                    int w = StringUtils.parseInt(imgWidth);

                    int vw = ViewGroup.LayoutParams.WRAP_CONTENT;
                    int vh = ViewGroup.LayoutParams.WRAP_CONTENT;

                    LinearLayout.LayoutParams vp = new LinearLayout.LayoutParams(vw, vh);
                    vp.width = w;
                    vp.height = (int)(w/ (1.0f * imgWd) * imgHt);
                    vp.gravity = Gravity.CENTER_HORIZONTAL;

                    imageBox.setLayoutParams(vp);
                    imageBox.setScaleType(ImageView.ScaleType.FIT_XY);
                    imageWidth = w;
                }

            }

            // fitToWidth gets the content width in the default mode and the computed pixel width
            // otherwise.
            imageBox.fitToWidth(isCentered, imageWidth);
            parent.addView(imageBox);
        }
        else if(image.startsWith("$")) {
            pageData.getImage(image);
            container.add(new ImageControl());
        }
        else if(imgWidth != null && (imgWidth == null || imgWidth.length() > 0)) {
            if(imgWidth.endsWith("%")) {
                BitmapImage img = resolveImage(image);
                if(img != null) {
                    StringUtils.parseInt(TextReplacer.removeChar(imgWidth, '%'));
                    img.getWidth2();
                    int availableWidth = getScreenWidth();
                    img.getHeight2();
                    ImageLoader.disposeAll();
                }
            }
            else {
                BitmapImage img = resolveImage(image);
                if(img != null) {
                    StringUtils.parseInt(imgWidth);
                    img.getHeight2();
                    img.getWidth2();
                    ImageLoader.disposeAll();
                }
            }
        }
        else
            container.add(new ImageControl("/" + image));
    }

    /**
     * In Android-view mode, this remembers parent as contentLayout and records pageStartY. It then
     * builds a non-editable HighlightTextView with theme colour, touch and gesture listeners,
     * appends it to parent and sets its typeface. In the other mode the text goes to renderText.
     */
    protected final void addText(StringBuffer text, LinearLayout parent, String align, int pageStartY, int pageHeight, String videoID) {
        if(AppConfig.useAndroidViews) {
            contentLayout = parent;
            this.pageStartY = pageStartY;

            parent.setFocusable(true);
            parent.setFocusableInTouchMode(true);

            HighlightTextView tv = new HighlightTextView(parent.getContext());
            // textView always refers to the most recently added text view.
            textView = tv;
            tv.setPadding(0, 0, 5, 10);

            tv.setTextColor(ThemeManager.getInstance().getTextColor());

            LinearLayout.LayoutParams vp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A null alignment defaults to right. Any value other than left, right or center keeps
            // the view's default gravity.
            if(align == null)
                align = "right";
            if(align.equals("left")) {
                tv.setGravity(Gravity.LEFT);
                vp.gravity = Gravity.LEFT;
            } else if(align.equals("right")) {
                tv.setGravity(Gravity.RIGHT);
                vp.gravity = Gravity.RIGHT;
            } else if(align.equals("center")) {
                tv.setGravity(Gravity.CENTER);
                vp.gravity = Gravity.CENTER;
            }
            tv.setLayoutParams(vp);
            tv.setOnTouchListener(new TextTouchListener(this));
            tv.setGestureListener(new TextGestureListener(this));
            tv.setClickable(false);

            tv.setCursorVisible(false);
            tv.setEnabled(true);
            tv.setEditable(false);

            SpannableStringBuilder ssb = new SpannableStringBuilder(text);

            Vector<Segment> textBlocks = new Vector<Segment>();

            // A single highlight segment is added only when both values are positive. pageStartY
            // 120 and pageHeight 40 give a segment from 120 to 160, tagged with videoID.
            if(pageStartY > 0 && pageHeight > 0)
                textBlocks.addElement(new Segment(0, 0, pageStartY, pageStartY + pageHeight, videoID, true, true));

            // Highlights are applied to the builder before it becomes the view's text.
            tv.applyHighlights(textBlocks, ssb);

            tv.setText(ssb);
            if(pageStartY > 0) {
                // Registered only for a positive start. The listener runs on the view tree's
                // global layout, after the text has been laid out, and scrolls parent toward
                // pageStartY.
                tv.getViewTreeObserver().addOnGlobalLayoutListener(new ScrollToStartListener(this, pageStartY, parent));
            }

            parent.addView(tv);

            tv.setTypeface(ThemeManager.getInstance().getTypeface(getAssets()));
        }
        else
            renderText(text, align);
    }

    /**
     * The holder built every part: the page's command and graphics hooks run (TransparentPortlet.finishCreate).
     */
    final void finishContent() {
        finishCreate();
    }

    @Override
    public final void onKeyPressed(KeyPressEvent e) {
        // Each key code is passed to the holder as a command.
        pageData.handleCommand(e.getCode());
    }

    @Override
    public final void setPosition(int i) {
        pageIndex = i;
    }

    @Override
    protected final void onPrevious() {
        // Previous and next paging belong entirely to the holder.
        pageData.showPrevious();
    }

    @Override
	protected final void onNext() {
        pageData.showNext();
    }

    @Override
    public final FormPageBase getHolder() {
        return pageData;
    }

    @Override
    public final void onHide() {
        // Clears the content layout and has the holder rebuild every view. Nothing happens when
        // the layout is not present.
        LinearLayout rootLayout = (LinearLayout)findViewById(R.id.content_layout);
        if(rootLayout != null) {
            rootLayout.removeAllViews();
            pageData.buildContent();
        }
    }

    @Override
    public final int getPosition() {
        return pageIndex;
    }

    @Override
    public void onBackPressed() {
        // The holder can consume back by returning true. Only otherwise does the default back
        // handling run.
        if(!pageData.onLeave())
            super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // A missing extra reads key 0, and a null holder sends the page to restoreState with
        // nothing built.
        pageData = (MultiContentHolder) ObjectStore.getInstance().get(intent.getIntExtra("holder", 0));
        if(pageData == null)
            restoreState(savedInstanceState);
        else {
            if(pageData != null && pageData.style != null) {
                pageData.style.containerStyle = pageData.node.resolveSignal(pageData, "containerStyle");
                pageData.style.pageStyle = pageData.node.resolveSignal(pageData, "pageStyle");
                style = pageData.style;
            }

            // The style and layout delegate are assigned before the base onCreate and
            // setContentView run.
            layoutDelegate = pageData.layoutDelegate;
            super.onCreate(savedInstanceState);

            setContentView(R.layout.multi_content_page);

            pageData.attachPage(this);

            // Unlike the map pages, onPageCreated runs before buildContent here.
            pageData.onPageCreated();
            pageData.buildContent();

            hasLayout = Language.getInstance().isEnabled();
            LinearLayout rootLayout = (LinearLayout)findViewById(R.id.content_layout);
            // The container style is applied only after content exists, using the value resolved
            // from the holder's node above.
            if(pageData.style != null)
                pageData.style.apply(rootLayout, pageData.style.containerStyle);
        }
    }

	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
		// The holder fills the menu, and the menu is always shown.
		pageData.createOptionsMenu(menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		pageData.handleCommand(item.getItemId());
		return true;
	}
}

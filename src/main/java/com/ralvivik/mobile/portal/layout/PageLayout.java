package com.ralvivik.mobile.portal.layout;

import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils.TruncateAt;
import android.text.method.TransformationMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ralvivik.mobile.portal.IdRes;
import com.ralvivik.mobile.portal.spinner.AutoCompleteSelector;
import com.ralvivik.mobile.portal.spinner.ChartControl;
import com.ralvivik.mobile.portal.spinner.CheckBoxControl;
import com.ralvivik.mobile.portal.spinner.DropdownSpinner;
import com.ralvivik.mobile.portal.spinner.ListSelector;
import com.ralvivik.mobile.portal.spinner.NumericTextInput;
import com.ralvivik.mobile.portal.spinner.RadioButtonControl;
import com.ralvivik.mobile.portal.spinner.SliderControl;
import com.ralvivik.mobile.portal.spinner.SpinnerView;
import com.ralvivik.mobile.portal.spinner.TextInput;
import com.ralvivik.mobile.portal.spinner.ValueField;

import exir.commands.CommandNode;
import exir.lang.Language;
import exir.layout.ControlBinding;
import exir.layout.LayoutRegistry;
import exir.layout.Style;
import exir.layout.StyleRegistry;
import exir.logging.Logger;
import exir.pageManager.ExirTreeviewPage;
import exir.pageManager.FormControl;
import exir.variables.Variable;
import exir.variables.VariableScope;

import sama.framework.app.AppViewer;
import sama.framework.app.Portlet;
import sama.framework.graphics.ImageLoader;
import sama.framework.util.StringUtils;

public final class PageLayout {
        /**
         * if something loading, prevent from multiple loading.
         */
        protected static boolean loading = false;
        /**
         * this used for generating control with unique id.
         */
        private static int nextViewId = 0;

        /**
         * parent is an reference of container portlet , that which of controls will create on for that.
         */
        private Portlet portlet;
        /**
         * profile definitions that map profile keys to style names.
         */
        private CommandNode profiles;
        /**
         * global variables set that is used to resolve style names.
         */
        private VariableScope styles;

        /**
         * candidate key for refrencing header style in profiles.
         */
        public String headerStyle;
        /**
         * candidate key for refrencing text style in profiles.
         */
        public String textStyle;
        /**
         * candidate key for refrencing translate style in profiles.
         */
        public String translateStyle;
        /**
         * candidate key for refrencing footer style in profiles.
         */
        public String footerStyle;

        /**
         * initialize profiles , styles and candidate keys for  future uses.
         *
         * @param profiles the profile definitions
         * @param styles   global variables set
         */
        public PageLayout(CommandNode profiles, VariableScope styles) {
                // Both fields must be assigned before the resolveProfile calls below, because
                // those calls read them.
                this.profiles = profiles;
                this.styles = styles;

                //assign default styles
                headerStyle = resolveProfile("headerProfile");
                textStyle = resolveProfile("textProfile");
                translateStyle = resolveProfile("translateProfile");
                footerStyle = resolveProfile("footerProfile");
        }

        /**
         * Maps a profile key to a style name. The profile attribute names a variable in styles,
         * and that variable's value is used; if no such variable exists, the attribute itself is
         * the style name, and a missing attribute gives null. For example, an attribute "main"
         * with a variable main holding "blueHeader" yields "blueHeader"; with no variable main it
         * yields "main".
         */
        private String resolveProfile(String key) {
                String out = null;
                String profileName = profiles.getRawAttribute(key);

                if (profileName != null) {
                        Variable v = styles.getVariable(profileName);
                        if (v != null)
                                out = v.getValue();
                        else
                                out = profileName;
                }

                return out;
        }

        /**
         * applies size, padding, gravity, text style, background and margins of a style to a control.
         * sizes given in percent are computed from the size of the parent portlet.
         *
         * @param screenWidth  width (in pixel) of parent portlet
         * @param screenHeight height (in pixel) of parent portlet
         * @param item         control that created directly and will be attach style to it.
         * @param parms        layout parameter that suit with control
         * @param style        style definition that used in config file , loaded and use here.
         */
        public static void applyStyle(int screenWidth, int screenHeight, View item, LayoutParams parms, Style style) {
                if (style != null) {
                        // Both sizes stay 0 when the style gives neither a percent nor a positive
                        // absolute value, and a size of 0 leaves parms untouched below.
                        int itemWidth = 0, itemHeight = 0;

                        // A percent of 0 means no percent is set, and the absolute width is used
                        // if it is positive. For example, widthPercent 50 with screenWidth 360
                        // gives 180, which is converted with dpToPx below.
                        float widthPercent = style.getWidthPercent();
                        if (widthPercent == 0) {
                                //			check absolute width
                                if (style.getWidth() > 0)
                                        itemWidth = style.getWidth();
                        } else if (screenWidth > 0)
                                itemWidth = (int) (screenWidth * (widthPercent / 100.0));

                        // Works the same way as the width. For example, heightPercent 25 with
                        // screenHeight 640 gives 160.
                        float heightPercent = style.getHeightPercent();
                        if (heightPercent == 0) {
                                //			check absolute height
                                if (style.getHeight() > 0)
                                        itemHeight = style.getHeight();
                        } else if (screenWidth > 0)
                                itemHeight = (int) ((heightPercent / 100.0) * screenHeight);

                        // Only positive sizes overwrite parms, so a WRAP_CONTENT or MATCH_PARENT
                        // set by the caller survives when the style gives no size. Values are
                        // converted to pixels here, so screenWidth and screenHeight must be in the
                        // unit dpToPx converts from.
                        if (itemWidth > 0)
                                parms.width = StringUtils.dpToPx(itemWidth);
                        if (itemHeight > 0)
                                parms.height = StringUtils.dpToPx(itemHeight);

                        // Paddings are read as dp and converted to pixels. Every style overwrites
                        // the view's earlier padding, even when its paddings are 0.
                        item.setPadding(
                                StringUtils.dpToPx(style.paddingLeft),
                                StringUtils.dpToPx(style.paddingTop),
                                StringUtils.dpToPx(style.paddingRight),
                                StringUtils.dpToPx(style.paddingBottom));

                        // horizontalAlign defaults to right, and any value other than center or
                        // left also ends as Gravity.RIGHT.
                        String horizontalAlign = (style.horizontalAlign == null) ? "right" : style.horizontalAlign;
                        int gravity = horizontalAlign.equals("center") ? Gravity.CENTER_HORIZONTAL : (horizontalAlign.equals("left") ? Gravity.LEFT : (AppViewer.isRtl() ? Gravity.RIGHT : Gravity.RIGHT));

                        // verticalAlign defaults to center, and an unknown value adds no vertical
                        // bits. For example, left with bottom gives LEFT | BOTTOM.
                        String verticaltAlign = (style.verticalAlign == null) ? "center" : style.verticalAlign;
                        if (verticaltAlign.equals("center"))
                                gravity = gravity | Gravity.CENTER_VERTICAL;
                        else if (verticaltAlign.equals("bottom"))
                                gravity = gravity | Gravity.BOTTOM;
                        else if (verticaltAlign.equals("top"))
                                gravity = gravity | Gravity.TOP;

                        // Only LinearLayout and FrameLayout params and their subclasses get the
                        // layout gravity; other param types keep theirs.
                        if (LinearLayout.LayoutParams.class.isAssignableFrom(parms.getClass()))
                                ((LinearLayout.LayoutParams) parms).gravity = gravity;
                        else if (FrameLayout.LayoutParams.class.isAssignableFrom(parms.getClass()))
                                ((FrameLayout.LayoutParams) parms).gravity = gravity;

                        // The same gravity also places the content inside the view: the text of a
                        // TextView or its subclasses, and the children of a LinearLayout.
                        if (TextView.class.isAssignableFrom(item.getClass()))
                                ((TextView) item).setGravity(gravity);
                        else if (LinearLayout.class.isAssignableFrom(item.getClass()))
                                ((LinearLayout) item).setGravity(gravity);

                        // The text step recurses into children, so a styled container passes its
                        // font, size and colour to every TextView below it. screenWidth bounds the
                        // start of the scrolling animation.
                        applyTextStyle(item, style, screenWidth);

                        // The existing background is kept unless the style has an image or a
                        // non-zero colour.
                        applyBackground(item, style);

                        // Margins are converted from dp and always written, so a style margin of 0
                        // clears any margin that was set earlier.
                        if (MarginLayoutParams.class.isAssignableFrom(parms.getClass())) {
                                ((MarginLayoutParams) parms).bottomMargin = StringUtils.dpToPx(style.marginBottom);
                                ((MarginLayoutParams) parms).topMargin = StringUtils.dpToPx(style.marginTop);
                                ((MarginLayoutParams) parms).leftMargin = StringUtils.dpToPx(style.marginLeft);
                                ((MarginLayoutParams) parms).rightMargin = StringUtils.dpToPx(style.marginRight);
                        }

                }
        }

        /**
         * Builds a drawable with two states. The pressed entry is added first because
         * StateListDrawable uses the first state set that matches, and the empty set matches every
         * state. An image takes precedence over a colour.
         */
        public static void applyBackground(View item, Style style) {
                StateListDrawable xs = new StateListDrawable();

                if (style.backgroundImage != null && style.backgroundImage.length() > 0) {
                        // The pressed and normal images are loaded separately, each with its own
                        // patch setting, through the shared asset manager.
                        Drawable pressedDrawable = ImageLoader.loadDrawableWithPatch(style.pressedImage, style.pressedPatch, ImageLoader.assetManager);
                        xs.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
                        Drawable backgroundDrawable = ImageLoader.loadDrawableWithPatch(style.backgroundImage, style.backgroundPatch, ImageLoader.assetManager);
                        xs.addState(new int[]{}, backgroundDrawable);

                        item.setBackgroundDrawable(xs);
                } else if (style.backgroundColor != 0) {
                        xs.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(style.pressedColor));
                        xs.addState(new int[]{}, new ColorDrawable(style.backgroundColor));
                        item.setBackgroundDrawable(xs);
                }

        }

        /**
         * Applies the text part of a style to a TextView, or recursively to every descendant of a
         * ViewGroup; other views are left unchanged. maxWidth, in the caller's width unit, bounds
         * where the right-to-left scrolling animation starts.
         */
        private static void applyTextStyle(View item, Style style, float maxWidth) {
                if (ViewGroup.class.isAssignableFrom(item.getClass())) {
                        ViewGroup g = (ViewGroup) item;
                        for (int i = 0; i < g.getChildCount(); i++)
                                applyTextStyle(g.getChildAt(i), style, maxWidth);
                } else if (TextView.class.isAssignableFrom(item.getClass())) {
                        TextView t = (TextView) item;
                        // The transformation method is saved so it can be restored after
                        // setSingleLine, which replaces it with its own single-line method.
                        TransformationMethod method = t.getTransformationMethod();
                        // A font that fails to load is logged and skipped, and the rest of the
                        // style still applies.
                        if (style.font != null && style.font.length() > 0)
                                try {
                                        t.setTypeface(StringUtils.loadTypeface(ImageLoader.assetManager, style.font));
                                } catch (Exception e) {
                                        Logger.log(">>>> error in loading font : '" + style.font + "' " + e.getMessage());
                                }
                        // Text size is set in dip, and a value of 0 or less keeps the view's own
                        // size. A textColor of 0 counts as unset.
                        if (style.textSize > 0)
                                t.setTextSize(TypedValue.COMPLEX_UNIT_DIP, style.textSize);

                        if (style.textColor != 0)
                                t.setTextColor(style.textColor);
                        // lineSpacing is the multiplier, and 7 pixels of extra spacing are added
                        // with it.
                        if (style.lineSpacing > 0.0F)
                                t.setLineSpacing(7, style.lineSpacing);

                        if (style.singleLine)
                                t.setSingleLine(true);

                        t.setTransformationMethod(method);

                        // Scrolling picks a marquee or an animation from the direction of the
                        // current text, so the text must be set before the style is applied;
                        // addItems does this.
                        if (style.scrolling) {
                                String text = t.getText().toString();
                                // The built-in marquee only runs when the view is single line,
                                // focusable and selected; a repeat limit of -1 repeats it forever.
                                if (StringUtils.isLeftToRight(new StringBuffer(text))) {
                                        t.setSingleLine(true);
                                        t.setEllipsize(TruncateAt.MARQUEE);
                                        t.setFocusable(true);
                                        t.setSelected(true);
                                        t.setMarqueeRepeatLimit(-1);
                                } else {
                                        //scroll the text with an animation instead of the marquee
                                        Rect bounds = new Rect();

                                        // Measures the text width in pixels with the view's own
                                        // paint.
                                        t.getPaint().getTextBounds(text, 0, text.length(), bounds);
                                        int textWidth = bounds.width();
                                        // Requires LinearLayout params, which addItems sets before
                                        // it styles a control.
                                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) t.getLayoutParams();
                                        // The view is widened to the text plus 100 px so the whole
                                        // text stays visible while it slides.
                                        params.width = textWidth + 100;
                                        // The slide starts at minus the larger of maxWidth and the
                                        // new width and ends at the new width. For example,
                                        // maxWidth 360 and text of 400 px give a width of 500 and
                                        // a slide from -500 to 500.
                                        if (maxWidth >= params.width)
                                                maxWidth = -maxWidth;
                                        else
                                                maxWidth = -params.width;
                                        TranslateAnimation translate = new TranslateAnimation(maxWidth, params.width, 0, 0);
                                        // Each pass takes 20 seconds and repeats without end.
                                        translate.setDuration(20000);
                                        translate.setRepeatCount(Animation.INFINITE);
                                        t.setAnimation(translate);
                                }
                        }
                }
        }

        /**
         * adds the controls of a layout node to the parent container.
         * parent container can be any layout , from {@link LinearLayout} or sort of that.
         *
         * @param parent          parent container
         * @param item            layout node for adding to parent
         * @param screenWidth     width (in pixel) of parent portlet
         * @param screenHeight    height (in pixel) of parent portlet
         * @param counter         number of columns in whole of screen
         * @param vars            global variable set
         * @param portlet         container portlet
         * @param position        position of control in whole of container list.
         * @param onClickListener click listener of controls
         */
        public static void addItems(
                LinearLayout parent, ControlBinding item, int screenWidth, int screenHeight,
                int counter, VariableScope vars, Portlet portlet,
                int position, OnClickListener onClickListener) {
                // A node without children is a leaf and becomes one control. Any other node
                // becomes a container whose children are added recursively.
                int children = item.getChildCount();
                if (children == 0) {
                        //add control
                        FormControl control = null;
                        // Type names are compared exactly and case-sensitively. A missing type,
                        // textview and an unknown type give a SpinnerView.
                        if (item.type != null && "textview".compareTo(item.type) != 0) {
                                if ("textbox".compareTo(item.type) == 0)
                                        control = new TextInput(portlet, item);
                                else if ("numberbox".compareTo(item.type) == 0)
                                        control = new NumericTextInput(portlet, item);
                                else if ("combobox".compareTo(item.type) == 0)
                                        control = new DropdownSpinner(portlet, item, vars);
                                else if ("autocompete".compareTo(item.type) == 0)
                                        control = new AutoCompleteSelector(portlet, item, vars);
                                else if ("datebox".compareTo(item.type) == 0)
                                        control = new ValueField(portlet, item);
                                else if ("checkbox".compareTo(item.type) == 0)
                                        control = new CheckBoxControl(portlet, item);
                                else if ("radiobutton".compareTo(item.type) == 0)
                                        control = new RadioButtonControl(portlet, item);
                                else if ("listview".compareTo(item.type) == 0)
                                        control = new ListSelector(portlet, item, vars);
                                else if ("seekbar".compareTo(item.type) == 0)
                                        control = new SliderControl(portlet, item);
                                else if ("chart".compareTo(item.type) == 0)
                                        control = new ChartControl(portlet, item, vars);
                        }
                        if (control == null)
                                control = new SpinnerView(portlet);


                        // Label and text are set through FormControl, so the steps below are the
                        // same for every control type.
                        control.setLabel(item.label);

                        // Text is resolved in this order: a variable named by the text, then a
                        // language string for text that starts with @, then the literal text. For
                        // example, text @title with no variable of that name is looked up in the
                        // language table.
                        Variable variable = null;
                        if (vars != null && item.text != null && item.text != "") {
                                String path = item.text;
                                variable = vars.getVariable(path);
                        }

                        if (variable != null)
                                control.setText2(variable.getValue());
                        else if (item.text != null && item.text.startsWith("@"))
                                control.setText2(Language.getInstance().getString(item.text.trim()));
                        else
                                control.setText2(item.text);

                        // Each leaf control takes the next value of the static counter, which
                        // every PageLayout shares and which never goes back. The first control
                        // gets 0.
                        control.asView().setId(nextViewId);//add view
                        nextViewId++;

                        // The node keeps its control, and container nodes keep their LinearLayout
                        // the same way.
                        item.control = control;

                        LinearLayout.LayoutParams parms;

                        // WRAP_CONTENT in both directions is the default that applyStyle keeps
                        // when a style gives no size.
                        parms = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

                        //Gravity needs for this widgets that used to allocate itself in parent 
                        //but these will be reposition based on style later.
                        control.setLayoutParams2(parms);

                        // A style name starting with $ is a variable whose value is the style
                        // name; any other name is looked up directly. When the lookup gives null,
                        // the defaults below apply.
                        Style style = null;
                        if (item.style != null && item.style.startsWith("$")) {
                                String path = item.style;
                                style = StyleRegistry.getInstance().getStyle(((vars != null) ? vars.getVariable(path) : null).getValue());
                        } else
                                style = StyleRegistry.getInstance().getStyle(item.style);

                        View itemView = control.asView();
                        if (style != null) {
                                applyStyle(screenWidth, screenHeight, itemView, parms, style);
                        } else {
                                // Without a style, a control gets an equal share of the width:
                                // screenWidth divided by counter, which is the number of siblings.
                                // For example, 100 with 3 siblings gives 33 dp each, and counter 0
                                // (the root call) gives the full width.
                                if (counter > 0)
                                        parms.width = StringUtils.dpToPx(screenWidth / counter);
                                else
                                        parms.width = StringUtils.dpToPx(screenWidth);

                                // Padding and margins are cleared, and the content is aligned
                                // right and centred vertically.
                                itemView.setPadding(0, 0, 0, 0);
                                parms.setMargins(0, 0, 0, 0);

                                parms.gravity = (AppViewer.isRtl() ? Gravity.RIGHT : Gravity.RIGHT) | Gravity.CENTER_VERTICAL;

                                if (TextView.class.isAssignableFrom(itemView.getClass()))
                                        ((TextView) itemView).setGravity(parms.gravity);
                        }

                        // The click id is the node id parsed with a default of -1. If the id names
                        // a variable, that variable's value replaces it. For example, id "12"
                        // gives 12, and id "sel" with sel holding "7" gives 7.
                        Variable id = null;
                        int xId = StringUtils.parseInt(item.id, -1);

                        if (item.id != null)
                                id = vars.getVariable(item.id);
                        if (id != null)
                                xId = StringUtils.parseInt(id.getValue());

                        // The tag carries the position, id and portlet, so click listeners need no
                        // access to the node.
                        ItemTag tag = new ItemTag();
                        tag.id = xId;
                        tag.position = position;
                        tag.portlet = portlet;

                        control.setTag2(tag);


                        // The listener is chosen in this order: an explicit listener; then, for a
                        // non-negative id, a WaitingClickListener; then, when the portlet's class
                        // is exactly ExirTreeviewPage, a TreeviewClickListener. Otherwise the
                        // control gets no listener.
                        if (onClickListener != null)
                                control.setOnClickListener2(onClickListener);
                        else if (item.id != null && xId >= 0)
                                control.setOnClickListener2(new WaitingClickListener());
                        else if (portlet.getClass() == ExirTreeviewPage.class)
                                control.setOnClickListener2(new TreeviewClickListener());

                        parent.addView(itemView);
                        // Each leaf sets its parent's orientation from its own node. The container
                        // loop below restores the container's orientation after each leaf when the
                        // container declares one.
                        parent.setOrientation(item.getOrientation(0));

                } else {
                        // The first child decides the container type: a radiobutton first child
                        // gives a RadioGroup. A first child with no type is marked textview on the
                        // node itself.
                        ControlBinding element = item.getChild(0);
                        if (element.type == null) element.type = "textview";

                        LinearLayout g = null;

                        if (element.type.compareTo("radiobutton") == 0)
                                g = new RadioGroup(portlet);
                        else
                                g = new LinearLayout(portlet);

                        item.control = g;

                        // A container defaults to the full parent width and wraps its height.
                        LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

                        // Unlike leaf styles, the group style name is looked up directly, without
                        // resolving a $ variable.
                        Style groupStyle = StyleRegistry.getInstance().getStyle(item.style);

                        if (groupStyle != null) {
                                applyStyle(screenWidth, screenHeight, g, parms, groupStyle);

                                // The children are laid out within the group's size. A percent
                                // shrinks screenHeight and screenWidth, and an absolute size
                                // replaces them. For example, heightPercent 50 of 640 gives 320
                                // for the children. These stay in dip until each child converts
                                // them.
                                float heightPercent = groupStyle.getHeightPercent();
                                if (heightPercent == 0) {
                                        //			check absolute height
                                        if (groupStyle.getHeight() > 0)
                                                screenHeight = groupStyle.getHeight();
                                } else
                                        screenHeight = (int) (screenHeight * (heightPercent / 100.0));
                                float widthPercent = groupStyle.getWidthPercent();

                                if (widthPercent == 0) {
                                        if (groupStyle.getWidth() > 0)
                                                screenWidth = groupStyle.getWidth();
                                } else
                                        screenWidth = (int) ((widthPercent / 100.0) * screenWidth);
                        } else {
                                // Without a group style, margins are cleared and the width is
                                // screenWidth in pixels.
                                parms.bottomMargin = 0;
                                parms.topMargin = 0;
                                parms.leftMargin = 0;
                                parms.rightMargin = 0;
                                parms.width = StringUtils.dpToPx(screenWidth);
                        }

                        // Containers pass 1 to getOrientation, where leaves pass 0.
                        g.setOrientation(item.getOrientation(1));

                        g.setLayoutParams(parms);

                        parent.addView(g);

                        // Every child gets the same position and listener. counter is the child
                        // count, so unstyled leaves split the width evenly.
                        for (int i = 0; i < children; i++) {
                                ControlBinding child = item.getChild(i);

                                addItems(g, child, screenWidth, screenHeight, children, vars, portlet, position, onClickListener);
                                // When this container declares an orientation, it is set again
                                // after each leaf child, so the container's value wins over the
                                // leaf's.
                                if (child.getChildCount() <= 0 && item.orientation != null)
                                        g.setOrientation(item.getOrientation(1));
                        }

                }
        }

        /**
         * clears the panel with the given id and fills it with the controls of the named layout.
         *
         * @param panelId id of the container view
         * @param style   name of the layout to load
         */
        public final void loadPanel(int panelId, String style) {

                // bind must have run first, because portlet is read here. The panel id must
                // resolve to a ViewGroup in that portlet's views.
                ViewGroup rp = (ViewGroup) portlet.findViewById(panelId);
                // Old content and background are removed, so loading the same panel again replaces
                // it rather than adding to it.
                rp.removeAllViews();
                rp.setBackgroundDrawable(null);
                // The built tree goes into one LinearLayout that spans the panel width.
                LinearLayout parent = new LinearLayout(portlet);
                LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                parms.bottomMargin = 0;
                parms.topMargin = 0;
                parms.leftMargin = 0;
                parms.rightMargin = 0;
                parms.gravity = AppViewer.isRtl() ? Gravity.RIGHT : Gravity.RIGHT;

                parent.setGravity(parms.gravity);
                // Top-level nodes stack.
                parent.setOrientation(LinearLayout.VERTICAL);
                parent.setLayoutParams(parms);

                rp.addView(parent);

                // An unknown layout name leaves the panel empty. Sizes go in as dip, counter 0
                // gives unstyled leaves the whole width, and the profile variable scope resolves
                // the variables.
                ControlBinding root = (ControlBinding) LayoutRegistry.getInstance().get(style);
                if (root != null)
                        addItems(parent, root, StringUtils.toDips(portlet, portlet.getDisplayWidth()),
                                StringUtils.toDips(portlet, portlet.getDisplayHeight()), 0, styles, portlet, 0, null);
        }

        /**
         * this method bind page to PageLayout , that contains reference to container portlet.
         *
         * @param portlet the container Portlet
         */
        public final void bind(Portlet portlet) {
                // portlet must be set before loadPanel runs, because loadPanel uses it.
                this.portlet = portlet;

                // The header loads only when headerStyle is non-empty, and the footer test below
                // does the same for footerStyle.
                if (!isEmpty()) loadPanel(IdRes.pageHeader, headerStyle);

                if (((footerStyle == null || footerStyle.length() <= 0)) == false)
                        loadPanel(IdRes.pageFooter, footerStyle);

        }

        /**
         * check for header style is exists or not.
         *
         * @return does this layout has header or not.
         */
        public final boolean isEmpty() {
                // Only the header decides this: a layout with only a footer still counts as empty.
                if (headerStyle == null || headerStyle.length() <= 0) return true;

                return false;
        }

}

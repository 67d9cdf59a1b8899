/*
 * Page component that opens ExirMultiContentPage and fills it from the children of its node's
 * "content" element. showPage stores this holder in ObjectStore and passes the id in the intent;
 * when the activity calls attachPage, the holder binds the view and runs onPageCreated.
 * buildContent merges text parts into a buffer, hands each run of text and each image to the page
 * in order, then calls finishContent. The "startTextSearch" command binds the page's buttons from
 * five scope variables.
 */
package exir.pageManager;

import android.content.Intent;
import android.widget.LinearLayout;

import com.ralvivik.mobile.portal.layout.PageBase;
import com.saba.DefaultApp;
import com.saba.R;

import graphics.BitmapImage;
import exir.base.Page;
import exir.command.CommandExecutor;
import exir.lang.Language;
import exir.commands.CommandNode;
import exir.context.PageContext;
import exir.variables.Variable;
import exir.variables.VariableScope;
import sama.framework.app.AppConfig;
import sama.framework.util.StringUtils;
import sama.framework.util.text.TextReplacer;
import utils.registry.ObjectStore;

public class MultiContentHolder extends FormPageBase {
    private ExirMultiContentPage page;
    /**
     * True unless the node says otherwise; it is read in readProperties and exposed by
     * isJustified.
     */
    private boolean justified;

    public MultiContentHolder(CommandNode aNode, PageContext context,
                              VariableScope parentScope, PageBase aLayoutDelegate, Page aParent) {
        super(aNode, context, parentScope, aLayoutDelegate, aParent);
    }

    @Override
    protected final void createPage() {
        page = new ExirMultiContentPage(this);
        currentPage = page;
    }

    @Override
    protected final void readProperties(CommandNode aNode) {
        String value = aNode.getAttribute(this, "justified");
        if (value == null) {
            value = aNode.getAttribute(this, "textJustified");
        }
        // A missing attribute means justified; otherwise only the exact text "true" counts, so
        // "false" and "TRUE" both give false. textJustified is read only when justified is absent.
        justified = value == null || (value != null && "true".equals(value));
    }

    /**
     * Replaces the page made in createPage with the live activity, then binds and refreshes it.
     */
    final void attachPage(ExirMultiContentPage aPage) {
        currentPage = aPage;
        page = aPage;
        setupView();
        onPageCreated();
    }

    @Override
    public final boolean handleCommand(CommandExecutor aExecutor, String aActionName,
                                      VariableScope aParentScope) {
        // The base class gets the first chance; only actions it leaves unhandled are checked here,
        // and any action other than startTextSearch returns false.
        if (super.handleCommand(aExecutor, aActionName, aParentScope)) {
            return true;
        }
        boolean handled = false;
        if ("startTextSearch".equals(aActionName)) {
            final Variable profile = aParentScope.getVariable("profile");
            final Variable editElement = aParentScope.getVariable("editElement");
            final Variable cancelElement = aParentScope.getVariable("cancelElement");
            final Variable okElement = aParentScope.getVariable("okElement");
            final Variable nextElement = aParentScope.getVariable("nextElement");
            // The page's text search is bindButtons.
            page.bindButtons(
                profile.getValue(), editElement.getValue(), cancelElement.getValue(),
                okElement.getValue(), nextElement.getValue(), getVariables());
            handled = true;
        }
        return handled;
    }

    @Override
    protected final void showPage() {
        Intent intent = new Intent(DefaultApp.appContext, ExirMultiContentPage.class);
        // The intent carries only the id under which ObjectStore keeps this holder.
        intent.putExtra("holder",
                        ObjectStore.getInstance().put(this));
        startPage(intent);
    }

    @Override
    public final boolean opensActivity() {
        return true;
    }

    public final BitmapImage getImage(String aDrawableName) {
        // Reads the drawable of the variable with that name from this page's variables.
        return variables.getVariable(aDrawableName).getDrawable();
    }

    /**
     * Must run with the page attached, since content_layout is looked up on it.
     */
    public final void buildContent() {
        StringBuffer buff = new StringBuffer();
        LinearLayout container = (LinearLayout) page.findViewById(R.id.content_layout);
        int color = -1;
        int size = -1;
        String colorCode = "";
        CommandNode contentNode = node.getChild("content");
        int totalContentItem = contentNode.children.size();
        String alginment = "right";
        for (int i = 0; i < totalContentItem; i++) {
            alginment = "right";
            CommandNode child = (CommandNode) contentNode.children.elementAt(
                i);
            // The three style values are reset for each child, so a child without them never
            // inherits the previous child's values.
            color = -1;
            size = -1;
            colorCode = "";
            String value = child.getAttribute(this, "selectedTextStart");
            if (value != null && value.length() > 0) {
                // color is parsed from selectedTextStart as written, while the two values below
                // are resolved first.
                color = StringUtils.parseInt(value, -1);
            }
            value = child.getAttribute(this, "selectedTextLength");
            if (value != null && value.length() > 0) {
                // resolve gives a literal back as it is.
                size = StringUtils.parseInt(resolve(value), -1);
            }
            value = child.getAttribute(this, "selectedTextColor");
            if (value != null && value.length() > 0) {
                colorCode = resolve(value);
            }

            // Text parts only add to the buffer here; when the buffer is flushed, it uses the
            // color, size and colorCode of the child being processed at that moment, not those of
            // the part that wrote the text.
            if (child.name.compareTo("textPart") == 0) {
                String text = child.getAttribute(this, "value");
                value = child.getAttribute(this, "alignment");
                if (value == null) {
                    value = "right";
                }
                alginment = value;
                buff.append(text);
            }

            else if (child.name.compareTo("image") == 0) {
                // Text still in the buffer here can only come from right-aligned parts, because
                // other alignments are flushed in their own iteration, so "right" is used.
                if (buff.length() > 0) {
                    // Each literal backslash-n in the text becomes a line break followed by a
                    // space.
                    TextReplacer.replace(buff, "\\n", "\n ");
                    page.addText(buff, container, "right", color,
                        size, colorCode);
                    buff = new StringBuffer();
                }
                String src;
                try
                {
                    src = child.getChild("smallImage").getRawAttribute("src");
                    // While AppConfig.isExiting is set, each ی in the source is replaced by ي.
                    if (AppConfig.isExiting && src != null){
                        StringBuffer newStr = new StringBuffer(src);
                        TextReplacer.replace(newStr, "ی", "ي");
                        src = newStr.toString();
                    }
                    if (this != null && src != null && src.length() != 0) {
                        // A "$name" source is that variable's value.
                        src = resolve(src);
                        // A resolved value starting with "@" is looked up as a Language string.
                        if (src.startsWith("@")) {
                            Language lang = Language.getInstance();
                            src = lang.getString(src);
                        }
                    }
                }
                catch (Exception ex) {
                    // Any failure here leaves src null, so no image is added for this child.
                    ex.printStackTrace();
                    src = null;
                }


                String width = null;

                try
                {
                    // width stays null if reading it throws.
                    width = child.getAttribute(this, "width");

                }catch (Exception ex){
                    ex.printStackTrace();
                }

                boolean multiTouch = false;

                try
                {
                    String multiTouch_str = child.getAttribute(this,"multiTouch");

                    // multiTouch is on only for the exact text "true".
                    if(multiTouch_str != null && "true".equals(multiTouch_str)) {
                        multiTouch = true;
                    }

                }catch (Exception ex){
                    ex.printStackTrace();
                }

                if (src != null && src.length() > 0) {
                    page.addImage(src, container, width, multiTouch);
                }
            }
            if (buff.length() > 0) {
                // Right-aligned text stays in the buffer to join later parts, and any other
                // alignment is flushed now; for example, part "a" (right) followed by part "b"
                // (left) gives one left-aligned text "ab".
                if (alginment.compareTo("right") != 0) {
                    TextReplacer.replace(buff, "\\n", "\n ");
                    page.addText(buff, container, alginment, color,
                        size, colorCode);
                    buff = new StringBuffer();
                }
            }
        }
        // Leftover text is flushed with the alignment of the last child, which is "right" when
        // that child is not a text part.
        if (buff.length() > 0) {
            TextReplacer.replace(buff, "\\n", "\n ");
            page.addText(buff, container, alginment, color, size,
                   colorCode);
            buff = new StringBuffer();
        }
        // finishContent runs even when the content element has no children.
        page.finishContent();

    }

    /**
     * The style name of the page's drawn text: the page style, or null without a style.
     */
    public final String getTextStyle() {
        return style == null ? null : style.pageStyle;
    }

    public final boolean isJustified() {
        return justified;
    }
}

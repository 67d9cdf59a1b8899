/*
 * Builds a labelled text-entry row. The constructors store the label code, initial text, format
 * and an asset icon path. attachTo creates a TextView label, with the default font's typeface and
 * the icon on its right, followed by an EditText carrying the view id, and adds both to the
 * layout. getText reads the live field, so attachTo must run first. NumberControl and DateControl
 * call super.attachTo and then adjust editText.
 */
package sama.framework.controls.transparent;

import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;

import graphics.BitmapImage;
import sama.framework.app.transparentPortlet.TransparentFormPortlet;
import sama.framework.graphics.ImageLoader;
import sama.framework.text.TextCodec;
import sama.framework.util.timing.TimerCallback;

/**
 * Represents a text item in a TransparentFormPortlet: a label with an optional icon
 * followed by an edit field.
 */
public class TextControl
        extends BaseControl
        implements Runnable, TimerCallback
{
    public static String hint;
    public static int backgroundColor = 14737389;
    public static int defaultInputMode = 1;
    public static int defaultFlags = 0;
    public static boolean requiredByDefault = false;
    public static int borderColor;
    public static int textColor;
    public static BitmapImage icon;
    public int minLength;
    public boolean changed = false;
    private boolean busy;
    protected android.widget.EditText editText;
    protected boolean locked = false;
    public int maxLength;
    private short lastKey = -1;
    protected boolean editable = true;
    protected StringBuffer pendingText = new StringBuffer();
    protected short[] pendingChars = null;
    protected boolean required = false;
    private Object lock = new Object();
    public BitmapImage validator = null;
    public TextStyle session = null;
    /**
     * Only the starting content, copied into the field by attachTo; typing does not update it, so
     * use getText for the current value.
     */
    public StringBuffer text;
    protected TextView labelView;
    protected final Object syncLock = new Object();
    private boolean password = false;
    /**
     * An asset-relative path with any leading slash removed by init; an empty path means no icon
     * is loaded.
     */
    public String iconPath;

    public TextControl(final String _iconPath, final short[] _encoded, final StringBuffer _text,
                       final BitmapImage _format)
    {
        super(_encoded);
        init(_iconPath, _encoded, _text, _format);
    }

    /**
     * The byte argument is not used; this overload builds the same state as the four-argument
     * constructor.
     */
    public TextControl(final String _iconPath, final short[] _encoded, final StringBuffer _text,
                       final BitmapImage _format, final byte initial)
    {
        super(_encoded);
        init(_iconPath, _encoded, _text, _format);
    }

    /**
     * Only this constructor applies requiredByDefault. text, iconPath and format stay null, and
     * attachTo skips the icon when iconPath is null.
     */
    public TextControl(final short[] _encoded)
    {
        super(_encoded);
        if (requiredByDefault)
        {
            required = true;
        }
    }

    private void init(final String _iconPath, final short[] _encoded, final StringBuffer _text,
            final BitmapImage _format)
    {
        // A null path becomes empty and one leading slash is dropped, so "/img/a.png" becomes
        // "img/a.png". encoded is reassigned with the value the super constructor already stored.
        String iconPath = _iconPath == null ? ""
                : _iconPath;
        iconPath =
                iconPath != null && iconPath.startsWith("/") ? iconPath
                        .substring(1, iconPath.length()) : iconPath;
        this.iconPath = iconPath;
        text = _text;
        encoded = _encoded;
        format = _format;
    }

    /**
     * Reports the callback as never cancelled.
     */
    @Override
    public final boolean isCancelled()
    {
        return false;
    }

    public final void setMinLength(final int _length)
    {
        minLength = _length;
    }

    @Override
    public void attachTo(final TransparentFormPortlet portlet, final LinearLayout mainLayout)
    {
        labelView = new TextView(portlet);

        editText = new android.widget.EditText(portlet);
        editText.setId(viewId);
        editText.setText(text);

        if (!password)
        {
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
        } else
        {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }

        // Only the label receives the typeface; the edit field keeps its default font. defaultFont
        // is BaseControl's static field, so one font serves every control.
        if (TextControl.defaultFont != null)
        {
            if (TextControl.defaultFont.typeface != null)
            {
                labelView.setTypeface(TextControl.defaultFont.typeface);
            }
        }

        Drawable icon = null;
        try
        {
            if (iconPath != null && iconPath.length() > 0)
            {
                icon = ImageLoader.openDrawable(iconPath, portlet.getAssets());
            }
        } catch (IOException e)
        {
            e.printStackTrace();
        }

        if (icon != null)
        {
            labelView.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
            labelView.setCompoundDrawablePadding(5);
        }
        
        // The label is decoded from encoded on each attach, the same decoding getLabel uses.
        StringBuffer text = TextCodec.toText(encoded);
        labelView.setText(text);

        // The label is added before the field, so it precedes the field in mainLayout.
        mainLayout.addView(labelView);
        mainLayout.addView(editText);
    }

    /**
     * Returns a fresh copy, so editing the result does not change the field. Call it only after
     * attachTo, which creates editText.
     */
    public StringBuffer getText()
    {
        return new StringBuffer(editText.getText().toString());
    }

    public void reset()
    {
    }

    /**
     * The Runnable entry point only clears busy.
     */
    public void run()
    {
        busy = false;
    }

    public final void setMaxLength(final int _length)
    {
        maxLength = _length;
    }
}

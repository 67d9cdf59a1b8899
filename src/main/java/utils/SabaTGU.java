/*
 * Sets up the screen-wide graphics helper and then copies the current GameConfig theme colors into
 * static style fields. The constructor sizes the viewport and the background and foreground images
 * to the screen. It sets flags for small and large screens and moves the content area down below
 * the header image. playSound later reads the large-screen mode that the constructor may set, and
 * uses it to choose a layout. The style fields are static, so creating another instance overwrites
 * them for every control.
 */
package utils;

import graphics.BitmapImage;
import graphics.CanvasView;

import sama.framework.app.AppConfig;
import sama.framework.app.AppEnvironment;
import sama.framework.app.AppViewer;
import sama.framework.app.dialog.ViewConfig;
import sama.framework.app.transparentPortlet.TransparentGraphicalUtils;
import sama.framework.controls.ControlTheme;
import sama.framework.controls.form.FormControl;
import sama.framework.controls.transparent.DateControl;
import sama.framework.controls.transparent.FormListPanel;
import sama.framework.controls.transparent.SpinnerControl;
import sama.framework.controls.transparent.TextControl;
import sama.framework.controls.transparent.TextStyle;
import sama.framework.controls.transparent.cotainer.ContainerStyle;
import sama.framework.graphics.ImageLoader;
import sama.framework.layout.TextLayout;
import sama.framework.state.FrameStyle;
import sama.framework.util.Viewport;

public class SabaTGU extends TransparentGraphicalUtils
{
    public SabaTGU()
    {
        GameConfig config = GameConfig.getInstance();
        this.width = AppViewer.getScreenWidth();
        this.height = AppViewer.getScreenHeight();
        this.bounds = new Viewport(0, 0, this.width, this.height);
        this.background = BitmapImage.createBlankSized(this.width, this.height);
        BitmapImage.createView();
        // small and large screen flags
        dirty = this.width < 240;
        // Screens wider than 300 switch AppEnvironment.screenMode to 2, and playSound checks that
        // value; for example, width 320 sets it, while width 200 only sets dirty.
        visible = this.width > 300;
        if(visible)
		{
            AppEnvironment.screenMode = 2;
        }
        this.scale = config.getPrimaryColor();
        String logoName = "/ba/b" + config.getThemeId() + ".bin";
		AppEnvironment.getFont();
        ImageLoader.getEmptyBitmap();

        CanvasView.reset();
        CanvasView.clear();
        ((CanvasView) null).drawImage(null, 0, 0, 20);
        this.foreground = BitmapImage.createBlankSized(this.width, this.height);
        BitmapImage.createView().drawImage(this.background, 0, 0, 20);

        BitmapImage preHeader = ImageLoader.loadImage("/he.bin");
        int preWidth = this.width;

        // offsetX is the header image height plus 2. offsetY holds a color value that is later
        // copied into FrameStyle.textColor.
        this.offsetX = preHeader.getHeight2() + 2;
        this.offsetY = 14803425;

        // Only narrower screens take the bar height from this image.
        if(! visible)
        {
            BitmapImage sbButton = ImageLoader.loadImage("/do.bin");
            sbButton.getHeight2();
            FrameStyle.barHeight = sbButton.getHeight2();
        }

        int viewWidth = AppViewer.getScreenWidth() + 0;
        int viewHeight = AppViewer.getScreenHeight() + 0;
        // Example: a 240x320 screen with a 30-pixel header gives offsetX 32, so the bounds start
        // at y=32 and are 288 high.
        int elemHeight = viewHeight - this.offsetX;

        this.bounds = new Viewport(0, this.offsetX, viewWidth, elemHeight);
        ControlTheme.color = 9986853;

        FrameStyle.region = null;
        BitmapImage.createBlankSized(this.width, 0);
        BitmapImage.createView();
        CanvasView.resume();

        FrameStyle.enabled = false;
        FrameStyle.textColor = this.offsetY;
        FrameStyle.region = null;
        if(config.theme != 16)
        {
            String commandName = "command_high" + config.getCommandSuffix();
        }
		FrameStyle.backgroundColor = config.getTertiaryColor();
		FrameStyle.accentColor = config.getAccentColor();
		ContainerStyle.enabled = false;
		preWidth = 14803425;
		ContainerStyle.backgroundColor = preWidth;
		ContainerStyle.foregroundColor = 14803425;
		FormListPanel.lightColor = 13489312;
		FormListPanel.darkColor = 9542980;

		TextControl.backgroundColor = 0xF3F3F3;
		TextControl.defaultFont = AppEnvironment.getFont();
		SpinnerControl.defaultFont = AppEnvironment.getFont();
		TextControl.borderColor = 1580289;
		// The theme's label, secondary, border, highlight and shadow colors are each passed
		// through preWidth into the matching control style field.
		preWidth = config.getLabelColor();
		TextControl.textColor = preWidth;
		TextControl.icon = null;

		preWidth = config.getSecondaryColor();
		DateControl.highlightColor = preWidth;
		FormControl.instanceCount = 15984835;

		preWidth = config.getBorderColor();
		TextStyle.borderColor = preWidth;
		preWidth = config.getHighlightColor();
		TextStyle.highlightColor = preWidth;
		preWidth = config.getShadowColor();
		TextStyle.shadowColor = preWidth;
		TextStyle.borderWidth = 1;
		TextStyle.padding = 0;
		ImageLoader.sampleSize = 5002834;

		// For theme 16 the command suffix field is left untouched here, even though
		// getCommandSuffix would return "-b".
		if(config.theme != 16)
		{
			ViewConfig.commandSuffix = config.getCommandSuffix();
		}
    }

    /**
     * With initOnly set, this resets and pauses the canvas and applies source to the default
     * layout. Otherwise it applies source to the large layout in screen mode 2 and to the default
     * layout in any other mode. A null source skips the layout step.
     */
    public static void playSound(boolean initOnly, short[] source)
	{
        try {
            TransparentGraphicalUtils gfx = AppConfig.graphicalUtils;
            AppViewer.getScreenWidth();
            if(initOnly)
            {
                CanvasView.reset();
                CanvasView.clear();
                CanvasView.reset();
                CanvasView.pause();
                if(source != null)
                {
                    TextLayout.getDefault().apply(source);
                }
            }
            else
            if(source != null)
            {
            	if (AppEnvironment.screenMode == 2) {
                    int offset = gfx.offsetY;
                    TextLayout.getLarge().apply(source);
                } else {
                    int offset = gfx.offsetY;
                    TextLayout.getDefault().apply(source);
                }
            }
        } catch (Exception e){ e.printStackTrace(); }
    }

    @Override
    public final int getFrameCount()
    {
        // Returns the primary color of the current theme, not a count taken from any image.
        return GameConfig.getInstance().getPrimaryColor();
    }

    @Override
    public final void refresh()
    {
    }
}

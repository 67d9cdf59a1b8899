/*
 * Draws a ring of menu icons inside a frame at the bottom of the screen and turns it one icon at a
 * time. The constructor picks the asset folder and, for variant 2, rewrites the shared action
 * codes and cuts the icons to 4. open loads the images once and raises the frame, spins run on
 * their own threads, and hide lowers the frame while the map is redrawn through the renderer. The
 * selected item is whichever icon placeIcons last put highest. Spins and hide call waitForSpinEnd
 * first, so a running spin ends before the next animation draws.
 */
package bookmap.menu;

import sama.framework.text.TextCodec;
import graphics.BitmapImage;
import sama.framework.app.AppConfig;
import sama.framework.app.AppEnvironment;
import sama.framework.app.AppViewer;
import sama.framework.graphics.ImageLoader;
import sama.framework.util.timing.RenderLock;
import sama.framework.util.timing.TickCounter;
import sama.framework.text.TextEngine;
import bookmap.level.Config;

public final class RotatingMenu {
    /**
     * Action codes are static, so the variant 2 remapping in the constructor changes them for
     * every reader, turning several of them into -1.
     */
    public static int ACTION_NONE = 0;
    public static int ACTION_LEFT = 1;
    public static int ACTION_RIGHT = 2;
    public static int ACTION_UP = 3;
    public static int ACTION_DOWN = 4;
    public static int ACTION_FIRE = 5;
    public static int ACTION_PAUSE = 6;
    public static int ACTION_BACK = 7;
    public static int ACTION_SELECT = 8;
    private String menuPath = "/menu";
    /**
     * open loads this many icons, from files 0.bin onward under menuPath.
     */
    private int iconCount = 9;
    BitmapImage[] icons;
    TextEngine textRenderer = null;
    private int selectedIndex;
    boolean loaded = false;
    private final int layer = 1;
    BitmapImage frameImage;
    private BitmapImage hintImage;
    private MapRenderer callback;
    DrawView view;
    int screenWidth;
    int screenHeight;
    private BitmapImage titleImage;
    /**
     * Count of whole icon steps turned; forward spins add 1, reverse spins subtract 1, and the
     * drawing angle is rotation times step.
     */
    float rotation;
    /**
     * spinning is set before a spin thread starts and cleared when it ends; stopRequested asks a
     * running spin to finish at once.
     */
    boolean spinning;
    boolean stopRequested;

    /**
     * Each menu builds its own menuPath: "/menu", or "/menu6" for variant 2, with "/2" appended
     * on platform 2.
     */
    public RotatingMenu(DrawView drawView, MapRenderer mapRenderer) {
        if (Config.variant == 2) {
            ACTION_LEFT = -1;
            ACTION_RIGHT = -1;
            ACTION_UP = -1;
            ACTION_DOWN = 1;
            ACTION_FIRE = 2;
            ACTION_PAUSE = -1;
            ACTION_BACK = 3;
            ACTION_SELECT = -1;
            this.iconCount = 4;
            menuPath = "/menu6";
        }
        this.view = drawView;
        this.callback = mapRenderer;
        this.textRenderer = AppEnvironment.getFont();
        if (AppEnvironment.platform == 2) {
            menuPath = String.valueOf(menuPath) + "/2";
        }
        this.screenWidth = AppViewer.getWidth();
        this.screenHeight = AppViewer.getHeight();
        this.titleImage = ImageLoader.loadImage(String.valueOf(menuPath) + "/co2.bin");
        if (AppConfig.scaled) {
            // Scaled mode fits the title to half the screen width, e.g. 240 on a 480 wide screen.
            this.titleImage = ImageLoader.scaleImage(this.titleImage, (float)(this.screenWidth / 2) / (float)this.titleImage.getWidth2());
        }
    }

    final void placeIcons(int angle) {
        // Subtracting 90 puts angle 0 straight above the centre: with 9 icons and angle 0, icon 0
        // sits at -90 degrees (x = centerX, y = centerY - radius), and icon i at -90 + 40i.
        angle -= 90;
        float step = (float)(360.0 / this.icons.length);
        int centerX = this.screenWidth / 2;
        int centerY = this.screenHeight - 15;
        int radius = 80;
        if (AppEnvironment.platform == 2) {
            radius = 125;
        }
        if (AppConfig.scaled) {
            // e.g. a frame 150 high and icons 40 wide give radius 150 - 40 - 10 = 100.
            radius = this.frameImage.getHeight2() - this.icons[0].getWidth2() - this.frameImage.getHeight2() / 15;
        }
        int minY = Integer.MAX_VALUE;
        int i = 0;
        while (i < this.icons.length) {
            // Degrees are turned into radians with the factor 3.14/180.
            int x = centerX + (int)(radius * Math.cos(3.14 * (angle + i * step) / 180.0));
            int y = centerY + (int)(radius * Math.sin(3.14 * (angle + i * step) / 180.0));
            if (AppConfig.scaled) {
                x -= this.icons[i].getWidth2() / 2;
                y -= this.icons[i].getHeight2() / 2;
            }
            // the topmost icon is the selected one
            if (minY > y) {
                // The strict comparison keeps the lower index when two icons share the top y.
                minY = y;
                this.selectedIndex = i;
            }
            this.view.drawImage(this.icons[i], x, y, 3);
            // Each icon is marked hidden so the next frame's removeMarkedItems clears it.
            this.view.hideLastBitmap();
            ++i;
        }
    }

    final void drawLabel() {
        short[][] labels;
        if (Config.variant == 0) {
            labels = new short[][]{{169, 67, 114, 130, 169, 93}, {119, 130, 65, 101, -2, 71, 122, 48, 130}, {161, 168, 49, 168, 69, -2, 71, 122, 48, 130}, {141, 132, 93, -2, 71, 122, 48, 130}, {149, 122, 156, 148, 64}, {137, 130, 65, 151}, {67, 70, 168, 49, 120, -2, 67, 86, 168, 109}, {149, 128, 45, 48, 168, 159, -2, 71, 82, 168, 69}, {169, 131, 123, 168, 77, -2, 71, 82, 168, 69}};
        } else {
            labels = new short[][]{{169, 67, 114, 130, 169, 93}, {75, 168, 53, 60, -2, 59, 168}, {137, 130, 65, 151}, {149, 128, 45, 48, 168, 159, -2, 71, 82, 168, 69}, {67, 70, 168, 49, 120, -2, 67, 86, 168, 109}, {169, 131, 123, 168, 77, -2, 71, 82, 168, 69}};
        }
        int frameHeight = this.frameImage.getHeight2();
        if (AppConfig.scaled) {
            // Dropping labels already painted keeps the previous selection's text off the next
            // frame.
            this.view.removeDrawnTexts();
            // The row comes from selectedIndex as set by the last placeIcons call; the text is
            // centred on the frame's top edge at size screenWidth/25, e.g. 19 on a 480 wide
            // screen.
            this.view.addText(this.screenWidth / 2, this.screenHeight - frameHeight, TextCodec.toText(labels[this.selectedIndex]).toString(), this.screenWidth / 25);
        } else {
            this.view.beginDraw();
            this.textRenderer.measure(labels[this.selectedIndex]);
        }
    }

    final void refresh() {
        // A new frame of the J2ME screen.
        AppViewer.refreshDisplay();
    }

    final void flush() {
        // Scaled mode posts an invalidate so dispatchDraw paints the queues; otherwise the display
        // is refreshed directly.
        if (AppConfig.scaled) {
            this.view.refresh();
        } else {
            AppViewer.refreshDisplay();
        }
    }

    public final void drawTitle() {
        int x = this.screenWidth / 2;
        if (AppConfig.scaled) {
            x = x - this.titleImage.getWidth2() / 2;
        }
        this.view.drawImage(this.titleImage, x, this.screenHeight - 15, 17);
    }

    public final void open() {
        if (!this.loaded) {
            // Icons are scaled to a twelfth of the screen width, e.g. 40 on a 480 wide screen.
            int iconSize = this.screenWidth / 12;
            this.icons = new BitmapImage[this.iconCount];
            int i = 0;
            while (i < this.iconCount) {
                this.icons[i] = ImageLoader.loadImage(String.valueOf(menuPath) + "/" + i + ".bin");
                if (AppConfig.scaled) {
                    float scale = (float)iconSize / (float)this.icons[i].getWidth2();
                    this.icons[i] = ImageLoader.scaleImage(this.icons[i], scale);
                }
                ++i;
            }
            this.frameImage = ImageLoader.loadImage(String.valueOf(menuPath) + "/com.bin");
            this.hintImage = ImageLoader.loadImage(String.valueOf(menuPath) + "/ha.bin");
            if (AppConfig.scaled) {
                float hintScale = (float)(this.screenWidth / 2) / (float)this.hintImage.getWidth2();
                // The frame is scaled to screenWidth/1.5 truncated, e.g. 320 on a 480 wide screen,
                // and the hint to half the width.
                float frameScale = (float)((int)((float)this.screenWidth / 1.5)) / (float)this.frameImage.getWidth2();
                this.hintImage = ImageLoader.scaleImage(this.hintImage, hintScale);
                this.frameImage = ImageLoader.scaleImage(this.frameImage, frameScale);
            }
            this.loaded = true;
        }
        // Loop while the counter runs, redrawing the frame raised by its current position each frame.
        TickCounter riseTicker = new TickCounter(300, this.frameImage.getHeight2() - 15);
        int frameX = this.screenWidth / 2;
        if (AppConfig.scaled) {
            frameX -= this.frameImage.getWidth2() / 2;
        }
        int baseY = this.screenHeight - 15;
        while (riseTicker.active) {
            riseTicker.tick();
            RenderLock.yieldBriefly();
            this.view.drawImage(this.frameImage, frameX, baseY - riseTicker.value, 17);
            this.flush();
        }
        // After the loop the counter sits at its target of frameHeight - 15, e.g. 135 for a frame
        // 150 high, which is where the frame rests.
        this.view.drawImage(this.frameImage, frameX, baseY - riseTicker.value, 17);
        this.refresh();
        this.drawLabel();
        float step = (float)(360.0 / this.icons.length);
        this.placeIcons((int)(step * this.rotation));
        this.flush();
    }

    public final void hide() {
        if (!this.loaded) {
            return;
        }
        // A running spin is stopped first so its thread no longer draws while the frame slides
        // down.
        this.waitForSpinEnd();
        int distance = this.frameImage.getHeight2() - 15;
        TickCounter stepTicker = new TickCounter(300, distance);
        int frameX = this.screenWidth / 2;
        if (AppConfig.scaled) {
            frameX -= this.frameImage.getWidth2() / 2;
        }
        int baseY = this.screenHeight - 15;
        while (stepTicker.active) {
            stepTicker.tick();
            RenderLock.yieldBriefly();
            // offset falls from distance to 0, so the frame moves down to rest at baseY, and the
            // map is redrawn under it at each step.
            int offset = distance - stepTicker.value;
            this.callback.drawRunning(this.view.beginDraw());
            this.view.removeMarkedItems();
            this.view.drawImage(this.frameImage, frameX, baseY - offset, 17);
            this.view.hideLastBitmap();
            this.flush();
        }
        this.callback.drawRunning(this.view.beginDraw());
        this.view.removeMarkedItems();
        this.view.drawImage(this.frameImage, frameX, baseY, 17);
        this.view.hideLastBitmap();
        this.flush();
    }

    public final void startForwardSpin() {
        if (!this.loaded) {
            return;
        }
        this.waitForSpinEnd();
        // spinning is raised before the thread starts, so a waitForSpinEnd right after this call
        // still waits for the spin.
        this.spinning = true;
        new Thread(new ForwardSpin(this, (byte)0)).start();
    }

    public final void startReverseSpin() {
        if (!this.loaded) {
            return;
        }
        this.waitForSpinEnd();
        this.spinning = true;
        new Thread(new ReverseSpin(this, (byte)0)).start();
    }

    final void waitForSpinEnd() {
        // The running spin sees stopRequested, jumps to its end and clears spinning; the flag is
        // reset afterwards so the next spin is not cancelled at once.
        this.stopRequested = true;
        while (this.spinning) {
            RenderLock.yieldBriefly();
        }
        this.stopRequested = false;
    }

    /**
     * The int index is widened to float.
     */
    public final float getSelectedIndex() {
        return this.selectedIndex;
    }
}

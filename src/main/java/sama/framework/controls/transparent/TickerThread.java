package sama.framework.controls.transparent;

import java.io.IOException;

import graphics.BitmapImage;
import graphics.CanvasView;
import sama.framework.app.AppConfig;
import sama.framework.app.AppEnvironment;
import sama.framework.app.AppViewer;
import sama.framework.text.TextEngine;
import sama.framework.util.Viewport;
import sama.framework.util.timing.RenderLock;
import sama.framework.util.timing.TickCounter;
import sama.framework.util.timing.TimerCallback;

/**
 * Scrolls encoded text across a viewport on its own thread. It ends when stop is requested or the
 * overlay reports closed.
 */
public final class TickerThread
        implements Runnable, TimerCallback {

    private BitmapImage overlayImage;
    private CanvasView session;
    private Overlay listener;
    private TextEngine codec;
    public Viewport clock;
    public boolean running = false;
    private boolean stopRequested = false;
    private boolean paused;
    private boolean looping = true;
    private int interval = 500;
    private int elapsed;
    private BitmapImage textImage;
    private Thread worker;
    private int token;
    private boolean restarting;
    private short[] payload;

    public TickerThread(CanvasView canvas, Viewport viewport, StringBuffer text, TextEngine textEngine,
                        Overlay overlay) {
        session = canvas;
        clock = viewport;
        token = 6850259;
        payload = textEngine.encodeBuffer(text);
        codec = textEngine;
        listener = overlay;
        // The text image is as wide as the measured text and as tall as the viewport.
        textImage = BitmapImage.createBlankSized(textEngine.measureWidth(payload), viewport.height);
        BitmapImage.createView();
        CanvasView.reset();
        int offset = viewport.height;
        CanvasView.clear();
        int height = viewport.height;
        int textSize = textEngine.textSize;
        textEngine.getHeight(payload);


        try {

            // If loading throws, the trace is printed and overlayImage stays null.
            overlayImage = BitmapImage.fromPath(AppEnvironment.getTickerImagePath());
        } catch (IOException ioexception) {
            ioexception.printStackTrace();
        }
    }

    /**
     * Reports a pending stop request, not whether the worker has finished.
     */
    @Override
    public final boolean isCancelled() {
        return stopRequested;
    }

    /**
     * restarting makes the first pass begin with the text already one viewport width in.
     */
    public final void start() {
        restarting = true;
        running = true;

        worker = new Thread(this);
        worker.start();
    }

    /**
     * Blocks the caller, yielding, until the worker exits or has died. Then both flags are cleared
     * so start can be called again.
     */
    public final void stop() {
        stopRequested = true;

        while (running && worker != null && worker.isAlive()) {
            RenderLock.yieldBriefly();
        }

        running = false;
        stopRequested = false;
    }

    public final void stopLooping() {
        looping = false;
    }

    /**
     * With interval 0, the pause after the first frame is zero.
     */
    public final void clearInterval() {
        interval = 0;
    }

    // Scrolls the text image across the viewport until stopped or the overlay closes.
    @Override
    public final void run() {
        // distance is the full travel, viewport width plus text width: 200 + 300 = 500.
        int textWidth = codec.measureWidth(payload);
        int distance = clock.width + textWidth;
        overlayImage.getWidth2();
        try {
            // firstPass is read once. On that pass only one frame is drawn before the sleep.
            boolean firstPass = this.restarting;
            while (true) {
                int steps;
                // While restarting, the text starts one viewport width in, so only textWidth steps
                // remain: 500 - 200 = 300.
                if (this.restarting) {
                    steps = distance - clock.width;
                } else {
                    steps = distance;
                }
                // 1000 / 20 gives 50 per step, so 300 steps gives 15000.
                TickCounter counter = new TickCounter(steps * 1000 / 20, steps);
                while (counter.active) {
                    // Checked before every frame. running is cleared here so that the wait in stop
                    // can end.
                    if (stopRequested || !listener.isShowing()) {
                        running = false;
                        return;
                    }
                    counter.tick();
                    CanvasView canvas = this.session;
                    int color = this.token;
                    CanvasView.reset();
                    CanvasView fillCanvas = this.session;
                    int fillX = clock.x;
                    int fillY = clock.y;
                    int fillWidth = clock.width;
                    int fillHeight = clock.height;
                    CanvasView.clear();
                    int position = counter.value;
                    // Example: viewport 200, restarting, position 40 gives offset 240.
                    int offset = (this.restarting ? clock.width : 0) + position;
                    int drawX = clock.x;
                    if (offset - clock.width < 0) {
                        int clippedX = clock.x;
                    }
                    if (offset > this.textImage.getWidth2()) {
                        this.textImage.getWidth2();
                        int clippedX = clock.x;
                        this.textImage.getWidth2();
                    }
                    CanvasView imageCanvas = this.session;
                    BitmapImage image = this.textImage;
                    this.textImage.getWidth2();
                    this.textImage.getHeight2();
                    int imageY = clock.y;
                    CanvasView.drawImage();
                    if (looping) {
                        CanvasView leftCanvas = this.session;
                        int leftY = clock.y;
                        int leftX = clock.x;
                        int leftAnchor = clock.x;
                        int leftWidth = clock.width;
                        BitmapImage leftImage = this.overlayImage;
                        CanvasView rightCanvas = this.session;
                        int rightY = clock.y;
                        this.textImage.getHeight2();
                        int rightX = clock.x;
                        int rightAnchor = clock.x;
                        int rightWidth = clock.width;
                        BitmapImage rightImage = this.overlayImage;
                    }
                    if (paused) {
                        CanvasView borderCanvas = this.session;
                        int borderColor = this.elapsed;
                        CanvasView.reset();
                        CanvasView topCanvas = this.session;
                        int topX = clock.x;
                        int topY = clock.y;
                        clock.getRight();
                        int topEndY = clock.y;
                        CanvasView.drawLine();
                        CanvasView bottomCanvas = this.session;
                        int bottomX = clock.x;
                        clock.getBottom();
                        clock.getRight();
                        clock.getBottom();
                        CanvasView.drawLine();
                    }

                    AppViewer appviewer = AppConfig.viewer;
                    AppViewer.refreshDisplay();
                    // The first pass shows one frame, sleeps interval (500 by default) and leaves
                    // the counter loop.
                    if (firstPass) {
                        RenderLock.sleep(interval, this);
                        break;
                    }
                    // Later frames only yield between draws.
                    RenderLock.yieldBriefly();
                }

                // restarting survives the first pass, so the second pass still starts one viewport
                // width in. Passes after that travel the full distance.
                if (firstPass) {
                    firstPass = false;
                } else {
                    restarting = false;
                }
            }
        } catch (Exception exception1) {
        }

    }

}

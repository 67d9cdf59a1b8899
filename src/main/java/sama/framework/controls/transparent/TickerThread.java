/*
 * Scrolls a line of text as a ticker on a worker thread. The constructor encodes the text, sizes a
 * blank image to the text's width and the viewport's height, and loads an overlay image. start
 * runs run on a new thread, and stop sets a flag and waits until the worker ends. run repeats
 * timed passes across the viewport width plus the text width, redrawing and refreshing the display
 * on each tick, until a stop is requested or the overlay is no longer showing. isCancelled reports
 * the stop flag through TimerCallback.
 */
package sama.framework.controls.transparent;

import java.io.IOException;

import graphics.BitmapImage;
import graphics.CanvasView;
import sama.framework.app.AppEnvironment;
import sama.framework.app.AppViewer;
import sama.framework.text.TextEngine;
import sama.framework.util.Viewport;
import sama.framework.util.timing.RenderLock;
import sama.framework.util.timing.TickCounter;
import sama.framework.util.timing.TimerCallback;

public final class TickerThread
        implements Runnable, TimerCallback {

    private BitmapImage overlayImage;
    private CanvasView canvas;
    private Overlay overlay;
    private TextEngine textEngine;
    public Viewport viewport;
    /**
     * Set by start. Cleared by the worker when it exits through the stop check, and by stop.
     */
    public boolean running = false;
    /**
     * Checked by run before each tick and reported by isCancelled. stop resets it once the worker
     * has ended.
     */
    private boolean stopRequested = false;
    private boolean paused;
    private boolean looping = true;
    /**
     * Sleep length after the single tick of a first pass; clearInterval sets it to 0.
     */
    private int interval = 500;
    private int elapsed;
    private BitmapImage textImage;
    private Thread worker;
    private int token;
    /**
     * Set by start. While it is true, each pass is one viewport width shorter and drawing starts
     * offset by that width.
     */
    private boolean restarting;
    private short[] payload;

    public TickerThread(CanvasView canvas, Viewport viewport, StringBuffer text, TextEngine textEngine,
                        Overlay overlay) {
        this.canvas = canvas;
        this.viewport = viewport;
        token = 6850259;
        payload = textEngine.encodeBuffer(text);
        this.textEngine = textEngine;
        this.overlay = overlay;
        // The text image is as wide as the measured encoded text and as tall as the viewport.
        textImage = BitmapImage.createBlankSized(textEngine.measureWidth(payload), viewport.height);
        BitmapImage.createView();
        CanvasView.reset();
        CanvasView.clear();
        textEngine.getHeight(payload);


        try {

            // If this load throws IOException, the exception is printed and overlayImage stays
            // null.
            overlayImage = BitmapImage.fromPath(AppEnvironment.getTickerImagePath());
        } catch (IOException ioexception) {
            ioexception.printStackTrace();
        }
    }

    @Override
    public final boolean isCancelled() {
        return stopRequested;
    }

    /**
     * restarting is set before the thread starts, so run's first pass sees it.
     */
    public final void start() {
        restarting = true;
        running = true;

        worker = new Thread(this);
        worker.start();
    }

    /**
     * Blocks the caller, yielding briefly, until the worker clears running or is no longer alive.
     * It then resets both flags so start can be called again.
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

    public final void clearInterval() {
        interval = 0;
    }

    // Scrolls the text image across the viewport until stopped or the overlay closes.
    @Override
    public final void run() {
        int textWidth = textEngine.measureWidth(payload);
        // Example: a viewport 100 wide and text 300 wide give a distance of 400. A restarting pass
        // runs 300 steps and a normal pass 400.
        int distance = viewport.width + textWidth;
        overlayImage.getWidth2();
        try {
            boolean firstPass = this.restarting;
            while (true) {
                int steps;
                if (this.restarting) {
                    steps = distance - viewport.width;
                } else {
                    steps = distance;
                }
                // The first argument is steps * 1000 / 20, so 400 steps give 20000; the second is
                // the step count.
                TickCounter counter = new TickCounter(steps * 1000 / 20, steps);
                while (counter.active) {
                    // Checked before each tick, so a stop or a closed overlay ends the thread
                    // within one tick and clears running on the way out.
                    if (stopRequested || !overlay.isShowing()) {
                        running = false;
                        return;
                    }
                    counter.tick();
                    CanvasView.reset();
                    CanvasView.clear();
                    int position = counter.value;
                    // While restarting, the draw position is the viewport width plus the counter's
                    // value.
                    int offset = (this.restarting ? viewport.width : 0) + position;
                    if (offset > this.textImage.getWidth2()) {
                        this.textImage.getWidth2();
                        this.textImage.getWidth2();
                    }
                    this.textImage.getWidth2();
                    this.textImage.getHeight2();
                    CanvasView.drawImage();
                    if (looping) {
                        this.textImage.getHeight2();
                    }
                    if (paused) {
                        CanvasView.reset();
                        viewport.getRight();
                        CanvasView.drawLine();
                        viewport.getBottom();
                        viewport.getRight();
                        viewport.getBottom();
                        CanvasView.drawLine();
                    }

                    AppViewer.refreshDisplay();
                    // A first pass draws only one tick, sleeps for interval, then leaves the inner
                    // loop.
                    if (firstPass) {
                        RenderLock.sleep(interval, this);
                        break;
                    }
                    RenderLock.yieldBriefly();
                }

                // The first pass only clears firstPass. restarting is cleared at the end of the
                // next pass, so that pass still uses the shorter distance, and full passes follow.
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

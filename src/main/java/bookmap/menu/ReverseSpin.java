/*
 * Mirror of the forward spin: on a thread started by RotatingMenu.startReverseSpin, it turns the
 * menu one icon step backwards, placing icons at rotation times step minus the stepper's progress.
 * Each frame removes the previously hidden frame and icons, redraws them with the label, and
 * flushes. It finishes at the previous step, subtracts 1 from rotation and clears spinning.
 * stopRequested, which waitForSpinEnd sets, ends the spin early and also cancels RenderLock.sleep
 * through isCancelled.
 */
package bookmap.menu;

import sama.framework.app.AppConfig;
import sama.framework.util.timing.RenderLock;
import sama.framework.util.timing.TickCounter;
import sama.framework.util.timing.TimerCallback;

final class ReverseSpin
implements Runnable,
TimerCallback {
    final RotatingMenu menu;

    private ReverseSpin(RotatingMenu rotatingMenu) {
        this.menu = rotatingMenu;
    }

    ReverseSpin(RotatingMenu rotatingMenu, byte unused) {
        this(rotatingMenu);
    }

    public final boolean isCancelled() {
        return this.menu.stopRequested;
    }

    public final void run() {
        int bouncesLeft = 6;
        if (!this.menu.loaded) {
            return;
        }
        // With 9 icons step is 40.0; from rotation 2 the icons sweep from angle 80 down to 40, and
        // rotation becomes 1.
        float step = (float)(360.0 / this.menu.icons.length);
        TickCounter stepper = new TickCounter(300, (int)step);
        TickCounter bounce = new TickCounter(150, 6);
        int direction = 1;
        int frameX = this.menu.screenWidth / 2;
        if (AppConfig.scaled) {
            frameX -= this.menu.frameImage.getWidth2() / 2;
        }
        while (stepper.active) {
            stepper.tick();
            bounce.tick();
            // Here the bounce counter is ticked before sleeping; when it finishes with bounces
            // left, it restarts at bouncesLeft and direction changes sign.
            if (!bounce.active && bouncesLeft > 0) {
                bounce = new TickCounter(150, bouncesLeft);
                direction *= -1;
                if (direction > 0) {
                    --bouncesLeft;
                }
            }
            RenderLock.sleep(10, this);
            if (this.menu.stopRequested) {
                this.menu.view.removeMarkedItems();
                this.menu.view.drawImage(this.menu.frameImage, frameX, this.menu.screenHeight - this.menu.frameImage.getHeight2(), 17);
                this.menu.view.hideLastBitmap();
                // A stop request skips to the end angle without drawing the label and frees
                // waitForSpinEnd at once.
                this.menu.placeIcons((int)(this.menu.rotation * step - (int)step));
                this.menu.flush();
                this.menu.rotation = this.menu.rotation - 1.0f;
                this.menu.spinning = false;
                return;
            }
            this.menu.view.removeMarkedItems();
            this.menu.view.drawImage(this.menu.frameImage, frameX, this.menu.screenHeight - this.menu.frameImage.getHeight2(), 17);
            this.menu.view.hideLastBitmap();
            this.menu.refresh();
            this.menu.placeIcons((int)(this.menu.rotation * step - stepper.value));
            this.menu.drawLabel();
            this.menu.flush();
        }
        this.menu.view.removeMarkedItems();
        this.menu.view.drawImage(this.menu.frameImage, frameX, this.menu.screenHeight - this.menu.frameImage.getHeight2(), 17);
        this.menu.view.hideLastBitmap();
        this.menu.placeIcons((int)(this.menu.rotation * step - (int)step));
        this.menu.drawLabel();
        this.menu.flush();
        this.menu.rotation = this.menu.rotation - 1.0f;
        this.menu.spinning = false;
    }
}

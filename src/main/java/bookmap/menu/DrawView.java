/*
 * Android view that either draws directly or, in scaled mode, records images and centred labels in
 * two queues that dispatchDraw paints. After painting, dispatchDraw flags each bitmap as visible
 * and each label by setting bold. The removal methods drop entries by these flags, or by the
 * marker value 1 that hideLastBitmap sets. The drawing flag is raised during dispatchDraw, so
 * removeDrawnBitmaps and removeMarkedItems leave the queues alone while they are being iterated.
 */
package bookmap.menu;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Vector;

import graphics.BitmapImage;
import graphics.CanvasView;
import graphics.LabelStyle;
import graphics.TileInfo;
import sama.framework.app.AppConfig;

/**
 * In scaled mode images and labels are queued and painted in dispatchDraw; otherwise drawing goes
 * straight to CanvasView.
 */
public final class DrawView
extends CanvasView {
    /**
     * Entries are TileInfo objects whose width and height fields carry the x and y to draw at.
     */
    protected Vector bitmapQueue = new Vector();
    /**
     * LabelStyle entries; bold false means the label has not yet been painted.
     */
    protected Vector textQueue = new Vector();
    protected boolean drawing;
    private Paint paint;

    /**
     * Always returns 0; x is the label's centre because dispatchDraw paints with centre alignment.
     */
    public final int addText(int x, int y, String text, float size) {
        LabelStyle labelStyle = new LabelStyle();
        labelStyle.text = text;
        labelStyle.offsetX = x;
        labelStyle.offsetY = y;
        labelStyle.textSize = size;
        labelStyle.bold = false;
        this.textQueue.addElement(labelStyle);
        return 0;
    }

    public final void refresh() {
        // Asks for a repaint from any thread.
        postInvalidate();
    }

    /**
     * The surface the renderer draws a frame on: this view.
     */
    public final CanvasView beginDraw() {
        return this;
    }

    /**
     * In scaled mode the anchor is dropped, and x, y become the bitmap's top-left corner in
     * dispatchDraw.
     */
    public final void drawImage(BitmapImage bitmapImage, int x, int y, int anchor) {
        if (!AppConfig.scaled) {
            super.drawImage(bitmapImage, x, y, anchor);
            return;
        }
        // in scaled mode images are queued and painted in dispatchDraw
        TileInfo tileInfo = new TileInfo();
        tileInfo.image = bitmapImage;
        tileInfo.width = x;
        tileInfo.height = y;
        this.bitmapQueue.addElement(tileInfo);
    }

    /**
     * Marks the newest queued bitmap with index 1 so the next removeMarkedItems drops it; it has
     * no effect outside scaled mode or on an empty queue.
     */
    public final void hideLastBitmap() {
        if (AppConfig.scaled) {
            int size = this.bitmapQueue.size();
            if (size > 0) {
                ((TileInfo)this.bitmapQueue.elementAt(size - 1)).index = 1;
            }
        }
    }

    public final void removeDrawnBitmaps() {
        if (!this.drawing) {
            boolean hasPending = false;
            int size = this.bitmapQueue.size();
            int i = 0;
            // Visible bitmaps are dropped only when at least one queued bitmap has not yet been
            // painted, so a fully painted queue stays intact.
            while (i < size) {
                if (!((TileInfo)this.bitmapQueue.elementAt(i)).visible) {
                    hasPending = true;
                    break;
                }
                ++i;
            }
            if (hasPending) {
                int j = 0;
                while (this.bitmapQueue.size() > j) {
                    if (((TileInfo)this.bitmapQueue.elementAt(j)).visible) {
                        // After a removal the index stays put, since the next entry has shifted
                        // into it.
                        this.bitmapQueue.removeElementAt(j);
                        continue;
                    }
                    ++j;
                }
            }
            this.removeDrawnTexts();
        }
    }

    public final void removeDrawnTexts() {
        int i = 0;
        while (this.textQueue.size() > i) {
            if (((LabelStyle)this.textQueue.elementAt(i)).bold) {
                this.textQueue.removeElementAt(i);
                continue;
            }
            ++i;
        }
    }

    protected final void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        this.drawing = true;
        int i = 0;
        while (i < this.bitmapQueue.size()) {
            TileInfo tileInfo = (TileInfo)this.bitmapQueue.elementAt(i);
            Bitmap bitmap = tileInfo.image.getBitmap();
            // A recycled bitmap is skipped but still flagged visible.
            if (!bitmap.isRecycled()) {
                canvas.drawBitmap(bitmap, tileInfo.width, tileInfo.height, this.paint);
            }
            tileInfo.visible = true;
            ++i;
        }
        int j = 0;
        while (j < this.textQueue.size()) {
            LabelStyle labelStyle = (LabelStyle)this.textQueue.elementAt(j);
            // Each label gets a fresh default Paint, so only alignment and size are set.
            Paint paint = new Paint();
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(labelStyle.textSize);
            canvas.drawText(labelStyle.text, labelStyle.offsetX, labelStyle.offsetY, paint);
            labelStyle.bold = true;
            ++j;
        }
        this.drawing = false;
    }

    public final void removeMarkedItems() {
        if (!this.drawing) {
            int i = 0;
            while (this.bitmapQueue.size() > i) {
                if (((TileInfo)this.bitmapQueue.elementAt(i)).index == 1) {
                    this.bitmapQueue.removeElementAt(i);
                    continue;
                }
                ++i;
            }
            int j = 0;
            while (this.textQueue.size() > j) {
                if (((LabelStyle)this.textQueue.elementAt(j)).id == 1) {
                    this.textQueue.removeElementAt(j);
                    continue;
                }
                ++j;
            }
        }
    }
}

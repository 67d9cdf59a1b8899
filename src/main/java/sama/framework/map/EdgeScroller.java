/*
 * Draws strips 4 pixels thick along the edges of a canvas area: scrollEdges draws an upright strip
 * when currentX exceeds limitX and a flat strip along the bottom when currentY exceeds extentX.
 * Each strip is a Viewport that is filled and then framed, with the canvas reset before each
 * drawing step and cleared after the strip. The incoming pointer coordinates are multiplied by
 * scaleX and scaleY.
 */
package sama.framework.map;

import graphics.CanvasView;
import sama.framework.util.Viewport;

public final class EdgeScroller {
	private CanvasView canvas;
	private int currentX;
	private int currentY;
	private int margin;
	private int limitX;
	private int extentX;
	private int originX;
	private int originY;
	private double scaleX;
	private double scaleY;
	private static int padding = 4;

	public final void scrollEdges(int mouseX, int mouseY) {
		// The two checks are independent, so when both limits are exceeded both strips are drawn,
		// the upright one first.
		if (this.currentX > this.limitX || this.currentY > this.extentX) {
			if (this.currentX > this.limitX) {
				this.canvas.reset();
				Viewport viewport = new Viewport(this.originX,
						this.originY - 1, 4, this.limitX);
				viewport.fill();
				this.canvas.reset();
				viewport.drawFrame();
				int updatedX = (int) (this.scaleX * mouseX);
				this.canvas.reset();
				int tmp = this.originY;
				if (this.margin + updatedX > this.limitX) {
					tmp = this.limitX;
				}
				this.canvas.clear();
			}

			if (this.currentY > this.extentX) {
				this.canvas.reset();
				Viewport viewport = new Viewport(this.originX,
						this.originY + this.limitX - 4, this.extentX - 1, 4);
				viewport.fill();
				this.canvas.reset();
				viewport.drawFrame();
				int updatedY = (int) (mouseY * this.scaleY);
				this.canvas.reset();
				if (this.originX - updatedY
						+ this.extentX - (int)(this.extentX * this.scaleY) < this.originX) {
					updatedY = this.originX;
				}

				this.canvas.clear();
			}
		}

	}
}

/*
 * Draws a grid of MapCell objects from MapData onto a canvas, placed relative to anchorCell, the
 * cell at cells[firstRow][firstColumn]. onPointerDown hit-tests the visible cells, selects one and
 * repaints borders, cell contents and the header row, starting a TickerThread when the selected
 * text is wider than its cell. onPointerDrag starts a thread whose run() shifts the scroll offsets
 * and first row or column, repaints, and then puts the scroll fields back. A merged cell is the
 * same object in several slots of cells, and its painted flag, cleared by the border pass and set
 * by the paint pass, keeps it from being painted more than once per pass.
 */
package sama.framework.map;

import graphics.CanvasView;
import sama.framework.app.AppViewer;
import sama.framework.controls.transparent.Overlay;
import sama.framework.controls.transparent.TickerThread;
import sama.framework.util.Viewport;
import sama.framework.graphics.FrameRenderer;

/**
 * Scrolling after a drag runs on its own thread through run(), and isShowing reports whether the
 * cell text is visible without a ticker. run() and the touch handlers hold the view's lock, so a
 * tap waits for a scroll step and does not interleave with it.
 */
public final class MapView2 implements Runnable, Overlay {
	private EdgeScroller edgeScroller;
	private boolean tooltipVisible;
	/**
	 * Set by onPointerDrag before starting a thread and cleared in run's finally block, so at most
	 * one scroll thread is started at a time.
	 */
	private boolean threadRunning;
	private boolean moved;
	private int paddingX;
	private int leftOffset;
	private int topOffset;
	public MapCell selectedCell;
	private int viewX;
	private int viewY;
	private int viewWidth;
	private int viewHeight;
	private int scrollX;
	private int scrollY;
	private int extentY;
	public int selectedIndex;
	private int gridSpacing;
	private int startX;
	private int startY;
	private int targetX;
	private int targetY;
	private int firstRow;
	private int lastRow;
	private int firstColumn;
	private int lastColumn;
	private int selectedRow;
	private int selectedColumn;
	/**
	 * Indexed as [row][column]; slots covered by a merged cell hold the same object, which is what
	 * the identity comparisons in widthBefore, showTooltip and run rely on.
	 */
	private MapCell[][] cells;
	private Viewport lastClip;
	private Viewport clipRect;
	private MapData mapData;
	private CanvasView canvas;
	private TickerThread tooltip;
	/**
	 * Always re-read as cells[firstRow][firstColumn] whenever the first row or column changes;
	 * every screen position is computed from its offsets.
	 */
	private MapCell anchorCell;

	/**
	 * Sums the widths of the columns left of index that still belong to anchorCell, walking along
	 * firstRow until a different object appears. Example: anchor spans columns 2 to 4, index 4:
	 * columns 3 and 2 are added, column 1 stops the walk. Index 0 gives 0.
	 */
	private int widthBefore(final int index) {
		int colIdx = index - 1;
		int accumulated = 0;
		if (colIdx >= 0) {
			MapCell tmpCell;
			int column = colIdx;
			while (column >= 0) {
				tmpCell = this.cells[this.firstRow][column];
				if (tmpCell != this.anchorCell) {
					break;
				}
				accumulated += this.mapData.getColumnWidth(column);
				column--;
			}

		}

		return accumulated;
	}

	private void showTooltip(int fromRow, int fromCol, int toRow, int toCol) {
		// Same walk upward for the anchor's height above firstRow; the loop stops at row 1, so row
		// 0 is never added.
		int start = this.firstRow - 1;
		int accumulatedHeight = 0;
		if (start > 0) {
			MapCell tmpCell;
			int row = start;
			for (; row > 0; row--) {
				tmpCell = this.cells[row][this.firstColumn];
				if (tmpCell != this.anchorCell) {
					break;
				}
				accumulatedHeight += this.mapData.getRowHeight(row);
			}

		}
		this.topOffset = accumulatedHeight;
		this.leftOffset = this.widthBefore(this.firstColumn);
		this.canvas.reset();
		short[] encoded = this.mapData.textEngine
				.encode(this.selectedCell.text);
		int textWidth = this.mapData.textEngine.measureWidth(encoded);
		// Subtracted from both width and height, so the ticker rectangle is smaller than the cell
		// by borderWidth minus cellPadding.
		int offset = this.mapData.borderWidth
				- this.mapData.cellPadding;
		// x grows as offsetX shrinks; this is the cell's right edge minus its width, i.e. its left
		// edge, the same position paintCells uses.
		start = this.scrollX - this.selectedCell.getWidth()
				- this.selectedCell.offsetX - this.mapData.borderWidth
				+ this.anchorCell.offsetX + this.paddingX
				+ this.leftOffset;
		accumulatedHeight = this.mapData.getHeaderHeight()
				+ this.selectedCell.offsetY
				- this.mapData.borderWidth
				- this.anchorCell.offsetY
				+ this.scrollY
				- this.topOffset;
		Viewport tickerRect = (new Viewport(start,
				accumulatedHeight, this.selectedCell.getWidth()
						- offset, this.selectedCell.getHeight()
						- offset))
				.intersect(this.clipRect.x, this.clipRect.y,
						this.clipRect.width,
						this.clipRect.height);

		// Text wider than the cell scrolls in a ticker
		if (textWidth > this.selectedCell.getWidth()) {
			// isShowing reports false while the ticker draws the text instead of the plain cell.
			this.tooltipVisible = false;
			if (this.tooltip != null) {
				this.tooltip.stop();
				this.tooltip = null;
			}

			if (this.isInView(tickerRect.x, tickerRect.y)) {
				this.tooltip = new TickerThread(this.canvas,
						tickerRect, new StringBuffer(
								this.selectedCell.text),
						this.mapData.textEngine, this);
				this.tooltip.stopLooping();
				this.tooltip.clearInterval();
				this.tooltip.start();
			}
		} else {
			// The ticker is stopped but the reference is kept; paintCells skips the selected cell
			// only while tooltip is non-null and its running flag is set.
			if (this.tooltip != null) {
				this.tooltip.stop();
			}

			this.canvas.clear();
			this.tooltipVisible = true;
		}

		// Border pass before paint pass: drawCellFlags clears each cell's painted flag that
		// paintCells then tests and sets.
		this.drawCellFlags(fromRow, fromCol, toRow, toCol);
		this.paintCells(fromRow, fromCol, toRow, toCol);
	}

	/**
	 * Only runs when mapData.hasHeader. The first loop clears each header cell's painted flag and
	 * draws its background and border decorations; the second paints each header cell once,
	 * clipped to lastClip.
	 */
	private void paintSelectedRange(int offsetX, int offsetY, int fromColumn,
			int toColumn) {
		if (this.mapData.hasHeader) {
			FrameRenderer renderer = new FrameRenderer(
					this.canvas);
			renderer.prepare(this.lastClip);
			byte[] flags = this.mapData.getHeaderBorders();
			MapCell[] cellsMapData = this.mapData.getHeaderCells();
			int tmpWidth = this.scrollX;
			this.mapData.getHeaderHeight();
			int i = fromColumn;
			while (i <= toColumn) {
				int marker = cellsMapData[i].backgroundColor;
				cellsMapData[i].painted = false;
				tmpWidth = this.mapData.getColumnWidth(i);
				// Each set bit of 1, 4, 2 and 8 in the flag byte triggers its own decoration call,
				// so one column can draw up to four.
				if (marker > 0) {
					this.beginFrame();
				}
				byte flag = flags[i];
				if ((flag & 1) == 1) {
					this.drawDecorations();
				}

				if ((flags[i] & 4) == 4) {
					this.drawDecorations();
				}

				if ((flags[i] & 2) == 2) {
					this.drawDecorations();
				}

				if ((flags[i] & 8) == 8) {
					this.drawDecorations();
				}

				++i;
			}

			renderer.flush();
			MapCell[] tempCells = this.mapData.getHeaderCells();

			// fromColumn itself is the loop counter here, so after this loop the parameter no
			// longer holds the start column.
			while (fromColumn <= toColumn) {
				MapCell currentCell = tempCells[fromColumn];
				if (!currentCell.painted) {
					int cellWidth = currentCell.getWidth();
					int cellHeight = currentCell.getHeight();
					int x = this.scrollX
							- currentCell.offsetX
							+ this.anchorCell.offsetX + offsetX;
					// The cell is marked painted below even when it lies outside the view, so
					// later slots of the same merged cell are not tried.
					if (this.isInView(x, offsetY)) {
						Viewport cellRect = (new Viewport(x
								- cellWidth,
								offsetY, cellWidth,
								cellHeight))
								.intersect(this.lastClip.x,
										this.lastClip.y,
										this.lastClip.width,
										this.lastClip.height);
						renderer = new FrameRenderer(
								this.canvas);
						if (this.isInView(cellRect.x,
								cellRect.y)) {
							renderer.prepare(cellRect);
							short[] encodedName = this.mapData.textEngine
									.encode(currentCell.text);
							this.mapData.textEngine
									.getHeight(encodedName);
							renderer.flush();
						}
					}

					currentCell.painted = true;
				}
				++fromColumn;
			}

		}
	}

	private void beginFrame() {
		this.canvas.reset();
		this.canvas.clear();
	}

	private void drawCellFlags(int fromRow, int fromCol, int toRow, int toCol) {
		FrameRenderer renderer = new FrameRenderer(
				this.canvas);
		renderer.prepare(this.clipRect);
		this.mapData.getHeaderHeight();
		byte[][] flags = this.mapData.getCellBorders();

		int lastX;
		int tmpWidth;
		for (lastX = fromRow; lastX <= toRow; ++lastX) {
			tmpWidth = this.scrollX;
			this.mapData.getRowHeight(lastX);

			for (int i = fromCol; i <= toCol; ++i) {
				this.cells[lastX][i].painted = false;
				tmpWidth = this.mapData.getColumnWidth(i);
				// The selected cell gets no background frame, and neither does a cell with the
				// default background.
				if (this.cells[lastX][i].backgroundColor != this.mapData.defaultBackground
						&& this.selectedCell != this.cells[lastX][i]) {
					this.beginFrame();
				}

				if ((flags[lastX][i] & 1) == 1) {
					this.drawEffects();
				}

				if ((flags[lastX][i] & 4) == 4) {
					this.drawEffects();
				}

				if ((flags[lastX][i] & 2) == 2) {
					this.drawEffects();
				}

				if ((flags[lastX][i] & 8) == 8) {
					this.drawEffects();
				}
			}
		}

		renderer.flush();
	}

	private void drawEffects() {
		this.drawDecorations();
	}

	private void drawDecorations() {
		CanvasView.reset();
		CanvasView.pause();
	}

	private void restoreState() {
		this.canvas.reset();
		this.canvas.clear();
	}

	@Override
	public final boolean isShowing() {
		return this.tooltipVisible;
	}

	/**
	 * Ignores moves within 14 pixels of the press on both axes. Example: press at (100,100), drag
	 * to (110,116): dy is 16, so a scroll starts. run is synchronized too, so the new thread waits
	 * until this handler returns. Always returns true.
	 */
	public final synchronized boolean onPointerDrag(int x, int y) {
		if (Math.abs(this.startX - x) > 14
				|| Math.abs(this.startY - y) > 14) {
			this.moved = true;
			this.targetX = x;
			this.targetY = y;
			if (!this.threadRunning) {
				this.threadRunning = true;
				(new Thread(this)).start();
			}
		}

		return true;
	}

	public final synchronized void hideTooltip() {
		if (this.tooltip != null) {
			this.tooltip.stop();
		}

	}

	public final synchronized boolean onPointerDown(int x, int y) {
		boolean found = false;
		// The target is set again only by onPointerDrag, so run works from this press and the
		// latest drag.
		this.targetX = 0;
		this.targetY = 0;
		this.startX = x;
		this.startY = y;

		int cellHeight;
		int row;
		MapCell currentCell;
		// Find the cell under the pointer
		label: for (row = this.firstRow; row <= this.mapData
				.getRowCount(); ++row) {
			for (int i = this.firstColumn; i < this.mapData
					.getColumnCount(); ++i) {
				currentCell = this.cells[row][i];
				cellHeight = currentCell.getHeight();
				int cellWidth = currentCell.getWidth();
				int screenX = this.paddingX
						+ this.scrollX - currentCell.offsetX
						+ this.anchorCell.offsetX + this.leftOffset;
				int screenY = this.scrollY + currentCell.offsetY
						+ this.mapData.getHeaderHeight()
						- this.anchorCell.offsetY
						- this.topOffset;
				// Strict comparisons: the cell spans x between its right edge minus width and its
				// right edge, exclusive. Example: right edge 200, width 50 hits x 151 to 199. The
				// first matching slot wins, so a merged cell is found once.
				if (screenX > x && screenY < y
						&& screenX - cellWidth < x
						&& cellHeight + screenY > y) {
					found = true;
					this.selectedCell = currentCell;
					this.selectedRow = row;
					this.selectedColumn = i;
					break label;
				}
			}
		}

		if (found) {
			// Order matters: cells and borders first, then the header, then edge strips, and only
			// then is the display refreshed.
			this.restoreState();
			this.showTooltip(this.firstRow, this.firstColumn,
					this.lastRow, this.lastColumn);
			this.paintSelectedRange(this.paddingX, this.scrollY,
					this.firstColumn, this.lastColumn);
			this.edgeScroller.scrollEdges(this.anchorCell.offsetY + this.topOffset,
					this.anchorCell.offsetX + this.leftOffset);
			AppViewer.refreshDisplay();
		}

		// Returns true whether or not a cell was hit.
		return true;
	}

	/**
	 * Scans firstRow rightward until a cell's position reaches scrollX, clamping to the last
	 * column, then scans that column downward until it reaches extentY. The results become
	 * lastColumn and lastRow, the inclusive bounds the paint passes use.
	 */
	private void updateVisibleRange() {
		int row = this.firstRow;
		int col = this.firstColumn;
		int totalColumns = this.mapData.getColumnCount();
		MapCell lastRowCell = null;
		MapCell lastColCell = null;

		while (col < totalColumns) {
			lastColCell = this.cells[row][col];
			if (lastColCell.offsetX - lastColCell.getWidth()
					- this.anchorCell.getWidth() - this.leftOffset
					- this.anchorCell.offsetX + this.paddingX >= this.scrollX) {
				break;
			}

			if (lastRowCell != lastColCell) {
				lastRowCell = this.cells[row][col];
			}

			++col;
		}

		if (col >= totalColumns) {
			col = totalColumns - 1;
		}

		int totalRows = this.mapData.getRowCount();
		lastRowCell = null;

		while (row < totalRows) {
			lastColCell = this.cells[row][col];
			if (lastColCell.offsetY - lastColCell.getHeight()
					- this.anchorCell.getHeight() - this.topOffset
					- this.anchorCell.offsetY + this.scrollY >= this.extentY) {
				break;
			}

			if (lastRowCell != lastColCell) {
				lastRowCell = this.cells[row][col];
			}

			++row;
		}

		// Reaching the end, or stopping one short of it, makes lastRow equal to getRowCount().
		if (row > totalRows || row + 1 == totalRows) {
			row = totalRows;
		}

		this.lastColumn = col;
		this.lastRow = row;
	}

	private void paintCells(int fromRow, int fromCol, int toRow, int toCol) {
		while (fromRow <= toRow) {
			for (int i = fromCol; i <= toCol; ++i) {
				MapCell currentCell = this.cells[fromRow][i];
				// Skips slots whose merged cell was already painted in this pass, and the selected
				// cell while its ticker runs.
				if (!currentCell.painted
						&& (this.selectedCell != currentCell
								|| this.tooltip == null || !this.tooltip.running)) {
					int cellWidth = currentCell.getWidth();
					int cellHeight = currentCell.getHeight();
					int gridX = this.scrollX - currentCell.offsetX
							+ this.anchorCell.offsetX + this.paddingX;
					int screenX = gridX + this.leftOffset;
					int gridY = this.mapData.getHeaderHeight()
							+ currentCell.offsetY - this.anchorCell.offsetY
							- this.topOffset;
					int screenY = gridY + this.scrollY;
					FrameRenderer renderer = new FrameRenderer(
							this.canvas);
					int tmpX = screenX - cellWidth;
					int minX = this.paddingX;
					// A cell partly scrolled past the left pad starts at paddingX. Example: right
					// edge 30, width 50, paddingX 10: left edge -20 becomes 10, before clipping to
					// clipRect.
					if (tmpX < minX) {
						tmpX = this.paddingX;
					}

					Viewport cellRect = (new Viewport(tmpX,
							screenY, cellWidth, cellHeight))
							.intersect(this.clipRect.x, this.clipRect.y,
									this.clipRect.width,
									this.clipRect.height);
					if (this.isInView(cellRect.x, cellRect.y)) {
						renderer.prepare(cellRect);
						short[] encodedName = this.mapData.textEngine
								.encode(currentCell.text);
						this.mapData.textEngine
								.getHeight(encodedName);
						renderer.flush();
						// Mark text that does not fit the cell
						if (cellWidth < this.mapData.textEngine
								.measureWidth(encodedName)) {
							// gridY becomes the cell's bottom edge and gridX one pixel left of its
							// left edge; five pause calls draw the overflow mark there, only if
							// both ends of it are in view.
							gridY = gridY + cellHeight
									+ this.scrollY;
							gridX = screenX - cellWidth - 1;
							if (this.isInView(gridX + 5, gridY)
									&& this.isInView(gridX, gridY)) {
								this.canvas.reset();

								for (int k = 0; k < 5; ++k) {
									this.canvas.pause();
								}
							}
						}
					}

					currentCell.painted = true;
				}
			}

			++fromRow;
		}

	}

	/**
	 * Bounds are inclusive on all four sides, so a point at exactly viewX + viewWidth counts as in
	 * view.
	 */
	private boolean isInView(final int x, final int y) {
		return y >= this.viewY
				&& y <= this.viewY + this.viewHeight && x >= this.viewX
				&& x <= this.viewX + this.viewWidth;
	}

	@Override
	public final synchronized void run() {
			// The view state is snapshotted before the try so the finally block can put it back
			// even if a step throws.
			int stepX = 0;
			int stepY = 0;
			int indexH = this.firstColumn;
			int indexV = this.firstRow;
			MapCell refCell = this.anchorCell;
			int dx = this.targetX - this.startX;
			int dy = this.targetY - this.startY;
			int col = this.firstColumn;
			int row = this.firstRow;
			int savedLeftOffset = this.leftOffset;
			int savedTopOffset = this.topOffset;
		try {
			// A drag to the right only grows scrollX; leftward drags step back over columns, but
			// only when firstColumn is above 0.
			if (dx > 0) {
				this.scrollX += dx;
			} else if (dx < 0 && this.firstColumn > 0) {
				dx = Math.abs(dx);
				if (this.leftOffset > 0) {
					while (col > 0) {
						if (this.anchorCell.offsetX
								+ this.leftOffset - this.widthBefore(col)
								- this.cells[row][col].offsetX > dx) {
							break;
						}
						--col;
					}
				} else {
					// Steps left over whole cells, skipping all slots of each merged cell, until
					// their summed widths reach dx. Example: dx 30, cells of width 20 then 25
					// (neither at column 0): stepX ends at 45, so scrollX grows by 15 and the
					// 25-wide cell's leftmost column becomes firstColumn.
					MapCell cell = this.anchorCell;
					while (stepX < dx) {
						while (col > 0) {
							if (this.cells[row][col] != cell) {
								break;
							}
							--col;
						}
						if (col < 0) {
							break;
						}
						cell = this.cells[row][col];
						stepX += cell.getWidth();
						while (col >= 0) {
							if (this.cells[row][col] != cell) {
								break;
							}
							--col;
						}
						if (++col == 0) {
							break;
						}
					}
				}

				if (col >= 0) {
					if (this.leftOffset > 0) {
						this.scrollX = this.scrollX
								+ (this.leftOffset - this.widthBefore(col))
								- dx;
					} else {
						this.scrollX = this.scrollX + -dx
								+ stepX;
					}

					this.firstColumn = col;
					this.anchorCell = this.cells[this.firstRow][this.firstColumn];
					this.updateVisibleRange();
				}
			}

			// Vertical direction is reversed: dragging down with firstRow above 1 steps up over
			// whole cells in column col, which the horizontal step may already have moved; row 0
			// never becomes firstRow.
			if (dy < 0) {
				this.scrollY += dy;
			} else if (dy > 0 && this.firstRow > 1) {
				MapCell cell = this.anchorCell;

				while (stepY < dy) {
					while (row > 1) {
						if (this.cells[row][col] != cell) {
							break;
						}
						--row;
					}
					if (row <= 0) {
						break;
					}
					cell = this.cells[row][col];
					stepY += cell.getHeight();
					while (row >= 0) {
						if (this.cells[row][col] != cell) {
							break;
						}
						--row;
					}
					if (++row == 1) {
						break;
					}
				}

				if (row > 0) {
					// extentY and scrollY move by the same amount in opposite directions, keeping
					// only the part of the cells stepped over that exceeds dy.
					this.extentY += stepY - dy;
					this.scrollY -= stepY - dy;
					this.firstRow = row;
					this.anchorCell = this.cells[this.firstRow][this.firstColumn];
				}
			}

			// Repaints only when scrollY is at or above viewY, and the repaint happens before the
			// finally block resets the scroll fields.
			if (this.scrollY <= this.viewY) {
				this.restoreState();
				this.updateVisibleRange();
				this.showTooltip(this.firstRow, this.firstColumn,
						this.lastRow, this.lastColumn);
				this.mapData.getHeaderHeight();
				this.restoreState();
				this.paintSelectedRange(this.viewX, this.viewY,
						this.firstColumn, this.lastColumn);
				AppViewer.refreshDisplay();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Restore the saved view state, also after a failed step
			this.scrollX = this.viewWidth;
			this.scrollY = this.viewY;
			this.extentY = this.viewHeight;
			this.paddingX = this.viewX;
			this.topOffset = savedTopOffset;
			this.leftOffset = savedLeftOffset;
			this.firstColumn = indexH;
			this.firstRow = indexV;
			this.anchorCell = refCell;
			// Cleared last, so the next drag can start a new thread only after the state has been
			// reset.
			this.threadRunning = false;
		}

	}
}

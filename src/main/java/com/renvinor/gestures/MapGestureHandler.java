/*
 * Turns Android touch events into camera moves on a MapRenderer: one-finger pan with optional
 * horizontal wrap-around, and two-finger tilt, rotate, zoom or combined zoom-and-rotate.
 * onTouchEvent is a state machine keyed on gestureState. When two fingers land, their movement is
 * accumulated in an undecided state until a mode is chosen. After that, each move event applies
 * only the change since the previous event and then re-bases anchor, currentPoint and
 * gestureVector. Camera state is read while setCameraLocked(true) is in force, and while idle,
 * pointer events are forwarded to the GestureThread flinger, which is given this handler at
 * construction.
 */
package com.renvinor.gestures;

import android.view.MotionEvent;

import com.renvinor.compat.PointerUtils;
import com.renvinor.core.Bounds;
import com.renvinor.core.Components;
import com.renvinor.core.Constraints;
import com.renvinor.core.MutablePoint3D;
import com.renvinor.core.MutableVector3D;
import com.renvinor.core.Options;
import com.renvinor.core.Point3D;
import com.renvinor.core.Range;
import com.renvinor.core.Vector3D;
import com.renvinor.render.MapRenderer;
import com.renvinor.utils.MathUtils;

public final class MapGestureHandler implements TouchHandler {

	// 0 = pan, 1 = two fingers down (undecided), 2 = tilt, 3 = rotate, 4 = zoom, 5 = zoom and rotate, 6 = idle
	private int gestureState;
	/**
	 * Position of the first finger: screen pixels in states 1 to 4, world coordinates from
	 * screenToWorld in pan (0) and zoom-and-rotate (5), so each branch must set it in the form the
	 * next state expects.
	 */
	private MutablePoint3D anchor;
	/**
	 * Position of the second finger, kept in the same coordinate form as anchor for the current
	 * state.
	 */
	private MutablePoint3D currentPoint;
	public GestureThread flinger;
	private MapRenderer mapView;
	/**
	 * Map position of the midpoint between the fingers, fixed when rotate or zoom begins; the
	 * camera rotates and scales about it.
	 */
	private MutablePoint3D pivot;
	/**
	 * Finger-to-finger vector in world coordinates for the current zoom-and-rotate event.
	 */
	private MutableVector3D touchVector;
	/**
	 * Finger-to-finger vector as of the last applied step (screen pixels in rotate and zoom, world
	 * units in zoom-and-rotate), against which the next event's vector is measured.
	 */
	private MutableVector3D gestureVector;
	/**
	 * Scratch vectors shared by every method here; computeRotationScale overwrites both, so
	 * callers fill them again after calling it.
	 */
	private MutableVector3D dirVector;
	private MutableVector3D normVector;
	/**
	 * While undecided, x and y hold the first finger's net movement and z its total path length;
	 * tiltSum holds the same for the second finger.
	 */
	private MutableVector3D rotationSum;
	private MutableVector3D tiltSum;
	private Constraints constraints;
	private Options mapSettings;
	/**
	 * True only when the touch began from idle, so releasing a plain pan starts kinetic motion but
	 * ending a two-finger gesture does not.
	 */
	private boolean touchActive;
	/**
	 * World-space finger distance from the previous zoom-and-rotate event; -1 until one has been
	 * set.
	 */
	private double initialSpan;

	public MapGestureHandler(MapRenderer renderer, Components components) {
		gestureState = 6;
		anchor = new MutablePoint3D();
		currentPoint = new MutablePoint3D();
		pivot = new MutablePoint3D();
		touchVector = new MutableVector3D();
		gestureVector = new MutableVector3D();
		initialSpan = -1D;
		dirVector = new MutableVector3D();
		normVector = new MutableVector3D();
		rotationSum = new MutableVector3D();
		tiltSum = new MutableVector3D();
		mapView = renderer;
		constraints = components.constraints;
		mapSettings = components.options;
		flinger = new GestureThread(this, mapSettings);
	}

	// Compares how far the second vector is turned against how much it is scaled relative to the first
	private float computeRotationScale(double ax, double ay, double bx, double by) {
		float result = 1.0F;
		if (ax != 0.0D || ay != 0.0D) {
			if (bx != 0.0D || by != 0.0D) {
				// ratio is the projection of b onto a divided by a's length, i.e. how much b is
				// scaled along a.
				double ratio = Math.abs(ax * bx + ay * by) / (ax * ax + ay * ay);
				dirVector.set(ax, ay);
				dirVector.normalize();
				normVector.set(bx, by);
				normVector.normalize();
				// |sin| of the angle between the vectors, divided by how far ratio is from 1.
				// Example: a=(10,0), b=(20,0) gives ratio 2, sin 0, result 0 (pure zoom).
				// a=(10,0), b=(10,1) gives ratio 1, denominator 0, result Infinity (pure
				// rotation).
				result = (float) (Math.abs(normVector.x * dirVector.y - normVector.y * dirVector.x)
						/ Math.max(1.0D / ratio - 1.0D, ratio - 1.0D));
			}
		}
		return result;
	}

	/**
	 * Rotates the camera about pivot by the angle the finger vector turned since the last event,
	 * handing off to zoom when the motion looks more like scaling.
	 */
	private void handleRotation(float x1, float y1, float x2, float y2) {
		// The handoff thresholds (below 0.25 here, above 3 in handleZoom) do not overlap, so the
		// two methods pass control to each other at most once per event.
		if (computeRotationScale(gestureVector.x, gestureVector.y, x2 - x1, y2 - y1) < 0.25F) {
			gestureState = 4;
			handleZoom(x1, y1, x2, y2);
			return;
		}
		dirVector.set(x2 - x1, y2 - y1);
		dirVector.normalize();
		normVector.set(gestureVector.x, gestureVector.y);
		normVector.normalize();
		// cos and sin come from the unit vectors of the previous and current finger vectors; an
		// exactly unchanged direction (|cos| == 1) skips the update.
		double cos = normVector.x * dirVector.x + normVector.y * dirVector.y;
		if (constraints.isRotatable() && Math.abs(cos) < 1.0D) {
			double sin = normVector.x * dirVector.y - normVector.y * dirVector.x;
			mapView.setCameraLocked(true);
			try {
				MutablePoint3D camPos = new MutablePoint3D(mapView.getCameraPos());
				MutablePoint3D camAt = new MutablePoint3D(mapView.getFocusPos());
				MutableVector3D camUp = new MutableVector3D(mapView.getUpVector());

				// rotate camera position, focus and up vector around the pivot
				dirVector.set(pivot.x - camPos.x, pivot.y - camPos.y, 0.0D);
				// Standard 2D rotation of the pivot-to-camera offset; the camera's height is kept,
				// so only its ground position turns.
				dirVector.set(dirVector.x * cos - dirVector.y * sin, dirVector.x * sin + dirVector.y * cos, 0.0D);
				camPos.set(pivot.x - dirVector.x, pivot.y - dirVector.y, camPos.z);

				dirVector.set(pivot.x - camAt.x, pivot.y - camAt.y, 0.0D);
				dirVector.set(dirVector.x * cos - dirVector.y * sin, dirVector.x * sin + dirVector.y * cos, 0.0D);
				camAt.set(pivot.x - dirVector.x, pivot.y - dirVector.y, camAt.z);

				// The up vector is rotated by the same angle so the view direction turns with the
				// map.
				camUp.set(camUp.x * cos - camUp.y * sin, camUp.x * sin + camUp.y * cos, 0.0D);

				mapView.setLookAt(camPos.x, camPos.y, camPos.z, camAt.x, camAt.y, camUp.x, camUp.y,
						true, false, false);
			} finally {
				mapView.setCameraLocked(false);
			}
			// Re-based only when a rotation was applied, so small turns that hit |cos| == 1 keep
			// accumulating against the old vector.
			gestureVector.set(x2 - x1, y2 - y1);
		}
	}

	/**
	 * Moves the camera toward or away from its focus by the change in finger spread, scaling the
	 * focus about pivot so the map under the fingers stays put.
	 */
	private void handleZoom(float x1, float y1, float x2, float y2) {
		if (computeRotationScale(gestureVector.x, gestureVector.y, x2 - x1, y2 - y1) > 3F) {
			gestureState = 3;
			handleRotation(x1, y1, x2, y2);
			return;
		}
		dirVector.set(x2 - x1, y2 - y1);
		// Projection of the new finger vector on the old one, over the old length squared: fingers
		// spread from 100 to 200 px give 2. A zero-length old vector yields NaN, which fails the
		// test below and leaves the camera unchanged.
		double scale = (gestureVector.x * dirVector.x + gestureVector.y * dirVector.y)
				/ gestureVector.length2D() / gestureVector.length2D();
		if (scale > 0.0D) {
			// Inverted so spreading fingers (2) halves the camera distance (0.5), moving in
			// closer.
			scale = 1.0D / scale;
			mapView.setCameraLocked(true);

			try {
				final float zoom0Distance = mapView.getZoom0Distance();
				final MutablePoint3D camPos = new MutablePoint3D(mapView.getCameraPos());
				final MutablePoint3D camAt = new MutablePoint3D(mapView.getFocusPos());
				final MutableVector3D camUp = new MutableVector3D(mapView.getUpVector());
				dirVector.set(camPos.x - camAt.x, camPos.y - camAt.y, camPos.z);

				double distance = dirVector.length3D();
				final Range zoomRange = constraints.getZoomRange();
				// The allowed distance runs from zoom0Distance/2^max to zoom0Distance/2^min.
				// Example: zoom0Distance 1000, range 0..10, distance 800, scale 1.5 gives 1200,
				// which is clamped to scale 1.25.
				float maxDistance = zoom0Distance / (float) Math.pow(2D, zoomRange.min);

				// keep the camera distance within the allowed zoom range
				if (distance * scale > maxDistance) {
					scale = maxDistance / distance;
				} else {
					float minDistance = zoom0Distance / (float) Math.pow(2D, zoomRange.max);
					if (distance * scale < minDistance) {
						scale = minDistance / distance;
					}
				}

				dirVector.set(dirVector.x * scale, dirVector.y * scale, dirVector.z * scale);

				// The focus offset from pivot is scaled by the same factor, so pivot keeps its
				// screen position.
				camAt.set(pivot.x + (camAt.x - pivot.x) * scale, pivot.y + (camAt.y - pivot.y) * scale, 0.0D);

				// The focus sits at z 0, so the scaled offset's z is the camera's new height.
				camPos.set(camAt.x + dirVector.x, camAt.y + dirVector.y, dirVector.z);
				mapView.setLookAt(camPos.x, camPos.y, camPos.z, camAt.x, camAt.y, camUp.x, camUp.y,
						false, false, true);

			} finally {
				mapView.setCameraLocked(false);
			}

			gestureVector.set(x2 - x1, y2 - y1);
		}
	}

	@Override
	public final void onUpdate() {
		// Zooms out one step when the option allows it.
		if (mapSettings.isZoomOutEnabled())
			mapView.zoomBy(-1F);
	}

	@Override
	public final void panBy(float dx, float dy) {
		mapView.pan(dx, dy);
	}

	@Override
	public final void startGesture(float x, float y, float u, float v) {
		// Starts the undecided two-finger state from screen positions, with empty movement totals.
		rotationSum.set(0.0D, 0.0D, 0.0D);
		tiltSum.set(0.0D, 0.0D, 0.0D);
		anchor.set(x, y, 0.0D);
		currentPoint.set(u, v, 0.0D);
		gestureState = 1;
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
		float x = event.getX();
		float y = event.getY();
		// Action codes are MotionEvent's: 0 down, 1 up, 2 move, 3 cancel, 5/6 pointer down/up for
		// pointer index 0, 261/262 pointer down/up for index 1.
		switch (event.getAction()) {
		case 0:
		case 5:
			switch (gestureState) {
			case 0:
				// A new finger during a pan becomes a two-finger gesture, which never starts
				// kinetic motion on release.
				touchActive = false;
				mapView.stopKineticMotion();
				rotationSum.set(0.0D, 0.0D, 0.0D);
				tiltSum.set(0.0D, 0.0D, 0.0D);
				anchor.set(x, y, 0.0D);
				// An index-0 pointer down carries the finger already down as pointer 1.
				currentPoint.set(event.getPointerCount() > 1 ? PointerUtils.getSecondX(event) : 0.0D,
						event.getPointerCount() > 1 ? PointerUtils.getSecondY(event) : 0.0D, 0.0D);
				gestureState = 1;
				return true;

			case 6:
				// A first finger from idle is also forwarded to the flinger, starting it first if
				// needed.
				touchActive = true;
				mapView.onTouchStart();
				mapView.stopKineticMotion();
				if (!flinger.isActive())
					flinger.activate();
				flinger.onPointerDown(x, y);
				break;

			default:
			}
			break;

		case 2:
			switch (gestureState) {
			case 0: {
				MutablePoint3D camPos;
				MutablePoint3D camAt;
				mapView.setCameraLocked(true);
				try {
					camPos = new MutablePoint3D(mapView.getCameraPos());
					camAt = new MutablePoint3D(mapView.getFocusPos());
				} finally {
					mapView.setCameraLocked(false);
				}
				// camPos becomes the camera's offset from the focus, reapplied after the focus is
				// moved.
				camPos.set(camPos.x - camAt.x, camPos.y - camAt.y);

				Point3D point = mapView.screenToWorld(x, y);
				// How far the world point under the finger drifted from the anchor; moving the
				// focus back by this keeps that point under the finger.
				dirVector.set(point.x - anchor.x, point.y - anchor.y);

				camAt.set(camAt.x - dirVector.x, camAt.y - dirVector.y);

				boolean wrap = mapSettings.isSeamlessHorizontalPan();
				Bounds border = constraints.getMapBounds();
				// x is clamped unless wrapping is on and the bounds are exactly ±500000, the range
				// the wrap below assumes.
				if (!wrap || border.minX != -500000.0D || border.maxX != 500000.0D) {
					camAt.x = MathUtils.clamp(camAt.x, border.minX, border.maxX);
				}
				camAt.y = MathUtils.clamp(camAt.y, border.minY, border.maxY);

				// wrap around horizontally when panning past the map edge
				int flippedX = 0;
				if (wrap) {
					// Example: x 500100 becomes -499900 with flippedX 1, reported to onWrap as
					// false.
					if (camAt.x > 500000D) {
						camAt.x = -500000D + (camAt.x - 500000D);
						flippedX = 1;
					} else if (camAt.x < -500000D) {
						flippedX = -1;
						camAt.x = 500000D + (camAt.x + 500000D);
					}
				}

				camPos.set(camAt.x + camPos.x, camAt.y + camPos.y);
				mapView.setLookAt(camPos.x, camPos.y, camPos.z, camAt.x, camAt.y, false, false);
				if (flippedX != 0)
					mapView.onWrap(flippedX == -1);
				// Re-projected after the move so the next event measures only new drift.
				anchor.set(mapView.screenToWorld(x, y));
				break;
			}

			case 1: {
				float secondX = PointerUtils.getSecondX(event);
				float secondY = PointerUtils.getSecondY(event);
				// Fingers more than 360 px apart vertically go straight to zoom-and-rotate.
				if (Math.abs(y - secondY) > 360F) {
					gestureState = 5;
				} else {
					// anchor and currentPoint are reset to the latest screen positions at the end
					// of this branch, so these deltas are per-event and the sums accumulate.
					dirVector.set(x - anchor.x, y - anchor.y);
					rotationSum.set(rotationSum.x + dirVector.x, rotationSum.y + dirVector.y,
							rotationSum.z + dirVector.length2D());
					dirVector.set(secondX - currentPoint.x, secondY - currentPoint.y);
					tiltSum.set(tiltSum.x + dirVector.x, tiltSum.y + dirVector.y,
							tiltSum.z + dirVector.length2D());
					// Once either finger has travelled over 10 px, vertical movements in opposite
					// directions (or none) rule out tilt.
					if (rotationSum.z > 10D || tiltSum.z > 10D) {
						double product = rotationSum.y * tiltSum.y;
						if (product <= 0.0D)
							gestureState = 5;
					}
					// After 30 px, if either finger moved mostly horizontally (x share above 0.707
					// of its net movement) the gesture is zoom-and-rotate; otherwise both moved
					// vertically together and it becomes tilt.
					if (gestureState == 1 && (rotationSum.z > 30D || tiltSum.z > 30D))
						if (Math.abs((float) (rotationSum.x / rotationSum.length2D())) > 0.707F) {
							gestureState = 5;
						} else
						if (Math.abs((float) (tiltSum.x / tiltSum.length2D())) > 0.707F)
							gestureState = 5;
						else
							gestureState = 2;
				}
				// Without the combined mode, the gesture is split into rotate or zoom by comparing
				// the starting and current finger vectors.
				if (gestureState == 5 && !mapSettings.isCombinedZoomRotate())
					if (computeRotationScale(anchor.x - currentPoint.x,
							anchor.y - currentPoint.y, secondX - x, secondY - y) > 0.75F)
						gestureState = 3;
					else
						gestureState = 4;
				switch (gestureState) {
				case 5:
					// Zoom-and-rotate works in world coordinates, so the starting vector and span
					// are taken from world projections.
					anchor.set(mapView.screenToWorld(x, y));
					currentPoint.set(mapView.screenToWorld(secondX, secondY));
					gestureVector.set(currentPoint.x - anchor.x,
							currentPoint.y - anchor.y);
					initialSpan = gestureVector.length2D();
					break;

				// Rotate and zoom work on screen vectors around a map-space pivot at the finger
				// midpoint.
				case 3:
				case 4:
					anchor.set(x, y);
					currentPoint.set(secondX, secondY);
					gestureVector.set(currentPoint.x - anchor.x,
							currentPoint.y - anchor.y);
					pivot.set(mapView.screenToMapPos((x + secondX) * 0.5D,
							(y + secondY) * 0.5D));
					break;

				case 2:
				default:
					// Tilt, or a still-undecided gesture, only needs the last screen positions to
					// measure the next event's movement.
					anchor.set(x, y);
					currentPoint.set(secondX, secondY);
					break;
				}
				break;
			}

			case 2: {
				mapView.setCameraLocked(true);
				Point3D camPos;
				Point3D camAt;
				Vector3D camDir;
				try {
					camPos = mapView.getCameraPos();
					camAt = mapView.getFocusPos();
					camDir = mapView.getUpVector();
				} finally {
					mapView.setCameraLocked(false);
				}

				dirVector.set(camPos.x - camAt.x, camPos.y - camAt.y, camPos.z);

				// The camera keeps this distance from the focus while its elevation angle changes;
				// the angle is asin(height/distance) plus a fixed number of radians per pixel of
				// vertical movement since the last event.
				double distance = dirVector.length3D();
				// current tilt angle plus the vertical finger movement
				float tilt = (float) ((float) Math.asin(Math.max(-1D, Math.min(1.0D, dirVector.z / distance)))
						+ (y - anchor.y) * 0.003490658476948738D);

				Range range = constraints.getTiltRange();
				double sin = Math.sin(MathUtils.clamp(Math.max(range.min, Math.min(range.max, tilt)), range.min, range.max));

				// Example: distance 100, height 50 (0.52 rad); adding 0.35 rad gives 0.87 rad, so
				// height 76.6 and ground distance 64.3, if the tilt range allows it.
				dirVector.z = sin * distance;
				double horizontal = Math.sqrt(Math.max(0.0D, distance * distance - dirVector.z * dirVector.z));

				// The up vector is horizontal here, so the camera is placed that ground distance
				// behind the focus along it.
				mapView.setLookAt(camAt.x - camDir.x * horizontal, camAt.y - horizontal * camDir.y, dirVector.z,
						camAt.x, camAt.y, true, true);

				anchor.set(x, y);
				break;
			}

			// Single-finger moves from idle go only to the flinger.
			case 6:
				if (flinger.isActive())
					flinger.onPointerMove(x, y);
				break;

			case 3: {
				float secondX = PointerUtils.getSecondX(event);
				float secondY = PointerUtils.getSecondY(event);
				handleRotation(x, y, secondX, secondY);
				break;
			}

			case 4: {
				float secondX = PointerUtils.getSecondX(event);
				float secondY = PointerUtils.getSecondY(event);
				handleZoom(x, y, secondX, secondY);
				break;
			}

			case 5: {
				float secondX = PointerUtils.getSecondX(event);
				float secondY = PointerUtils.getSecondY(event);

				mapView.setCameraLocked(true);
				MutablePoint3D camAt;
				MutablePoint3D camPos;
				MutableVector3D upVec;
				float zoom0Distance;
				try {
					camPos = new MutablePoint3D(mapView.getCameraPos());
					camAt = new MutablePoint3D(mapView.getFocusPos());
					upVec = new MutableVector3D(mapView.getUpVector());
					zoom0Distance = mapView.getZoom0Distance();
				} finally {
					mapView.setCameraLocked(false);
				}

				// Both fingers are projected with the camera as it was before this event.
				final Point3D firstPoint = mapView.screenToWorld(x, y);
				Point3D secondPoint = mapView.screenToWorld(secondX, secondY);
				touchVector.set(secondPoint.x - firstPoint.x,
						secondPoint.y - firstPoint.y, 0.0D);
				double span = touchVector.length2D();

				// Panning: the first finger's world drift from anchor is removed from both camera
				// and focus.
				dirVector.set(firstPoint.x - anchor.x, firstPoint.y - anchor.y, 0.0D);

				camPos.set(camPos.x - dirVector.x,
						camPos.y - dirVector.y, camPos.z);
				camAt.set(camAt.x - dirVector.x,
						camAt.y - dirVector.y, camAt.z);

				if (constraints.isRotatable()) {
					// initialSpan times span divides out the vector lengths, so cos and sin below
					// are those of the angle between the previous and current finger vectors; the
					// sin sign turns the camera against the finger motion.
					double spanProduct = initialSpan * span;
					if (Math.abs(spanProduct) > 0.0D) {

						double cos = (touchVector.x * gestureVector.x + touchVector.y * gestureVector.y) / spanProduct;
						double sin = (touchVector.x * gestureVector.y - touchVector.y * gestureVector.x) / spanProduct;

						// rotate camera position, focus and up vector around the anchor
						dirVector.set(anchor.x - camPos.x,
								anchor.y - camPos.y, 0.0D);

						dirVector.set(dirVector.x * cos - dirVector.y * sin,
								dirVector.x * sin + dirVector.y * cos, 0.0D);

						camPos.set(anchor.x - dirVector.x,
								anchor.y - dirVector.y, camPos.z);

						dirVector.set((anchor.x) - camAt.x,
								(anchor.y) - camAt.y, 0.0D);

						dirVector.set(dirVector.x * cos - dirVector.y * sin,
								dirVector.x * sin + dirVector.y * cos, 0.0D);

						camAt.set(anchor.x - dirVector.x,
								anchor.y - dirVector.y, camAt.z);

						upVec.set(upVec.x * cos - upVec.y * sin, upVec.x * sin + upVec.y * cos, 0.0D);
					}
				}

				dirVector.set(camPos.x - camAt.x, camPos.y - camAt.y, camPos.z);
				double distance = dirVector.length3D();
				if (Math.abs(distance) > 0.0D && Math.abs(span) > 0.0D) {
					// Previous span over current span: fingers moving from 100 to 200 world units
					// apart give 0.5, halving the distance, clamped to the zoom range as in
					// handleZoom.
					double scale = initialSpan / span;
					Range zoomRange = constraints.getZoomRange();
					float maxDistance = zoom0Distance / (float) Math.pow(2.0D, zoomRange.min);
					if (distance * scale > maxDistance) {
						scale = maxDistance / distance;
					} else {
						float minDistance = zoom0Distance / (float) Math.pow(2.0D, zoomRange.max);
						if (distance * scale < minDistance)
							scale = minDistance / distance;
					}

					dirVector.set(dirVector.x * scale, dirVector.y * scale, dirVector.z * scale);

					camAt.set(anchor.x + (camAt.x - anchor.x) * scale,
							anchor.y + (camAt.y - anchor.y) * scale, 0.0D);

				}
				boolean wrap = mapSettings.isSeamlessHorizontalPan();
				Bounds border = constraints.getMapBounds();
				if (!wrap || border.minX != -500000.0D
						|| border.maxX != 500000.0D) {

					camAt.x = MathUtils.clamp(camAt.x, border.minX, border.maxX);
				}

				camAt.y = MathUtils.clamp(camAt.y, border.minY, border.maxY);

				int wrapDirection = 0;
				if (wrap) {
					if (camAt.x > 500000.0D) {
						camAt.x = -500000.0D + (camAt.x - 500000D);
						wrapDirection = 1;
					} else
					if (camAt.x < -500000D) {
						wrapDirection = -1;
						camAt.x = 500000D + (camAt.x + 500000D);
					}
				}

				camPos.set(camAt.x + dirVector.x,
						camAt.y + dirVector.y, dirVector.z);

				mapView.setLookAt(camPos.x, camPos.y, camPos.z, camAt.x, camAt.y, upVec.x, upVec.y,
						true, true, true);

				if (wrapDirection != 0)
					mapView.onWrap(wrapDirection == -1);

				// Re-based to the post-move view so the next event applies only further change.
				anchor.set(mapView.screenToWorld(x, y));
				currentPoint.set(mapView.screenToWorld(secondX, secondY));
				gestureVector.set(currentPoint.x - anchor.x,
						currentPoint.y - anchor.y, 0.0D);
				initialSpan = gestureVector.length2D();
				break;
			}

			default:
				break;
			}
			break;

		// Up with pointer index 0: in two-finger states the finger at index 1 remains, so its
		// position becomes the pan anchor.
		case 1:
		case 6:
			switch (gestureState) {
			case 0:
				// Only a pan that started from idle is released into kinetic motion.
				if (touchActive)
					mapView.startKineticMotion();
				gestureState = 6;
				break;

			case 6:
				if (flinger.isActive())
					flinger.onPointerUp();
				break;

			case 5:
				// currentPoint is already in world coordinates here, so it can serve as the pan
				// anchor directly.
				anchor.set(currentPoint.x, currentPoint.y, 0.0D);
				gestureState = 0;
				mapView.onGestureEnd();
				break;

			case 4:
			case 1:
			case 2:
			case 3:
				// In these states the second finger is stored in screen pixels, so its position is
				// re-read from the event and projected.
				x = PointerUtils.getSecondX(event);
				y = PointerUtils.getSecondY(event);
				anchor.set(mapView.screenToWorld(x, y));
				gestureState = 0;
				mapView.onGestureEnd();
				break;

			default:
				break;
			}
			break;

		// Like up, but a cancel lifts every finger, so a gesture ends and the handler goes idle.
		case 3:
			switch (gestureState) {
			case 0:
				if (touchActive)
					mapView.startKineticMotion();
				gestureState = 6;
				break;

			case 6:
				if (flinger.isActive())
					flinger.onPointerUp();
				break;

			case 5:
				anchor.set(currentPoint.x, currentPoint.y, 0.0D);
				gestureState = 6;
				mapView.onGestureEnd();
				break;

			case 4:
			case 1:
			case 2:
			case 3:
				x = PointerUtils.getSecondX(event);
				y = PointerUtils.getSecondY(event);
				anchor.set(mapView.screenToWorld(x, y));
				gestureState = 6;
				mapView.onGestureEnd();
				break;

			default:
				break;
			}
			break;

		// A second finger always cancels any kinetic motion and the fling flag.
		case 261: {
			float secondX = PointerUtils.getSecondX(event);
			float secondY = PointerUtils.getSecondY(event);
			touchActive = false;
			mapView.stopKineticMotion();
			switch (gestureState) {
			case 0:
				rotationSum.set(0.0D, 0.0D, 0.0D);
				tiltSum.set(0.0D, 0.0D, 0.0D);
				anchor.set(x, y, 0.0D);
				currentPoint.set(secondX, secondY, 0.0D);
				gestureState = 1;
				return true;
			case 6:
				if (flinger.isActive()) {
					flinger.onSecondPointerDown(secondX, secondY);
				} else {
					// With the flinger inactive, the two-finger decision starts directly.
					startGesture(x, y, secondX, secondY);
				}
				break;

			default:
			}
			break;
		}

		// Up of pointer index 1: the first finger remains and continues as a pan.
		case 262:
			switch (gestureState) {
			case 4:
			case 1:
			case 2:
			case 3:
				// anchor holds screen pixels in these states, so it is re-projected to world
				// coordinates for panning.
				anchor.set(mapView.screenToWorld(x, y));
				gestureState = 0;
				mapView.onGestureEnd();
				break;

			case 5:
				// anchor already holds the first finger's world position from the last move.
				gestureState = 0;
				mapView.onGestureEnd();
				break;

			case 6:
				if (flinger.isActive()) {
					flinger.onSecondPointerUp();
				}
				break;

			default:
				break;
			}
			break;

		default:
			break;
		}

		return true;
	}

	@Override
	public final void restartFlinger() {
		// A new flinger is created only once the current one reports it is no longer alive.
		if (!flinger.isAlive()) {
			flinger = new GestureThread(this, mapSettings);
		}
	}

	@Override
	public final void dragTo(float x, float y) {
		mapView.moveTo(x, y);
		// After the camera jumps, the anchor is re-projected and the state set to pan, so the next
		// move continues from here.
		resetAnchor(x, y);
	}

	@Override
	public final void stopAnimation() {
		flinger.cancel();
		flinger.quit();
	}

	@Override
	public final void zoomInAt(float u, float v) {
		if (mapSettings.isZoomInEnabled()) {
			// The target is computed before zooming, since zooming changes which map position lies
			// under the point.
			Point3D target = mapView.screenToMapPos((double) u, (double) v);
			mapView.zoomBy(1.0F);
			mapView.animateTo(target.x, target.y, 300);
		}
	}

	@Override
	public final void resetAnchor(float x, float y) {
		// Pan moves expect a world-space anchor, so the point is projected before entering pan.
		anchor.set(mapView.screenToWorld((double) x, (double) y));
		gestureState = 0;
	}

}

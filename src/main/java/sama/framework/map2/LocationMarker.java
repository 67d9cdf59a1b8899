/*
 * Draws a pulsing yellow disc at the device's location on the OpenGL map. updatePosition converts
 * a location fix to map coordinates and keeps its accuracy. Once show has been called, each draw
 * renders the disc as a triangle fan, then grows its scale and lowers its alpha, and both start
 * again when the scale passes a target size.
 */
package sama.framework.map2;

import android.location.Location;
import android.util.FloatMath;

import com.renvinor.c.h;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public final class LocationMarker {

    private float alpha = 1.0f;
    private float accuracy;
    private FloatBuffer vertexBuffer;
    private boolean visible = false;

    private float x;
    private float y;
    private float scale;

    public LocationMarker() {
        // 26 vertices of 3 floats each, native byte order
        vertexBuffer = ByteBuffer.allocateDirect(312)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();

        // Center vertex of the fan.
        vertexBuffer.put(0.0f);
        vertexBuffer.put(0.0f);
        vertexBuffer.put(0.0f);

        // 24 rim points, one every 15 degrees on the unit circle (degrees times pi/180). The
        // vertex after the loop repeats angle 0 to close the fan, giving 1 + 24 + 1 = 26 vertices.
        for (float i = 0; i < 360; i += 15) {
            vertexBuffer.put(FloatMath.cos(i * 0.017453292f));
            vertexBuffer.put(FloatMath.sin(i * 0.017453292f));
            vertexBuffer.put(0.0f);
        }

        vertexBuffer.put(1.0f);
        vertexBuffer.put(0.0f);
        vertexBuffer.put(0.0f);

        // Rewound so glVertexPointer reads from the first vertex.
        vertexBuffer.position(0);
    }

    public void show() {
        visible = true;
    }

    public void updatePosition(com.renvinor.i.b_2 proj, Location loc) {
        h mapPos = proj.a(loc.getLongitude(), loc.getLatitude());

        x = (float) proj.d(mapPos.a, mapPos.b).a;
        y = (float) proj.d(mapPos.a, mapPos.b).b;

        accuracy = loc.getAccuracy();
    }

    public void draw(GL10 gl, float scaleX) {
        if (visible) {
            // Target size is the larger of an accuracy-based value and one inversely tied to
            // scaleX. For example, accuracy 30 gives 30*500000/7500000 = 2 and scaleX 50000 gives
            // 500000/50000*0.2 = 2, so the target is 2 and the step is 0.02.
            float targetScale = Math.max(accuracy * 500000 / 7500000, 500000 / scaleX * 0.2f);
            float step = targetScale / 100;

            // Unbinds textures so the fan is drawn in plain color.
            gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
            gl.glColor4f(1, 1, 0, alpha);
            gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);

            //matrix-begin
            gl.glPushMatrix();
            gl.glTranslatef(x, y, 0);
            gl.glScalef(scale, scale, 1);
            gl.glDrawArrays(GL10.GL_TRIANGLE_FAN, 0, 26);
            gl.glPopMatrix();
            //matrix-end

            scale += step;
            // Alpha drops by step/(target-step), which is 1/99 per frame, so it nears 0 as the
            // scale reaches the target; both are then reset.
            alpha += -step / (targetScale - step);

            if (scale > targetScale) {
                scale = 0;
                alpha = 1;
            }
        }
    }

}

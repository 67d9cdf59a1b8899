/*
 * Plain holder for a label's text, offset, size and boldness.
 */
package graphics;

public final class LabelStyle {

	/* Public attributes */

	public boolean bold = false;

	public int id;

	public int offsetX;

	public int offsetY;

	public String text;

	public float textSize = 15;
}

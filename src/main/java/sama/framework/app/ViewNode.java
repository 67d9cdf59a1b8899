/*
 * Tree node for a view description, where a subclass fills the fields and children in init.
 * Lookups walk the children depth-first, by id or by key, and take the first match in child order.
 * Id searches keep their result in the searchResult field of the node the lookup started from.
 */
package sama.framework.app;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.util.Vector;

import sama.framework.graphics.ImageLoader;
import sama.framework.parser.NodeParser;
import sama.framework.util.StringUtils;

public abstract class ViewNode {

	public Vector children;
	public String text = "";
	public String hint;
	public String caption;
	public String imagePath;
	public String description;
	public String key;
	public String link;
	public String orientation;

	public boolean hidden = false;
	public int id;
	public String label;
	public Object data;

	protected abstract void init(NodeParser parser, Object data);

	private ViewNode searchResult;

	/**
	 * init runs before any subclass field initializers, so a subclass field with an initializer is
	 * reset after init sets it. Fields declared here, such as text and hidden, are already set
	 * when init runs.
	 */
	public ViewNode(NodeParser parser, Object data) {
		init(parser, data);
	}

	/**
	 * Pre-order search: checks root, then each child in order, and stops as soon as searchResult
	 * is non-null.
	 */
	private void searchTreeById(ViewNode root, int id) {
		if (root == null) {
			searchResult = null;
			return;
		}
		if (root.id == id) {
			searchResult = root;
			return;
		}
		int childCount = root.getChildCount();
		if (childCount > 0) {
			for (int i = 0; i < childCount; i++) {
				searchTreeById((ViewNode) root.children.elementAt(i), id);
				if (searchResult != null) {
					return;
				}
			}
		}

	}

	// Stores the parent of the node with the given id in searchResult.
	private void searchSubtreeById(ViewNode root, int id) {
		int childCount = root.getChildCount();
		if (childCount > 0) {
			for (int i = 0; i < childCount; i++) {
				ViewNode child = (ViewNode) root.children.elementAt(i);
				if (child.id == id) {
					searchResult = root;
					return;
				}
				searchSubtreeById(child, id);
				if (searchResult != null) {
					return;
				}
			}
		}
	}

	/**
	 * Returns the node itself, a descendant with that id, or null. For example, in A(1)→B(2)→C(3),
	 * getNodeById(3) returns C.
	 */
	public final ViewNode getNodeById(int id) {
		if (this.id == id)
			return this;
		searchResult = null;
		searchTreeById(this, id);
		return searchResult;

	}

	/**
	 * Only descendants are compared, never this node's own key. If key is null and a descendant
	 * has a key, compareTo throws NullPointerException.
	 */
	public final ViewNode getNodeByKey(String key) {
		int count = children != null ? children.size() : 0;
		for (int i = 0; i < count; i++) {
			ViewNode child = (ViewNode) children.elementAt(i);
			if ((child.key != null) && (child.key.compareTo(key) == 0)) {
				return child;
			}
			child = findByKey(child, key);
			if (child != null)
				return child;
		}
		return null;
	}

	private ViewNode findByKey(ViewNode parent, String key) {
		int count = parent.children != null ? parent.children.size() : 0;
		for (int i = 0; i < count; i++) {
			ViewNode child = (ViewNode) parent.children.elementAt(i);
			if ((child.key != null) && (child.key.compareTo(key) == 0)) {
				return child;
			}
			child = findByKey(child, key);
			if (child != null)
				return child;
		}
		return null;
	}

	public final int getChildCount() {
		return (children == null ? 0 : children.size());
	}

	/**
	 * Unlike getNodeById, this returns the parent of the match: in A(1)→B(2)→C(3), findNodeById(3)
	 * on A returns B. A match on this node itself gives null.
	 */
	public final ViewNode findNodeById(int id) {
		searchResult = null;
		searchSubtreeById(this, id);
		return searchResult;
	}

	/**
	 * A null orientation gives false, and any value other than "vertical" gives true.
	 */
	public final boolean isHorizontal() {
		return (orientation != null)
				&& (orientation.compareTo("vertical") != 0);
	}
	
	/**
	 * Returns null when imagePath is empty or when the bitmap does not load.
	 */
	public final Drawable loadIcon() {
		if (!StringUtils.isEmpty(imagePath)) {
			Bitmap bitmap = ImageLoader.loadBitmapFrom(imagePath,
					ImageLoader.assetManager);
			return ((bitmap == null) ? null : new BitmapDrawable(bitmap));
		}
		return null;
	}
}

/*
 * An Activity that shows one image for an ImageController. onCreate gets the controller from the
 * ObjectStore and attaches to it. It takes the controller's image, or loads one from the
 * controller's path, and gives it to the MultiTouchImageView. It then registers a
 * LayoutScaleListener on the container's global layout, so the scaling works with real sizes.
 */
package exir.pageManager;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.saba.R;

import graphics.BitmapImage;
import sama.framework.app.Portlet;
import sama.framework.controls.transparent.cotainer.MultiTouchImageView;
import sama.framework.graphics.ImageLoader;
import utils.registry.ObjectStore;

/**
 * The image page Activity of an ImageController: the image is fitted to the page once it is laid
 * out and, with multiTouch, can be dragged and zoomed.
 */
public class ExirImagePage extends Portlet {
    ImageController controller;

    public ExirImagePage() {
    }

    public ExirImagePage(ImageController controller) {
        this.controller = controller;
    }

    /** The width the image may take: the screen's. */
    public final int getAvailableWidth() {
        return getScreenWidth();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        controller = (ImageController) ObjectStore.getInstance().get(intent.getIntExtra("holder", 0));
        if (controller == null) {
            restoreState(savedInstanceState);
            return;
        }
        layoutDelegate = controller.layoutDelegate;
        initialize(savedInstanceState);
        setContentView(R.layout.image_page);
        controller.attachPage(this);

        // A GIF path is not preloaded by the controller, so it is loaded here.
        BitmapImage image = controller.getImageSource();
        // The image is loaded only when the controller has none and has a path; with neither, a
        // null bitmap is passed on.
        if (image == null && controller.path != null)
            image = ImageLoader.loadImage(controller.path);
        LinearLayout container = (LinearLayout) findViewById(R.id.image_container);
        MultiTouchImageView imageView = (MultiTouchImageView) findViewById(R.id.image_view);
        imageView.setPageBitmap(image);
        // View sizes are zero until the first layout pass, so the fitting waits for this callback
        // instead of running here.
        container.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutScaleListener(this, container, imageView));
    }
}

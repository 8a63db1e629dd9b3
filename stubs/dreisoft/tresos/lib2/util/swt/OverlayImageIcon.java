/* Stand-in for EB tresos Studio (host of this plug-in): lib2. */
package dreisoft.tresos.lib2.util.swt;

import org.eclipse.jface.resource.CompositeImageDescriptor;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;

/** An image with a marker drawn into one corner. */
public class OverlayImageIcon extends CompositeImageDescriptor {
	private final Image base;
	private final ImageDescriptor marker;
	private final int orientation;

	/** Creates the icon; orientation is the marker's corner: 1 top-left, 2 top-right, 3 bottom-left, 4 bottom-right. */
	public OverlayImageIcon(Image base, ImageDescriptor marker, int orientation) {
		this.base = base;
		this.marker = marker;
		this.orientation = orientation;
	}

	@Override
	protected void drawCompositeImage(int width, int height) {
		drawImage(createCachedImageDataProvider(base), 0, 0);
		CachedImageDataProvider markerData = createCachedImageDataProvider(marker);
		int x = orientation == 2 || orientation == 4 ? width - markerData.getWidth() : 0;
		int y = orientation == 3 || orientation == 4 ? height - markerData.getHeight() : 0;
		drawImage(markerData, x, y);
	}

	@Override
	protected Point getSize() {
		Rectangle bounds = base.getBounds();
		return new Point(bounds.width, bounds.height);
	}
}

/*
 * Supplies column images and row text for a tree table, loading icons from the plug-in bundle of
 * the concrete subclass and caching them in one ImageRegistry per provider instance.
 * getColumnImage passes each TreeLabelMemento in column 0 to createImage. createImage loads the
 * plain icon through getImageDescriptor and, for service ports, also caches a marked copy for each
 * orientation. Row text is whatever the subclass returns from getColumnText for column 0, and
 * dispose hands cleanup of everything cached to the registry.
 */
package eb.tresos.swcas.pages.widgets;

import dreisoft.tresos.lib2.util.swt.OverlayImageIcon;

import java.net.URL;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.swt.graphics.Image;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

public abstract class ImageRegistryLabelProvider implements IFilteredTreeTableLabelProvider
{
	/**
	 * Holds plain icons under their path, and service overlays under the path followed by the
	 * orientation number.
	 */
	private ImageRegistry imageRegistry;
	
	public ImageRegistryLabelProvider() {
		imageRegistry = new ImageRegistry(JFaceResources.getResources());
	}
	

	
	@Override
    public Image getColumnImage(Object element, int columnIndex) {
		// Any other column or element type gets no image.
		if(columnIndex == 0 && element instanceof TreeLabelMemento) {
			TreeLabelMemento memento = (TreeLabelMemento) element;
			return createImage(memento.getIconUrl(), memento.isServicePort(), memento.getOrientation());
		}
		return null;
	}
	
	/**
	 * For a service port with path "icons/a.gif" and orientation 2, the overlay is cached under
	 * "icons/a.gif2". Each orientation therefore gets its own entry, while the plain icon stays
	 * under "icons/a.gif".
	 */
	protected Image createImage(String imageUrl, boolean isService, int orientation) {
		Image result = imageRegistry.get(imageUrl);
		if(result == null) {
			// Registers the descriptor on a miss, so the following get can create the image from
			// it.
			getImageDescriptor(imageUrl);
			result = imageRegistry.get(imageUrl);
		} 
		if(!isService) {
			return result;
		} else {
			Image overlayResult = imageRegistry.get(imageUrl + orientation);
			if(overlayResult != null) {
				return overlayResult;
			}
			ImageDescriptor markerImageDescriptor = getImageDescriptor("icons/Icon_marker_Service.gif");
			result =  new OverlayImageIcon(result, markerImageDescriptor, orientation).createImage();
			imageRegistry.put(imageUrl + orientation, result);
			return result;
		}
		
	}
	
	private ImageDescriptor getImageDescriptor(String imageUrl) {
		ImageDescriptor imageDescriptor = imageRegistry.getDescriptor(imageUrl);

		if(imageDescriptor == null) {
			// Resolves the path in the bundle that loaded the runtime subclass, so icon paths are
			// relative to that plug-in.
			Bundle bundle = FrameworkUtil.getBundle(getClass());
			URL url = FileLocator.find(bundle, new Path(imageUrl), null);
			imageDescriptor = ImageDescriptor.createFromURL(url);
			// Only stored when absent, since ImageRegistry rejects a second put under an existing
			// key.
			imageRegistry.put(imageUrl, imageDescriptor);
		}
		
		return imageDescriptor;
	}
	
	
	@Override
    public void dispose() {
		imageRegistry.dispose();
	}

	@Override
    @Deprecated
	public Image getImage(Object element) {
		return null;
	}


	@Override
	public void addListener(ILabelProviderListener listener) {
	}


	@Override
	public boolean isLabelProperty(Object element, String property) {
		return false;
	}


	@Override
	public void removeListener(ILabelProviderListener listener) {
	}


	@Override
	public String getText(Object element) {
		return getColumnText(element, 0);
	}

}

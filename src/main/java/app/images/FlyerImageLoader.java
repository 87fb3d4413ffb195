/*
 * ImageLoader specialised for Flyer; it adds nothing beyond the inherited load method.
 */
package app.images;

import com.fenravan.rfdapilib.rfd.model.Flyer;

public class FlyerImageLoader extends ImageLoader<Flyer> {
}

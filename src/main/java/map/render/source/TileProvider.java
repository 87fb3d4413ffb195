/*
 * An interface with no methods, implemented by DefaultTileProvider.
 */
package map.render.source;

public interface TileProvider {
}

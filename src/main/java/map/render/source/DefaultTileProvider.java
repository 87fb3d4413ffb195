/*
 * Implements TileProvider, which declares no methods, and adds no members of its own.
 */
package map.render.source;

public class DefaultTileProvider implements TileProvider {
}

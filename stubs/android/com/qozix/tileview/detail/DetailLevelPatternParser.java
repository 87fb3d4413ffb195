// Stand-in for TileView 1.x's DetailLevelPatternParser (com.qozix.tileview), which can't be had here:
// TileView 1.x was never published to a Maven repository. Turns a detail level's tile pattern into the
// address of the tile at a row and column.
package com.qozix.tileview.detail;

public interface DetailLevelPatternParser {
    String parse(String pattern, int row, int column);
}

/*
 * Fills a tile URL pattern by replacing %col% and %row% with the tile's column and row offsets
 * times 256.
 */
package app.flyer.ui;

import com.qozix.tileview.detail.DetailLevelPatternParser;

public class TileUrlProvider implements DetailLevelPatternParser {
    @Override
    public String parse(String url, int offsetRow, int offsetCol) {
        // For example, row 2 and column 3 give %row% 512 and %col% 768.
        return url
                .replace("%col%", Integer.toString(offsetCol * 256))
                .replace("%row%", Integer.toString(offsetRow * 256));
    }
}

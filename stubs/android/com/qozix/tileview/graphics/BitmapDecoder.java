// Stand-in for TileView 1.x's BitmapDecoder (com.qozix.tileview), which can't be had here: TileView 1.x
// was never published to a Maven repository. The interface a tile image loader implements.
package com.qozix.tileview.graphics;

import android.content.Context;
import android.graphics.Bitmap;

public interface BitmapDecoder {
    Bitmap decode(String fileName, Context context);
}

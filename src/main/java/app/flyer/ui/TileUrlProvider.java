package app.flyer.ui;

import e.j.d.b.c;

public class TileUrlProvider implements c {
    @Override
    public String a(String url, int offsetRow, int offsetCol) {
        // Both offsets are multiplied by 256, e.g. row 2, col 3 becomes %row% 512 and %col% 768.
        return url
                .replace("%col%", Integer.toString(offsetCol * 256))
                .replace("%row%", Integer.toString(offsetRow * 256));
    }
}

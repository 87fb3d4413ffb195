// Stand-in for TileView 1.x (com.qozix.tileview.TileView, with the scale members of its ZoomPanLayout),
// which can't be had here: TileView 1.x was never published to a Maven repository. A small working
// view with only the members the app calls: it shows an image of setSize's size as 256-pixel tiles
// whose addresses come from the detail level's pattern and the pattern parser, decoded off the main
// thread by the decoder over the downsample image, at a scale kept within the limits (fit to width
// when asked); it scrolls by drag, zooms by pinch, and reports taps (in image pixels) to the hot spot
// under them and then to the event listeners. Views added with addView get the scaled image's size.
package com.qozix.tileview;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.qozix.tileview.detail.DetailLevelPatternParser;
import com.qozix.tileview.graphics.BitmapDecoder;
import com.qozix.tileview.hotspots.HotSpot;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TileView extends ViewGroup {
    private static final int TILE_SIZE = 256;
    private static final ExecutorService RENDERER = Executors.newFixedThreadPool(2, r -> {
        Thread t = new Thread(r, "TileView renderer");
        t.setDaemon(true);
        return t;
    });

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final TileLayer tileLayer;
    private final ImageView downsampleView;
    private final List<TileViewEventListener> listeners = new ArrayList<>();
    private final List<HotSpot> hotSpots = new ArrayList<>();
    private final Set<String> requested = new HashSet<>();
    private final GestureDetector gestures;
    private final ScaleGestureDetector pinch;

    private int imageWidth;
    private int imageHeight;
    private double scale = 1;
    private double minScale = 0;
    private double maxScale = 1;
    private boolean scaleToFit;
    private boolean scaleToWidth;
    private String pattern;
    private String downsample;
    private float detailScale = 1;
    private BitmapDecoder decoder;
    private DetailLevelPatternParser parser;
    private boolean transitions;
    private int transitionDuration;
    private boolean suppressed;
    /** Raised by clear/destroy so tiles decoded for an earlier pass are not placed. */
    private int generation;

    public TileView(Context context) {
        super(context);
        tileLayer = new TileLayer(context);
        downsampleView = new ImageView(context);
        downsampleView.setScaleType(ImageView.ScaleType.FIT_XY);
        tileLayer.addView(downsampleView);
        addView(tileLayer);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                scrollBy((int) dx, (int) dy);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                tap(e.getX(), e.getY());
                return true;
            }
        });
        pinch = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                setScale(scale * detector.getScaleFactor());
                return true;
            }
        });
    }

    public void setSize(int width, int height) {
        imageWidth = width;
        imageHeight = height;
        requestLayout();
    }

    public void setDecoder(BitmapDecoder decoder) {
        this.decoder = decoder;
    }

    public void setTileSetPatternParser(DetailLevelPatternParser parser) {
        this.parser = parser;
    }

    /**
     * Each call replaces the single detail level this stub keeps, where TileView keeps every
     * detail level added and renders the one that suits the current scale.
     */
    public void addDetailLevel(float detailScale, String pattern, String downsample) {
        this.detailScale = detailScale;
        this.pattern = pattern;
        this.downsample = downsample;
        render();
    }

    public void setScaleToFit(boolean scaleToFit) {
        this.scaleToFit = scaleToFit;
    }

    public void setScaleToWidth(boolean scaleToWidth) {
        this.scaleToWidth = scaleToWidth;
    }

    /** A fitting scale replaces the lower limit, as it does in TileView. */
    public void setScaleLimits(double min, double max) {
        if (!scaleToFit && !scaleToWidth) minScale = min;
        maxScale = max;
        setScale(scale);
    }

    public double getScale() {
        return scale;
    }

    public void setScale(double requested) {
        double lower = minScale;
        if (getWidth() > 0 && imageWidth > 0 && imageHeight > 0) {
            if (scaleToFit) lower = Math.min(getWidth() / (double) imageWidth, getHeight() / (double) imageHeight);
            else if (scaleToWidth) lower = getWidth() / (double) imageWidth;
        }
        double next = Math.max(lower, Math.min(maxScale, requested));
        if (next != scale) {
            scale = next;
            for (TileViewEventListener listener : new ArrayList<>(listeners)) listener.onScaleChanged(scale);
            requestLayout();
        }
        scrollTo(getScrollX(), getScrollY());
        render();
    }

    public void setTransitionsEnabled(boolean enabled) {
        transitions = enabled;
    }

    public void setTransitionDuration(int duration) {
        transitionDuration = duration;
    }

    public void addTileViewEventListener(TileViewEventListener listener) {
        listeners.add(listener);
    }

    public HotSpot addHotSpot(HotSpot hotSpot) {
        hotSpots.add(hotSpot);
        return hotSpot;
    }

    /** Stops placing tiles until resume. */
    public void cancelRender() {
        suppressed = true;
    }

    /** Drops the decoded tiles and stops rendering until resume. */
    public void clear() {
        suppressed = true;
        generation++;
        requested.clear();
        tileLayer.removeViews(1, tileLayer.getChildCount() - 1);
        downsampleView.setImageDrawable(null);
    }

    /** As clear; the view is not used again. */
    public void destroy() {
        clear();
    }

    /** Renders the tiles in view again. */
    public void resume() {
        suppressed = false;
        render();
    }

    @Override
    public void scrollTo(int x, int y) {
        int maxX = Math.max(0, scaledWidth() - getWidth());
        int maxY = Math.max(0, scaledHeight() - getHeight());
        super.scrollTo(Math.max(0, Math.min(maxX, x)), Math.max(0, Math.min(maxY, y)));
        render();
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        return direction < 0 ? getScrollX() > 0 : getScrollX() < scaledWidth() - getWidth();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = pinch.onTouchEvent(event);
        if (!pinch.isInProgress()) handled |= gestures.onTouchEvent(event);
        return handled;
    }

    private void tap(float viewX, float viewY) {
        int x = (int) ((viewX + getScrollX()) / scale);
        int y = (int) ((viewY + getScrollY()) / scale);
        for (int i = hotSpots.size() - 1; i >= 0; i--) {
            HotSpot spot = hotSpots.get(i);
            if (spot.contains(x, y)) {
                if (spot.getHotSpotEventListener() != null) spot.getHotSpotEventListener().onHotSpotTap(spot, x, y);
                break;
            }
        }
        for (TileViewEventListener listener : new ArrayList<>(listeners)) listener.onTap(x, y);
    }

    private int scaledWidth() {
        return (int) (imageWidth * scale);
    }

    private int scaledHeight() {
        return (int) (imageHeight * scale);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(scaledWidth(), widthMeasureSpec), resolveSize(scaledHeight(), heightMeasureSpec));
        int w = MeasureSpec.makeMeasureSpec(scaledWidth(), MeasureSpec.EXACTLY);
        int h = MeasureSpec.makeMeasureSpec(scaledHeight(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).measure(w, h);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).layout(0, 0, scaledWidth(), scaledHeight());
        render();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        post(() -> setScale(scale));
    }

    /** Requests the downsample image and every tile in view not yet requested. */
    private void render() {
        if (suppressed || decoder == null || pattern == null || getWidth() == 0 || scale <= 0) return;
        final int pass = generation;
        if (downsample != null && requested.add(downsample)) {
            decode(downsample, pass, bitmap -> downsampleView.setImageBitmap(bitmap));
        }
        double tileInImage = TILE_SIZE / detailScale;
        int firstCol = (int) (getScrollX() / scale / tileInImage);
        int lastCol = (int) Math.min(Math.ceil(imageWidth / tileInImage), Math.ceil((getScrollX() + getWidth()) / scale / tileInImage));
        int firstRow = (int) (getScrollY() / scale / tileInImage);
        int lastRow = (int) Math.min(Math.ceil(imageHeight / tileInImage), Math.ceil((getScrollY() + getHeight()) / scale / tileInImage));
        for (int row = firstRow; row < lastRow; row++) {
            for (int col = firstCol; col < lastCol; col++) {
                final String url = parser != null ? parser.parse(pattern, row, col)
                        : pattern.replace("%row%", String.valueOf(row)).replace("%col%", String.valueOf(col));
                if (!requested.add(url)) continue;
                final int tileRow = row;
                final int tileCol = col;
                decode(url, pass, bitmap -> {
                    ImageView tile = new ImageView(getContext());
                    tile.setScaleType(ImageView.ScaleType.FIT_XY);
                    tile.setImageBitmap(bitmap);
                    tile.setTag(new int[] {tileRow, tileCol});
                    if (transitions) {
                        tile.setAlpha(0f);
                        tile.animate().alpha(1f).setDuration(transitionDuration);
                    }
                    tileLayer.addView(tile);
                });
            }
        }
    }

    private interface BitmapTarget {
        void show(Bitmap bitmap);
    }

    private void decode(String url, int pass, BitmapTarget target) {
        final BitmapDecoder tileDecoder = decoder;
        final Context context = getContext();
        RENDERER.execute(() -> {
            Bitmap bitmap = tileDecoder.decode(url, context);
            mainHandler.post(() -> {
                if (bitmap != null && pass == generation && !suppressed) target.show(bitmap);
            });
        });
    }

    /** Lays the downsample image over the whole image and each tile at its row and column, scaled. */
    private final class TileLayer extends ViewGroup {
        TileLayer(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            double size = TILE_SIZE / detailScale * scale;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child == downsampleView) {
                    child.layout(0, 0, r - l, b - t);
                } else {
                    int[] at = (int[]) child.getTag();
                    int left = (int) (at[1] * size);
                    int top = (int) (at[0] * size);
                    int right = (int) Math.min((at[1] + 1) * size, scaledWidth());
                    int bottom = (int) Math.min((at[0] + 1) * size, scaledHeight());
                    child.measure(MeasureSpec.makeMeasureSpec(right - left, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(bottom - top, MeasureSpec.EXACTLY));
                    child.layout(left, top, right, bottom);
                }
            }
        }
    }

    /** Told of the view's scale changes and of taps, in image pixels. */
    public interface TileViewEventListener {
        void onTap(int x, int y);

        void onScaleChanged(double scale);
    }

    /** A TileViewEventListener that does nothing, to override in part. */
    public static class TileViewEventListenerImplementation implements TileViewEventListener {
        @Override
        public void onTap(int x, int y) {
        }

        @Override
        public void onScaleChanged(double scale) {
        }
    }
}

/*
 * Stand-in for the Google Maps SDK, which no registry serves (see README). Its view is a plain
 * panel: each marker a tappable image at its place, each line drawn straight between its points.
 * No tiles are drawn.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

public class SupportMapFragment extends Fragment {

    private final GoogleMap map = new GoogleMap();

    public GoogleMap getMap() {
        // This is always the fragment's one map, even before its view exists; the SDK's getMap
        // gives null until the view is ready.
        return map;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new MapView(getActivity(), map);
    }

    /**
     * There are no pan, pinch or other gestures, so the camera changes only through the map's
     * moveCamera.
     */
    private static class MapView extends FrameLayout {
        private static final int MARKER_SIZE_DP = 32;
        private final GoogleMap map;
        private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        MapView(Context context, GoogleMap map) {
            super(context);
            this.map = map;
            setBackgroundColor(Color.rgb(0xE8, 0xF0, 0xE0));
            setWillNotDraw(false);
            linePaint.setStyle(Paint.Style.STROKE);
            map.onChange = new Runnable() {
                @Override
                public void run() {
                    showMarkers();
                }
            };
        }

        @Override
        protected void onSizeChanged(final int w, final int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // Told after this layout pass, as the map-loaded callback adds markers.
            post(new Runnable() {
                @Override
                public void run() {
                    map.laidOut(w, h);
                    showMarkers();
                }
            });
        }

        private void showMarkers() {
            removeAllViews();
            Projection projection = map.getProjection();
            int size = (int) (MARKER_SIZE_DP * getResources().getDisplayMetrics().density);
            for (final Marker marker : map.markers) {
                Point point = projection.toScreenLocation(marker.getPosition());
                ImageView view = new ImageView(getContext());
                if (marker.getIcon() != null) {
                    view.setImageBitmap(marker.getIcon().getBitmap());
                } else {
                    view.setBackgroundColor(Color.rgb(0xC6, 0x28, 0x28));
                }
                // The view turns about its own centre, while the SDK turns a marker about its
                // anchor, here the bottom centre.
                view.setRotation(marker.getRotation());
                view.setContentDescription(marker.getTitle());
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        map.markerTapped(marker);
                    }
                });
                LayoutParams params = new LayoutParams(size, size);
                params.leftMargin = point.x - size / 2;
                params.topMargin = point.y - size;
                addView(view, params);
            }
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            Projection projection = map.getProjection();
            for (Polyline polyline : map.polylines) {
                linePaint.setColor(polyline.getColor());
                // Lines are 6 pixels wide, where the SDK's default width is 10.
                linePaint.setStrokeWidth(6);
                Point previous = null;
                for (LatLng latLng : polyline.getPoints()) {
                    Point point = projection.toScreenLocation(latLng);
                    if (previous != null) {
                        canvas.drawLine(previous.x, previous.y, point.x, point.y, linePaint);
                    }
                    previous = point;
                }
            }
        }
    }
}

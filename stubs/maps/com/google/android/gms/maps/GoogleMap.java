// Stand-in for the Maps SDK (the served play-services-maps needs Google Play services to make a map,
// and this machine has none): only the members the app calls. The map keeps its camera (centre and
// zoom), markers, polylines, polygons, click listener and UI settings, and draws them on a plain area
// in the Web Mercator projection of the real map (256 dp of world at zoom 0); a tap on the area gives
// the click listener the point under it.
package com.google.android.gms.maps;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    private static final int AREA_COLOR = 0xffe8e4da;
    private static final int MARKER_COLOR = 0xffd93025;

    private final View view;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<PolylineOptions> polylines = new ArrayList<>();
    private final List<PolygonOptions> polygons = new ArrayList<>();
    private LatLng target = new LatLng(0, 0);
    private float zoom = 2;
    private boolean myLocationEnabled;
    private OnMapClickListener onMapClickListener;

    GoogleMap(View view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public void moveCamera(CameraUpdate update) {
        target = update.target;
        zoom = update.zoom;
        view.invalidate();
    }

    /** The plain map has no animation: the camera is where the update puts it at once. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options.getPosition(), removed -> {
            markers.remove(removed);
            view.invalidate();
        });
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    public void addPolyline(PolylineOptions options) {
        polylines.add(options);
        view.invalidate();
    }

    public void addPolygon(PolygonOptions options) {
        polygons.add(options);
        view.invalidate();
    }

    void click(float x, float y) {
        if (onMapClickListener == null) return;
        double size = worldSize();
        double[] centre = world(target);
        double worldX = centre[0] + x - view.getWidth() / 2.0;
        double worldY = centre[1] + y - view.getHeight() / 2.0;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * worldY / size))));
        onMapClickListener.onMapClick(new LatLng(latitude, worldX / size * 360 - 180));
    }

    void draw(Canvas canvas) {
        canvas.drawColor(AREA_COLOR);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        for (PolygonOptions polygon : polygons) {
            Path path = path(polygon.getPoints());
            path.close();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(polygon.getFillColor());
            canvas.drawPath(path, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(10);
            paint.setColor(polygon.getStrokeColor());
            canvas.drawPath(path, paint);
        }
        paint.setStyle(Paint.Style.STROKE);
        for (PolylineOptions polyline : polylines) {
            paint.setStrokeWidth(polyline.getWidth());
            paint.setColor(polyline.getColor());
            canvas.drawPath(path(polyline.getPoints()), paint);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(MARKER_COLOR);
        float radius = 6 * view.getResources().getDisplayMetrics().density;
        for (Marker marker : markers) {
            float[] at = screen(marker.getPosition());
            canvas.drawCircle(at[0], at[1], radius, paint);
        }
    }

    private Path path(List<LatLng> points) {
        Path path = new Path();
        for (LatLng point : points) {
            float[] at = screen(point);
            if (path.isEmpty()) path.moveTo(at[0], at[1]);
            else path.lineTo(at[0], at[1]);
        }
        return path;
    }

    private float[] screen(LatLng point) {
        double[] centre = world(target);
        double[] at = world(point);
        return new float[] {(float) (at[0] - centre[0] + view.getWidth() / 2.0), (float) (at[1] - centre[1] + view.getHeight() / 2.0)};
    }

    /** The point's pixel on the whole world at the camera's zoom, from its north-west corner. */
    private double[] world(LatLng point) {
        double size = worldSize();
        double sin = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(point.latitude))));
        return new double[] {(point.longitude + 180) / 360 * size, (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size};
    }

    private double worldSize() {
        return 256 * view.getResources().getDisplayMetrics().density * Math.pow(2, zoom);
    }
}

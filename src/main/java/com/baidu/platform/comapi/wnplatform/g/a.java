/*
 * Keeps one shared map overlay of route-guide markers and rebuilds it from parallel arrays of
 * longitudes, latitudes and guide-kind indexes. Each array entry is packed into a Bundle and
 * passed to the per-point method, which turns it into a marker. That marker's icon is an inflated
 * layout holding two images, drawn into a bitmap. The overlay is a lazily created singleton, and
 * every rebuild first clears the markers already on it.
 */
package com.baidu.platform.comapi.wnplatform.g;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.baidu.mapapi.bikenavi.model.RouteGuideKind;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.inner.GeoPoint;
import com.baidu.platform.comapi.walknavi.b_2;
import com.baidu.platform.comapi.walknavi.g.a.c;
import com.example.dzh.smalltown.R;

/**
 * Overlay that shows route guide markers on the map
 */
public class a extends ItemizedOverlay{
    private Context context;
    private View markerView;
    private ImageView upImage;
    private ImageView downImage;

    /**
     * Returns the single instance. The holder class creates it when first touched, and JVM class
     * initialization makes that construction happen once.
     */
    public static a b(){
        return a_2.a;
    }

    private static class a_2{
        static final a a = new a();
    }

    /**
     * The constructor is private so instances only come from the holder. It passes null and the
     * value reached through b_2.a().B().a() to the overlay superclass.
     */
    private a(){
        super(null,b_2.a().B().a() );
    }

    /**
     * xys bounds the loop, so yys or types shorter than xys throws ArrayIndexOutOfBoundsException.
     * removeAll() runs first, so each call replaces the markers instead of adding to them. A kind
     * index equal to or above the enum size is skipped. For example, with 5 kinds, types[i]=5 adds
     * no marker; a negative index throws.
     */
    public void a(Context context, int[] xys, int[] yys, int[] types){
        this.context = context;
        // One Bundle is reused for all points. Each iteration overwrites all four keys before the
        // per-point call, so nothing carries over from the previous point.
        Bundle bundle = new Bundle();
        removeAll();
        for (int i=0;i<xys.length;i++){
            bundle.putDouble("x",xys[i]);
            bundle.putDouble("y",yys[i]);
            if(types[i] < RouteGuideKind.values().length){
                // Only the first two entries of the returned array are used, as the upper and
                // lower image resources.
                int[] resIds = c.a(RouteGuideKind.values()[types[i]]);
                bundle.putInt("upResId",resIds[0]);
                bundle.putInt("downResId",resIds[1]);
                a(context,bundle);
            }
        }
    }
    /**
     * Keys missing from the bundle read as 0.0 or 0. LatLng takes latitude first, so y is latitude
     * and x is longitude. If icon rendering yields null, the point is dropped without any signal.
     */
    public void a(Context context, Bundle bundle){
        double x = bundle.getDouble("x");
        double y = bundle.getDouble("y");
        int upResId = bundle.getInt("upResId");
        int downResId = bundle.getInt("downResId");
        new GeoPoint(y, x);
        LatLng llpt = new LatLng(y, x);
        MarkerOptions ooA = new MarkerOptions();
        BitmapDescriptor descriptor = a(context,upResId,downResId);
        if(descriptor != null){
            ooA.icon(descriptor);
            ooA.position(llpt);
            addItem(ooA);
        }
    }
    // Renders the marker view into a bitmap used as the marker icon
    private BitmapDescriptor a(Context context,int upResId,int downResId){
        BitmapDescriptor bd = null;
        try {
            // context must be an Activity. A failed cast, a missing view or any other exception is
            // swallowed, and the method returns null. The view and image fields are overwritten
            // for every marker.
            markerView = ((Activity)context).getLayoutInflater().inflate(R.mipmap.sousuohuise,null);
            upImage = markerView.findViewById(R.id.marker_image);
            upImage.setImageResource(upResId);
            downImage = markerView.findViewById(R.id.marker_image_down);
            downImage.setImageResource(downResId);
            markerView.setDrawingCacheEnabled(true);
            // Measuring with UNSPECIFIED lets the view take its content size, and layout applies
            // that size. Without both steps the view has no size to draw into the cache.
            markerView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            markerView.layout(0, 0, markerView.getMeasuredWidth(), markerView.getMeasuredHeight());
            markerView.buildDrawingCache();
            Bitmap bitmap = markerView.getDrawingCache();
            bd = BitmapDescriptorFactory.fromBitmap(bitmap);
        }catch (Exception e){
        }
        return bd;
    }
}

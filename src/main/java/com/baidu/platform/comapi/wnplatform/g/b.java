/*
 * Keeps one shared map overlay of waypoint markers and rebuilds it from parallel arrays of
 * longitudes, latitudes and integer labels. Each entry goes through a Bundle to the per-point
 * method, which logs it and adds a marker. That marker's icon is an inflated layout with a text
 * view, drawn into a bitmap. The text is the label number when a_2.a().c() returns 2, and a fixed
 * character otherwise. Like the route-guide overlay, this is a lazily created singleton, and each
 * rebuild clears it first.
 */
package com.baidu.platform.comapi.wnplatform.g;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.inner.GeoPoint;
import com.baidu.platform.comapi.walknavi.b_2;
import com.baidu.platform.comapi.wnplatform.a_2;
import com.example.dzh.smalltown.R;

/**
 * Overlay that shows numbered waypoint markers on the map
 */
public class b extends ItemizedOverlay{
    private Context context;
    private View markerView;
    private ImageView stopImage;
    private TextView stopText;

    /**
     * Returns the single instance, created once when the holder class is first initialized.
     */
    public static b b(){
        return b.a.a;
    }

    private static class a{
        static final b a = new b();
    }

    private b(){
        super(null, b_2.a().B().a());
    }

    /**
     * xys bounds the loop, so shorter yys or labels arrays throw. removeAll() runs first, so the
     * arrays fully replace the existing markers.
     */
    public void a(Context context,int[] xys,int[] yys,int[] labels){
        this.context = context;
        // The shared Bundle is safe to reuse because all three keys are rewritten before each
        // per-point call.
        Bundle bundle = new Bundle();
        removeAll();
        for (int i=0;i<xys.length;i++){
            bundle.putDouble("x",xys[i]);
            bundle.putDouble("y",yys[i]);
            bundle.putInt("index",labels[i]);
            a(context,bundle);
        }
    }
    /**
     * LatLng(y, x) treats y as latitude and x as longitude. A point whose icon cannot be rendered
     * is skipped without any signal.
     */
    private void a(Context context,Bundle bundle){
        double x = bundle.getDouble("x");
        double y = bundle.getDouble("y");
        int index = bundle.getInt("index");
        com.baidu.platform.comapi.wnplatform.c.a.a("tag","addItem:lng:"+x +"lat:"+ y+"index:"+index);
        new GeoPoint(y, x);
        LatLng llpt = new LatLng(y, x);
        MarkerOptions ooA = new MarkerOptions();
        BitmapDescriptor descriptor = a(context,index);
        if(descriptor != null){
            ooA.icon(descriptor);
            ooA.position(llpt);
            addItem(ooA);
        }
    }
    // Renders the marker view into a bitmap used as the marker icon
    private BitmapDescriptor a(Context context,int index){
        BitmapDescriptor bd = null;
        try {
            // A non-Activity context, a missing view or any other exception is swallowed, and the
            // method returns null.
            markerView = ((Activity)context).getLayoutInflater().inflate(R.mipmap.share_white,null);
            stopText = markerView.findViewById(R.id.stop_text);
            stopImage = markerView.findViewById(R.id.stop_image);
            // When c() returns 2 the label shows the number, so index 3 appears as "3". For any
            // other value every marker shows the same character.
            if(a_2.a().c() == 2){
                stopText.setText(""+index);
            }else {
                stopText.setText("途");
            }
            markerView.setDrawingCacheEnabled(true);
            // Measure and layout give the view its content size, which is required before the
            // drawing cache holds anything.
            markerView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            markerView.layout(0, 0, markerView.getMeasuredWidth(),markerView.getMeasuredHeight());
            markerView.buildDrawingCache();
            Bitmap bitmap = markerView.getDrawingCache();
            bd = BitmapDescriptorFactory.fromBitmap(bitmap);
        }catch (Exception e){
        }
        return bd;
    }
}

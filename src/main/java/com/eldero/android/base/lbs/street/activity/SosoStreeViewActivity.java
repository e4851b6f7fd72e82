/*
 * Shows a Tencent street view around a point passed in the starting Intent, with a marker overlay
 * titled from the passed InfoListEntity. onCreate reads the extras and builds the overlay. When
 * the network is available, it marks the entity read and asks StreetViewShow for the view. The SDK
 * then calls onViewReturn with the view and onLoaded when it is ready, and both hop onto the UI
 * thread. Leaving opens the activity named by tragetName, or returns the entity to the caller.
 */
package com.eldero.android.base.lbs.street.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.eldero.android.base.infolist.model.InfoListEntity;
import com.eldero.android.injgl.jmportal.activity.R;
import com.eldero.util.httpRequest.NetStateUtil;
import com.tencent.tencentmap.streetviewsdk.StreetViewListener;
import com.tencent.tencentmap.streetviewsdk.StreetViewShow;
import com.tencent.tencentmap.streetviewsdk.map.basemap.GeoPoint;
import com.tencent.tencentmap.streetviewsdk.overlay.ItemizedOverlay;

public class SosoStreeViewActivity extends Activity implements StreetViewListener {
	
	private View mStreetView;
    private ViewGroup mContainer;
    private ImageView mThumbImage;
    private Handler mHandler;
    private Button back;
    CustomerOverlay overlay;
    /**
     * Integer coordinates taken from int extras and passed unchanged to GeoPoint; both stay 0 when
     * the extras are missing.
     */
    int latitude,longitude;
	/**
	 * parpareParams replaces this with the Intent extra, which is null when the extra is absent;
	 * the overlay title check below allows for that.
	 */
	protected InfoListEntity listEntity = new InfoListEntity();
	protected String tragetName;    
	
    @SuppressLint("HandlerLeak")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lbs_street_main);
        mContainer = (LinearLayout)findViewById(R.id.layout);
        mThumbImage = (ImageView) findViewById(R.id.image);
        back = (Button)findViewById(R.id.back);
        // Must run before the GeoPoint is built, since it sets latitude, longitude and listEntity.
        parpareParams();
        
        back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
        
        // Puts a Bitmap carried in msg.obj into the thumbnail. The handler is created here, on the
        // thread running onCreate, so the update runs there.
        mHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                mThumbImage.setImageBitmap((Bitmap)msg.obj);
            }
            
        };
        
        GeoPoint center = new GeoPoint(latitude,longitude);
        overlay = new CustomerOverlay(getBm(R.drawable.lbs_street_marker), center,
                listEntity == null ? null : listEntity.getInfotitle());

		if(!NetStateUtil.NetworkIsAvailable(SosoStreeViewActivity.this)){
			Toast toast = Toast.makeText(SosoStreeViewActivity.this,getResources().getString(R.string.bad_net), Toast.LENGTH_SHORT);  
			toast.show();
		}else{
			listEntity.setRead(true);
			// This activity is passed as the listener, so the SDK hands back the view through
			// onViewReturn and fetches the marker through getOverlay.
			StreetViewShow.getInstance().showStreetView(SosoStreeViewActivity.this, center, 300, SosoStreeViewActivity.this, -170, 0);
		}
    }
    
    private void parpareParams() {

    	Intent mIntent = getIntent();
    	if (mIntent != null){
    		latitude = getIntent().getIntExtra("latitude", 0);
    		longitude = getIntent().getIntExtra("longitude", 0);
    		listEntity = (InfoListEntity) mIntent.getSerializableExtra("listEntity");
    		tragetName = mIntent.getStringExtra("tragetName");
    	}
    }
    
    @Override
	public void onBackPressed() {
		// A non-empty tragetName is taken as a class name in this package, and that activity is
		// started instead of returning a result. Otherwise the caller gets result code 33 with
		// "result"="readok" and the entity, whose read flag onCreate may have set.
		if (tragetName != null && !"".equals(tragetName)) {
			Intent intent = new Intent();
			intent.setComponent(new ComponentName(getPackageName(),
					new String(tragetName)));
			startActivity(intent);
			finish();
		} else {
			Intent i = getIntent();
			i.putExtra("result", "readok");
			i.putExtra("listEntity", listEntity);
			setResult(33, i);
			finish();
		}

	}

	@Override
    protected void onDestroy() {
		// Releases the street view SDK singleton before the activity is torn down.
		StreetViewShow.getInstance().destory();
		super.onDestroy();
	}

    @Override
    protected void onStop() {
    	super.onStop();
    }
    
	@Override
	public void onViewReturn(final View v) {
		// Views may only be added on the UI thread, so the attach is posted there. onLoaded
		// depends on this having run, since it dereferences mStreetView.
		runOnUiThread(new Runnable() {			
			@Override
			public void run() {
				mStreetView = v;
				mContainer.addView(mStreetView);
			}
		});
	}
	
	@Override
	public void onNetError() {
		
	}

	@Override
	public void onDataError() {
		
	}

	@Override
	public ItemizedOverlay getOverlay() {
		return overlay;
	}

	/**
	 * Decodes the marker at the resource's native pixel size (inScaled false) in ARGB_8888.
	 */
	private Bitmap getBm(int resId){
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		options.inPurgeable = true;
		options.inInputShareable = true;
		options.inScaled = false;
		return BitmapFactory.decodeResource(getResources(), resId, options);
	}

	@Override
	public void onLoaded() {
		runOnUiThread(new Runnable() {			
			@Override
			public void run() {
				mStreetView.setVisibility(View.VISIBLE);
			}
		});
	}

	@Override
	public void onAuthFail() {
		
	}

}

/*
 * Shows a splash screen that cycles through four launch images and, after a fixed delay, hands
 * over to the dashboard and closes itself. Two main-thread handlers drive it: one posts the single
 * hand-over, and the other reposts an image-swap runnable at a fixed interval until onDestroy
 * clears both.
 */
package com.sollavel.gardiensm.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.sollavel.gardiensm.R;
import com.sollavel.gardiensm.constants.Constants;

public class MainActivity extends Activity {
    private static final String TAG = "MainActivity";
    private ImageView imageAnimationStartScreen = null;
    private final Handler handler = new Handler();
    private final Handler handlerAnimation = new Handler();

    /**
     * Frames shown in order by the animation runnable, which wraps back to the first after the
     * last.
     */
    private int[] imageArray = new int[]{R.drawable.ic_launch_animation_1, R.drawable.ic_launch_animation_2, R.drawable.ic_launch_animation_3,
            R.drawable.ic_launch_animation_4};
    //---------------------------------------------------------------------------------------------------
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		getUIIdObjects();
	}
	
    //-------------------------------------------------------
	
	private void goToDashboard (   Context gardienContext   ) {
		// Finishing right after starting the dashboard removes the splash from the back stack.
		Intent intent = new Intent (gardienContext, DashboardActivity.class );
		startActivityForResult(intent, Constants.REQUEST_ACTIVITY_DASHBOARD_OPEN);
		finish ();
	}

	private void getUIIdObjects(){
        imageAnimationStartScreen = (ImageView) findViewById(R.id.imageAnimationStartScreen);

        // Fires once, after Constants.ANIMATION_END_FOR_INTRO_SCREEN milliseconds.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                goToDashboard (getApplicationContext ());
            }
        }, Constants.ANIMATION_END_FOR_INTRO_SCREEN);

        handlerAnimation.postDelayed(new Runnable() {
            // Index of the next frame, kept in the runnable so it persists between reposts.
            int indiceImage = 0;

            @Override
            public void run() {
                imageAnimationStartScreen.setImageResource(imageArray[indiceImage]);
                indiceImage++;
                // Example with four frames: the index runs 0, 1, 2, 3, then resets to 0 once frame
                // 3 has been shown.
                if (indiceImage > imageArray.length - 1) {
                    indiceImage = 0;
                }
                // Reposting itself keeps the animation running until onDestroy removes it.
                handlerAnimation.postDelayed(this, Constants.ANIMATION_INTERVAL_FOR_INTRO_SCREEN);
            }
        }, Constants.ANIMATION_INTERVAL_BEFORE_START_INTRO_SCREEN);
    }
	
	@Override
	protected void onActivityResult (  int requestCode, int resultCode, Intent data   ) {
    	try{
    		// A canceled result closes this activity instead of passing on to the default
    		// handling.
    		if   (  resultCode == RESULT_CANCELED  ) {
            	finish ();
            	return;
    		}
    	}
    	catch(    Exception ex  ){}
    	
    	super.onActivityResult(requestCode, resultCode, data);
    }
    
    //-------------------------------------------------------
	
	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The hand-over to the dashboard and the animation end with the splash, whether it is
		// left with back or after the hand-over.
		handler.removeCallbacksAndMessages(null);
		handlerAnimation.removeCallbacksAndMessages(null);
	}
	
//-------------------------------------------------------
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back ends the splash at once instead of waiting for the hand-over.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
	    }
		return super.onKeyDown(keyCode, event);
	}
}

/*
 * Shows a long toast for each phone-state broadcast it receives; when the state is ringing, it
 * adds the incoming number and sets the ringing field.
 */
package com.lordedex.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.Toast;

public class IncomingCallInterceptor extends BroadcastReceiver {
	
	Boolean ringing = false;

	@Override
	public void onReceive(Context context, Intent intent) {
		
	     String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
	     
	     String info = "Phone state changed to " + state;

	     // Calling equals on the constant means a missing state extra (null) gives false instead
	     // of throwing.
	     if (TelephonyManager.EXTRA_STATE_RINGING.equals(state) ) {
	    	 
	          String number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER); 
	          info += ". Incoming number is " + number;
	          
	          ringing = true;
	      }
	     
	      Toast.makeText(context, info, Toast.LENGTH_LONG).show();
	}
	
}

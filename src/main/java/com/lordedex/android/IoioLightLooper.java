package com.lordedex.android;

import android.util.Log;

import ioio.lib.api.DigitalOutput;
import ioio.lib.api.SpiMaster;
import ioio.lib.api.exception.ConnectionLostException;
import ioio.lib.util.BaseIOIOLooper;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * One looper per IOIO connection. Bluetooth loopers register a device in the shared
 * HelloIOIOService.boards list, and every loop streams frame chunks over SPI.
 */
class IoioLightLooper extends BaseIOIOLooper {
    private static final String TAG = "IOIO-Service";
    protected byte[] buffer;
    final HelloIOIOService service;
    private SpiMaster spiMaster;
    private DigitalOutput digitalOutput;
    private final Object connectionArg;
    private Object[] connectionArgs;
    private ArrayList<byte[]> frames;
    private boolean connected = false;
    private ConnectedBoard device;
    private com.localytics.android.LocalyticsSession analytics;
    private final String connectionType;
    
    IoioLightLooper(HelloIOIOService service, String connectionType, Object connectionArg) {
        super();
        this.service = service;
        this.connectionType = connectionType;
        this.connectionArg = connectionArg;
    }
   
    /**
     * Sums the light counts of every device listed before this looper's own device, giving where
     * its slice of the strip starts. For example, two earlier devices with 60 and 40 lights give
     * an offset of 100. If the device is not listed, the offset is 0.
     */
    private int getLightOffset(ConnectedBoard device) {
    	int own = HelloIOIOService.boards.indexOf(this.device);
    	int offset = 0;
    	for (int i=0; i<own; i++) {
    		offset = offset + HelloIOIOService.boards.get(i).getLightCount();
    	}
    	
    	return offset;
    }
    
    /**
     * Dropping the device keeps later offsets and chunk counts from including it.
     */
    @Override
    public void disconnected() {
    	try {
    		HelloIOIOService.boards.remove(device);

    	} catch (Exception e) {
    		Log.e(TAG, "Could not remove bluetooth device: " + e);
    	}
    }

    @Override
    public void loop() throws InterruptedException {
    int i;

		//Mark whether the service should keep running
    	 if(service.stopRequested){
    		 HelloIOIOService.serviceRunning = false;
    	 } else {
    		 HelloIOIOService.serviceRunning = true;
    	 }
        //Check Loopback Value to see if we need to "connect" yet
        try{
        	// Only the first registered device can mark a looper connected. Exceptions, such as
        	// connectionArgs being null on non-bluetooth links, are swallowed and leave connected
        	// unchanged.
        	if(HelloIOIOService.boards.size()>0){
            	connected = HelloIOIOService.boards.get(0).getAddress().equals(connectionArgs[1].toString());
        	}
        } catch (Exception e){}
      
        //Only process the queues once connected (or when not on bluetooth)
        if(connected || !connectionType.equals("ioio.lib.android.bluetooth.BluetoothIOIOConnection")){    	
        //If its not a backup frame, check queue for frames until they no longer exist

            if(LightQueue.size(2)>  0 && AppConfig.usePrimary && !service.paused &&  HelloIOIOService.serviceRunning){
                // sendingOnline stays true during rendering so other loopers wait in the sleep
                // loop below. If rendering throws, the flag is left set until that wait clears it.
                try{
                    AppConfig.sendingOnline = true;
                    service.patternPlayer.advance(2,PatternStore.patterns);
                    AppConfig.sendingOnline = false;
                } catch(Exception e) {
                    Log.e(TAG, e.toString());
                    e.printStackTrace();
                        service.patternPlayer.reset();
                    }
            } else  if (LightQueue.size(2)==0 && AppConfig.usePrimary && !service.paused) {
                //If there are no more frames on the playlist and we are on "online" mode,
                //turn off all lights
                Arrays.fill(PixelBuffer.frameA, (byte)-128);
            }

            // Removal requested through AppConfig is applied on this loop thread. removeLight also
            // shifts higher ids down, and -1 means no request is pending.
            if((AppConfig.removeId!=-1)){
                Log.i(TAG, "Last stages of Delete");
                LightQueue.removeLight(AppConfig.removeId); //Remove
                Log.i(TAG, "Final Removal Step for ID "+AppConfig.removeId);
                PatternStore.patterns.remove(AppConfig.removeId);
                AppConfig.removeId = -1;
                service.patternPlayer.restart(2,PatternStore.patterns);
            }


            // Indices are removed one at a time, so each later index refers to the already
            // shortened lists. Pass them in descending order. For example, [1,3] removes original
            // sequences 1 and 4.
            if((AppConfig.deleteId!=-1)){
                service.patternPlayer.restart(2,PatternStore.patterns);
                Pattern pattern =  PatternStore.patterns.get(AppConfig.deleteId);
                ArrayList<Integer> indices = AppConfig.deleteIndices;

                for(int k=0;k< indices.size();k++){
                    Integer sequenceIndex  = indices.get(k);
                    pattern.frames.remove((int)sequenceIndex);
                    pattern.styles.remove((int)sequenceIndex);
                    pattern.sequences.remove((int)sequenceIndex);

                    Log.i(TAG,  "Removing "+(indices.get(k)));
                }
                AppConfig.deleteId = -1;
                AppConfig.deleteIndices = null;
            }


            if((AppConfig.queueRemoveIndex!=-1)){
                Log.i(TAG, "Removing item from Queue");
                service.patternPlayer.restart(2,PatternStore.patterns);
                // When the last entry is playing and more than one exists, the position steps back
                // first so it stays in range after the removal.
                if(LightQueue.onlineQueue.size()==LightQueue.onlinePosition+1&& LightQueue.onlineQueue.size()!=1) {
                    LightQueue.onlinePosition = LightQueue.onlinePosition - 1;
                }
                LightQueue.onlineQueue.remove(AppConfig.queueRemoveIndex);
                AppConfig.queueRemoveIndex = -1;
            }

            // Jumps online playback to the requested position. -1 means no request is pending.
            if((AppConfig.queuePosition!=-1)){
                service.patternPlayer.restart(2,PatternStore.patterns);
                LightQueue.onlinePosition = AppConfig.queuePosition;
                AppConfig.queuePosition = -1;
            }
        }

        // count bounds the wait to size*5+5 minus one sleeps of 5 ms. For example, two loopers
        // allow 14 sleeps, about 70 ms.
        int count=1;

            if(AppConfig.usePrimary){
                while(AppConfig.sendingOnline && count< (HelloIOIOService.boards.size()*5)+5){
                    try {
                        Thread.sleep(5);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    count++;
                }
                // Clears a flag left set, for example by a failed render. With one looper the
                // limit is exactly 10, so this fires only on timeout.
                if(count>=10){AppConfig.sendingOnline = false;}
                // In the default mode, and on any link other than bluetooth, a looper sends the whole
                // strip. Otherwise a bluetooth looper sends only its own slice, starting at its offset.
                if(AppConfig.playMode.equals(AppConfig.syncMode) || !connectionType.equals("ioio.lib.android.bluetooth.BluetoothIOIOConnection")){frames = PixelBuffer.chunkPixels();} // One Light
                else if(connectionType.equals("ioio.lib.android.bluetooth.BluetoothIOIOConnection")){
                    frames = PixelBuffer.chunkRange(getLightOffset(device),device.getLightCount(), HelloIOIOService.boards.indexOf(device),HelloIOIOService.boards.size());
                }
            }else{
                while(AppConfig.sendingOffline && count< (HelloIOIOService.boards.size()*5)+5){
                    Thread.sleep(5);
                    count++;
                }

                if(count>=10){AppConfig.sendingOffline = false;}

                if(AppConfig.playMode.equals(AppConfig.syncMode) || !connectionType.equals("ioio.lib.android.bluetooth.BluetoothIOIOConnection")){frames = PixelBuffer.chunkBackFrame();}  // One Light
                else if(connectionType.equals("ioio.lib.android.bluetooth.BluetoothIOIOConnection")){
                    frames = PixelBuffer.chunkRangeBack(getLightOffset(device),device.getLightCount(),HelloIOIOService.boards.indexOf(device),HelloIOIOService.boards.size());
                }
            }

            service.frameBuffer = PixelBuffer.scratch;
            HelloIOIOService.counter++;
            // The shared counter is bumped by every looper and wraps to 0 on reaching ledCount.
            if(HelloIOIOService.counter>= AppConfig.ledCount){HelloIOIOService.counter=0;}
		//Show the CurrentFrame
		try{		
            // Chunks are written in order on slave 0, and the scratch buffer is sent after them.
            for (i=0; i< frames.size(); i++){
                buffer = frames.get(i);
                spiMaster.writeReadAsync(0, buffer, buffer.length, buffer.length, null, 0);
            }

            spiMaster.writeReadAsync(0, PixelBuffer.scratch, PixelBuffer.scratch.length, PixelBuffer.scratch.length , null, 0);

            // Both branches sleep 10 ms per chunk, but never less than 40 ms. For example, 6
            // chunks sleep 60 ms and 3 chunks sleep 40 ms.
            if(!service.patternPlayer.active) {
                if(frames.size()*10<40){
                    Thread.sleep(40);
                } else {
                    Thread.sleep(frames.size()*10); // makes the slowest frame the constant for the appended frames
                }
            } else {
                if(frames.size()*10<40){
                    Thread.sleep(40);
                } else {
                    Thread.sleep(frames.size()*10);
                }
            }
		} catch (InterruptedException e) {
            // Interruption or a lost connection ends only this pass. The base looper calls loop()
            // again.
            System.out.println(e);
        	System.out.println("(Nebs) InterruptedException Exception");
		} catch (ConnectionLostException e) {
            System.out.println("(Nebs) Connection Lost Exception");
		}
  }

    @Override
    protected void setup() throws ConnectionLostException {
        analytics = new com.localytics.android.LocalyticsSession(service.getBaseContext().getApplicationContext());
        analytics.open();
        analytics.tagEvent("Bluetooth-Connected");
        analytics.close();
        analytics.upload();

        // For bluetooth, connectionArg must be an Object[] whose first two elements are strings,
        // the board's name then its address. The light count is restored from preferences, saved
        // under the name, and defaults to 60.
        if(connectionType.equals("ioio.lib.android.bluetooth.BluetoothIOIOConnection")){
            int previousCount;
            connectionArgs = (Object[]) connectionArg;
            previousCount = ViewerPlaylist.prefs.getInt((String)connectionArgs[0], 60);
            device  = new ConnectedBoard((String)connectionArgs[0],(String)connectionArgs[1],previousCount,true);
            // Registration order in boards decides each device's offset and slice.
            HelloIOIOService.boards.add(device);
            service.stateMap.put((String)connectionArgs[0], false);
        }
        Log.i(TAG, "Checking for running loop in SETUP");
        // The pin numbers must match the board wiring. Slave 0, used when writing, is the single
        // select pin given here.
        spiMaster = ioio_.openSpiMaster(5, 28, 27, 6, SpiMaster.Rate.RATE_8M);
        digitalOutput = ioio_.openDigitalOutput(0); // Open DigitalOutput
    }
    }

/*
 * Lists paired Bluetooth boards whose names start with "IOIO" in a drag-sort list, marking each
 * one as connected when HelloIOIOService.boards holds a board of exactly that name. The fragment
 * also offers a sync/span play-mode switch and a total-LED seek bar. onCreateView builds the
 * adapter, the list, the radio group and the seek bar. It then posts a DeviceScanTask that rescans
 * until onDestroy sets destroyed. Listeners in the same package read and write its package-private
 * fields, such as scanPaused, callbacks, modeGroup and deviceAdapter. The host activity must
 * implement ServiceListener.
 */
package com.lordedex.android;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mobeta.android.dslv.DragSortListView;

import java.util.ArrayList;
import java.util.Set;

public class DeviceFragment extends Fragment{
	/**
	 * Shared do-nothing listener, so callbacks is never null before onAttach assigns the host
	 * activity.
	 */
	private static ServiceListener noopCallbacks = new NoOpServiceCallbacks();
	private BluetoothAdapter bluetoothAdapter;
	String logTag = "DeviceFragment";
	ServiceListener callbacks = noopCallbacks;
	RadioGroup modeGroup;
	TextView ledCountText;
	SeekBar ledCountBar;
	View rootView;
	DeviceListAdapter deviceAdapter = null;
	DragSortListView deviceList;
	boolean destroyed = false;
	private ArrayList<DeviceItem> devices = new ArrayList<DeviceItem>();
	Handler handler;
	boolean scanPaused = false; //set while a strip length bar is being dragged
	private Runnable scanTask = new DeviceScanTask(this);
	
	/**
	 * Exact name match against HelloIOIOService.boards; the first match ends the search.
	 */
	private boolean isDeviceConnected(String label) {
		boolean isConnected = false;
		ArrayList<ConnectedBoard> blups = HelloIOIOService.boards;		
							
		for (int i=0; i<blups.size(); i++)
		{
			if (blups.get(i).getName().equals(label)) {
				isConnected = true;
				break;
			}
		}
		
		return isConnected;
	}

	
	/**
	 * Builds a new list on each call. If there is no default adapter the list is empty, and any
	 * exception ends the scan, returning only the items gathered before it.
	 */
	public ArrayList<DeviceItem> scanBondedDevices() {
		DeviceItem devHolder;
		ArrayList<DeviceItem> rArray = new ArrayList<DeviceItem>();
		
		try {
			bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			
			if (bluetoothAdapter != null) {
					
					Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
					
					for(BluetoothDevice device : pairedDevices)
					{
						// Only devices whose name begins with "IOIO" become rows. Each row's
						// connected flag comes from an exact name match in isDeviceConnected.
						if (device.getName().startsWith("IOIO"))
	                    {
	                    	devHolder = new DeviceItem(this);
	                    		devHolder.label = device.getName();
	                    		devHolder.connected = isDeviceConnected(device.getName());
	                    		rArray.add(devHolder);
	                    	
	                    }			
					}
			}
	}

		catch (Exception e) {
			Log.e(logTag, "Could not get bluetooth devices");
		}
		
		return rArray;
		
	}
	
	/**
	 * Sums stripLength over the adapter rows; for example, rows of 60 and 90 give 150. Returns 0
	 * before onCreateView has created the adapter.
	 */
	public int totalStripLength() {
		
		int count = 0;
		
		if (deviceAdapter != null) {
			for (int i=0; i < deviceAdapter.getCount(); i++) {
				count += deviceAdapter.getItem(i).stripLength;
			}
		}
		
		return count;
	}
	/**
	 * Mandatory empty constructor for the fragment manager to instantiate the
	 * fragment (e.g. upon screen orientation changes).
	 */
	public DeviceFragment()
	{
		
	};
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Activities containing this fragment must implement its callbacks.
		try {
			// Attaching to an activity that does not implement ServiceListener fails at once with
			// a ClassCastException naming that activity.
			callbacks = (ServiceListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement Callbacks");
		}
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        setRetainInstance(true);
    	// rootView must be inflated before the adapter is built, because the DeviceListAdapter
    	// constructor takes its context from fragment.rootView.
    	rootView = inflater.inflate(R.layout.fragment_devices,container, false);
        // The adapter is built on the list that devices holds at this point. Reassigning devices
        // on the scan line below does not change the adapter's rows; DeviceScanTask refills those
        // later.
        deviceAdapter = new DeviceListAdapter(this, devices);
        deviceList = (DragSortListView) rootView.findViewById(R.id.listview_devices);
        deviceList.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
    	devices = scanBondedDevices();
    	deviceList.setAdapter(deviceAdapter);

    	modeGroup = (RadioGroup) rootView.findViewById(R.id.radioGroup_playmode);
    	if (AppConfig.playMode.equals(AppConfig.syncMode)) 
			modeGroup.check(R.id.radioButton_sync_mode);
    	else 
    		modeGroup.check(R.id.radioButton_span_mode);	
    		
    	// With zero or one board the mode is forced to sync and the group is hidden.
    	// DeviceListRefreshTask shows the group again once the adapter holds more than one row.
    	if (devices.size() <= 1) {
			modeGroup.check(R.id.radioButton_sync_mode);
			modeGroup.setVisibility(View.GONE);
    	}  
    	
    	// The listener is attached after the initial check calls, so those programmatic checks do
    	// not trigger ModeChangeListener and rewrite PLAY_MODE.
    	modeGroup.setOnCheckedChangeListener(new ModeChangeListener(this));
    	       
        ledCountText = (TextView) rootView.findViewById(R.id.device_grid_count_text);
        ledCountBar = (SeekBar) rootView.findViewById(R.id.grid_led_count);
        
        // The slider range is 200 with no boards and 160 per board otherwise; for example, 3
        // boards give a maximum of 480.
        if (devices.size() == 0)
        	ledCountBar.setMax(200);
        else
        	ledCountBar.setMax(devices.size() * 160);
        	
        ledCountBar.setProgress(AppConfig.ledCount);
        // The label reads the bar's progress rather than AppConfig.ledCount, so it shows the value
        // after setProgress has applied the bar's range.
        ledCountText.setText("Total LEDs: " + ledCountBar.getProgress());
        
        ledCountBar.setOnSeekBarChangeListener(new LedCountChangeListener(this));
        
        // The first scan runs after 1 second; DeviceScanTask then reposts itself every 5 seconds.
        handler = new Handler();
        handler.postDelayed(scanTask, 1000);
      
        return rootView;
    }

    
    @Override
    public void onDestroy() {
    	super.onDestroy();
    	// Setting destroyed stops DeviceScanTask from rescheduling itself; a run that is already
    	// posted still executes once.
    	destroyed = true;
    }
    
    
}

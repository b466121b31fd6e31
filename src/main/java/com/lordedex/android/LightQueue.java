/*
 * Holds three static playlists of Integer[] items, chosen by a connection code: 2 for online, 1
 * for offline, any other value for the third. Each list has its own cursor. getCurrent reads the
 * item at the cursor, and advance and retreat move the cursor with wraparound. removeLight deletes
 * items whose first element equals an id and renumbers higher ids. All of this state is static and
 * shared by every caller.
 */
package com.lordedex.android;

import android.util.Log;

import java.util.ArrayList;

public class LightQueue {
    private static final String TAG = "IOIO-LightQueue";

    static ArrayList<Integer[]> onlineQueue     = new ArrayList<Integer[]>();
    static ArrayList<Integer[]> offlineQueue    = new ArrayList<Integer[]>();
    static ArrayList<Integer[]> otherQueue      = new ArrayList<Integer[]>();
    static int onlinePosition   =0;
    static int offlinePosition  =0;
    static int otherPosition    =0;

    static Integer[] emptyItem = {-1,-1,-1};

    public static void enqueue(int connection, Integer[] value){
        if(connection ==2){
            onlineQueue.add(value);
        } else if(connection ==1){
            offlineQueue.add(value);
        } else {
            otherQueue.add(value);
        }
    }

    /**
     * Returns null when the list is empty or the cursor is past its end.
     */
    public static Integer[] getCurrent(int connection){
        Integer[] toReturn =null;
        if(connection ==2){
            if(onlineQueue.size()>0 && onlinePosition < onlineQueue.size()){
                toReturn = onlineQueue.get(onlinePosition);
            }
        } else if(connection ==1){
            if(offlineQueue.size()>0 && offlinePosition < offlineQueue.size()){
                toReturn =  offlineQueue.get(offlinePosition);
            }
        } else {
            if(otherQueue.size()>0 && otherPosition< otherQueue.size()){
                toReturn =  otherQueue.get(otherPosition);
            }
        }
        return toReturn;
    }
    public static Integer size(int connection){
        return  (connection ==2)? onlineQueue.size(): (connection==1)? offlineQueue.size() : otherQueue.size();
    }

    /**
     * With 3 items the cursor goes 0,1,2,0. On an empty list size()-1 is -1, so the cursor just
     * increments.
     */
    public static void advance(int connection){
        if(connection ==2){
            if(onlinePosition== onlineQueue.size()-1){ onlinePosition =0; } else { onlinePosition++;}
        } else if(connection ==1){
            if(offlinePosition==offlineQueue.size()-1){ offlinePosition=0; } else { offlinePosition++; }
        } else {
            if(otherPosition== otherQueue.size()-1){ otherPosition=0;   } else  {otherPosition++; }
        }
    }

    /**
     * Wraps from 0 to the last index; on an empty list the cursor becomes -1, and getCurrent then
     * returns null.
     */
    public static void retreat(int connection){
        if(connection ==2){
            if(onlinePosition == 0){ onlinePosition = onlineQueue.size()-1;} else { onlinePosition--;}
        }
        else if(connection ==1){
            if(offlinePosition==0){ offlinePosition= offlineQueue.size()-1; } else { offlinePosition--;}
        }
        else {
            if(otherPosition==0){ otherPosition= otherQueue.size()-1;      }  else { otherPosition--; }
        }
    }

    /**
     * Element 0 of each item is an id. Items with a higher id drop by one, so the ids stay
     * consecutive after the removed one is gone.
     */
    public static void removeLight(int id){
        for(int i=0;i< onlineQueue.size();i++){
            Integer[] x = onlineQueue.get(i);

            if((x[0]) == (id))
            {
                Log.i(TAG, "Removing Online "+(x)[0]+ " x was "+i);
                onlineQueue.remove(i);

                // Example: ids [3,5,3] with cursor 2 and removeLight(3) leave [4] with cursor 0.
                // The cursor moves back for each removal at or before it, unless it is already 0.
                if((onlinePosition >= (i)) && onlinePosition!=0) {

                    Log.i(TAG, "onlinePosition = "+onlinePosition+" x = "+(i));
                    onlinePosition=onlinePosition-1;
                }
                // Steps back so the item that slid into slot i is checked next. The following test
                // still reads x, the removed item, and fails because its id equals id.
                i--;
            }

            if((x[0]) > id)
            {
                Log.i(TAG, "Decremeting items " + x[0]);
                x[0] =x[0]-1;
                Log.i(TAG, "Becomes "+x[0]);
                onlineQueue.set(i,x);
            }
        }

        // Same removal and renumbering on the offline list; the third list is not touched.
        for(int i=0;i< offlineQueue.size();i++){
            Integer[] x = offlineQueue.get(i);
            if((x[0]) == (id))
            {
                Log.i(TAG, "Removing Offline "+(x)[0]);
                offlineQueue.remove(i);

                if((offlinePosition >= (i)) && offlinePosition!=0) {offlinePosition=offlinePosition-1;}
                i--;
            }
            if((x[0]) > id)
            {
                x[0] =x[0]-1;
                offlineQueue.set(i,x);
            }
        }
    }

}

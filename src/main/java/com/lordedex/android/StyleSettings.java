/*
 * Settings record for one lighting style, grouping frame, pulse, fade and music options. Several
 * on/off options are stored as 0/1 ints rather than booleans, and Gson serializes the whole object
 * to JSON.
 */
package com.lordedex.android;

public class StyleSettings {
    String name;
    long dbID;
    int framesCount   = 120;
    int rotation = 0;
    int matrixA = 0;
    public int currentPosition = 0;
    int framePosition = 1;
    /**
     * Defaults to light 1, while endlight stays 0 until set.
     */
    int startlight = 1;
    int endlight;

    int pulseEnabled = 0;
    int direction;
    int moddelay;
    int pulseMulti      = 0;
    int primaryColor;
    LedColorState pulseColor;
    int pulseStartPosition;
    int pulseLength;
    int pulseColor2;
    int pulseFill;

    int fadeEnabled = 0;
    int fadeTo;
    int fadeFlip;
    int fadeCurrent;
    int fadeToPulse;
    int flipDirection;
    int groupId;

    int musicEnabled =0;
    int musicFadeTo =-16777216;
    int musicDirection=0;
    int musicEqualizer=1;
    int musicStartColor=0;

    /**
     * Serializes the argument, not this object; Gson reads fields by reflection, including nested
     * pulseColor, and by default omits null fields.
     */
    public String convertStyleToString(StyleSettings pattern) {
        return new com.google.gson.Gson().toJson(pattern);
    }
    public int getFramesCount(){
        return framesCount;
    }
    public void setFramesCount(int framesCount){
        this.framesCount = framesCount;
    }
    public int getFadeEnabled(){
        return fadeEnabled;
    }
    public void setFadeEnabled(int fadeEnabled){
        this.fadeEnabled = fadeEnabled;
    }
    public String getName(){
        return name;
    }
    public void setName(String name){
        this.name = name;
    }
    /**
     * The mapping is inverted: true stores 0 and false stores 1.
     */
    public void setPulseDirection(boolean direction){
        if(direction){
            this.direction = 0;
        } else {
            this.direction =1;
        }
    }
    /**
     * Same inverted mapping as setPulseDirection: true stores 0, false stores 1.
     */
    public void setMusicDirection(boolean direction){
        if(direction){
            this.musicDirection = 0;
        } else {
            this.musicDirection =1;
        }
    }
    /**
     * Stores 1 for true and 0 for false in pulseFill.
     */
    public void setPulseFill(boolean enabled){
        if(enabled){
            this.pulseFill = 1;
        } else {
            this.pulseFill = 0;
        }
    }
    public int getPulseEnabled(){
        return pulseEnabled;
    }
    public void setPulseEnabled(int pulseEnabled){
        this.pulseEnabled = pulseEnabled;
    }

}

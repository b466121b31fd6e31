package com.lordedex.android;

 /**
  * Stands in while no activity is attached; every getter returns null, so callers must handle
  * null.
  */
 class NoOpCallbacks implements PatternCallbacks
{
    public Integer[] getColors()
    {
        return null;
    }

    public void setPatternIndex(int paramInt)
    {
    }

    public Pattern getPattern()
    {
        return null;
    }

    public void setDelay(int delay) {

    }

    public void refresh() {

    }

    public void setSelected(int position) {

    }

    public Object getItem() {
        return null;
    }
}

/*
 * Implements PatternCallbacks with methods that do nothing and getters that return null, so the
 * fragment can keep calling its callbacks while no activity is attached.
 */
package com.lordedex.android;

 class NoOpCallbacks implements PatternCallbacks
{
    public Integer[] getPositionState()
    {
        return null;
    }

    public void toggleSequenceSelection(int index)
    {
    }

    public Pattern getPattern()
    {
        return null;
    }

    public void deleteSequence(int position) {

    }

    public void refresh() {

    }

    public void editSequence(int position) {

    }

    public Object getActionMode() {
        return null;
    }
}

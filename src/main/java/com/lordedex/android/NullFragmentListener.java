package com.lordedex.android;

/** Default listener used when the fragment isn't attached to an activity. */
class NullFragmentListener implements OnlineFragmentListener {
    /**
     * Every callback does nothing, so events arriving while detached are dropped.
     */
    public NullFragmentListener() {
    }

    @Override
    public void onOverflowClicked(int position) {
    }

    @Override
    public void onSelectionConfirmed() {
    }

    @Override
    public void onItemSelected(int position) {
    }

    @Override
    public void onBusyChanged(boolean busy) {
    }

    @Override
    public void onEditingDone() {

    }
}

package com.lordedex.android;

/** Callback interface that allows this fragment to communicate with the parent activity */
public interface OnlineFragmentListener {
    /**
     * Called on a row click with the row position, before onSelectionConfirmed.
     */
    void onItemSelected(int contentId);
    void onSelectionConfirmed();
    void onBusyChanged(boolean busy);
    void onEditingDone();
    void onOverflowClicked(int position);
}

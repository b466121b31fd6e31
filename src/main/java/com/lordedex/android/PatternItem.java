/*
 * Data for one list row. toString returns name, which ArrayAdapter uses as the row text; album and
 * the fragment reference are kept alongside it.
 */
package com.lordedex.android;

class PatternItem {

    final ViewerFragment owner;
    public String name;
    public String album;

    PatternItem(ViewerFragment owner) {
        this.owner = owner;
    }

    @Override
    public String toString() {
        return name;
    }
}

/*
 * Tag object set on each newly inflated list row, holding the fragment.
 */
package com.lordedex.android;

class ItemViewHolder {
    final OnlineFragment fragment;

    ItemViewHolder(OnlineFragment onlineFragment) {
        fragment = onlineFragment;
    }
}

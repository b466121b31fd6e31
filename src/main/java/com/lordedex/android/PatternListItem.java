/*
 * One playlist row, named after a pattern. populateList appends a new item to the fragment's items
 * for each entry, using slot 0 of the entry to look up the pattern.
 */
package com.lordedex.android;

import java.util.ArrayList;

class PatternListItem {

	final PlaylistFragment adapter;

	public String name;

	PatternListItem(PlaylistFragment adapter) {
		this.adapter = adapter;
	}

	public void populateList(ArrayList<Integer[]> index) {

		Pattern current;

		for (Integer[] element : index) {
			PatternListItem r = new PatternListItem(adapter);
			current = PatternStore.patterns.get(element[0]);
			r.name = current.getName();
			
			
			adapter.items.add(r);
		}

	}

	@Override
	public String toString() {
		return name;
	}

}

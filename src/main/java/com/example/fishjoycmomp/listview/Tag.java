package com.example.fishjoycmomp.listview;

/**
 * Carries the list row position that TestAdapter attaches to each clickable view.
 */
public class Tag {
	public int position;
	public Object other;
	public Tag(int position) {
		this.position = position;
	}
}

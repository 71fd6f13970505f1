/*
 * A plain holder that pairs a reward count with a music ID.
 */
package com.example.fishjoycmomp.utils;

public class Reward {
	public int count;
	public String musicID;
}

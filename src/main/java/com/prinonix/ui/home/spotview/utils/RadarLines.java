/*
 * Mutable 2D point that can be set, translated, or rotated in place about the origin.
 */
package com.prinonix.ui.home.spotview.utils;

public class RadarLines {
	public float x;
	public float y;

	public RadarLines () {
		set(0, 0);
	}

	public RadarLines (float x, float y) {
		set(x, y);
	}	

	public void set(float x, float y) {
		this.x = x; 
		this.y = y;
	}

	public void rotate(double r) {

		// Both lines read the old x and y, so the results go to locals first; (1,0) rotated by π/2
		// becomes about (0,1).
		float currentX = x * (float) Math.cos(r) - y * (float) Math.sin(r);
		float currentY = x * (float) Math.sin(r) + y * (float) Math.cos(r);

		this.x = currentX;
		this.y = currentY;
	}

	public void add(float x, float y) {
		this.x += x; 
		this.y += y;
	}

}

/*
 * Stores a view size and, once a view angle is set, the distance at which half the width spans
 * half that angle.
 */
package com.prinonix.ui.home.spotview.utils;

public class Camera {

	public int width;
	public int height;
	float dist; 
	float viewAngle;
	public static float DEFAULT_VIEW_ANGLE = (float) Math.toRadians(45);

	public Camera(int width, int height) {
		this(width, height, true);
	}

	public Camera(int width, int height, boolean b) {
		this.width = width;
		this.height = height;

	}

	public void setViewAngle(float viewAngle) {
		this.viewAngle = viewAngle;	
		// Width is halved in integer math before the cast: width 800 at angle π/2 gives 400 /
		// tan(π/4) = 400.
		this.dist = ((float) (this.width / 2))/ (float) Math.tan(viewAngle / 2);
	}

	public void setViewAngle(int width, int height, float viewAngle) {
		this.viewAngle = viewAngle;
		// Reads only the width argument, not the stored fields.
		this.dist = ((float)(width / 2)) / (float) Math.tan(viewAngle / 2);
	}

	public String toString() {		
		return " ";	
	}		

}

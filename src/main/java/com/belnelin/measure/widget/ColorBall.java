/*
 * Keeps one handle's decoded bitmap, its id and its top-left position. DrawView moves the handle
 * through the setters.
 */
package com.belnelin.measure.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;

/**
 * One of DrawView's angle handles: a bitmap at a top-left position, found by its id.
 */
public class ColorBall {

	private Bitmap img;
	private int coordX;
	private int coordY;
	private int id;

	public ColorBall(Context context, int drawable, Point point, int id) {
		// Decoded once per handle, at construction. getBitmap hands back this same bitmap on every
		// call.
		img = BitmapFactory.decodeResource(context.getResources(), drawable);
		this.id = id;
		coordX = point.x;
		coordY = point.y;
	}

	public Bitmap getBitmap() {
		return img;
	}

	public int getX() {
		return coordX;
	}

	public int getY() {
		return coordY;
	}

	public void setX(int newValue) {
		coordX = newValue;
	}

	public void setY(int newValue) {
		coordY = newValue;
	}

	public int getID() {
		return id;
	}
}

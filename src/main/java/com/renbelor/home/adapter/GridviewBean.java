package com.renbelor.home.adapter;

/**
 * One cell of a home grid: an icon and its title.
 */
public class GridviewBean {

	private int drawable;

	private String titile;

	public GridviewBean(int drawable, String titile) {
		this.drawable = drawable;
		this.titile = titile;
	}

	public int getDrawable() {
		return drawable;
	}

	public String getTitile() {
		return titile;
	}
}

/*
 * Mutable holder for a width and a height, both set by its constructor.
 */
package com.lantatra.webp;

public class WebPInfo
{
	public int width;
	public int height;
	
	public WebPInfo(int w, int h)
	{
		this.width = w;
		this.height = h;
	}
}

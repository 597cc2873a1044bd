// Stand-in for the cocos2d-android engine class, written from its callers.
// A text sprite with no texture. The content size is the text measured with android.graphics.Paint
// (widest line x line count * line height), remeasured by setString; a label made with a box keeps the box size.
package org.cocos2d.nodes;

import org.cocos2d.opengl.CCTexture2D;

import android.graphics.Paint;

public class CCLabel extends CCSprite
{
	public enum TextAlignment
	{
		LEFT, CENTER, RIGHT
	}

	private static final String ELLIPSIS = "...";

	private final String fontName;
	private final float fontSize;
	private final float boxWidth;
	private final float boxHeight;
	private final TextAlignment alignment;
	private String text = "";

	protected CCLabel(String text, float boxWidth, float boxHeight, TextAlignment alignment, String fontName, float fontSize)
	{
		this.fontName = fontName;
		this.fontSize = fontSize;
		this.boxWidth = boxWidth;
		this.boxHeight = boxHeight;
		this.alignment = alignment;
		setString(text);
	}

	public static CCLabel makeLabel(String text, String fontName, float fontSize)
	{
		return new CCLabel(text, -1, -1, TextAlignment.CENTER, fontName, fontSize);
	}

	public static CCLabel makeLabel(String text, float w, float h, TextAlignment alignment, String fontName, float fontSize)
	{
		return new CCLabel(text, w, h, alignment, fontName, fontSize);
	}

	public void setString(CharSequence s)
	{
		text = s == null ? "" : s.toString();
		if (boxWidth >= 0)
		{
			setContentSize(boxWidth, boxHeight);
			return;
		}
		Paint paint = paint(fontName, fontSize);
		Paint.FontMetrics fm = paint.getFontMetrics();
		float lineHeight = (float) Math.ceil(fm.descent - fm.ascent);
		if (lineHeight <= 0)
		{
			lineHeight = (float) Math.ceil(fontSize);
		}
		String[] lines = text.split("\n", -1);
		float width = 0;
		for (String line : lines)
		{
			width = Math.max(width, paint.measureText(line));
		}
		setContentSize((float) Math.ceil(width), lineHeight * lines.length);
	}

	public String getString()
	{
		return text;
	}

	public String getFontName()
	{
		return fontName;
	}

	public float getFontSize()
	{
		return fontSize;
	}

	/** text if it fits in maxWidth, otherwise its longest prefix that fits with "..." appended. */
	public static String adaptTextByWidth(String text, float maxWidth, String fontName, float fontSize)
	{
		if (text == null)
		{
			return "";
		}
		Paint paint = paint(fontName, fontSize);
		if (paint.measureText(text) <= maxWidth)
		{
			return text;
		}
		int n = text.length();
		while (n > 0 && paint.measureText(text.substring(0, n) + ELLIPSIS) > maxWidth)
		{
			n--;
		}
		return text.substring(0, n) + ELLIPSIS;
	}

	private static Paint paint(String fontName, float fontSize)
	{
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTypeface(CCTexture2D.typeface(fontName));
		paint.setTextSize(fontSize);
		return paint;
	}
}

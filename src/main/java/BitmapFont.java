import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Glyphs sit side by side in one strip image, in charset order, each as tall as the whole image.
 */
public final class BitmapFont 
{
	
	private Image image;
	private int[] charWidths;
	private int[] charX;
	private Hashtable glyphs = new Hashtable();
	
	
	/**
	 * This order must match the strip and the widths array. widths must not be longer than
	 * charset, since charArray is indexed by it.
	 */
	private String charset =  "abcdefghijklmnopqrstuvwxyz:,.! 0123456789"+
										  "ABCDEFGHIJKLMNOPQRSTUVWXYZ"+
										  "абвгдежзийклмнопрстуфхцчшщъыьэюя"+
										  "АБВГДЕЖЗИЙКЛМНОПРСТУФХЦЧШЩЪЫЬЭЮЯ"+
										  "()\"-*#";
										  
	private char[] charArray;
    private int penX = 0;
	private int penY = 0;
	
	public BitmapFont(String path, int[] widths, byte color) 
	{
		charArray = charset.toCharArray();
		loadImage(path, color);
		charWidths = new int[widths.length];
		charX = new int[widths.length];
		// charX is a running sum, so widths {5,4,6} give x positions 0, 5, 9.
		for (int i = 0; i < widths.length; i++) 
		{
			charWidths[i] = widths[i];
			if (i != 0)
				charX[i] = charX[i - 1] + charWidths[i - 1];	
		}
		for (int i = 0; i < widths.length; i++) 
		{
			Integer[] charInfo = new Integer[] { new Integer(charX[i]), new Integer(charWidths[i]) };
			glyphs.put(String.valueOf(charArray[i]), charInfo);
		}
	}
	
	public final void drawString(Graphics g, String strText, int x, int y, int Anchor) 
	{
		if (strText == null) return;
		
		int cliprestoreX = g.getClipX();
		int cliprestoreY = g.getClipY();
		int cliprestoreW = g.getClipWidth();
		int cliprestoreH = g.getClipHeight();
		Integer[] charDataFound = null;
		char[] currentText = strText.toCharArray();

		penX = x;
		penY = y;
		// Unlisted anchors, such as TOP|LEFT (20), draw from x,y unchanged. BASELINE is treated
		// like BOTTOM.
		switch (Anchor) 
		{
			case 72: // BASELINE | RIGHT
				penX -= stringWidth(strText);
				penY -= getHeight();
				break;
			case 36: // BOTTOM | LEFT
			case 68: // BASELINE | LEFT
				penY -= getHeight();
				break;
			case 40: // BOTTOM | RIGHT
				penX -= stringWidth(strText);
				penY -= getHeight();
				break;
			case 17: // TOP | HCENTER
				penX -= stringWidth(strText) >> 1;
				break;
			case 24: // TOP | RIGHT
				penX -= stringWidth(strText);
				break;
			case 33: // BOTTOM | HCENTER
				penX -= stringWidth(strText) >> 1;
				penY -= getHeight();
				break;
		}
		
		// Characters missing from charset are skipped and take no space. Each drawn glyph advances
		// by its width plus one pixel, the same rule stringWidth uses.
		for (int i = 0; i < currentText.length; i++) 
		{
			if (glyphs.containsKey(String.valueOf(currentText[i]))) 
			{
				// drawRegion narrows the clip and then resets it to the full screen, so the
				// caller's clip is put back before every glyph.
				g.setClip(cliprestoreX, cliprestoreY, cliprestoreW, cliprestoreH);
				drawChar(g, currentText[i], penX, penY, 20);
				charDataFound = (Integer[]) glyphs.get(String.valueOf(currentText[i]));
				penX += (charDataFound[1].intValue() + 1);
			}
		}
	}
	
	public final void drawChar(Graphics g, char c, int x, int y, int anchor) 
	{
		Integer[] charData = (Integer[]) glyphs.get(String.valueOf(c));
		drawRegion(g, image, new int[] { charData[0].intValue(), 0, charData[1].intValue(), image.getHeight() }, x, y, anchor);
	}
	
	/**
	 * region is {srcX, srcY, w, h}. The whole image is drawn offset under a clip of the
	 * destination rectangle, so only that region shows. The clip always ends as 0,0,130,130.
	 */
	public static final void drawRegion(Graphics graphics, Image image, int[] region, int x, int y, int anchor) 
	{
		if (image == null)  return;
		
		int i = x + alignX(region[2], anchor);
		int j = y + alignY(region[3], anchor);
		graphics.clipRect(i, j, region[2], region[3]);
		
		if (graphics.getClipWidth()>0)
			graphics.drawImage(image, i-region[0], j-region[1], 0);
		
		graphics.setClip(0, 0, 130, 130);
	}
	
	/**
	 * HCENTER shifts left by half the width and RIGHT by the full width. HCENTER wins if both are
	 * set.
	 */
	private static int alignX(int width, int anchor) 
	{
		if ((anchor & Graphics.HCENTER) == Graphics.HCENTER) return -(width >>> 1);
		else if ((anchor & Graphics.RIGHT) == Graphics.RIGHT) return -width;
		return 0;
	}
	
	/**
	 * VCENTER shifts up by half the height and BOTTOM by the full height.
	 */
	private static int alignY(int height, int anchor) 
	{
		if ((anchor & Graphics.VCENTER) == Graphics.VCENTER) return -(height >>> 1);
		else if ((anchor & Graphics.BOTTOM) == Graphics.BOTTOM) return -height;
		return 0;
	}
	
	/**
	 * Reads at most 1753 bytes and builds the image from the first 1712. From offset 1715 on,
	 * 13-byte variants are stored, variant n at 1715+13n. A color of 0 keeps the bytes as read. If
	 * creation fails, image stays null.
	 */
	private void loadImage(String name,byte color)
	{
		System.gc();
		byte []data=new byte[1754];
		InputStream is = this.getClass().
		getResourceAsStream(name);
		try
		{
			int n = 0, read;
			while (n < 1753 && (read = is.read(data, n, 1753 - n)) > 0)
				n += read;
		}
		catch(IOException h)
		{
		}
		try
		{
			is.close();
		}
		catch(IOException h)
		{
		}
		// replace 13 bytes at offset 94 with the selected variant stored at the end of the file
		if(color!=0)
			for(int i=0;i<13;i++)
				data[94+i]=data[1715+i+13*color];
		try
		{
			image = Image.createImage(data, 0, 1712);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			System.out.println("oshibka sozdania kortinki");
		}
		System.gc();
	}
	
	/**
	 * Two known glyphs 5 and 4 wide measure 5+1+4+1 = 11.
	 */
	public final int stringWidth(String text) 
	{
		if (text == null) return 0;
		
		int w = 0;
		Integer[] charDataFound = null;
		char[] currentText = text.toCharArray();
		for (int i = 0; i < text.length(); i++) 
		{
			if (glyphs.containsKey(String.valueOf(currentText[i]))) 
			{
				charDataFound = (Integer[]) glyphs.get(String.valueOf(currentText[i]));
				w += (charDataFound[1].intValue() + 1);
			}
		}
		return w;
	}
	
	public final int getHeight() 
	{
		return image.getHeight();
	}
}

/*
 * Entry point of the application. The constructor loads the help lines and the legend lines from
 * two bundled resources into static arrays, then creates the display and the game canvas, which
 * startApp shows. destroyApp stops the canvas and saves settings before notifying the platform.
 * chapterStarts splits the legend lines into chapters.
 */
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public final class Midlet extends MIDlet 
{
	public final GameCanvas canvas;
	private final Display display;
		
	public Midlet() 
	{
		try
		{
			// Both loads share one try, so if the text load throws, the legends are never read.
			// Any IOException is discarded before the canvas is built.
			loadTexts(this,"/text.png");
			loadLegends(this,"/legends.png");
		}
		catch(IOException e){};
		
		display = Display.getDisplay(this);
		canvas  = new GameCanvas(this);
	}
	
	public final void startApp() 
	{
		display.setCurrent(canvas);
	}
	
	public final void pauseApp() 
	{
	}
	
	public final void destroyApp(boolean unconditional) 
	{
		canvas.stop();
		canvas.saveSettings();
		notifyDestroyed();
	}
	
	/**
	 * The stream holds an unsigned 16-bit count followed by that many strings in DataInput UTF
	 * form. A stream shorter than its count throws EOFException after the array is allocated.
	 */
	public final void loadTexts(Object object, String filename) throws IOException
	{
		DataInputStream dataInput = new DataInputStream(object.getClass().getResourceAsStream(filename));
		try
		{
			Midlet.pageCount = dataInput.readUnsignedShort();
			Midlet.texts     = new String[Midlet.pageCount];
			for (int i = 0; i < Midlet.pageCount; i++)
				Midlet.texts[i] = dataInput.readUTF();
		}
		finally
		{
			dataInput.close();
		}
	}
	
	public final void loadLegends(Object object, String filename) throws IOException 
	{
		DataInputStream dataInput = new DataInputStream(object.getClass().getResourceAsStream(filename));
		try
		{
			// pageCount is shared with loadTexts, so after the constructor it holds the legend
			// count.
			Midlet.pageCount = dataInput.readUnsignedShort();
			Midlet.legends   = new String[Midlet.pageCount];
			for (int i = 0; i < Midlet.pageCount; i++)
				Midlet.legends[i] = dataInput.readUTF();
		}
		finally
		{
			dataInput.close();
		}
	}
	
	public static int pageCount;
	/**
	 * Chapter n covers legends[chapterStarts[n]] up to just before chapterStarts[n+1]. For
	 * example, chapter 1 spans indices 29 to 56, which is 28 lines, and the last entry closes
	 * chapter 5.
	 */
	public static final int[] chapterStarts=new int[]{0, 29, 57, 81, 109, 123, 143};
	public static String[] menuItems = { "Продолжить", "Новая игра", "Настройки",
											"Помощь", "Об игре", "Выход" };
	public static String[] texts; 
	public static String[] legends;
}

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * Joins the screens: loads the images, fonts and the logo tune, repaints in its own thread while
 * repaintAll is set, and hands paint and keys on to GameScreens.
 */
public final class GameCanvas extends Canvas implements Runnable
{
	public static boolean repaintAll = true;
	public static Midlet midlet;
	public static BitmapFont font, softKeyFont;
	public static Sound logoSound;
	public static Image background, cursor, arrows, scrollThumb, splashImage,
						logo1, logo2, logo3, legendImage;
	/**
	 * The story's part being played, 1 to 3, or 0 when no game is in progress.
	 */
	public static int part;
	
	/**
	 * Glyph widths of /font.png, in BitmapFont's charset order.
	 */
	private static final int[] fontWidths = { 5,5,4,5,5,4,5,5,1,2,4,1,9,5,5,5,5,3,4,4,5,5,7,5,5,4,
		1,1,1,1,2,5,5,5,5,5,5,5,5,5,5,
		7,5,6,6,5,4,6,6,1,3,5,5,7,6,6,5,6,6,5,5,6,7,9,6,7,6,
		5,5,4,4,6,5,9,4,5,5,5,6,6,5,5,5,5,4,5,5,7,5,6,4,7,8,6,6,4,4,7,4,
		7,5,5,5,7,5,11,5,6,6,6,6,7,6,6,6,5,6,5,6,7,6,7,5,9,10,6,7,5,6,9,5,
		2,2,3,3,5,7 };
	
	/**
	 * Record 1 of this store holds the sound setting, 1 for on, and then the part.
	 */
	private static final String SETTINGS = "settings";
	
	private volatile boolean running = true;
	
	public GameCanvas(Midlet midlet)
	{
		GameCanvas.midlet = midlet;
		GameScreens.canvas = this;
		try
		{
			RecordStore store = RecordStore.openRecordStore(SETTINGS, false);
			byte[] settings = store.getRecord(1);
			store.closeRecordStore();
			if ((settings[0] == 1) != Sound.isOn())
				Sound.toggle();
			part = settings[1];
			if (part != 0)
				GameScreens.firstItem = 0;
		}
		catch(Exception e){};
		
		background  = loadImage("/back.png");
		cursor      = loadImage("/cursor.png");
		arrows      = loadImage("/arrows.png");
		scrollThumb = loadImage("/thumb.png");
		logo1       = loadImage("/logo1.png");
		logo2       = loadImage("/logo2.png");
		logo3       = loadImage("/logo3.png");
		splashImage = logo1;
		font        = new BitmapFont("/font.png", fontWidths, (byte) 0);
		softKeyFont = new BitmapFont("/font.png", fontWidths, (byte) 1);
		logoSound   = new Sound("/logo.mid", "audio/midi");
		new Thread(this).start();
	}
	
	public final void run()
	{
		while (running)
		{
			if (repaintAll)
				repaint();
			try
			{
				Thread.sleep(50);
			}
			catch(InterruptedException e){};
		}
	}
	
	public final void stop()
	{
		running = false;
	}
	
	public final void saveSettings()
	{
		byte[] settings = { (byte) (Sound.isOn() ? 1 : 0), (byte) part };
		try
		{
			RecordStore store = RecordStore.openRecordStore(SETTINGS, true);
			if (store.getNumRecords() == 0)
				store.addRecord(settings, 0, settings.length);
			else
				store.setRecord(1, settings, 0, settings.length);
			store.closeRecordStore();
		}
		catch(Exception e){};
	}
	
	/**
	 * Hands screen 5 to the game's play: true starts the story from its first part, false goes
	 * on with the part in progress.
	 */
	public final void startGame(boolean fromStart)
	{
		if (fromStart)
			part = 1;
		GameScreens.screen = 5;
	}
	
	protected final void paint(Graphics graphics)
	{
		GameScreens.paint(graphics);
		if (GameScreens.screen == 5)
			GamePlay.paint(graphics);
	}
	
	protected final void keyPressed(int keyCode)
	{
		if (GameScreens.screen == 5)
			GamePlay.keyPressed(keyCode);
		else
			GameScreens.keyPressed(keyCode);
		repaintAll = true;
	}
	
	/**
	 * The image, or null when it can't be loaded.
	 */
	public static final Image loadImage(String name)
	{
		try
		{
			return Image.createImage(name);
		}
		catch(Exception e)
		{
			return null;
		}
	}
	
	public static final void drawImage(Graphics graphics, Image image, int x, int y, int anchor)
	{
		if (image != null)
			graphics.drawImage(image, x, y, anchor);
	}
}

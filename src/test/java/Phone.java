import javax.microedition.lcdui.Image;

/**
 * Starts the real MIDlet once in this JVM, in MicroEmulator with no window, presses its keys and
 * paints its canvas on an image, as the repaint loop would.
 */
final class Phone
{
	private static boolean started;
	
	/**
	 * GameScreens is first used only after the MIDlet has built its canvas, as in the program.
	 */
	static void start() throws Exception
	{
		if (!started)
			org.microemu.app.Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "Midlet" });
		started = true;
	}
	
	/**
	 * Each press ends one of the three logos.
	 */
	static void skipSplash()
	{
		for (int i = 0; i < 3; i++)
			key(-26);
	}
	
	/**
	 * Presses the key, then paints one frame.
	 */
	static int[] key(int keyCode)
	{
		GameScreens.canvas.keyPressed(keyCode);
		return paint();
	}
	
	static int[] paint()
	{
		Image image = Image.createImage(130, 130);
		GameScreens.canvas.paint(image.getGraphics());
		return pixels(image);
	}
	
	static int[] pixels(Image image)
	{
		int[] rgb = new int[image.getWidth() * image.getHeight()];
		image.getRGB(rgb, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
		return rgb;
	}
	
	/**
	 * {left, top, right, bottom} of the pixels inside x0..x1, y0..y1 that differ from the
	 * background image's colour, or {-1, -1, -1, -1} when there are none.
	 */
	static int[] ink(int[] rgb, int x0, int y0, int x1, int y1)
	{
		int background = pixels(GameCanvas.background)[0];
		int[] box = { -1, -1, -1, -1 };
		for (int y = y0; y <= y1; y++)
			for (int x = x0; x <= x1; x++)
				if (rgb[y * 130 + x] != background)
				{
					if (box[0] < 0 || x < box[0]) box[0] = x;
					if (box[1] < 0) box[1] = y;
					box[2] = Math.max(box[2], x);
					box[3] = y;
				}
		return box;
	}
	
	/**
	 * How wide the ink of one text line at y is: a text's glyphs are inked at both edges, so
	 * its ink is one pixel narrower than stringWidth.
	 */
	static int lineWidth(int[] rgb, int x0, int x1, int y)
	{
		int[] box = ink(rgb, x0, y, x1, y + GameCanvas.font.getHeight() - 1);
		return box[0] < 0 ? 0 : box[2] - box[0] + 2;
	}
}

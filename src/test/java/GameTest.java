/*
 * Plays the MIDlet through its menu, sound, help and credits screens, its legends and all three
 * parts, and checks the font. The checks read state fields and the pixels of painted frames. One
 * MIDlet and its static state serve every test, so each test first resets to the menu with no
 * game.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class GameTest
{
	@BeforeClass
	public static void startTheMidlet() throws Exception
	{
		Phone.start();
		Phone.skipSplash();
	}
	
	@Before
	public void backToTheMenuWithNoGame()
	{
		GameScreens.screen = 1;
		GameScreens.firstItem = 1;
		GameScreens.selectedItem = 1;
		GameScreens.pageIndex = 0;
		GameCanvas.part = 0;
	}
	
	/**
	 * Compares the left edge of the ink in rows 17 to 28 with where the centred item would begin.
	 */
	private static void assertFirstMenuRow(String item, int[] screen)
	{
		// Items are centred on x 70; the cursor may cover the right end of a long one.
		assertEquals(70 - (GameCanvas.font.stringWidth(item) >> 1), Phone.ink(screen, 0, 17, 99, 28)[0]);
	}
	
	@Test
	public void menuCursorWrapsAndEachOpenKeyOpensItsItem()
	{
		assertFirstMenuRow("Новая игра", Phone.paint());
		// The widths differ, so the row's left edge tells which of the two labels is shown.
		assertTrue(GameCanvas.font.stringWidth("Новая игра") != GameCanvas.font.stringWidth("Продолжить"));
		// With no game, item 1 is first: up wraps from 1 to 5, and down wraps from 5 back to 1.
		Phone.key(-59);
		assertEquals(5, GameScreens.selectedItem);
		Phone.key(Canvas.KEY_NUM8);
		assertEquals(1, GameScreens.selectedItem);
		Phone.key(Canvas.KEY_NUM2);
		Phone.key(-60);
		assertEquals(1, GameScreens.selectedItem);
		
		// Back keeps the selection, so each turn moves down once more: items 2, 3 and 4 open
		// screens 2, 3 and 4.
		int[] openKeys = { -1, Canvas.KEY_NUM5, -26 };
		for (int i = 0; i < openKeys.length; i++)
		{
			Phone.key(-60);
			Phone.key(openKeys[i]);
			assertEquals(2 + i, GameScreens.screen);
			Phone.key(-4);
			assertEquals(1, GameScreens.screen);
		}
	}
	
	@Test
	public void soundScreenTogglesTheSetting()
	{
		Phone.key(-60);
		int[] screen = Phone.key(-1);
		boolean on = Sound.isOn();
		String[] labels = { "Звук  Выкл.", "Звук  Вкл." };
		int[] keys = { -1, Canvas.KEY_NUM5 };
		for (int i = 0; i < keys.length; i++)
		{
			assertEquals(GameCanvas.font.stringWidth(labels[on ? 1 : 0]), Phone.lineWidth(screen, 0, 129, 55));
			screen = Phone.key(keys[i]);
			assertEquals(!on, Sound.isOn());
			on = !on;
		}
	}
	
	@Test
	public void helpPagesStopAtTheEndsAndTheThumbFollows()
	{
		Phone.key(-60);
		Phone.key(-60);
		int[] screen = Phone.key(-1);
		assertEquals(3, GameScreens.screen);
		// 20 help lines: pages of 8, 8 and 4.
		assertEquals(2, GameScreens.lastPage);
		// On the first page the thumb's first pixel is at x 118, y 12.
		int thumb = Phone.pixels(GameCanvas.scrollThumb)[0];
		assertEquals(thumb, screen[12 * 130 + 118]);
		// Up on the first page, and a third down press on the last page, leave the page unchanged.
		Phone.key(-59);
		assertEquals(0, GameScreens.pageIndex);
		Phone.key(-60);
		Phone.key(Canvas.KEY_NUM8);
		screen = Phone.key(-60);
		assertEquals(2, GameScreens.pageIndex);
		assertTrue(Phone.lineWidth(screen, 20, 112, 5 + 3 * 12) > 0);
		assertEquals(0, Phone.lineWidth(screen, 20, 112, 5 + 4 * 12));
		assertEquals(thumb, screen[(105 - GameCanvas.scrollThumb.getHeight()) * 130 + 118]);
		screen = Phone.key(Canvas.KEY_NUM2);
		assertEquals(thumb, screen[(12 + 31) * 130 + 118]);
		Phone.key(-4);
		assertEquals(1, GameScreens.screen);
	}
	
	@Test
	public void creditsShowAndGoBack()
	{
		Phone.key(-59);
		Phone.key(-59);
		int[] screen = Phone.key(-26);
		assertEquals(4, GameScreens.screen);
		assertEquals(GameCanvas.font.stringWidth(GameScreens.credits[0]), Phone.lineWidth(screen, 0, 129, 4));
		Phone.key(-4);
		assertEquals(1, GameScreens.screen);
	}
	
	@Test
	public void newGameScrollsLegendZeroToItsLastLineThenStartsTheGame()
	{
		Phone.key(-26);
		assertEquals(6, GameScreens.screen);
		assertNotNull(GameCanvas.legendImage);
		int[] screen = null;
		// Ten presses go past the end, and the scroll stops at index 7.
		for (int i = 0; i < 10; i++)
			screen = Phone.key(-60);
		// 29 lines: the eighth page shows the last one alone.
		assertEquals(7, GameScreens.scrollIndex);
		assertEquals(GameCanvas.font.stringWidth(Midlet.legends[28]), Phone.lineWidth(screen, 20, 110, 55));
		assertEquals(0, Phone.lineWidth(screen, 20, 110, 67));
		// The select key moves to legend 1 and scrolls back to its top; the next press starts part
		// 1.
		Phone.key(-1);
		assertEquals(1, GameScreens.legendIndex);
		assertEquals(0, GameScreens.scrollIndex);
		Phone.key(-1);
		assertEquals(5, GameScreens.screen);
		assertEquals(1, GameCanvas.part);
	}
	
	@Test
	public void storyPlayedThroughEndsInTheMenuWithNothingToContinue()
	{
		Phone.key(-26);
		Phone.key(-26);
		Phone.key(-26);
		// Each finished part opens its legend: {screen, legend, part} after each key.
		int[] keys = { -1, -1, Canvas.KEY_NUM5, -26, -1, -1, -1 };
		int[][] after = { {6, 2, 2}, {5, 2, 2}, {6, 3, 3}, {6, 4, 3}, {5, 4, 3}, {6, 5, 0}, {1, 5, 0} };
		for (int i = 0; i < keys.length; i++)
		{
			Phone.key(keys[i]);
			assertArrayEquals("key " + i, after[i], new int[] { GameScreens.screen, GameScreens.legendIndex, GameCanvas.part });
		}
		assertFirstMenuRow("Новая игра", Phone.paint());
	}
	
	@Test
	public void backFromTheGameListsContinueWhichResumesThePart()
	{
		// Opens legends 0 and 1, plays part 1, and from legend 2 starts part 2.
		for (int i = 0; i < 5; i++)
			Phone.key(-26);
		assertEquals(2, GameCanvas.part);
		// Going back from play makes the continue item item 0 and selects it.
		assertFirstMenuRow("Продолжить", Phone.key(-4));
		assertEquals(0, GameScreens.selectedItem);
		// Up then down returns to 0, so item 0 is now part of the wrapping list.
		Phone.key(-59);
		Phone.key(-60);
		assertEquals(0, GameScreens.selectedItem);
		// Continuing keeps part 2 rather than restarting at 1.
		Phone.key(-1);
		assertEquals(5, GameScreens.screen);
		assertEquals(2, GameCanvas.part);
	}
	
	@Test
	public void fontWidthsAnchorsAndColourVariant() throws Exception
	{
		BitmapFont font = GameCanvas.font;
		int height = font.getHeight();
		// The widths of a and b are 5 each, plus one pixel after each glyph.
		assertEquals(5 + 1 + 5 + 1, font.stringWidth("ab"));
		assertEquals(font.stringWidth("ab"), font.stringWidth("a~b"));
		// {anchor, expected left, expected top of the text's 12 x height box} drawn at 65, 60.
		int[][] anchors = { {20, 65, 60}, {17, 59, 60}, {24, 53, 60}, {40, 53, 60 - height},
							{36, 65, 60 - height}, {33, 59, 60 - height} };
		// The anchors are MIDP flags: TOP 16, BOTTOM 32, LEFT 4, HCENTER 1, RIGHT 8. For 12 pixels
		// at x 65, centring gives 59 and right alignment gives 53.
		for (int i = 0; i < anchors.length; i++)
		{
			Image image = Image.createImage(130, 130);
			image.getGraphics().drawImage(GameCanvas.background, 0, 0, 0);
			font.drawString(image.getGraphics(), "ab", 65, 60, anchors[i][0]);
			int[] box = Phone.ink(Phone.pixels(image), 0, 0, 129, 129);
			assertEquals("anchor " + anchors[i][0], anchors[i][1], box[0]);
			assertTrue(box[1] >= anchors[i][2] && box[3] < anchors[i][2] + height);
		}
		
		// Fresh mutable images are white, so every pixel the plain font inks must also be inked by
		// the soft-key font, in another colour.
		Image plain = Image.createImage(20, 20);
		Image soft = Image.createImage(20, 20);
		font.drawString(plain.getGraphics(), "Ш", 0, 0, 20);
		GameCanvas.softKeyFont.drawString(soft.getGraphics(), "Ш", 0, 0, 20);
		int[] a = Phone.pixels(plain);
		int[] b = Phone.pixels(soft);
		int inked = 0;
		for (int i = 0; i < a.length; i++)
			if (a[i] != 0xffffffff)
			{
				inked++;
				assertTrue(b[i] != 0xffffffff && b[i] != a[i]);
			}
		assertTrue(inked > 0);
		
		// The same strip, handed over by a stream that gives at most 100 bytes a read.
		ClassLoader loader = new java.net.URLClassLoader(new java.net.URL[] {
			BitmapFont.class.getProtectionDomain().getCodeSource().getLocation() })
		{
			protected Class loadClass(String name, boolean resolve) throws ClassNotFoundException
			{
				// Defines BitmapFont in this loader, so the resources it asks for come through the
				// override below.
				return name.equals("BitmapFont") ? findClass(name) : super.loadClass(name, resolve);
			}
			
			public java.io.InputStream getResourceAsStream(String name)
			{
				return new java.io.FilterInputStream(super.getResourceAsStream(name))
				{
					public int read(byte[] b, int off, int len) throws java.io.IOException
					{
						// Caps each read at 100 bytes, so the image has to be read over many short
						// reads.
						return super.read(b, off, Math.min(len, 100));
					}
				};
			}
		};
		Class fontClass = loader.loadClass("BitmapFont");
		Object piecewise = fontClass.getConstructor(new Class[] { String.class, int[].class, byte.class })
			.newInstance(new Object[] { "/font.png", new int[0], new Byte((byte) 0) });
		java.lang.reflect.Field image = fontClass.getDeclaredField("image");
		image.setAccessible(true);
		java.lang.reflect.Field fontImage = BitmapFont.class.getDeclaredField("image");
		fontImage.setAccessible(true);
		assertArrayEquals(Phone.pixels((Image) fontImage.get(font)), Phone.pixels((Image) image.get(piecewise)));
	}
}

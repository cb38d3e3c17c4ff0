/*
 * Shows the three logos in turn on black, and each stays until a key is pressed. Keys -26, 5 and
 * -1 each end one logo, and then the menu follows and logo1 is let go.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class SplashTest
{
	@Test
	public void logosShowInTurnAndTheSkipKeyEndsEachAtOnce() throws Exception
	{
		Phone.start();
		Image[] logos = { GameCanvas.logo1, GameCanvas.logo2, GameCanvas.logo3 };
		int[] keys = { -26, Canvas.KEY_NUM5, -1 };
		int[] screen = Phone.paint();
		for (int i = 0; i < 3; i++)
		{
			assertEquals(0xff000000, screen[0]);
			assertEquals(Phone.pixels(logos[i])[0], screen[65 * 130 + 65]);
			// With no key the logo stays.
			assertEquals(screen[65 * 130 + 65], Phone.paint()[65 * 130 + 65]);
			screen = Phone.key(keys[i]);
		}
		assertEquals(1, GameScreens.screen);
		assertNull(GameCanvas.logo1);
	}
}

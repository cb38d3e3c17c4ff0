import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Stand-in for the game's own play, which is not part of this project. It takes screen 5 and
 * shows which part of the story is being played. The left soft key, 5 or the joystick press
 * finishes the part, moves the progress on and opens the next legend; the right soft key goes
 * back to the menu, where the game can be continued.
 */
public final class GamePlay 
{
	/**
	 * Finishing part n opens legend nextLegend[n-1]: legend 3 leads on to legend 4 by itself.
	 */
	private static final int[] nextLegend = { 2, 3, 5 };
	
	public static final void paint(Graphics graphics)
	{
		graphics.drawImage(GameCanvas.background, 0, 0, 0);
		GameCanvas.font.drawString(graphics, "Часть " + GameCanvas.part, 65, 55, 17);
		GameScreens.paintSoftKeys(graphics, "Пройти", "Меню");
	}
	
	public static final void keyPressed(int keyCode)
	{
		switch (keyCode)
		{
			case -26:
			case Canvas.KEY_NUM5:
			case -1:
				GameScreens.openLegend(nextLegend[GameCanvas.part - 1]);
				GameScreens.screen = 6;
				// After the third part no game is in progress.
				GameCanvas.part = (GameCanvas.part + 1) % 4;
				break;
			case -4:
				GameScreens.firstItem = 0;
				GameScreens.selectedItem = 0;
				GameScreens.screen = 1;
				break;
		}
	}
}

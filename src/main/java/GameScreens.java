/*
 * Runs the screens outside the game itself through static state. paint draws whichever screen the
 * screen field selects, and keyPressed changes that field and the per-screen indices, so a key
 * takes effect on the next paint. Screen 0 is the timed logo sequence, 1 the main menu, 2 sound
 * settings, 3 paged help, 4 credits, 5 draws nothing here, and 6 a scrolling legend chapter with a
 * picture. The help and legend screens share one scroll-bar layout derived from the arrow regions
 * in buttonRects. Static fields copy Midlet.texts when the class initializes, so that resource
 * must already be loaded.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class GameScreens 
{

	public static final void paint(Graphics graphics) 
	{
		// The splash case advances its timer before drawing, so a phase switch shows on the same
		// frame. Soft-key labels are painted after each body so they land on top of it.
		switch (screen) 
		{
		    case 0:
		    	updateSplash();
		    	paintSplash(graphics);
				break;
			case 1:	
				paintMenu(graphics);
				paintSoftKeys(graphics, "Ок", "");
				break;
			case 2:
				paintSound(graphics);
				paintSoftKeys(graphics, "Изменить", "Меню");
				break;			
			case 3:
				paintHelp(graphics);
				paintSoftKeys(graphics, "", "Меню");
				break;
			case 4:
				paintCredits(graphics);
				paintSoftKeys(graphics, "", "Меню");
				break;	
			case 5:
				break;	
			case 6:
				paintLegend(graphics);
				break;
		}
	}	
    
	/**
	 * After more than five calls this clears GameCanvas.repaintAll and restarts the count;
	 * paintLegend shares frameCounter.
	 */
	private static void paintMenu(Graphics graphics) 
	{
		frameCounter++;
		if (frameCounter > 5) { GameCanvas.repaintAll = false; frameCounter = 0; }
		graphics.drawImage(GameCanvas.background, 0, 0, 0);
		// The cursor follows the visible row. With firstItem 1 and selectedItem 3 it is centred
		// vertically at y 23+2*15+1 = 54, with its left edge at x 100 (anchor 6 is VCENTER|LEFT).
		graphics.drawImage(GameCanvas.cursor, 100, 23 + (selectedItem - firstItem) * 15 +1,6);
		
		graphics.setClip(0,0, 130, 130);
		// Drawing starts at firstItem, so entries before it are not shown. Each row is 15 pixels
		// lower and centred on x 70 (anchor 17 is TOP|HCENTER).
		for (int i = firstItem; i < itemCount; i++) 
		{
	        GameCanvas.font.drawString(graphics, Midlet.menuItems[i], 
	        		70, 15 + (i - firstItem) * 15+2, 17);
		}
	}
	
	/**
	 * Phases run in the order 0, 2, 1, and each ends more than 3000 ms after phaseStart. Phase 0
	 * swaps to logo2, phase 2 swaps to logo3 and plays the logo sound, and phase 1 moves to the
	 * menu and drops every logo reference before a collection.
	 */
	private static void updateSplash() 
	{
		switch (phase) 
        {
        	//первый логотип
			case 0:
				if (System.currentTimeMillis() - phaseStart > 3000) 
				{
					GameCanvas.splashImage = GameCanvas.logo2;
					phase = 2;
					phaseStart = System.currentTimeMillis();
				}
				break;
				
			// закончились логотипы переходим в меню
    		case 1:
        		if (System.currentTimeMillis() - phaseStart > 3000) 
        		{
            		screen = 1;
    				GameCanvas.splashImage = null;
    				GameCanvas.logo1 = null;
    				GameCanvas.logo2 = null;
    				GameCanvas.logo3 = null;
    				System.gc();
        		}
        		break;
        		
        	// второй логотип
    		case 2:
        		if (System.currentTimeMillis() - phaseStart > 3000) 
        		{
            		GameCanvas.splashImage = GameCanvas.logo3;
            		phase = 1;
            		phaseStart = System.currentTimeMillis();
    				GameCanvas.logoSound.play();
        		}
        		break;
    	}
     }
     
     
     private static void paintSplash(Graphics graphics) 
     {
     	// On the frame where phase 1 ends, updateSplash has already nulled splashImage, so nothing
     	// is drawn.
     	if (GameCanvas.splashImage == null) return;
     	
     	graphics.setClip(0, 0, 130, 130);
     	graphics.setColor(0);
     	graphics.fillRect( 0, 0, 130, 130);
     	// Anchor 3 is HCENTER|VCENTER, which centres the logo on the point 65,65.
     	GameCanvas.drawImage(graphics, GameCanvas.splashImage, 65, 65, 3);
     	paintSoftKeys(graphics, "Пропустить", "");
     }
     
	private static void paintSound(Graphics graphics) 
	{
		graphics.drawImage(GameCanvas.background, 0, 0, 0);
		if(Sound.isOn())
	        GameCanvas.font.drawString(graphics, "Звук  Вкл.", 
	        		70, 55, 17);
		else
	        GameCanvas.font.drawString(graphics, "Звук  Выкл.", 
	        		70, 55, 17);
	}
	
	private static void paintHelp(Graphics graphics) 
	{
		graphics.drawImage(GameCanvas.background, 0, 0, 0);
		// Each page holds eight lines: page p shows texts[8p] through texts[8p+7] and stops early
		// at the array end. Rows are 12 pixels apart while lineSpacing is 0, the value paintLegend
		// also sets.
		for(int i=0;i<8 && i+pageIndex*8<texts.length; i++)
		{
	        GameCanvas.font.drawString(graphics, texts[i+pageIndex*8], 
	        		20, 5+lineSpacing*(i+1) +i*12, 20);
		}
		
        graphics.setColor(0xbca377);
        graphics.fillRect(114, buttonTop, buttonWidth ,buttonHeight);
        graphics.setColor(0x88734d);
        graphics.drawRect(114, buttonTop, buttonWidth ,buttonHeight);
        
        
        BitmapFont.drawRegion(graphics, GameCanvas.arrows, buttonRects[0], 114, 5,20);
        BitmapFont.drawRegion(graphics, GameCanvas.arrows, buttonRects[1], 114, 105,20);
			
			
		// The thumb moves down by buttonHeight/(lastPage+1) per page, and on the last page it is
		// pinned to the track bottom. With 20 texts lastPage is 2, the step is 94/3 = 31, and page
		// 1 puts the thumb at y 11+1+31 = 43.
		if(pageIndex==lastPage)
			graphics.drawImage(GameCanvas.scrollThumb, 114, buttonTop+buttonHeight-GameCanvas.scrollThumb.getHeight(),20);
		else
			graphics.drawImage(GameCanvas.scrollThumb, 114, buttonTop+1+(buttonHeight/(lastPage+1))*pageIndex,20);
	}
	
	
	
	private static void paintCredits(Graphics graphics) 
	{
		graphics.drawImage(GameCanvas.background, 0, 0, 0);
		for(int i=0;i<credits.length;i++)
		{
	        GameCanvas.font.drawString(graphics, credits[i], 
	        		69, 4+13*i, 17);
		}
	
	}
	
    /**
     * Anchors 36 (BOTTOM|LEFT) and 40 (BOTTOM|RIGHT) hang both labels above y 128: the left one
     * starts at x 8 and the right one ends at x 121.
     */
    public static final void paintSoftKeys(Graphics graphics, String left, String right) 
    {
		GameCanvas.softKeyFont.drawString(graphics, left,	   8, 128, 36);
		GameCanvas.softKeyFont.drawString(graphics, right, 121, 128, 40);
    }
	
    /**
     * Each negative key code shares a case with a keypad digit, so either key has the same effect.
     * Cases that only break ignore the key.
     */
    public static final void keyPressed(int currentKeyCode) 
    {
		switch (currentKeyCode) 
		{
			case Canvas.KEY_NUM3:
				break;
			case Canvas.KEY_NUM1:
				break;
				
			case -62:
			case Canvas.KEY_NUM6:
				
				break;
				
			case -61:
			case Canvas.KEY_NUM4:
				
				break;
				
			case -59:
			case Canvas.KEY_NUM2:
				switch(screen)
				{
					case 2:
						// Flips soundSelected between 0 and 1: abs(0-1) = 1 and abs(1-1) = 0.
						soundSelected=Math.abs(soundSelected-1);
						break;
					case 3	:
						if(pageIndex>0)
							pageIndex--;
						break;
					case 6:
						if(scrollIndex>0)
							scrollIndex--;
						break;
					case 1:
						// The menu wraps around. Moving up from firstItem jumps to item 5, the
						// last of the six entries, and moving down from 5 returns to firstItem.
						if (selectedItem > firstItem) 
						{
							selectedItem--;
						}
						else selectedItem=5;
						break;
						
				}
				break;
				
			case -60:
			case Canvas.KEY_NUM8:
				switch(screen)
				{
					case 2:
						soundSelected=Math.abs(soundSelected-1);
						break;
					case 3:
						if(pageIndex<lastPage)
							pageIndex++;
						break;
					case 6:
						if(scrollIndex<maxScroll)
							scrollIndex++;
						break;		
					case 1:
						if (selectedItem < 5) 
						{
							selectedItem++;
						}
						else selectedItem=firstItem;
						break;
						
				}
				break;
			case -26:
			case Canvas.KEY_NUM5:
			case -1:
				switch(screen)
				{
					case 2:
						Sound.toggle();
						break;
					case 6:
						// Chapters 0 and 3 open the chapter after them. Chapters 1, 2 and 4 start
						// the game, and only chapter 1 passes true. Chapter 5 returns to the menu
						// with firstItem reset to 1.
						switch(legendIndex)
						{
							case 0:
								openLegend(1);
								break;
							case 1	:
								canvas.startGame(true);
								break;
							case 2	:
								canvas.startGame(false);
								break;
							case 3	:
								openLegend(4);
								break;
							case 4	:
								canvas.startGame(false);
								break;
							case 5:
								firstItem=1;
								selectedItem=1;
								screen=1;
								break;
						}
						break;
					case 1:
						// Cases match the indices of Midlet.menuItems. Item 0 starts the game, 1
						// opens the legend at chapter 0, items 2 to 4 switch to the sound, help
						// and credits screens, and 5 exits through destroyApp.
						switch(selectedItem)
						{
							case 5:
								GameCanvas.midlet.destroyApp(true);
								break;
							case 4	:
								screen=4;
								break;
							case 3	:
								screen=3;
								break;
							case 2	:
								screen=2;
								break;
							case 1	:
								screen=6;
								openLegend(0);
								break;
							case 0	:
								canvas.startGame(false);
								break;
						}
						break;
					case 0:
						// Ends the current logo at once: the next update sees its 3000 ms passed.
						phaseStart=0;
				}
				break;
				
			case -4:	
				
				// This key returns from the settings, help and credits screens to the menu. On the
				// sound screen the settings are saved before leaving.
				switch(screen)
				{
					case 2	:
						canvas.saveSettings();
						screen=1;
						break;
					case 3	:
					case 4	:
						screen=1;
						break;
				}				
				break;
		 }
     }
	/**
	 * Loads leg<number>.png as the chapter picture and restarts scrolling at the chapter's first
	 * page.
	 */
	public final static void openLegend(int number)
	{
		GameCanvas.legendImage=GameCanvas.loadImage("/leg"+number+".png");
		legendIndex=number;
		scrollIndex=0;
	}
	private static void paintLegend(Graphics graphics) 
	{
		frameCounter++;
		if (frameCounter > 5) { GameCanvas.repaintAll = false; frameCounter = 0; }
		// Last 4-line page index: chapter 0 gives (29-0-1)/4 = 7, the page of its 29th line.
		maxScroll=(Midlet.chapterStarts[legendIndex+1]-Midlet.chapterStarts[legendIndex]-1)/4;
		lineSpacing = 0;
		graphics.setColor(0);
		graphics.fillRect(0, 0, 130, 130);
		graphics.drawImage(GameCanvas.background, 0, 0, 0);
		graphics.drawImage(GameCanvas.legendImage, 70,6,17);
		
		// Each page shows four lines starting at chapterStarts[legendIndex]+4*scrollIndex and
		// stops at the next chapter's start. Rows begin at y 55, below the picture.
		for(int i=0;i<4 && i+scrollIndex*4<Midlet.chapterStarts[legendIndex+1]-Midlet.chapterStarts[legendIndex]; i++)
		{
			GameCanvas.font.drawString(graphics, Midlet.legends[Midlet.chapterStarts[legendIndex]+i+scrollIndex*4], 20, 55+lineSpacing*(i+1) +i*12, 20);
		}
		
        graphics.setColor(0xbca377);
        graphics.fillRect(scrollX, scrollY, scrollWidth ,scrollHeight);
        graphics.setColor(0x88734d);
        graphics.drawRect(scrollX, scrollY, scrollWidth ,scrollHeight);
        
        
        BitmapFont.drawRegion(graphics, GameCanvas.arrows, buttonRects[0], scrollX, 55,20);
        BitmapFont.drawRegion(graphics, GameCanvas.arrows, buttonRects[1], scrollX, 105,20);
			
			
		// The thumb follows the help-screen rule on the shorter track. Chapter 0 has maxScroll 7,
		// so the step is 44/8 = 5, and page 2 places the thumb at y 61+1+10 = 72.
		if(scrollIndex==maxScroll)
			graphics.drawImage(GameCanvas.scrollThumb, scrollThumbX, scrollY+scrollHeight-GameCanvas.scrollThumb.getHeight(),20);
		else
			graphics.drawImage(GameCanvas.scrollThumb, scrollThumbX, scrollY+1+(scrollHeight/(maxScroll+1))*scrollIndex,20);
			
		// Only chapter 5 gets the closing label; pressing fire there returns to the menu.
		if(legendIndex<5)
			paintSoftKeys(graphics, "Продолжить", "");
		else
			paintSoftKeys(graphics, "Конец", "");
	}
    
	
	
	/**
	 * Each entry is {srcX, srcY, width, height} within the arrows image, as drawRegion reads it.
	 * The up arrow is the top 12x6 block and the down arrow is the block below it.
	 */
	public static int[][] buttonRects = new int[][] 
	{
        new int[] { 0, 0, 12, 6 },   // up arrow
        new int[] { 0, 6, 12, 6 }    // down arrow
    };
    /**
     * The help track starts at y 11, just under the up arrow drawn at y 5. It is 94 pixels tall
     * and 11 wide.
     */
    public static final int buttonTop =5+ buttonRects[0][3];
    public static final int buttonHeight = 100 - buttonRects[0][3];
    public static final int buttonWidth = buttonRects[0][2] - 1;
    
    /**
     * The legend track sits at x 130-12-7 = 111 and starts at y 61, under the up arrow drawn at y
     * 55. It is 44 pixels tall.
     */
    private static final int scrollX =130- buttonRects[0][2]-7;
    private static final int scrollThumbX =scrollX;
    private static final int scrollY =55+ buttonRects[0][3];
    private static final int scrollHeight = 50- buttonRects[0][3];
    private static final int scrollWidth = buttonRects[0][2] - 1;
    
    

	
	public static GameCanvas canvas;

	/**
	 * Copied at class initialization, and lastPage = texts.length/8 is computed then too, so
	 * Midlet.texts must be loaded by that point.
	 */
	public static String[] texts=  Midlet.texts;

	public static int
			  screen = 0, phase = 0, firstItem = 1, selectedItem = 1,
			  itemCount = Midlet.menuItems.length,
			  pageIndex=0,scrollIndex=0, lineSpacing = 0, lastPage=texts.length/8,
			  legendIndex=0;

	private static int frameCounter = 0,
			   soundSelected=0, maxScroll;
	
	/**
	 * Set when the class loads, so the first logo's 3000 ms are counted from the first use of
	 * GameScreens.
	 */
	public static long phaseStart = System.currentTimeMillis();
	
	public static final String[] credits={"Разработчик:",
									"Pixel Forge:",
                                    "www.pixelforge.example",
                                    "Издатель:",
                                    "Northwind",
                                    "www.northwind.example",
                                    "(с) Волшебник",
                                    "изумрудного города",
                                    "2006"

										};

}

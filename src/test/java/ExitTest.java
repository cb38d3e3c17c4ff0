/*
 * Drives one session to the exit item and checks three things: exiting stops the repaint loop,
 * sound off and part 2 are already in the store when notifyDestroyed is called, and a new canvas
 * reads them back.
 */
import static org.junit.Assert.*;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class ExitTest
{
	/**
	 * Looks for any live thread with GameCanvas.run on its stack.
	 */
	private static boolean repaintLoopRunning()
	{
		java.util.Iterator stacks = Thread.getAllStackTraces().values().iterator();
		while (stacks.hasNext())
		{
			StackTraceElement[] stack = (StackTraceElement[]) stacks.next();
			for (int i = 0; i < stack.length; i++)
				if (stack[i].getClassName().equals("GameCanvas") && stack[i].getMethodName().equals("run"))
					return true;
		}
		return false;
	}
	
	private static byte[] savedAtNotifyDestroyed;
	
	@Test
	public void exitStopsTheLoopAndWhatWasSavedIsReadAtTheNextStart() throws Exception
	{
		Phone.start();
		Phone.skipSplash();
		// Sound off, then leave the sound screen.
		Phone.key(-60);
		Phone.key(-1);
		Phone.key(-1);
		Phone.key(-4);
		// New game: legends 0 and 1, part 1 finished, part 2 left for the menu.
		Phone.key(-59);
		for (int i = 0; i < 5; i++)
			Phone.key(-1);
		Phone.key(-4);
		Phone.key(-59);
		assertEquals(5, GameScreens.selectedItem);
		assertTrue(repaintLoopRunning());
		// A phone may end the MIDlet at notifyDestroyed: the settings must be saved by then.
		final org.microemu.MicroEmulator emulator = org.microemu.MIDletBridge.getMicroEmulator();
		// Wraps the emulator in a proxy that reads record 1 when notifyDestroyed is called and
		// passes every call on.
		org.microemu.MIDletBridge.setMicroEmulator((org.microemu.MicroEmulator) java.lang.reflect.Proxy.newProxyInstance(
			getClass().getClassLoader(), new Class[] { org.microemu.MicroEmulator.class },
			new java.lang.reflect.InvocationHandler()
			{
				public Object invoke(Object proxy, java.lang.reflect.Method method, Object[] args) throws Throwable
				{
					if (method.getName().equals("notifyDestroyed"))
						try
						{
							savedAtNotifyDestroyed = RecordStore.openRecordStore("settings", false).getRecord(1);
						}
						catch(Exception e){}
					return method.invoke(emulator, args);
				}
			}));
		Phone.key(-1);
		// The loop sleeps 50 ms a turn, so 300 ms leaves it time to see running cleared.
		Thread.sleep(300);
		assertFalse(repaintLoopRunning());
		assertArrayEquals(new byte[] { 0, 2 }, savedAtNotifyDestroyed);
		
		// Sound was saved off, so turning it on here shows the constructor turning it back from
		// the record.
		Sound.toggle();
		GameCanvas.part = 0;
		GameScreens.firstItem = 1;
		new GameCanvas(GameCanvas.midlet).stop();
		assertFalse(Sound.isOn());
		assertEquals(2, GameCanvas.part);
		assertEquals(0, GameScreens.firstItem);
	}
}

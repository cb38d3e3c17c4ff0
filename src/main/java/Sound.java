import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * A tune among the resources. It plays only while sound is on, the one setting shared by all.
 */
public final class Sound 
{
	private static boolean on = true;
	
	private final String name;
	private final String type;
	
	public Sound(String name, String type)
	{
		this.name = name;
		this.type = type;
	}
	
	public static final boolean isOn()
	{
		return on;
	}
	
	public static final void toggle()
	{
		on = !on;
	}
	
	/**
	 * A player that can't be made or started, as on a machine with no audio device, is dropped.
	 */
	public final void play()
	{
		if (!on) return;
		try
		{
			Player player = Manager.createPlayer(getClass().getResourceAsStream(name), type);
			player.start();
		}
		catch(Exception e){};
	}
}

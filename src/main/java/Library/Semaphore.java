/*
 * Counts free slots: grab takes one without blocking and reports success, and release returns one,
 * with a default of one slot.
 */
package Library;

public class Semaphore
{
	private int semaphore;
	
	public Semaphore(int allow)
	{
		semaphore = allow;
	}
	public Semaphore()
	{
		semaphore = 1;
	}
	public synchronized boolean grab()
	{
		if (semaphore>0)
		{
			semaphore--;
			return true;
		}
		return false;
	}
	public synchronized void release()
	{
		semaphore++;
	}
}

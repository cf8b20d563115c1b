/*
 * Checks that grab returns false instead of blocking while the lock is held, and succeeds again
 * after release.
 */
package Library;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SemaphoreTest
{
	@Test
	public void grabFailsWithoutBlockingUntilReleased()
	{
		Semaphore lock = new Semaphore();
		assertTrue(lock.grab());
		assertFalse(lock.grab());
		lock.release();
		assertTrue(lock.grab());
	}
}

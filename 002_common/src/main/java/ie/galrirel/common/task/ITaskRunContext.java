package ie.galrirel.common.task;

import java.lang.reflect.InvocationTargetException;

/**
 * Runs a task while a progress dialog shows that it is running.
 */
public interface ITaskRunContext
{
	/**
	 * Returns when the task has ended; a failure of the task comes back as the target of an
	 * InvocationTargetException.
	 */
	public void run(IMonitorableTask task, boolean cancelable) throws InvocationTargetException;
}

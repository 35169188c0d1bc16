/*
 * One unit of work, which may poll the monitor's isCanceled flag.
 */
package ie.galrirel.common.task;

/**
 * A piece of work run by an ITaskRunContext. The monitor is the dialog shown while it runs.
 */
public interface IMonitorableTask
{
	public void run(DlgProgressMonitor_1 monitor) throws Exception;
}

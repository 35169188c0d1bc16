/*
 * start() ties the frame to its connection and log and shows a placeholder label. It then runs the
 * read through frame.run and either replaces the label text with the record or reports the task's
 * failure.
 */
package ie.galrirel.example;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.Vat;
import ie.galrirel.common.DcsFormMain;
import ie.galrirel.common.task.DlgProgressMonitor_1;
import ie.galrirel.common.task.IMonitorableTask;

import java.lang.reflect.InvocationTargetException;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * Opens the main frame on the "example" connection of config.ini and reads VAT record 1 in a
 * task run behind the progress dialog. Like every Swing call, run() is made on the event thread.
 */
public class ExampleMain
{
	public static void main(String[] args)
	{
		SwingUtilities.invokeLater(new Runnable() {
			public void run()
			{
				start();
			}
		});
	}

	private static void start()
	{
		DcsFormMain frame = new DcsFormMain();
		frame.setTitle("Hire common example");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setupPage("example", "example.log");
		frame.setVersion("1.0");
		frame.logVersionDetails(frame.getVersion(), frame.getReleaseDate());

		JLabel result = new JLabel("Reading VAT record 1...");
		frame.getContentPane().add(result);
		frame.setVisible(true);

		// A one-element array lets the anonymous task hand back its result, since it can capture
		// only final locals.
		final Vat[] vat = new Vat[1];
		try
		{
			frame.run(new IMonitorableTask() {
				public void run(DlgProgressMonitor_1 monitor) throws Exception
				{
					vat[0] = Vat.findbyPK((short) 1);
				}
			}, true);
			// Reached only when run returns without throwing; the label then shows whatever the
			// task left in vat[0].
			result.setText("Read from the database: " + vat[0]);
		}
		catch (InvocationTargetException e)
		{
			// The task's failure arrives wrapped, and getTargetException passes the original cause
			// to the logged error message.
			Helper.errorMessageLogged(frame, e.getTargetException(), "Failed to read VAT record 1.");
		}
	}
}

/*
 * Builds a small dialog with a message, an indeterminate progress bar and a Cancel button whose
 * click sets a flag that the running task polls.
 */
package ie.galrirel.common.task;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.WindowConstants;

/**
 * Shows that a task is running. The Cancel button is offered only when the run is cancelable;
 * it marks the run as canceled, and the task reads that through isCanceled.
 */
public class DlgProgressMonitor_1 extends JDialog
{
	private final JButton btnCancel = new JButton("Cancel");
	/**
	 * volatile because the event thread sets it while the task's own thread reads it.
	 */
	private volatile boolean canceled = false;

	public DlgProgressMonitor_1(Frame owner, boolean modal)
	{
		super(owner, "Please wait", modal);
		// The window's close box does nothing, so only the code running the task hides the dialog.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		JLabel lblMessage = new JLabel("Working, please wait...");
		lblMessage.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		JProgressBar progressBar = new JProgressBar();
		progressBar.setIndeterminate(true);
		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				canceled = true;
				// Disabled after one click; reset enables it again.
				btnCancel.setEnabled(false);
			}
		});
		getContentPane().add(lblMessage, BorderLayout.NORTH);
		getContentPane().add(progressBar, BorderLayout.CENTER);
		getContentPane().add(btnCancel, BorderLayout.SOUTH);
		pack();
	}

	public void setCancelable(boolean cancelable)
	{
		btnCancel.setVisible(cancelable);
	}

	public boolean isCanceled()
	{
		return canceled;
	}

	/**
	 * Puts the dialog back as it was before a run.
	 */
	public void reset()
	{
		// Without reset, a reused dialog still reports canceled and shows a dead button.
		canceled = false;
		btnCancel.setEnabled(true);
	}
}

/*
 * Exercises DcsFormMain. It checks that the constructor creates the local folders and that
 * setupPage connects to the database and centres the frame. It checks that run() shows a progress
 * dialog while the task runs off the event thread, and rethrows the task's failure. It also checks
 * the wallpaper label on the desktop's lowest layer and the version details sent to the "JData"
 * log. run() is always entered through runOnEventThread, so it is called from the event thread
 * just as the application calls it.
 */
package ie.galrirel.common;

import static org.junit.Assert.*;

import ie.galrirel.TestDatabase;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.common.task.DlgProgressMonitor_1;
import ie.galrirel.common.task.IMonitorableTask;
import ie.torletec.util.localdirectory.LocalDirectoryManager;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.JDesktopPane;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.Test;

public class DcsFormMainTest
{
	/**
	 * JUnit makes a new test object for each test method, so a fresh frame, and with it the folder
	 * creation checked below, comes before every test.
	 */
	private final DcsFormMain frame = new DcsFormMain();

	@Test
	public void constructorMakesTheLocalFolders()
	{
		for (String path : new String[] { LocalDirectoryManager.DCSJAVA_CACHE_PATH, LocalDirectoryManager.DCSJAVA_LOGS_PATH,
				LocalDirectoryManager.DCSJAVA_SPOOLER_PATH, LocalDirectoryManager.DCSJAVA_EMAILSPOOL_PATH })
			assertTrue(path, new File(path).isDirectory());
	}

	@Test
	public void setupPageConnectsAndPlacesTheFrame() throws Exception
	{
		TestDatabase.configure();
		// Drops any connection an earlier test left open, so the validity check afterwards shows
		// that setupPage connected by itself.
		DBConnection.breakConnection();
		frame.setupPage("test", "test.log");
		assertTrue(DBConnection.getConnection().isValid(5));
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		// The screen is capped at 1200 by 950 and then reduced by 40 each way. For example, a
		// 1920x1080 screen gives a 1160x910 frame at x=(1920-1160)/2=380 and y=(1080-910)/2=85.
		int width = Math.min(screen.width, 1200) - 40;
		int height = Math.min(screen.height, 950) - 40;
		Dimension size = new Dimension(width, height);
		// The frame already has a window, so the display's answer to its first size may come late.
		for (int i = 0; i < 100 && !size.equals(frame.getSize()); i++)
			Thread.sleep(20);
		assertEquals(size, frame.getSize());
		assertEquals((screen.width - width) / 2, frame.getX());
		assertEquals((screen.height - height) / 2, frame.getY());
	}

	@Test
	public void runShowsTheDialogWhileTheTaskRunsOnItsOwnThread() throws Exception
	{
		// An array is used because the anonymous task can only capture final locals. seen[0]
		// records that the dialog was visible, and seen[1] that the task was not on the event
		// thread.
		final boolean[] seen = new boolean[2];
		Throwable failure = runOnEventThread(frame, new IMonitorableTask() {
			public void run(DlgProgressMonitor_1 monitor)
			{
				seen[0] = monitor.isVisible();
				seen[1] = !SwingUtilities.isEventDispatchThread();
			}
		});
		assertNull(failure);
		assertTrue("dialog visible", seen[0]);
		assertTrue("own thread", seen[1]);
		// A frame built with the two-int constructor must also run an empty task without failing.
		assertNull(runOnEventThread(new DcsFormMain(300, 200), new IMonitorableTask() {
			public void run(DlgProgressMonitor_1 monitor)
			{
			}
		}));
	}

	@Test
	public void runRethrowsTheTaskFailure() throws Exception
	{
		final IOException boom = new IOException("boom");
		Throwable failure = runOnEventThread(frame, new IMonitorableTask() {
			public void run(DlgProgressMonitor_1 monitor) throws Exception
			{
				throw boom;
			}
		});
		// run() wraps the task's exception in an InvocationTargetException that carries the same
		// message as the cause.
		assertTrue(failure instanceof InvocationTargetException);
		assertSame(boom, ((InvocationTargetException) failure).getTargetException());
		assertEquals("boom", failure.getMessage());
	}

	/**
	 * Calls run() as a Swing program does, from the event thread, and returns what it threw.
	 */
	private static Throwable runOnEventThread(final DcsFormMain frame, final IMonitorableTask task) throws Exception
	{
		// The one-slot array carries the exception out of the Runnable. invokeAndWait blocks until
		// run() returns, so thrown[0] is set before it is read.
		final Throwable[] thrown = new Throwable[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run()
			{
				try
				{
					frame.run(task, true);
				}
				catch (InvocationTargetException e)
				{
					thrown[0] = e;
				}
			}
		});
		return thrown[0];
	}

	@Test
	public void wallpaperSitsOnTheLowestLayer() throws Exception
	{
		File first = image(30, 20, "first.png");
		File second = image(10, 10, "second.png");
		JDesktopPane desktop = new JDesktopPane();
		frame.createWallpaper(first.getPath(), desktop);
		JLabel wallpaper = (JLabel) desktop.getComponent(0);
		// The lowest possible layer keeps the wallpaper below every other desktop component, and
		// the label takes the 30-pixel width of the first image.
		assertEquals(Integer.MIN_VALUE, JDesktopPane.getLayer(wallpaper));
		assertEquals(30, wallpaper.getWidth());
		// setWallpaper swaps the icon on the same label rather than adding a new one, which is why
		// the icon is read from the label fetched earlier.
		frame.setWallpaper(second.getPath());
		Icon icon = wallpaper.getIcon();
		assertEquals(10, icon.getIconWidth());
	}

	private static File image(int width, int height, String name) throws IOException
	{
		File file = new File(name);
		// A blank RGB image is enough, because only its width and height are checked.
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
		return file;
	}

	@Test
	public void versionDetailsGoToTheJDataLog()
	{
		StringWriter log = new StringWriter();
		// The appender copies everything the "JData" logger writes into memory, where the
		// assertion can search it.
		Logger.getLogger("JData").addAppender(new WriterAppender(new SimpleLayout(), log));
		frame.setVersion("7.1");
		frame.setReleaseDate("01/12/26");
		frame.logVersionDetails(frame.getVersion(), frame.getReleaseDate());
		assertTrue(log.toString(), log.toString().contains("7.1") && log.toString().contains("01/12/26"));
	}
}

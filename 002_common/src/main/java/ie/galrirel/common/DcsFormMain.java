package ie.galrirel.common;

import com.incors.plaf.alloy.AlloyLookAndFeel;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.SwingErrorHandler;
import ie.galrirel.common.task.DlgProgressMonitor_1;
import ie.galrirel.common.task.IMonitorableTask;
import ie.galrirel.common.task.ITaskRunContext;
import ie.torletec.util.localdirectory.LocalDirectoryManager;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.io.File;
import java.lang.reflect.InvocationTargetException;

import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;

import org.apache.log4j.Logger;

/**
 * The purpose of this class is for us to be able to test
 * the DB connection on main startup rather than every time
 * a new form is opened.
 */
public class DcsFormMain extends JFrame implements ITaskRunContext
{
	private JLabel myWallpaper;
	private ImageIcon myIcon;
	/**
	 * When false, setupPage skips configuration and database setup and only sizes and positions
	 * the frame.
	 */
	private boolean databaseConnect = true;

	/**
	 * The version and release date available to all forms
	 */
	public static String myVersion = "X.X";
	public static String myReleaseDate = "XX/XX/XX";

	private DlgProgressMonitor_1 dlg;

	@SuppressWarnings("unused")
	private GlassPane glassPane;

	/**
	 * Null means setupPage loads config.ini.
	 */
	private String overrideConfigName = null;

	public DcsFormMain()
	{
		super();
		
		//makethe log/spool/dcsjava directories
		setupDirectories();
		
		setupConstructor();
		
		// The dialog is modal, so setVisible(true) in run() blocks the caller until the task
		// thread hides it.
		this.dlg = new DlgProgressMonitor_1(this, false);
		dlg.setModal(true);
	}//End of Constructor

	public void setConnectToDatabase( boolean connect )
	{
		this.databaseConnect = connect;
	}
	
	public boolean getConnectToDatabase()
	{
		return this.databaseConnect;
	}
	
	/**
	 * Unlike the no-argument constructor, this one does not create the local directories. It
	 * creates the progress dialog that run() needs.
	 */
	public DcsFormMain( int width , int height )
	{
		super();
			
		this.setupConstructor();
		this.setSize(width, height);
		this.dlg = new DlgProgressMonitor_1(this, false);
		dlg.setModal(true);
	}

	private void setupConstructor()
	{
			
		try
		{
			SwingErrorHandler.registerHandler();
			
			// Set up so components can be absolutely positioned
			this.getContentPane().setLayout(
				new GridBagLayout());			
		}
		catch( Throwable t )
		{
			Helper.errorMessageLogged(
				this,
				t,
				"Error setting up page.");
			// Any setup failure is reported and then ends the application with exit status 0.
			System.exit(0);
		}		
	}
	
	
	
	/**
	 * Synchronized because every call shares the one progress dialog. The worker polls the dialog
	 * on the event thread every 10 ms and starts the task only once it is visible, so the task
	 * cannot hide the dialog before it has been shown.
	 */
	public synchronized void run(final IMonitorableTask task, boolean cancelable)
			throws InvocationTargetException 
	{
		dlg.reset();
		dlg.setCancelable(cancelable);
		dlg.setLocationRelativeTo(this);
		
		//use final arrays so we can access them from the inner class
		final Throwable[] throwable = new Throwable[1];
		
		//did the frame become visisble yet??
		final Boolean[] dlgVisible = new Boolean[1];
		dlgVisible[0] = Boolean.FALSE;
		
		Thread t = new Thread() {
			public void run() {
				//wait until the frame has become visible
				while ( !dlgVisible[0] )
				{
					// Failures while polling are ignored and the loop simply checks again.
					try
					{
						SwingUtilities.invokeAndWait(new Runnable() {
							public void run() 
							{
								dlgVisible[0] = Boolean.valueOf( dlg.isVisible() );							
							}
						});
						//sleep briefly before checking again
						sleep(10l);
					}
					catch ( Throwable e )
					{
					}
				}
				
				//ok the dlg has become visible so lets run the task
				try
				{
					// Any Throwable from the task is kept and rethrown on the caller's thread
					// after the dialog has closed.
					task.run(dlg);
					
				}
				catch ( Throwable t )
				{
					throwable[0] = t;
				}
				//we've finished so close the form
				setDlgVisibility(false);

			}
		};
		
		//start the task thread
		t.start();

		
		//block until the frame has been closed
		dlg.setVisible(true);
		
		
		if ( throwable[0] != null )
		{
			// The task's exception becomes the target, and its message is reused as the message.
			throw new InvocationTargetException(throwable[0],
					throwable[0].getMessage());
		}

	}

	private void setDlgVisibility(final boolean v) 
	{
		try
		{
			// Hides the dialog on the event thread and waits for it, which releases the modal
			// setVisible(true) in run().
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					dlg.setVisible(v);					
				}

			});
		}
		catch ( Throwable t )
		{
			t.printStackTrace();
		}
		
	}

	//sets the page to a new image
	protected void setWallpaper( String fileName )
	{
		// createWallpaper must have run first, because it creates the label this sets.
		this.myIcon = new ImageIcon(fileName);
		this.myWallpaper.setIcon( myIcon );		
	}
	
	//loads up the wallpaper image
	protected void createWallpaper( String fileName , JDesktopPane desktop )
	{
		
		//grab from images folder
		this.myIcon = new ImageIcon( fileName );
		myWallpaper = new JLabel( myIcon );
		myWallpaper.setBounds(0,0,
						myIcon.getIconWidth(),
						myIcon.getIconHeight());
		// Integer.MIN_VALUE puts the wallpaper on the lowest layer, beneath every internal frame.
		desktop.add(
				this.myWallpaper,
				new Integer(Integer.MIN_VALUE));
	}
	
	//sizes the page to the current screen, capped at 1200x950
	public void setupPage( String connection , String logFile )
	{
		
		//size the app to the current screen
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		int width = screenSize.width;
		int height = screenSize.height;
		
		if(width > 1200){
		    width = 1200;
		}
		if(height > 950){
		    height = 950;
		}
		
        // The 40 pixel margin applies after the cap: a 1920x1080 screen gives 1160x910, a 1024x768
        // screen 984x728.
        setupPage( connection , logFile, width - 40 , height - 40);		
	}
	
	/**
	 * Allows a config file other than config.ini to be used.
	 */
	protected void setOverrideConfigFileName( final String value )
	{
		this.overrideConfigName  = value;
	}
	
	protected void setupPage( String connection , String logFile , int width , int height )
	{
		try
		{
		    final UIDefaults uiDefaults = UIManager.getDefaults(); 
		    // prevent yellow highlight showing on focused button due to VK_SPACE/VK_ENTER events firing 
		    final InputMap im = (InputMap) uiDefaults.get("Button.focusInputMap"); 
		    // Changing the shared defaults affects every button that uses the default focus input
		    // map.
		    im.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,0,false), "pressed"); 
		    im.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,0,true), "released"); 		    
			
			Helper.setMasterFrame(
				this);
			
			/*To turn off connection to db when just testing forms*/
			if( this.databaseConnect ){
				
				if(this.overrideConfigName != null)
				{
					// Configuration must exist before the connection is opened and before its
					// current connection name is set.
					Configuration.create( overrideConfigName ); 
				}
				else
				{	
					Configuration.create("config.ini");
				}
				
				DBConnection.newConnection(
					connection);
			
				/* Set up for logging in the connection name. */
				
				Configuration.retrieve().setCurrent(
					connection);
			}
						
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			// Insets use the requested size before the cap. Example: width 1300 on a 1920 screen
			// gives inset 310, then width 1200.
			int insetw = (screenSize.width - width)/2;
			int inseth = (screenSize.height - height)/2;

			if(width > 1200){
			    width = 1200;
			}
			if(height > 950){
			    height = 950;
			}
			
			this.setLocation(insetw, inseth);
			this.setSize(width, height);
		}
		catch( Throwable t )
		{
			Helper.errorMessageLogged(this, t, "Error setting up page.");
			System.exit(0);
		}
	}
	
    /**
     * Installs the Alloy look and feel with the standard disabled field colours.
     * 
     * @return the installed look and feel, or null if it could not be set up
     */
	
	public static AlloyLookAndFeel setupAlloy()
	{
		AlloyLookAndFeel alloyLnF = null;
		
		try
		{
		    // Decoration flags only affect frames and dialogs created after they are set.
		    JFrame.setDefaultLookAndFeelDecorated(true);
		    JDialog.setDefaultLookAndFeelDecorated(true);
		    
		    AlloyLookAndFeel.setProperty("alloy.licenseCode","ALLOY_LICENSE_CODE_PLACEHOLDER");
			alloyLnF = new AlloyLookAndFeel();
			UIManager.setLookAndFeel(alloyLnF);
			ColorUIResource disabled = new ColorUIResource( Helper.COLOR_DISABLE );
			// Disabled and locked text fields, formatted fields and text areas all share
			// Helper.COLOR_DISABLE.
			UIManager.getDefaults().putDefaults(new Object[] { "TextField.inactiveBackground", disabled, 
			        												"TextField.lockedBackground", disabled,
			        												"FormattedTextField.inactiveBackground", disabled, 
			        												"FormattedTextField.lockedBackground", disabled ,
			        												"TextArea.inactiveBackground", disabled, 
			        												"TextArea.lockedBackground", disabled }
			        				);
			
			UIManager.getDefaults().put("Table.sortIconColor", new ColorUIResource(Color.DARK_GRAY));
		}
		catch ( Throwable t )
		{
			Helper.errorMessageLogged(
					null, 
					t, 
					"Error setting up page.");
				System.exit(0);			
		}
		return alloyLnF;
	}
	/**
	 * Setups up directories for logs and spooler
	 */
    public static void setupDirectories()
    {
    	// mkdir creates a single level and its result is not checked; a directory whose parent is
    	// missing is just not created.
    	File dcs = new File(LocalDirectoryManager.DCSJAVA_PATH);
    	if(!dcs.exists())
    		dcs.mkdir();
    	
    	dcs = new File(LocalDirectoryManager.DCSJAVA_CACHE_PATH);
    	if(!dcs.exists())
    		dcs.mkdir();
    	
    	dcs = new File(LocalDirectoryManager.DCSJAVA_LOGS_PATH);
    	if(!dcs.exists())
    		dcs.mkdir();
    	
    	dcs = new File(LocalDirectoryManager.DCSJAVA_SPOOLER_PATH);
    	if(!dcs.exists())
    		dcs.mkdir();
    	
    	dcs = new File(LocalDirectoryManager.DCSJAVA_EMAILSPOOL_PATH);
    	if(!dcs.exists())
    		dcs.mkdir();
    }

    /**
     * Version and release date can be retrieved by forms through the getters
     * 
     * @param version
     */
    
	public void setVersion(String version)
	{
		// Held statically, so every frame sees the last version set.
		DcsFormMain.myVersion = version;
	}	
	public String getVersion()
	{
		return DcsFormMain.myVersion;
	}
	
	public void setReleaseDate( String releaseDate )
	{
		DcsFormMain.myReleaseDate = releaseDate;
	}
	public String getReleaseDate()
	{
		return DcsFormMain.myReleaseDate;
	}
	
	
	/**
	 * Logs the version details to the JData log4j Logger
	 * 
	 * @param aVersion
	 * @param aRelease
	 */
	public void logVersionDetails( String aVersion , String aRelease )
	{
		DCSLogging.logVersionDetails(
				aVersion,
				aRelease,
				Logger.getLogger("JData"));		    	
	}
	
}//End of Class

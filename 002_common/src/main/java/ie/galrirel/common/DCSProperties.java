package ie.galrirel.common;

import ie.galrirel.JData.DBConnection;
import ie.torletec.util.localdirectory.LocalDirectoryManager;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * All resources are read in through this class using the getStringProperty
 * and getIntProperty methods (see below).
 * 
 * The properties file is taken from the PROP_FILENAME system property,
 * or Props_DB1.txt in the DCS java directory when that is not set.
 */

public class DCSProperties {
	
	protected static Properties configData;

    static{
    	// If the file cannot be read, configData stays empty, so every lookup gives null or its
    	// default and getIntProperty(String) gives -1.
    	String filename = "";
    	try
        {
    	    configData = new Properties();
    	    //the props file name can be overridden through the PROP_FILENAME system property
    	    filename = System.getProperty("PROP_FILENAME", LocalDirectoryManager.DCSJAVA_PATH + "Props_DB1.txt");
            try (FileInputStream input = new FileInputStream( filename ))
            {
                configData.load( input );
            }
        }
        catch( IOException e )
        {
        	System.out.println("Failed to load db_props file <" + filename + ">" );
        }
    }

    /**
     * Reloads the properties from the given file and breaks the existing
     * database connection so that a new one can be created.
     * @param propValue the name of the properties file to load
     */
    public static void updateProperties(String propValue){
    
		// PROP_FILENAME is set before the load, so it names the new file even when loading it
		// fails; the properties already loaded are kept then.
		try {
			//now create a new set of Props
			Properties newData = new Properties();
		    //record the props file being used in the PROP_FILENAME system property
		    System.setProperty("PROP_FILENAME", propValue );
			// The new set replaces the old one and the connection is broken only after a
			// successful load; an IOException skips both steps.
			try (FileInputStream input = new FileInputStream( propValue ))
			{
				newData.load( input );
			}
			configData = newData;
			//break the connection
            DBConnection.breakConnection();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
    	
    }

    public static String getStringProperty(String propName){        
            return configData.getProperty(
                propName );        
    }

    public static String getStringProperty(String propName,String propDefault){        
            return configData.getProperty(
                propName, propDefault);        
    }

    /**
     * -1 is returned both for a missing key and for a value that is not an integer, so it cannot
     * be told apart from a stored -1. The variant with a default returns the default for both.
     */
    public static int getIntProperty(String propName){
        String prop = configData.getProperty(
            propName );
        if( prop == null ){
            return -1;
        }
        try{
            int val = Integer.parseInt(
                prop );
            return val;
        }
        catch( NumberFormatException e ){
            return -1;
        }
    }

    public static int getIntProperty(String propName,int def){
        String prop = configData.getProperty(
            propName );
        if( prop == null ){
            return def;
        }
        try{
            int val = Integer.parseInt(
                prop );
            return val;
        }
        catch( NumberFormatException e ){
            return def;
        }
    }

    /**
     * Updates the in-memory value first, then rewrites Props_DB1.txt under the DCS java path with
     * every current property; a failed write leaves the in-memory change in place.
     */
    public static void setProperty(String propName,String propVal){
        configData.put(
            propName, propVal );

        try(FileOutputStream saveFile = new FileOutputStream( LocalDirectoryManager.DCSJAVA_PATH + "Props_DB1.txt")){
            
            configData.store( saveFile, "Properties File" );                
        }catch(FileNotFoundException fnf){
            System.out.println("File Not Found");
        }catch(IOException ioex){
            System.out.println("IO Exception");
        }        
    }    
 }//End of Class********

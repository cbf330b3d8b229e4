package ricoh.rxop.rxconf;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Properties;
import java.util.Random;
import java.util.Vector;

import javax.net.ssl.SSLContext;

import org.apache.commons.validator.routines.InetAddressValidator;
import org.apache.http.HttpException;
import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.core.Appender;
import org.apache.logging.log4j.core.appender.FileAppender;
import org.apache.logging.log4j.core.config.AppenderRef;
import org.apache.logging.log4j.core.config.Configuration;
import org.apache.logging.log4j.core.config.LoggerConfig;
import org.apache.logging.log4j.core.layout.PatternLayout;
import org.apache.logging.log4j.spi.LoggerContext;

import ricoh.rxop.rxcommon.LoggerDate;

/**
 * Interface for altering the configuration of MFPs.
 *
 * <P>This class works either locally (with a local handle)
 * or remotely (with the IP address of the device and either an existing
 * session or user credentials).</P>
 *
 * <P><B>SSL NOTE:</B> SSL is disabled by default. To enable SSL for a
 * specific instance, call {@link #setSSL} with boolean true.
 * 
 *  To start your application in ssl mode globally call
 *  {@link #setUseSSL}. It turns on ssl, and prevents any turning off.</P>
 *
 * <P><B>Logging NOTE:</B> Configurator uses Apache Log4j.
 * Configurator instances are logged to separate log files, each one
 * specific to the machine being configured. </P>
 * 
 * <P><B>WorkPath NOTE:</B> The work path set with {@link #setWorkPath}
 * is the base directory for the log files.</P>
 */
public class Configurator extends Observable
{
    private static final String logDefaultPatternKey;
    private static Object lock = new Object();

    /*
     * Hash of all active instances, using String keys:
     *
     * for local operation, a fixed marker key is used
     *
     * for remote operation, machine IP is used
     */
    
    protected static Hashtable instances = new Hashtable();

    /*
     * IP of the target machine
     */
    protected String machine = strings[15];

    /*
     * Vector of EventListeners
     */
    protected Vector listeners = new Vector();

    /*
     * Session ID, if remote operation (not used locally)
     */
    protected String session = null;

    /*
     * Username and Password for remote operation (not used locally)
     */
    protected String user = null;
    protected String password = null;
    /*
     * A key string used to identify local usages.
     */
    protected String key = null;

    /*
     * Local handle; non-null indicates local operation
     */
    protected Object localHandle = null;

    /* 
     * allows subclass to provide a link-time Object type,
     * with no need for a new hashtable etc.
     */
    protected Object extra = null;
    protected boolean ssl = false;

    private static boolean useSSL = false;
    private static boolean useLogging = true;

    /* search offset used by extractBetween */
    int position = 0;
    /**
     * Directory holding this instance's log files.
     */
    private String logDir = null;
    /**
     * Used to log internal steps
     */
    Logger logger = null;
    /**
     * True once file logging has been set up for this instance.
     */
    private boolean logging = false;
    List observers = new ArrayList();
    /**
     * Identifier that differs between local and remote instances.
     */
    String connectionMode = strings[13];

    final static String[] defaultKeys;
    final static String[] cardReaderKeys;
    final static String[] functionKeys;
    final static String[] launcherKeys;
    final static String[] shortcutKeys;
    final static String[] timeKeys;
    private static final Random random = new Random(new Date().getTime());
    private static final String logSeparator;
    private static String workPath;
    private static final String logNameKey;
    private static final String logAppenderKey;
    private static final String logLevelKey;
    private static final String logPatternKey;
    private static final String logFileKey;
    private static final String logPathKey;
    static final char[] invalidChars = new char[]
    {
    };
    private boolean ipv6 = false;

    static SSLContext sslContext = null;

    public static void setSSLContext( SSLContext s )
    {
        sslContext = s;
    }

    public static SSLContext getSSLContext()
    {
        return sslContext;
    }

    private ConfigHttpClient configHelper = null;
    private DeviceConnection adminSettings = null;
    private PropertiesRequests browserSettings = null;
    private ConfigRequests configRequests = null;

    public static String getVersion()
    {
        return strings[56];
    }

    /**
     * Used set the working path for the RXOP instances.
     * Null or empty paths are ignored.
     * @param p the new work path
     */
    public static void setWorkPath( String p )
    {
        if ( p != null
                && !"".equals( p ) )
        {
            synchronized ( workPath )
            {
                workPath = p;
            }
        }
    }

    private String stripBeforeLastMarker( String str )
    {
        int index = 0;
        String marker = "";
        int lastOccurence = str.lastIndexOf( marker );
        if ( lastOccurence != -1 )
        {
            index = str.indexOf( marker,
                    lastOccurence );
        }
        else
        {
            index = str.indexOf( marker );
        }
        return str.substring( index );

    }

    /**
     * Globally sets whether Configurator instances log to files.
     * @param b <code>true</code> to enable file logging
     */
    public static void setUseLogging( boolean b )
    {
        useLogging = b;
    }

    /**
     * Globally sets all {@link Configurator} instances to be using
     * SSL, and prevents the instance SSL from being set to false during the 
     * applications lifecycle.
     * @param b <code>true</code> to force SSL
     */
    public static void setUseSSL( boolean b )
    {
        useSSL = b;
    }

    /**
     * Utility method: generate a pseudo-unique identifier.
     *
     * @return unique Integer identifier
     */
    private static int nextRandomId()
    {
        return random.nextInt( 999999999 );
    }

    /**
     * Create a new Configurator instance for local operation.
     *
     * <P>Remarks<br>
     * If a local instance already exists, it is returned.</P>
     *
     * @param handle local handle
     * @param context key string identifying the local usage
     * @return new configurator resource
     * @throws java.io.IOException if creation fails
     */
    public static Configurator create( Object handle,
            String context )
            throws IOException
    {
        Configurator c = (Configurator) instances.get( strings[15] );
        if ( c != null )
        {
            return c;
        }
        return new Configurator( handle,
                context );
    }

    /**
     * Create a new Configurator instance for remote operation.
     *
     * <P>Remarks<br>
     * This version is used to operate remotely, by propagating
     * an existing remote session.
     *
     * @param machine the IP address of an MFP
     * @param session existing remote session string
     * @return new Configurator resource
     * @throws java.io.IOException if creation fails
     */
    public static Configurator create( String machine,
            String session )
            throws IOException
    {
        return new Configurator( machine, session );
    }

    /**
     * Create a new Configurator instance for remote operation.
     *
     * @param machine the IP address of an MFP
     * @param user authentication username
     * @param pass authentication password
     * @return new Configurator resource
     * @throws java.io.IOException if creation fails
     */
    public static Configurator create( String machine,
            String user,
            String pass )
            throws IOException
    {
        return new Configurator( machine, user, pass );
    }

    /**
     * Create a new Configurator instance for local operation.
     *
     * @param handle local handle
     * @param context key string identifying the local usage
     * @throws java.io.IOException if a local instance already exists
     */
    protected Configurator( Object handle,
            String context )
            throws IOException
    {
        this.machine = strings[21];
        this.connectionMode = strings[74];

        this.localHandle = handle;
        this.key = context;

        // now add the local connection

        synchronized ( lock )
        {
            initLogger();
        }

        if ( instances.containsKey( strings[15] ) )
        {
            throw new IOException( strings[19] );
        }

        //SSL is false by default.
        this.ssl = false;
        logger.debug( strings[61] + ssl );
        this.configHelper = new ConfigHttpClient( this );
        instances.put( strings[15],
                this );
    }

    /**
     * Create a new Configurator instance for remote operation
     * using an existing session.
     *
     * @param machine the IP address of an MFP
     * @param session existing remote session string
     * @throws java.io.IOException if any Exception is encountered
     */
    protected Configurator( String machine,
            String session )
            throws IOException
    {

        this.machine = machine;
        ipv6 = InetAddressValidator.getInstance().isValidInet6Address( machine );
        if ( ipv6 )
        {
            System.out.println( machine + strings[31] );
        }
        this.session = session;

        initLogger();

        this.ssl = useSSL;

        logger.debug( strings[16] + ssl );

        instances.put( machine,
                this );
        this.configHelper = new ConfigHttpClient( this );
    }

    /**
     * Create a new Configurator instance for remote operation
     * using user credentials.
     *
     * @param machine the IP address of an MFP
     * @param user authentication username
     * @param pass authentication password
     * @throws java.io.IOException if any Exception is encountered
     */
    protected Configurator( String machine,
            String user,
            String pass )
            throws IOException
    {
        this.machine = machine;
        ipv6 = InetAddressValidator.getInstance().isValidInet6Address( machine );
        if ( ipv6 )
        {
            System.out.println( machine + strings[52] );
        }
        this.user = user;
        this.password = pass;

        initLogger();

        this.ssl = useSSL;

        logger.debug( strings[16] + ssl );

        instances.put( machine,
                this );
        this.configHelper = new ConfigHttpClient( this );
        this.adminSettings = new DeviceConnection( this );
        this.browserSettings = new PropertiesRequests( this, null );
        this.configRequests = new ConfigRequests( this, null );
    }

    /**
     * Overrides the SSL flag associated with the instance.  This method can
     * be used to disable SSL for a specific remote configurator target.
     *
     * @param ssl true if ssl should be used, otherwise false
     */
    public void setSSL( boolean ssl )
    {
        //SSL is just ignored if globally set;
        if ( !useSSL )
        {
            this.ssl = ssl;
        }
    }

    /**
     * Shut down and remove configuration session
     *
     * @throws HttpException any erros encountered when attempting to handle
     * the interactions with the device
     * @throws java.io.IOException any errors encountered during operation of
     * the http client
     */
    public void close()
            throws HttpException, IOException
    {

        if ( localHandle != null )
        {
            ConfigHttpClient.cleanup( configHelper );
        }
        instances.remove( localHandle != null ? strings[15] : machine );
    }

    final String getHost()
    {
        if ( ipv6 )
        {
            return "" + machine + "";
        }
        return machine;
    }

    private String sanitizedMachine()
    {
        String sanitized = machine;
        for ( int i = 0; i < invalidChars.length; i++ )
        {
            sanitized = sanitized.replace( invalidChars[i],
                    '_' );
        }
        return sanitized;
    }

    /**
     * Adds a FileAppender writing to the given file and registers
     * a logger configuration under the given name.
     * @param target output file for logger.
     * @param name the logger name to be used.
     * @throws IOException
     */
    private void addFileAppender( File target,
            String name )
            throws IOException
    {
        LoggerContext context = LogManager.getContext( false );
        if ( context instanceof org.apache.logging.log4j.core.LoggerContext )
        {
            org.apache.logging.log4j.core.LoggerContext ctx =
                    (org.apache.logging.log4j.core.LoggerContext) context;
            Configuration config = ctx.getConfiguration();

            //build the appender.
            FileAppender.Builder fileBuilder = FileAppender.newBuilder();
            Appender fileAppender = ( (FileAppender.Builder) fileBuilder
                    .setName( strings[18] + machine )
                    .setLayout( PatternLayout.newBuilder().withPattern( strings[40] ).build() ) )
                    .withFileName( target.getCanonicalPath() )
                    .build();
            fileAppender.start();
            config.addAppender( fileAppender );

            //set the appender on this context and level push it in the appender refs
            AppenderRef ref = AppenderRef.createAppenderRef( strings[67] + machine,
                    null,
                    null );
            AppenderRef[] refs = new AppenderRef[]
            {
                ref
            };

            LoggerConfig loggerConfig = LoggerConfig.createLogger( false,
                    Level.ALL,
                    name,
                    strings[23],
                    refs,
                    null,
                    config,
                    null );
            //add the appender from before at ALL level, the logger itself is set to INFO.
            loggerConfig.addAppender( fileAppender,
                    Level.ALL,
                    null );
            loggerConfig.setLevel( Level.INFO );
            //puts the created LoggerConfig at the context
            config.addLogger( name,
                    loggerConfig );
            ctx.updateLoggers();
        }
    }

    private void initLogger()
            throws IOException
    {

        if ( useLogging )
        {
            String uniqueName = strings[64] + machine + "" + nextRandomId();
            LoggerDate date = new LoggerDate();
            String fileDate = date.getDate();

            synchronized ( workPath )
            {
                logDir =
                        workPath + strings[47] + "" + sanitizedMachine();
            }
            logDir = logDir + strings[2];
            File newDir = new File( logDir );
            newDir.mkdirs();
            File newFile =
                    new File( new File( logDir ),
                    fileDate + strings[22] );

            addFileAppender( newFile,
                    uniqueName );
            //we have to wait for after this point.
            logger = LogManager.getLogger( uniqueName );
            String startTime = date.getTime();

            logging = true;
            logger.info( strings[60] + startTime );
        }
        else
        {
            logger = LogManager.getLogger( strings[70] + machine );
        }
    }

    @Override
    public synchronized void addObserver( Observer o )
    {
        super.addObserver( o );
        observers.add( o );
    }

    @Override
    public synchronized void deleteObserver( Observer o )
    {
        super.deleteObserver( o );
        observers.remove( o );
    }

    @Override
    public synchronized void deleteObservers()
    {
        super.deleteObservers();
        observers.clear();
    }

    /**
     * Set's the {@link Level}for the current {@link Logger}.
     * @param l
     */
    public void setLogLevel( Level l )
    {
        if ( useLogging )
        {
            synchronized ( lock )
            {

                org.apache.logging.log4j.core.LoggerContext ctx =
                        (org.apache.logging.log4j.core.LoggerContext) LogManager.getContext( false );
                Configuration conf = ctx.getConfiguration();
                LoggerConfig c = conf.getLoggerConfig( logger.getName() );
                c.setLevel( l );
                ctx.updateLoggers();
            }
        }
    }

    /**
     * Returns <code> true</code> if logging is enabled
     * for the given instance <code> false</code>otherwise.
     * @return <code>true  if logging is enabled</code>
     */
    public boolean isLogging()
    {
        return logging;
    }

    /**
     * Get the IP address of the connected MFP
     *
     * @return IP address of the MFP
     */
    public String getMachine()
    {
        return machine;
    }

    /**
     * Get the current session ID
     *
     * @return session ID
     */
    public String getSession()
    {
        return session;
    }

    /**
     * Determine whether or not this configurator is in local or remote mode.
     *
     * @return <code>true</code> if it is local, <code>false</code> if remote
     */
    public boolean isLocal()
    {
        return localHandle != null;
    }

    /**
     * Add a configuration listener.
     *
     * @param listener a ConfigurationListener instance
     */
    public void add( ConfigurationListener listener )
    {
        if ( localHandle == null )
        {
            throw new Error( strings[20] );
        }

        listeners.add( listener );

        try
        {
            configHelper.post( strings[82],
                    null );
        }
        catch ( HttpException he )
        {
            he.printStackTrace();
        }
        catch ( IOException ioe )
        {
            ioe.printStackTrace();
        }
    }

    /**
     * Remove a configuration listener.
     *
     * @param listener a ConfigurationListener instance
     */
    public void remove( ConfigurationListener listener )
    {
        if ( localHandle == null )
        {
            throw new Error( strings[63] );
        }
        else
        {
            listeners.remove( listener );
        }
    }

    /**
     * Read configuration properties from the MFP.
     *
     * @param key the property specification name from which to read properties
     * @return a hashtable matching read properties
     * @throws java.io.IOException in case of communication errors
     */
    public Hashtable getConfiguration( String key )
            throws IOException
    {
        return ConfigHttpClient.fetchProperties( this.configHelper,
                key );
    }

    /**
     * Read the AP settings from the MFP.
     *
     * @return a hashtable matching read properties
     * @throws java.io.IOException in case of communication errors
     */
    public Hashtable getAPSettings()
            throws IOException
    {
        return ConfigHttpClient.fetchDefaultProperties( this.configHelper );
    }

    /**
     * Access the settings portion of the Device Administrator registration
     * process
     * @return data structure containing the MFP's registration data
     * @throws java.io.IOException if there is an error attempting to retrieve
     * data
     */
    public AdminAccountSettings getAdminAccountSettings()
            throws IOException
    {
        if ( adminSettings == null )
        {
            throw new Error( strings[73] );
        }
        return DeviceConnection.fetchAdminAccountSettings( adminSettings );
    }

    /**
     * Access the settings portion of the Device Administrator
     * authentication process.
     * @return data structure which contains the MFP's authentication settings
     * @throws java.io.IOException if there is an error attempting to retrieve
     * data or a communication error occurs
     */
    public AdminAuthSettings getAdminAuthSettings()
            throws IOException
    {
        if ( adminSettings == null )
        {
            throw new Error( strings[81] );
        }
        return DeviceConnection.fetchAdminAuthSettings( adminSettings );
    }

    /**
     * Access the settings portion of the Device Status
     * configuration process
     * @return data structure containing the MFP's status data
     * @throws java.io.IOException if there is an error attempting to retrieve
     * data or a communication error occurs
     */
    public StatusSettings getStatusSettings()
            throws IOException
    {
        if ( adminSettings == null )
        {
            throw new Error( strings[42] );
        }
        return DeviceConnection.fetchStatusSettings( adminSettings );
    }

    /**
     * Access the settings portion of the SNMP configuration
     * process
     * @return data structure containing the MFP's snmp data
     * @throws java.io.IOException if there is an error attempting to retrieve
     * data or a communication error occurs
     */
    public SnmpSettings getSnmpSettings()
            throws IOException
    {
        if ( adminSettings == null )
        {
            throw new Error( strings[57] );
        }
        return DeviceConnection.fetchSnmpSettings( adminSettings );
    }

    /**
     * Access the settings portion of the Date Time configuration
     * process
     * @return data structure containing the MFP's date and time data
     * @throws java.io.IOException if there is an error attempting to retrieve
     * data or a communication error occurs
     */
    public DateTimeSettings getDateTimeSettings()
            throws IOException
    {
        if ( adminSettings == null )
        {
            throw new Error( strings[80] );
        }
        return DeviceConnection.fetchDateTimeSettings( adminSettings );
    }

    /**
     * Access the settings portion of the IPv4 configuration
     * process
     * @return data structure containing the MFP's ipv4 data
     * @throws java.io.IOException if there is an error attempting to retrieve
     * data or a communication error occurs
     */
    public IPv4Settings getIPv4Settings()
            throws IOException
    {
        if ( adminSettings == null )
        {
            throw new Error( strings[41] );
        }
        return DeviceConnection.fetchIPv4Settings( adminSettings );
    }

    /**
     * Access the settings portion of the Interface configuration
     * process
     * @return data structure containing the MFP's interface data
     * @throws java.io.IOException if there is an error attempting to retrieve
     * data or a communication error occurs
     */
    public InterfaceSettings getInterfaceSettings()
            throws IOException
    {
        if ( adminSettings == null )
        {
            throw new Error( strings[53] );
        }
        return DeviceConnection.fetchInterfaceSettings( adminSettings );
    }

    /**
     * Write configuration properties to the MFP.
     *
     * @param key the property specification name to write properties to
     * @param props properties to be written
     * @throws java.io.IOException in case of communication errors
     */
    public void setConfiguration( String key,
            Properties props )
            throws IOException
    {
        ConfigHttpClient.uploadProperties( this.configHelper,
                key,
                props );
    }

    /**
     * Write the AP settings to the MFP.
     *
     * @param props properties to be written
     * @throws java.io.IOException in case of communication errors
     */
    public void setAPSettings( Properties props )
            throws IOException
    {
        ConfigHttpClient.uploadDefaultProperties( this.configHelper,
                props );
    }

    /**
     * Enable CAC authentication.
     *
     * @throws java.io.IOException in case of communication errors
     */
    public void enableCacAuthentication()
            throws IOException
    {
        if ( adminSettings == null )
        {
            throw new Error( strings[48] );
        }
        DeviceConnection.enableCacAuthentication( adminSettings );
    }

    /**
     * Enable CAC user authentication.
     *
     * @throws java.io.IOException in case of communication errors
     */
    public void enableCacUserAuthentication()
            throws IOException
    {
        if ( adminSettings == null )
        {
            throw new Error( strings[30] );
        }
        DeviceConnection.enableCacUserAuthentication(adminSettings);
    }

    /**
     * Enable CAC administrator authentication.
     *
     * @throws java.io.IOException in case of communication errors
     */
    public void enableCacAdministratorAuthentication()
            throws IOException
    {
        if ( adminSettings == null )
        {
            throw new Error( strings[10] );
        }
        DeviceConnection.enableCacAdministratorAuthentication(adminSettings);
    }

    /**
     * Disable CAC authentication.
     *
     * @throws java.io.IOException in case of communication errors
     */
    public void disableCacAuthentication()
            throws IOException
    {
        if ( adminSettings == null )
        {
            throw new Error( strings[24] );
        }
        DeviceConnection.disableCacAuthentication( adminSettings );
    }

    /**
     * Disable CAC user authentication.
     *
     * @throws java.io.IOException in case of communication errors
     */
    public void disableUserCacAuthentication()
            throws IOException
    {
        if ( adminSettings == null )
        {
            throw new Error( strings[72] );
        }
        DeviceConnection.disableUserCacAuthentication( adminSettings );
    }

    /**
     * Disable CAC administrator authentication.
     *
     * @throws java.io.IOException in case of communication errors
     */
    public void disableCacAdministratorAuthentication()
            throws IOException
    {
        if ( adminSettings == null )
        {
            throw new Error( strings[24] );
        }
        DeviceConnection.disableCacAdministratorAuthentication( adminSettings );
    }

    /**
     * Merge configuration properties into the MFP.
     *
     * @param key the property specification name to write properties to
     * @param props properties to be written
     * @throws java.io.IOException in case of communication errors
     */
    public void mergeConfiguration( String key,
            Properties props )
            throws IOException
    {
        ConfigHttpClient.uploadPropertiesForced( this.configHelper,
                key,
                props );
    }

    /**
     * Read a file on the MFP to an output stream.
     *
     * @param filename name of the file to be read
     * @param filetype type of the file to be read
     * @param outputStream stream to write data to
     * @throws java.io.IOException in case of communication errors
     */
    public void readFile( String filename,
            String filetype,
            FileOutputStream outputStream )
            throws IOException
    {
        ConfigHttpClient.downloadTo( this.configHelper,
                filename,
                filetype,
                outputStream );
    }

    /**
     * Write a file into the MFP.
     *
     * @param filename name of the file to be written
     * @param filetype type of the file to be written
     * @param toCopy file to upload to the MFP
     * @throws java.io.IOException in case of communication errors
     */
    public void writeFile( String filename,
            String filetype,
            File toCopy )
            throws IOException
    {
        ConfigHttpClient.uploadFile( this.configHelper,
                filename,
                filetype,
                toCopy );
    }

    /**
     * Applies a CardReader setting to the device.
     * @param setting the card reader setting to apply
     * @throws IOException if the setting is null or cannot be serialized,
     *  or a communication error occurs
     */
    public void SetCardReaderSetting( CardReaderSetting setting )
            throws IOException
    {
        if ( configRequests == null )
        {
            throw new Error( strings[62] );
        }
        if ( setting == null )
        {
            throw new IOException( strings[79] );
        }
        String jsonOutput = serializeCardReaderSetting( setting );
        if ( "".equals( jsonOutput ) )
        {
            throw new IOException( strings[46] );
        }
        ConfigRequests.forwardPutCardReaderSetting( configRequests,
                jsonOutput );
    }
    /*
     * takes a CardReaderSetting object, and serializes it based on the reader type.
     * For the not-used type only the reader type is written.
     * Returns an empty string for unknown or missing types.
     */

    private String serializeCardReaderSetting( CardReaderSetting setting )
    {
        String readerType = setting.getREADER_USED();
        if ( readerType == null
                || "".equals( readerType ) )
        {
            return "";
        }
        Gson gson = new GsonBuilder().create();
        /*
         * if a 'nfc' type is serialized, then a typed nfcSetting is used.
         */
        if ( CardReaderSetting.NFC.equals( readerType ) )
        {
            JsonElement settingsTree = gson.toJsonTree( setting.getNfcSetting() );
            settingsTree.getAsJsonObject().addProperty( CardReaderSetting.READER_USED_KEY,
                    CardReaderSetting.NFC );
            return gson.toJson( settingsTree );
        }
        if ( CardReaderSetting.USB.equals( readerType ) )
        {
            JsonElement settingsTree = gson.toJsonTree( setting.getUsbSetting() );
            settingsTree.getAsJsonObject().addProperty( CardReaderSetting.READER_USED_KEY,
                    CardReaderSetting.USB );
            return gson.toJson( settingsTree );
        }
        if ( CardReaderSetting.NOT_USED.equals( readerType ) )
        {
            JsonElement settingsTree = new JsonObject();
            settingsTree.getAsJsonObject().addProperty( CardReaderSetting.READER_USED_KEY,
                    CardReaderSetting.NOT_USED );
            return gson.toJson( settingsTree );
        }
        return "";

    }

    /**
     * Request the settings related to the the reader features
     * @return <code>CardReaderSetting</code> the Reader relevant configuration information
     * @throws IOException if there is an error attempting to retrieve
     * data or a communication error occurs
     */
    public CardReaderSetting getCardReaderSetting()
            throws IOException
    {
        if ( configRequests == null )
        {
            throw new Error( strings[0] );
        }
        String response = "";
        try
        {
            response = ConfigRequests.forwardCardReaderSetting( configRequests );
        }
        catch ( URISyntaxException ex )
        {
            throw new IOException( ex.getMessage() );
        }
        return parseCardReaderSetting( response );
    }

    /*
     * Deserializes the reader type and, for NFC or USB readers,
     * the matching typed setting.
     */
    private CardReaderSetting parseCardReaderSetting( String output )
    {
        Gson gson = new GsonBuilder().create();
        CardReaderSetting settings = new CardReaderSetting();
        @SuppressWarnings("unchecked")
        Map< String, Object> theMap = (Map< String, Object>) gson.fromJson( output,
                Map.class );
        Object readerType = theMap.get( CardReaderSetting.READER_USED_KEY );
        if ( !( readerType instanceof String ) )
        {
            return settings;
        }
        JsonElement readTree = gson.toJsonTree( theMap );
        settings.setREADER_USED( (String) readerType );
        if ( ( (String) readerType ).equals( CardReaderSetting.NFC ) )
        {
            NFCCardReaderSetting mappedSettings = gson.fromJson( readTree,
                    NFCCardReaderSetting.class );
            settings.setNfcSetting( mappedSettings );
        }
        else if ( ( (String) readerType ).equals( CardReaderSetting.USB ) )
        {
            USBCardReaderSetting mappedSettings = gson.fromJson( readTree,
                    USBCardReaderSetting.class );
            settings.setUsbSetting( mappedSettings );
        }
        return settings;
    }

    /**
     * Request the priority setting of a function
     * @param function the function to read
     * @return the function priority setting
     * @throws IOException if there is an error attempting to retrieve
     * data or a communication error occurs
     */
    public FunctionPrioritySetting getFunctionPriority( String function )
            throws IOException
    {
        if ( configRequests == null )
        {
            throw new Error( strings[65] );
        }
        String response = "";
        try
        {
            response = ConfigRequests.forwardFunctionPriority( configRequests,
                    function );
        }
        catch ( URISyntaxException ex )
        {
            throw new IOException( ex );
        }
        logger.debug( strings[17] + response );
        Gson deserializer = new GsonBuilder().setFieldNamingPolicy( FieldNamingPolicy.LOWER_CASE_WITH_DASHES ).create();
        return deserializer.fromJson(
                response,
                FunctionPrioritySetting.class );
    }

    /**
     * Set the priority setting of a function.
     * @param function
     * @param enabled
     * @throws Exception
     */
    public void setFunctionPriority( String function,
            Boolean enabled )
            throws Exception
    {
        this.setFunctionPriority( function,
                enabled,
                null,
                null );
    }

    /**
     * Set the priority setting of a function.
     * @param function the function to write
     * @param enabled the priority flag
     * @param user username needed to override "normal" execution
     * @param password password needed to override "normal" execution
     * @throws Exception if there is an error attempting to write
     * data or a communication error occurs
     */
    public void setFunctionPriority( String function,
            Boolean enabled,
            String user,
            String password )
            throws Exception
    {
        if ( configRequests == null )
        {
            throw new Error( strings[65] );
        }        
        if ( user == null )
        {
            AdminAuthSettings adminSet = this.getAdminAuthSettings();
            Hashtable conf = adminSet.current();
            String authStr = (String) conf.get( strings[50] );
            if ( strings[23].equalsIgnoreCase( authStr ) )
            {
                ConfigRequests.forwardPostFunctionPriority( configRequests,
                    function,
                    enabled,
                    this.user,
                    this.password );
            }
            else
            {
                ConfigRequests.forwardPostFunctionPriority( configRequests,
                    function,
                    enabled,
                    strings[75],
                    strings[7] );
            }
        }
        else
        {
            ConfigRequests.forwardPostFunctionPriority( configRequests,
                    function,
                    enabled,
                    user,
                    password );
        }
    }

    /**
     * Request the settings related to the the home screen
     * @param id the shortcut_id relevant configuration information
     */
    public HomeScreenIconSetting getHomeScreenIconSettings( String id )
            throws IOException
    {
        if ( configRequests == null )
        {
            throw new Error( strings[36] );
        }
        String response = "";
        try
        {
            response = ConfigRequests.forwardHomeScreenIconSetting( configRequests,
                    id );
        }
        catch ( URISyntaxException ex )
        {
            throw new IOException( ex.getMessage() );
        }
        AccessMarker naming = new AccessMarker( this );
        //so far this is the only deserialization that needs an alteration.
        Gson deserializer = new GsonBuilder().setFieldNamingStrategy( naming ).create();
        return deserializer.fromJson( response,
                HomeScreenIconSetting.class );
    }

    /**
     * Set the setting related to the the home screen icon
     * @param label the icon to change
     * @param status the icon status
     * @throws Exception
     */
    public void setHomeScreenIconSetting( String label,
            Boolean status )
            throws Exception
    {
        this.setHomeScreenIconSetting( label,
                status,
                null,
                null );
    }

    /**
     * Set the setting related to the the home screen icon
     * @param shortcutValue the icon to change
     * @param status the icon status
     * @param username username needed to override "normal" execution
     * @param password password needed to override "normal" execution
     * @throws Exception
     */
    public void setHomeScreenIconSetting( String shortcutValue,
            Boolean status,
            String username,
            String password )
            throws Exception
    {
        if ( configRequests == null )
        {
            throw new Error( strings[76] );
        }
        if ( username == null )
        {

            AdminAuthSettings adminSet = this.getAdminAuthSettings();
            Hashtable conf = adminSet.current();
            String auth = (String) conf.get( strings[25] );
            if ( strings[44].equalsIgnoreCase( auth ) )
            {
                ConfigRequests.forwardPostHomeScreenIconSetting( configRequests,
                        shortcutValue,
                        status,
                        this.user,
                        this.password );
            }
            else
            {
                ConfigRequests.forwardPostHomeScreenIconSetting(
                        configRequests,
                        shortcutValue,
                        status,
                        strings[28],
                        strings[8] );
            }
        }
        else
        {
            ConfigRequests.forwardPostHomeScreenIconSetting(
                    configRequests,
                    shortcutValue,
                    status,
                    username,
                    password );
        }
    }

    /**
     * Request the settings related to the function hard keys
     * @param key the hard key relevant configuration information
     */
    public FunctionHomeKeySetting getFunctionHomeKey( String key )
            throws IOException
    {
        if ( configRequests == null )
        {
            throw new Error( strings[54] );
        }
        String response = "";
        try
        {
            response = ConfigRequests.forwardFunctionHomeKey( configRequests,
                    key );
        }
        catch ( URISyntaxException ex )
        {
            throw new IOException( ex.getMessage() );
        }
        logger.debug( strings[5] + response );
        Gson deserializer = new GsonBuilder().setFieldNamingPolicy( FieldNamingPolicy.LOWER_CASE_WITH_DASHES ).create();
        return deserializer.fromJson( response,
                FunctionHomeKeySetting.class );

    }

    /**
     * Set the setting related to the the functional hard key
     * @param settings the settings to write for the key specified
     * @throws IOException if there is an error attempting to retrieve
     * data or a communication error occurs
     */
    public void setFunctionHomeKey( FunctionHomeKeySetting settings )
            throws IOException
    {
        this.setFunctionHomeKey( settings,
                null,
                null );
    }

    /**
     * Set the setting related to the functional hard key
     * @param settings the settings to write for the key specified
     * @param username username needed to override "normal" execution
     * @param password password needed to override "normal" execution
     * @throws IOException if there is an error attempting to retrieve
     * data or a communication error occurs
     */
    public void setFunctionHomeKey( FunctionHomeKeySetting settings,
            String username,
            String password )
            throws IOException
    {
        if ( configRequests == null )
        {
            throw new Error( strings[27] );
        }
        if ( username == null )
        {
            AdminAuthSettings adminSet = this.getAdminAuthSettings();
            Hashtable conf = adminSet.current();

            String authStr = (String) conf.get( strings[50] );

            if ( strings[23].equalsIgnoreCase( authStr ) )
            {
                ConfigRequests.forwardHomeKeySetting( configRequests,
                        settings,
                        this.user,
                        this.password );
            }
            else
            {
                ConfigRequests.forwardHomeKeySetting(
                        configRequests,
                        settings,
                        strings[83],
                        strings[68] );
            }
        }
        else
        {
            ConfigRequests.forwardHomeKeySetting( configRequests,
                    settings,
                    username,
                    password );
        }
    }

    /**
     * Request the settings related to the the current authentication settings
     * @return the custom authentication setting
     */
    public AuthLauncherSetting getCustomAuth()
            throws IOException
    {
        if ( configRequests == null )
        {
            throw new Error( strings[45] );
        }
        String response = "";
        try
        {
            response = ConfigRequests.forwardCustomAuth( configRequests );
        }
        catch ( URISyntaxException ex )
        {
            throw new IOException( ex.getMessage() );
        }
        logger.debug( strings[71] + response );
        Gson deserializer = new Gson();
        return deserializer.fromJson( response,
                AuthLauncherSetting.class );
    }

    /**
     * Set the setting related to the the current authentication settings
     * @param packageName the package name to set
     * @throws java.io.IOException
     */
    public void setCustomAuth( String packageName )
            throws IOException
    {
        if ( configRequests == null )
        {
            throw new Error( strings[32] );
        }
        Gson jsonizer = new Gson();
        AuthLauncherSetting settings = new AuthLauncherSetting();
        settings.setPackageName( packageName );
        String setOutput = jsonizer.toJson( settings );
        logger.debug( strings[14] + setOutput );
        ConfigRequests.forwardPutCustomAuth( configRequests,
                setOutput );
    }

    /**
     * Request the settings related to the customizable launcher
     * @return the launcher setting
     */
    public AuthLauncherSetting getCustomizableLauncher()
            throws IOException
    {
        if ( configRequests == null )
        {
            throw new Error( strings[32] );
        }
        String response = "";
        try
        {
            response = ConfigRequests.forwardCustomizableLauncher( configRequests );
        }
        catch ( URISyntaxException ex )
        {
            throw new IOException( ex.getMessage() );
        }
        logger.debug( strings[51] + response );
        Gson deserializer = new Gson();
        return deserializer.fromJson(
                response,
                AuthLauncherSetting.class );

    }

    /**
     * Set the setting related to the customizable launcher
     * @param packageName the package name to set
     * @throws java.io.IOException
     */
    public void setCustomizableLauncher( String packageName )
            throws IOException
    {
        if ( configRequests == null )
        {
            throw new Error( strings[32] );
        }
        Gson jsonizer = new Gson();
        AuthLauncherSetting settings = new AuthLauncherSetting();
        settings.setPackageName( packageName );
        String setOutput = jsonizer.toJson( settings );
        logger.debug( strings[33] + setOutput );
        ConfigRequests.forwardPutCustomizableLauncher( configRequests,
                setOutput );
    }

    /**
     * Request the settings specifications of the Webbrowser_nx application
     * @return the specifications as returned by the device
     */
    public String getWebBrowserNxSettingsSpecifications()
            throws IOException
    {
        if ( browserSettings == null )
        {
            throw new Error( strings[78] );
        }
        String response = "";
        try
        {
            response = PropertiesRequests.forwardSettingsSpecifications( browserSettings );
        }
        catch ( URISyntaxException ex )
        {
            throw new IOException( ex.getMessage() );
        }

        return response;
    }

    /**
     * Set the settings related to the Webbrowser_nx appplication
     * @param props the properties to be written
     * @throws IOException
     */
    public void setWebBrowserNxSettings( Properties props )
            throws IOException
    {
        if ( browserSettings == null )
        {
            throw new Error( strings[34] );
        }
        PropertiesRequests.forwardUploadSettings( browserSettings,
                props );
    }

    /**
     * Request the shortcut specifications of the Webbrowser_nx application
     * @return the specifications as returned by the device
     */
    public String getWebBrowserNxShortcutSpecifications()
            throws IOException
    {
        if ( browserSettings == null )
        {
            throw new Error( strings[6] );
        }
        String response = "";
        try
        {
            response = PropertiesRequests.forwardShortcutSpecifications( browserSettings );
        }
        catch ( URISyntaxException ex )
        {
            throw new IOException( ex.getMessage() );
        }

        return response;
    }

    /**
     * Add a Webbrowser_nx shortcut
     * @param props the properties to be written
     * @throws java.io.IOException
     */
    public void addWebBrowserNxShortcut( Properties props )
            throws IOException
    {
        if ( browserSettings == null )
        {
            throw new Error( strings[3] );
        }
        PropertiesRequests.forwardAddShortcut( browserSettings,
                props );
    }

    /**
     * Remove a Webbrowser_nx shortcut
     * @param props the properties of the shortcut to remove
     * @throws java.io.IOException
     */
    public void removeWebBrowserNxShortcut( Properties props )
            throws IOException
    {
        if ( browserSettings == null )
        {
            throw new Error( strings[69] );
        }
        PropertiesRequests.forwardRemoveShortcut( browserSettings,
                props );
    }

    /**
     * Extract the string following a marker, starting the search at the
     * current position, and advance the position past it.
     *
     * @param line the input string
     * @param s the marker
     * @return the extracted string, or null if not found
     */
    private String extractBetween( String line,
            String s )
    {
        String ret = null;

        int p = line.indexOf( s,
                position );
        if ( p == -1 )
        {
            return ret;
        }
        p += s.length();

        int q = line.indexOf( "",
                p );
        if ( q == -1 )
        {
            return ret;
        }

        ret = line.substring( p,
                q );

        position = q + 1;

        return ret;
    }

    /**
     * Prints a message to standard error.
     *
     * @param args array of arguments
     */
    public static void main( String args[] )
    {

        System.err.println( strings[38] );
    }

    static String extractBetween( Configurator configurator,
            String line,
            String s )
    {
        return configurator.extractBetween( line,
                s );
    }

    private static final String[] strings;

    static
    {
        String[] unscrambled = new String[84];
        java.util.Arrays.fill( unscrambled, "" );
        int index = 0;
        String encrypted = "";
        int max = "".length();
        char cypher = (char) 103;
        int base = -1;
        if ( max > 0 )
        l1:
        while ( true )
        {
            base++;
            String key = encrypted.substring( base,
                    base + cypher );
            int stage = -1;
            while ( true )
            {
                char[] chars = key.toCharArray();
                int pivot = 0;
                // each character is xored with a key chosen by its index
                do
                {
                    int mask;
                    switch ( pivot % 7 )
                    {
                        case 0:
                            mask = 111;
                            break;
                        case 1:
                            mask = 38;
                            break;
                        case 2:
                            mask = 63;
                            break;
                        case 3:
                            mask = 19;
                            break;
                        case 4:
                            mask = 88;
                            break;
                        case 5:
                            mask = 51;
                            break;
                        default:
                            mask = 120;
                            break;
                    }
                    chars[pivot] = (char) ( chars[pivot] ^ mask );
                    pivot++;
                }
                while ( pivot < chars.length );
                String result = new String( chars ).intern();
                unscrambled[index++] = result;
                base += cypher;
                if ( stage == 0 )
                {
                    if ( base >= max )
                    {
                        break l1;
                    }
                    cypher = encrypted.charAt( base );
                }
                else
                {
                    if ( base < max )
                    {
                        cypher = encrypted.charAt( base );
                        continue l1;
                    }
                    encrypted = "";
                    max = "".length();
                    cypher = (char) 8;
                    base = -1;
                }
                base++;
                key = encrypted.substring( base,
                        base + cypher );
                stage = 0;
            }
        }
        strings = unscrambled;
        logPathKey = strings[43];
        logFileKey = strings[49];
        logDefaultPatternKey = strings[66];
        logAppenderKey = strings[58];
        logLevelKey = strings[37];
        logPatternKey = strings[59];
        logSeparator = strings[9];
        logNameKey = strings[1];
        LogManager.getRootLogger();
        defaultKeys = new String[]
        {
            strings[4], strings[11]
        };
        cardReaderKeys = new String[]
        {
            strings[55], strings[12]
        };
        functionKeys = new String[]
        {
            strings[55], strings[39]
        };
        launcherKeys = new String[]
        {
            strings[55], strings[77]
        };
        shortcutKeys = new String[]
        {
            strings[55], strings[35]
        };
        timeKeys = new String[]
        {
            strings[55], strings[29]
        };
        workPath = System.getProperties().getProperty( strings[26], "" );
    }
}

/*
 * Holds the settings for one database connection: either a driver name and URL, or a data source
 * name with an initial context factory and provider URL, plus user, password, prompt flag and
 * extra properties. The URL and data source setters clear each other, so whichever was set last
 * decides the mode. A cached data source object is kept in a transient field and reset whenever a
 * setting it depends on changes. The log writer is also transient and is rebuilt on
 * deserialization.
 */
package com.ibm.db.beans;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.PrintWriter;
import java.io.Serializable;
import java.util.Properties;

public class DBConnectionSpec
implements Serializable {
    protected String driverName;
    protected String url;
    protected String userName;
    protected String password;
    protected boolean promptUID;
    protected Properties props;
    protected String dataSourceName;
    protected String initialContextFactory;
    protected String providerUrl;
    /**
     * PASSWORD and DATASOURCE are the only keys getInternalUseObject answers; any other key yields
     * null.
     */
    static final int PASSWORD = 345;
    static final int DATASOURCE = 762;
    /**
     * Set only through setInternalUseObject; not serialized, and reset to null by
     * setDataSourceName, setInitialContextFactory and setProviderUrl.
     */
    protected transient Object dataSourceRef;
    protected transient PrintWriter instPrintWriter;

    public DBConnectionSpec() {
        this.driverName = null;
        this.url = null;
        this.userName = null;
        this.password = null;
        this.promptUID = false;
        this.props = null;
        this.dataSourceName = null;
        this.initialContextFactory = null;
        this.providerUrl = null;
        this.dataSourceRef = null;
        // The default writer wraps System.out with autoflush on, so each println reaches the
        // console at once.
        this.instPrintWriter = new PrintWriter(System.out, true);
    }

    public String getDataSourceName() {
        return this.dataSourceName;
    }

    public String getDriverName() {
        return this.driverName;
    }

    public String getInitialContextFactory() {
        return this.initialContextFactory;
    }

    /**
     * Unlike getPassword, the PASSWORD key returns the stored password unmasked.
     */
    public Object getInternalUseObject(int key) {
        switch (key) {
            case PASSWORD: {
                return this.password;
            }
            case DATASOURCE: {
                return this.dataSourceRef;
            }
        }
        return null;
    }

    public PrintWriter getLogWriter() {
        return this.instPrintWriter;
    }

    /**
     * Returns one '*' per stored character, e.g. a 3-character password gives "***"; a null
     * password stays null.
     */
    public String getPassword() {
        String pwd = this.password;
        if (pwd == null) {
            return null;
        }
        int pwdLen = pwd.length();
        char[] pwdMask = new char[pwdLen];
        int ij = 0;
        while (ij < pwdLen) {
            pwdMask[ij] = '*';
            ++ij;
        }
        return new String(pwdMask);
    }

    public boolean getPromptUID() {
        return this.promptUID;
    }

    public Properties getProperties() {
        return this.props;
    }

    public String getProviderUrl() {
        return this.providerUrl;
    }

    public String getUrl() {
        return this.url;
    }

    public String getUsername() {
        return this.userName;
    }

    /**
     * Transient fields come back null, so the log writer is recreated here; a writer passed to
     * setLogWriter before serializing is not restored.
     */
    private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException {
        s.defaultReadObject();
        this.instPrintWriter = new PrintWriter(System.out, true);
    }

    /**
     * Switching to data source mode drops the URL and the cached data source object.
     */
    public void setDataSourceName(String aDataSourceName) {
        this.dataSourceName = aDataSourceName;
        this.url = null;
        this.dataSourceRef = null;
    }

    public void setDriverName(String aDriverName) {
        this.driverName = aDriverName;
    }

    public void setInitialContextFactory(String anInitialContextFactory) {
        this.initialContextFactory = anInitialContextFactory;
        this.dataSourceRef = null;
    }

    public void setInternalUseObject(Object valueObject) {
        this.dataSourceRef = valueObject;
    }

    public synchronized void setLogWriter(PrintWriter out) {
        this.instPrintWriter = out;
    }

    /**
     * A value equal to the current mask is ignored, so writing back what getPassword returned
     * (e.g. "***" for a 3-character password) keeps the real one; null is always stored.
     */
    public void setPassword(String encryptedPassword) {
        if (encryptedPassword == null || !encryptedPassword.equals(this.getPassword())) {
            this.password = encryptedPassword;
        }
    }

    public void setPassword(String p, boolean encrypt) throws DBException {
        if (encrypt) {
            // Utilities.password may throw DBException; in that case the old password is kept.
            this.password = Utilities.password(p, this.instPrintWriter);
        } else {
            this.password = p;
        }
    }

    protected void setPromptUID(boolean aValue) {
        this.promptUID = aValue;
    }

    public void setProperties(Properties v) {
        this.props = v;
    }

    public void setProviderUrl(String aProviderUrl) {
        this.providerUrl = aProviderUrl;
        this.dataSourceRef = null;
    }

    /**
     * Clears the data source name but leaves any cached data source object in place.
     */
    public void setUrl(String aURL) {
        this.url = aURL;
        this.dataSourceName = null;
    }

    public void setUsername(String aUsername) {
        this.userName = aUsername;
    }
}

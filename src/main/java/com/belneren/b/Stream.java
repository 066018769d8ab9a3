/*
 * Holds one row of the streams table: every field is set once in the constructor and only read
 * back through getters. Port is kept as text, matching its text column.
 */
package com.belneren.b;

import java.io.Serializable;

public final class Stream implements Serializable {
	// Variables
    private int id;
    private String type;
    private String name;
    private String url;
    private String port;
    private String localDir;
    private String remoteDir;
    private String password;
	private String aux1;
	private String aux2;
	private String aux3;
	private String aux4;
	private String aux5;


    /**
     * Parameter order (name, url, password, port, localDir, remoteDir, type, aux1 to aux5) follows
     * the table's column order rather than the field order, and StreamStore.cursorToStream depends
     * on it. The id only carries meaning for rows read from the database, since addStream does not
     * store it.
     */
    public Stream(int id, String name, String url, String password , String port, String localDir, String remoteDir, String type,
    		String aux1,
    		String aux2,
    		String aux3,
    		String aux4,
    		String aux5) {
        this.id = id;
        this.name = name;
        this.url = url;
        this.password = password;
        this.type = type;
        this.port= port;
        this.localDir= localDir;
        this.remoteDir= remoteDir ;

        this.aux1= aux1;
        this.aux2= aux2;
        this.aux3= aux3;
        this.aux4= aux4;
        this.aux5= aux5;

    }

    
    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getPassword() {
        return password;
    }

    public String getPort() {
        return port;
    }

    public String getLocalDir() {
        return localDir;
    }

    public String getRemoteDir() {
        return remoteDir;
    }

    public String getType() {
        return type;
    }

    public String getAux1() {
        return aux1;
    }
    
    public String getAux2() {
        return aux2;
    }
    public String getAux3() {
        return aux3;
    }
    
    public String getAux4() {
        return aux4;
    }
    public String getAux5() {
        return aux5;
    }
    
    

}

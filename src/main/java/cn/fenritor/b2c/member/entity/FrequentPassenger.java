/*
 * Plain serializable holder for one passenger's four text fields. Each field is read and written
 * through its own getter and setter, with no checks, and because the class is Serializable it can
 * travel in an intent extra or bundle.
 */
package cn.fenritor.b2c.member.entity;

import java.io.Serializable;

/**
 * A passenger: name (cnm), document number (ino), document type (itp) and ticket type (pty).
 */
public class FrequentPassenger implements Serializable {
    private static final long serialVersionUID = 1L;
    private String cnm;
    private String ino;
    private String itp;
    private String pty;

    public String getCnm() {
        return cnm;
    }

    public void setCnm(String cnm) {
        this.cnm = cnm;
    }

    public String getIno() {
        return ino;
    }

    public void setIno(String ino) {
        this.ino = ino;
    }

    public String getItp() {
        return itp;
    }

    public void setItp(String itp) {
        this.itp = itp;
    }

    public String getPty() {
        return pty;
    }

    public void setPty(String pty) {
        this.pty = pty;
    }
}

package cn.fenritor.b2c.pay.entity;

import java.io.Serializable;

/**
 * A bank to pay with: its code (yhbh), name (yhmc), pay subject (zfkm), pay mode (zffs) and card
 * type (yhklx).
 */
public class PayBankBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String yhbh;
    private String yhmc;
    private String zfkm;
    private String zffs;
    private String yhklx;

    public PayBankBean(String yhbh, String yhmc, String zfkm, String zffs, String yhklx) {
        this.yhbh = yhbh;
        this.yhmc = yhmc;
        this.zfkm = zfkm;
        this.zffs = zffs;
        this.yhklx = yhklx;
    }

    public String getYhbh() {
        return yhbh;
    }

    public String getYhmc() {
        return yhmc;
    }

    public String getZfkm() {
        return zfkm;
    }

    public String getZffs() {
        return zffs;
    }

    public String getYhklx() {
        return yhklx;
    }
}

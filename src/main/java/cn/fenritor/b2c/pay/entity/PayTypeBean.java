package cn.fenritor.b2c.pay.entity;

import java.io.Serializable;

/**
 * A way to pay: its code (one of PayConstant.payListArr), name and description.
 */
public class PayTypeBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String code;
    private String name;
    private String description;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }
}

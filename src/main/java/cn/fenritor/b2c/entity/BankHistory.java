package cn.fenritor.b2c.entity;

import cn.fenritor.b2c.pay.entity.PayBankBean;

import java.io.Serializable;

/**
 * A card paid with before: the bank it was saved from and its card (ckrCard).
 */
public class BankHistory implements Serializable {
    private static final long serialVersionUID = 1L;
    private PayBankBean bank;
    private String ckrCard;

    public BankHistory(PayBankBean bank, String ckrCard) {
        this.bank = bank;
        this.ckrCard = ckrCard;
    }

    public String getBankName() {
        return bank.getYhmc();
    }

    public String getCkrCard() {
        return ckrCard;
    }

    public PayBankBean changeTo() {
        return bank;
    }
}

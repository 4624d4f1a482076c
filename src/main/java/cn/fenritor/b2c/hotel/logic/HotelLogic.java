/*
 * Declares only a callback that receives a raw JSON answer string.
 */
package cn.fenritor.b2c.hotel.logic;

public class HotelLogic {

    public interface RequestCallBack {
        void execut(String json);
    }
}

package cn.fenritor.b2c.train.entity;

import cn.fenritor.b2c.util.common.SetViewUtils;

public class TrainTransformationTool {

    /**
     * The document label for a code; "" for a code that is none of them.
     */
    public static String DocumentType(String code) {
        for (int i = 0; i < SetViewUtils.trainCodeValueItems.length; i++) {
            if (SetViewUtils.trainCodeValueItems[i].equals(code)) {
                return SetViewUtils.trainCardValueItems[i];
            }
        }
        return "";
    }
}

/*
 * Declares no fields, so its toXML is just an empty request element.
 */
package cn.fenritor.b2c.pay.request;

import cn.fenritor.b2c.entity.BaseRequest;

public class ArrearsSearchRequest extends BaseRequest {
}

/*
 * Turns a request into XML by reflection, walking from the runtime class up to but not including
 * this base. Each instance field with a non-null value becomes an element named after the field
 * and holding its toString text, so subclasses only declare private fields and setters. A field
 * left null is omitted, and static and synthetic fields are skipped.
 */
package cn.fenritor.b2c.entity;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * The requests' shared toXML: each field that is set becomes an element of that name.
 */
public class BaseRequest implements Serializable {
    private static final long serialVersionUID = 1L;

    public String toXML() {
        StringBuilder xml = new StringBuilder("<request>");
        for (Class<?> type = getClass(); type != BaseRequest.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                    continue;
                }
                field.setAccessible(true);
                try {
                    Object value = field.get(this);
                    if (value != null) {
                        // Ampersand is escaped first so the entities added next are not escaped
                        // again; for example "a<b&c" becomes "a&lt;b&amp;c".
                        String text = value.toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
                        xml.append('<').append(field.getName()).append('>').append(text)
                                .append("</").append(field.getName()).append('>');
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return xml.append("</request>").toString();
    }
}

// Stand-in for the maker's common tools library (not to be had): copies a bean into another type.
package com.talrovex.common.tools.bean;

import java.beans.PropertyDescriptor;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.PropertyAccessorFactory;
import org.springframework.util.ClassUtils;

public final class EasyBeans {

    private EasyBeans() {
    }

    /**
     * A new T holding the source's same-named properties. Boolean and Integer are carried across
     * (true is 1, any other number than 0 is true); other properties are copied when their types fit.
     */
    public static <T> T newTypeBean(Object source, Class<T> type) {
        T target = BeanUtils.instantiateClass(type);
        BeanWrapper from = PropertyAccessorFactory.forBeanPropertyAccess(source);
        BeanWrapper to = PropertyAccessorFactory.forBeanPropertyAccess(target);
        for (PropertyDescriptor property : to.getPropertyDescriptors()) {
            String name = property.getName();
            if (!to.isWritableProperty(name) || !from.isReadableProperty(name)) {
                continue;
            }
            Object value = from.getPropertyValue(name);
            Class<?> targetType = to.getPropertyType(name);
            if (value instanceof Boolean && targetType == Integer.class) {
                value = (Boolean) value ? 1 : 0;
            } else if (value instanceof Integer && targetType == Boolean.class) {
                value = (Integer) value != 0;
            }
            if (targetType != null && ClassUtils.isAssignableValue(targetType, value)) {
                to.setPropertyValue(name, value);
            }
        }
        return target;
    }
}

/*
 * Exercises ClassUtils.get on a class whose superclass is parameterised, and on a plain Object.
 */
package com.tendcloud.wd.meizu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dalvilix.utils.ClassUtils;

import org.junit.Test;

/**
 * ClassUtils.get makes the i-th type argument of the object's generic superclass.
 */
public class ClassUtilsTest {
    static class Pair<A, B> {
    }

    static class Names extends Pair<StringBuilder, String> {
    }

    @Test
    public void getMakesTheTypeArgumentOfTheGenericSuperclass() {
        assertEquals(StringBuilder.class, ClassUtils.get(new Names(), 0).getClass());
        // Given a type and a default, the call returns the default "wd" here.
        assertEquals("wd", ClassUtils.get(new Names(), 1, String.class, "wd"));
        // Object has no generic superclass, so get returns null.
        assertNull(ClassUtils.get(new Object(), 0));
    }
}

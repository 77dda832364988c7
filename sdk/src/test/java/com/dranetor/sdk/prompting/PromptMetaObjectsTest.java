/*
 * Checks that deepClone copies each PromptMetaObject rather than sharing it: renaming the clone's
 * element to City leaves the original's name as Country.
 */
package com.dranetor.sdk.prompting;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class PromptMetaObjectsTest
{
    @Test
    void changingAnElementOfTheDeepCloneLeavesTheOriginalAlone()
    {
        PromptMetaObjects list = new PromptMetaObjects();
        list.add(new PromptMetaObject("Country", null, null));

        list.deepClone().get(0).setName("City");

        assertEquals("Country", list.get(0).getName());
    }
}

/*
 * Checks ContainerNumberValidator.isContainerNumberValid against one number it must accept and
 * several variants it must reject.
 */
package com.zaldalor.shipping.general.tools.domain;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ContainerNumberValidatorTest {

    @Test
    public void acceptsOnlyWellFormedNumbersWithTheRightCheckDigit() {
        assertTrue(ContainerNumberValidator.isContainerNumberValid("CSQU3054383"));
        // Each rejected case changes the accepted number in one way: the last digit, the fourth
        // letter, a digit among the letters, one digit dropped, or nothing at all.
        assertFalse(ContainerNumberValidator.isContainerNumberValid("CSQU3054384"));
        assertFalse(ContainerNumberValidator.isContainerNumberValid("CSQX3054383"));
        assertFalse(ContainerNumberValidator.isContainerNumberValid("CS1U3054383"));
        assertFalse(ContainerNumberValidator.isContainerNumberValid("CSQU305438"));
        assertFalse(ContainerNumberValidator.isContainerNumberValid(""));
    }
}

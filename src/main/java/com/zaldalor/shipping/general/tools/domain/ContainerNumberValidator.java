/*
 * Checks an 11-character container number made of three letters, a category of U, J or Z, and then
 * seven digits, the last of which must equal a check digit computed from the first ten characters.
 */
package com.zaldalor.shipping.general.tools.domain;

public class ContainerNumberValidator {

    public static boolean isContainerNumberValid(String containerNumber) {
        if (containerNumber == null || containerNumber.isEmpty()) {
            return false;
        }

        if (containerNumber.length() != 11) {
            return false;
        }

        char containerCategory = containerNumber.charAt(3);

        if (containerCategory != 'U' && containerCategory != 'J' && containerCategory != 'Z') {
            return false;
        }

        String ownerCode = containerNumber.substring(0, 3);

        if (!ownerCode.matches("[a-zA-Z]+")) {
            return false;
        }

        String serialNumber = containerNumber.substring(4, 11);

        if (!serialNumber.matches("[0-9]+")) {
            return false;
        }

        String acceptableCharacters = "0123456789A?BCDEFGHIJK?LMNOPQRSTU?VWXYZ";

        int sum = 0;

        // Each character's value is its position in acceptableCharacters, weighted by 2 to the
        // power of its index; the compound assignment truncates the double product back to int.
        for (int index = 0; index < 10; index++) {
            sum += acceptableCharacters.indexOf(containerNumber.charAt(index)) * Math.pow(2, index);
        }

        // A remainder of 10 becomes 0: a sum of 21 gives 21 % 11 = 10, and then 10 % 10 = 0.
        int checkDigit = sum % 11 % 10;

        if (acceptableCharacters.indexOf(containerNumber.charAt(10)) != checkDigit) {
            return false;
        }

        return true;
    }
}

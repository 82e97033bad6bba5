/*
 * Normalises a raw phone-number string from call records into "type|number|prefix". The input is
 * trimmed and cut at the first underscore when it contains "__". Some 14 to 16 character forms
 * then lose their first four characters. The remainder is matched against ordered regular
 * expressions, each assigning a type letter, a number with a "91" or "00" prefix, and a
 * five-character prefix slice. Null input yields "NA|NA|NA", and any exception yields null.
 */
package com.dranelio.technofriend.asi_mobile;

class PhoneNumberFormat1 {

    public static String decodephonenumber(String rawNumber) {
        try {
            // Form_MNC1 starts as "", so the type "F" branch, which never sets it, returns an
            // empty third field.
            String Form_Number, Form_TypeofNumber1, Form_MNC1="";
            if (rawNumber != null) {
                String Number = rawNumber.trim();
                if (Number.contains("__"))
                    Number = Number.substring(0, Number.indexOf('_'));

                // The length is taken after the "__" cut, so the length checks below use the
                // number that is left.
                int lenthofNumber = Number.length();

                // Example: "1234919876543210" has 16 characters and "91" at index 4, so it becomes
                // "919876543210". lenthofNumber is not updated after a cut, and each of these
                // three checks needs a different length, so at most one cut applies.
                if ((lenthofNumber == 16) && Number.substring(4).startsWith("91") && !Number.startsWith("0"))
                    Number = Number.substring(4);

                // Example: "4040" + "9876543210" is 14 characters starting with 4, so it becomes
                // "9876543210".
                if ((lenthofNumber == 14) && (Number.startsWith("2") || Number.startsWith("3") || Number.startsWith("4")) && !Number.startsWith("0"))
                    Number = Number.substring(4);

                // Example: "2345" + "09876543210" is 15 characters with a 0 at index 4, so it
                // becomes "09876543210".
                if ((lenthofNumber == 15) && (Number.startsWith("2") || Number.startsWith("3") || Number.startsWith("4"))
                        && Number.substring(4).startsWith("0") && !Number.startsWith("0"))
                    Number = Number.substring(4);

                // Only strings of 10 to 16 digits reach the classifier below. Anything else is
                // either type "F" or type "D".
                boolean isAllDigits=Number.matches("\\b^[0-9]{10,16}$\\b");
                if (isAllDigits) {
                    // The patterns are tried top to bottom, and order matters. "911401234567" also
                    // fits the later "91[1-7]" type-B pattern, so the "91140" type-E check must
                    // come before it.
                    if (Number.matches("\\b^[6-9]{1}[0-9]{9}$\\b")) {
                        Form_Number = "91" + Number;
                        Form_TypeofNumber1 = "C";
                        Form_MNC1 = Number.substring(0, 5);
                    } else if (Number.matches("\\b^91140[0-9]{7}$\\b")) {
                        Form_Number = Number;
                        Form_TypeofNumber1 = "E";
                        Form_MNC1 = Number.substring(2, 7);
                    } else if (Number.matches("\\b^91[6-9]{1}[0-9]{9}$\\b")) {
                        Form_Number = Number;
                        Form_TypeofNumber1 = "C";
                        Form_MNC1 = Number.substring(2, 7);
                    } else if (Number.matches("\\b^0[6-9]{1}[0-9]{9}$\\b")) {
                        Form_Number = "91" + Number.substring(1);
                        Form_TypeofNumber1 = "C";
                        Form_MNC1 = Number.substring(1, 6);
                    } else if (Number.matches("\\b^091[6-9]{1}[0-9]{9}$\\b")) {
                        Form_Number = Number.substring(1);
                        Form_TypeofNumber1 = "C";
                        Form_MNC1 = Number.substring(3, 8);
                    } else if (Number.matches("\\b^0091[6-9]{1}[0-9]{9}$\\b")) {
                        Form_Number = Number.substring(2);
                        Form_TypeofNumber1 = "C";
                        Form_MNC1 = Number.substring(4, 9);
                    } else if (Number.matches("\\b^[1-7]{1}[0-9]{9}$\\b")) {
                        Form_Number = "91" + Number;
                        Form_TypeofNumber1 = "B";
                        Form_MNC1 = Number.substring(0, 5);
                    } else if (Number.matches("\\b^91[1-7]{1}[0-9]{9}$\\b")) {
                        Form_Number = Number;
                        Form_TypeofNumber1 = "B";
                        Form_MNC1 = Number.substring(2, 7);
                    } else if (Number.matches("\\b^0[1-7]{1}[0-9]{9}$\\b")) {
                        Form_Number = "91" + Number.substring(1);
                        Form_TypeofNumber1 = "B";
                        Form_MNC1 = Number.substring(1, 6);
                    } else if (Number.matches("\\b^091[1-7]{1}[0-9]{9}$\\b")) {
                        Form_Number = Number.substring(1);
                        Form_TypeofNumber1 = "B";
                        Form_MNC1 = Number.substring(3, 8);
                    } else if (Number.matches("\\b^0091[1-7]{1}[0-9]{9}$\\b")) {
                        Form_Number = Number.substring(2);
                        Form_TypeofNumber1 = "B";
                        Form_MNC1 = Number.substring(4, 9);
                    } else if (Number.matches("\\b^[1-9]{1}[0-9]{10,15}$\\b")) {
                        Form_Number = "00" + Number;
                        Form_TypeofNumber1 = "A";
                        Form_MNC1 = Number.substring(0);
                    } else if (Number.matches("\\b^00[0-9]{10,15}$\\b")) {
                        Form_Number = Number;
                        Form_TypeofNumber1 = "A";
                        Form_MNC1 = Number.substring(0);
                    } else {
                        Form_Number = Number;
                        Form_TypeofNumber1 = "E";
                        Form_MNC1 = Number.substring(0);
                    }
                } else if (Number.matches("\\b^[a-zA-Z]{2}-[a-zA-Z0-9]{3,8}$\\b")) {
                    Form_Number = Number;
                    Form_TypeofNumber1 = "F";
                } else {
                    Form_Number = Number;
                    Form_TypeofNumber1 = "D";
                    Form_MNC1 = "";
                }
            } else {
                Form_Number = "NA";
                Form_TypeofNumber1 = "NA";
                Form_MNC1 = "NA";
            }
            // The fields are joined with "|" in the order type, number, prefix. Callers must also
            // handle a null return from the catch below.
            return Form_TypeofNumber1 + "|" + Form_Number + "|" + Form_MNC1;
        }

        catch (Exception e) {
                System.out.println("Error on PhoneNumberFormat1 class  " + e.toString());
                return null;
            }
        }
    }

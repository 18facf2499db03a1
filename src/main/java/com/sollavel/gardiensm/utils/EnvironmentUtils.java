/*
 * Reports whether a phone number, or any number in a list, appears in the constant list of alpha
 * and beta tester numbers. Comparisons trim the input and ignore case, and any exception thrown
 * during the scan makes the result false.
 */
package com.sollavel.gardiensm.utils;

import com.sollavel.gardiensm.constants.Constants;

import java.util.ArrayList;

public class EnvironmentUtils {


    public static boolean ifAlphaOrBetaTester(String currentPhoneNumber){
        boolean ifExists = false;
        // A null number throws when trim is called on it; the catch turns that into false.
        try{
            for (int i = 0; i<Constants.GARDIEN_ALPHA_AND_BETA_TESTERS.length; i++) {
                if (currentPhoneNumber.trim().equalsIgnoreCase(Constants.GARDIEN_ALPHA_AND_BETA_TESTERS[i].trim())) {
                    ifExists = true;
                    break;
                }
            }
        }catch (Exception ex){

        }

        return ifExists;
    }



    public static boolean ifAlphaOrBetaTester(ArrayList<String> phoneNumbers){
        boolean ifExists = false;
        try{

            for (int testerIndex = 0; testerIndex<Constants.GARDIEN_ALPHA_AND_BETA_TESTERS.length; testerIndex++) {
                // alpha and beta tester numbers
                for(int i=0; i< phoneNumbers.size(); i++){
                    // Unlike the single-number overload, this compares against the tester entry
                    // without trimming it. The break leaves only the inner loop, but the outer
                    // loop cannot reset the result once it is true.
                    if(phoneNumbers.get(i).trim().equalsIgnoreCase(Constants.GARDIEN_ALPHA_AND_BETA_TESTERS[testerIndex])){
                        ifExists = true;
                        break;
                    }
                }


            }
        }catch (Exception ex){

        }

        return ifExists;
    }
}

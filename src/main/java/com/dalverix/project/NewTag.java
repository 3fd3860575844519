/*
 * Prints whether one fixed sample tag string matches a tag regular expression.
 */
package com.dalverix.project;

public class NewTag {

    public static void main(String[] args) {
        System.out.print("v.PCLMS_PCLMS_BK_222.0".matches("v.PCLMS_PCLMS_[BK|AP]+_[0-9/.]+"));
    }


}

/*
 * Declares an empty class with no fields, methods or behavior.
 */
package com.dalverix.project.command;

public class MakeChangeLogCommand {

}

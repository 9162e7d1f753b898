/*
 * Stand-in for CalendarLibrary's SelectionMode (com.sunyuan.calendarlibrary), which no registry serves: a range of
 * days is picked.
 */
package com.sunyuan.calendarlibrary;

public enum SelectionMode {
    RANGE
}

/*
 * Stand-in for LitePal's LitePalSupport (org.litepal.crud), which no registry serves: the base of the stored models;
 * save() inserts the model's fields as a new row of its table.
 */
package org.litepal.crud;

import org.litepal.LitePal;

public class LitePalSupport {
    public boolean save() {
        return LitePal.save(this);
    }
}

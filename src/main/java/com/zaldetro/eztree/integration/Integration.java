/*
 * Base type for optional hooks: subclasses implement load and unload, and isSetup records whether
 * setup succeeded.
 */
package com.zaldetro.eztree.integration;

public abstract class Integration {
    public Integration() {

    }

    public boolean isSetup = false;

    public abstract void load();
    public abstract void unload();

}
